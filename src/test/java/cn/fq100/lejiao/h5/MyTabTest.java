/*
 * Drives the My tab of MainActivity for a signed-in and a signed-out member, checking which screen
 * each row starts, then follows Settings through cache sizes, cache clearing, sign-out and
 * identity changes, and checks the address and title each web entry loads. Screens are launched
 * from the intents their callers record, and results go back through returnResult so the caller
 * reacts as it would on a device. assertOpens and assertMyTabSignedOutAfter hold the checks that
 * several tests share.
 */
package cn.fq100.lejiao.h5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.fq100.lejiao.h5.activity.AccountSafeActivity;
import cn.fq100.lejiao.h5.activity.ContactActivity;
import cn.fq100.lejiao.h5.activity.CourseActivity;
import cn.fq100.lejiao.h5.activity.IdentityActivity;
import cn.fq100.lejiao.h5.activity.LoginActivity;
import cn.fq100.lejiao.h5.activity.MainActivity;
import cn.fq100.lejiao.h5.activity.MyInfoActivity;
import cn.fq100.lejiao.h5.activity.QuickPayActivity;
import cn.fq100.lejiao.h5.activity.RewardActivity;
import cn.fq100.lejiao.h5.activity.ScoreActivity;
import cn.fq100.lejiao.h5.activity.SettingActivity;
import cn.fq100.lejiao.h5.activity.SigninActivity;
import cn.fq100.lejiao.h5.activity.WalletActivity;
import cn.fq100.lejiao.h5.activity.WebActivity;
import cn.fq100.lejiao.h5.fragment.MyFragment;
import cn.fq100.lejiao.h5.helper.InitHelper;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;
import cn.fq100.lejiao.h5.view.TopActionBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Identity, the My tab, settings and web pages. */
public class MyTabTest extends AccountTestBase {

    /**
     * Checks only the class named by the intent the click records; the screen itself is never
     * started. getNextStartedActivity removes the intent it returns, so each call sees the intent
     * of its own click and not an older one.
     */
    private void assertOpens(MainActivity main, int id, Class<?> type) {
        click(main, id);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void myTabShowsTheMemberAndEachRowOpensItsScreen() throws Exception {
        String phone = newPhone();
        long uid = register(phone, "secret1");
        signIn(phone, "secret1", 1);
        // The real name is set through the API after sign-in and before the tab is built, so the
        // tab can only show it by loading it.
        assertTrue(LeJiaoApiHelper.setMemberAttr("realname", "林老师").isSuccess());
        MainActivity main = myTab();
        assertTrue(shown(main, R.id.my_ll_top));
        assertFalse(shown(main, R.id.my_ll_login));
        assertEquals("林老师", text(main, R.id.my_tv_realname));
        assertEquals("ID：" + uid, text(main, R.id.my_tv_uid));
        // The tab masks characters 4 to 7 of the phone: 13912345678 becomes "1391" + "****" +
        // "678".
        assertEquals(phone.substring(0, 4) + "****" + phone.substring(8), text(main, R.id.my_tv_phone));
        // With no uploaded picture, the fragment's static headimg holds the default image address.
        assertEquals(InitHelper.defaultHeadImg, MyFragment.headimg);
        assertTrue(shown(main, R.id.my_tr_course));

        // All rows are clicked on the same main. A row that opens nothing leaves no intent, and
        // the check then fails on a null intent.
        assertOpens(main, R.id.my_tv_setting, SettingActivity.class);
        assertOpens(main, R.id.my_ll_account, MyInfoActivity.class);
        assertOpens(main, R.id.my_tr_info, MyInfoActivity.class);
        assertOpens(main, R.id.my_tv_wallet, WalletActivity.class);
        assertOpens(main, R.id.my_tv_collection, QuickPayActivity.class);
        assertOpens(main, R.id.my_tv_score, ScoreActivity.class);
        assertOpens(main, R.id.my_tr_sign, SigninActivity.class);
        assertOpens(main, R.id.my_tr_reward, RewardActivity.class);
        assertOpens(main, R.id.my_tr_course, CourseActivity.class);
        assertOpens(main, R.id.my_tr_safe, AccountSafeActivity.class);
        assertOpens(main, R.id.my_tr_join, WebActivity.class);
        assertOpens(main, R.id.my_tr_contact, ContactActivity.class);
    }

    @Test
    public void signedOutMyTabShowsTheLoginRowAndNoCourseRow() throws Exception {
        // No one signs in here, so the tab shows the login row in place of the member header, and
        // the course row stays hidden.
        MainActivity main = myTab();
        assertTrue(shown(main, R.id.my_ll_login));
        assertFalse(shown(main, R.id.my_ll_top));
        assertFalse(shown(main, R.id.my_tr_course));
        assertOpens(main, R.id.my_tv_login, LoginActivity.class);
    }

    @Test
    public void settingsShowSizesClearTheImageCacheAndLogOut() throws Exception {
        newMember();
        // A 4096-byte file in the image loader's disk cache makes the image cache size nonzero, so
        // the size pattern below can match and clearing has something to remove.
        File cache = ImageLoader.getInstance().getDiskCache().getDirectory();
        cache.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(cache, "cached-image"));
        out.write(new byte[4096]);
        out.close();

        MainActivity main = myTab();
        assertTrue(shown(main, R.id.my_ll_top));
        // The member created by newMember has no real name yet, so the tab shows the not-set text.
        assertEquals("未设置", text(main, R.id.my_tv_realname));
        click(main, R.id.my_tv_setting);
        // The request is kept because returnResult later needs it to route Settings' result back
        // to main.
        Intent request = nextRequest(main);
        SettingActivity setting = launch(request);
        assertEquals("1.2.3", text(setting, R.id.setting_tv_version));
        // The pattern needs a leading digit from 1 to 9, so "4.0KB" or "12B" match and "0B" does
        // not; both caches must be non-empty here.
        assertTrue(text(setting, R.id.setting_tv_cachedata).matches("[1-9][0-9.]*[KM]?B"));
        assertTrue(text(setting, R.id.setting_tv_cacheimage).matches("[1-9][0-9.]*[KM]?B"));
        assertEquals("家长（中小学生）", text(setting, R.id.setting_tv_identity));

        click(setting, R.id.setting_tv_clear_cacheimage);
        assertEquals("0B", text(setting, R.id.setting_tv_cacheimage));

        // Logging out clears both the stored token and the API helper's in-memory token. It also
        // finishes Settings with RESULT_OK, which the shared check below relies on.
        click(setting, R.id.setting_btn_exit);
        assertNull(SharedPreferencesHelper.getUserToken(context()));
        assertEquals("", LeJiaoApiHelper.api_token);
        assertMyTabSignedOutAfter(main, setting, request);
    }

    @Test
    public void clearDataAsksThenRemovesEveryStoredValue() throws Exception {
        newMember();
        // A key unrelated to sign-in shows that clearing wipes the whole lejiao preferences file,
        // not only the sign-in values.
        SharedPreferencesHelper.putString(context(), "cachePhone", "13900000000");
        MainActivity main = myTab();
        click(main, R.id.my_tv_setting);
        Intent request = nextRequest(main);
        SettingActivity setting = launch(request);
        click(setting, R.id.setting_tv_clear_cachedata);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("清除数据缓存后需要重新登录，是否确认清除?", shadowOf(dialog).getMessage().toString());
        // Until the positive button is pressed, the token is still stored, so the dialog alone
        // clears nothing.
        assertNotNull(SharedPreferencesHelper.getUserToken(context()));
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Mode 0 is MODE_PRIVATE. An empty map means every key is gone, including cachePhone.
        assertTrue(context().getSharedPreferences("lejiao", 0).getAll().isEmpty());
        assertNull(SharedPreferencesHelper.getUserToken(context()));
        assertMyTabSignedOutAfter(main, setting, request);
    }

    /** Settings closed with RESULT_OK, and the My tab, reloaded, shows the login row. */
    private void assertMyTabSignedOutAfter(MainActivity main, SettingActivity setting, Intent request) {
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertTrue(setting.isFinishing());
        // The result is delivered while MainActivity is paused and before it resumes, the order
        // Android uses when returning to a screen; the reload that hides the member header runs in
        // that window or on resume.
        mainController.pause();
        returnResult(main, setting, request);
        mainController.resume();
        // Lets queued main-looper work finish before the views are read.
        idle();
        assertTrue(shown(main, R.id.my_ll_login));
        assertFalse(shown(main, R.id.my_ll_top));
    }

    @Test
    public void identityIsAskedByAuthPagesAndChangedInSettings() throws Exception {
        String phone = newPhone();
        // The member is registered but not signed in, so AccountSafeActivity must first ask for a
        // login.
        register(phone, "secret1");
        MainActivity main = myTab();
        click(main, R.id.my_tr_safe);
        AccountSafeActivity safe = launch(nextRequest(main));
        // Signing in there still leaves the identity to choose before the page fills.
        Intent ask = nextRequest(safe);
        LoginActivity login = launch(ask);
        type(login, R.id.login_et_account, phone);
        type(login, R.id.login_et_pwd, "secret1");
        click(login, R.id.login_btn_login);
        // Returning the login result makes AccountSafeActivity issue its next request, which must
        // be the identity screen.
        returnResult(safe, login, ask);
        ask = nextRequest(safe);
        assertEquals(IdentityActivity.class.getName(), ask.getComponent().getClassName());
        IdentityActivity identity = launch(ask);
        // identity_iv_do stores type 1, which Settings later labels as the teacher identity;
        // identity_iv_find stores 2, the parent label that newMember's member showed in the
        // settings test.
        click(identity, R.id.identity_iv_do);
        assertEquals(1, SharedPreferencesHelper.getInt(context(), "identity_type", 0));
        assertTrue(identity.isFinishing());
        returnResult(safe, identity, ask);
        assertEquals(phone, text(safe, R.id.account_safe_tv_phone));

        click(main, R.id.my_tv_setting);
        SettingActivity setting = launch(nextRequest(main));
        // Read straight after the launch, launched is the Settings screen's controller, so pausing
        // and resuming it refreshes that screen.
        ActivityController<?> settingController = launched;
        assertEquals("老师（大学生）", text(setting, R.id.setting_tv_identity));
        click(setting, R.id.setting_tv_change_identity);
        identity = next(setting, IdentityActivity.class);
        click(identity, R.id.identity_iv_find);
        assertEquals(2, SharedPreferencesHelper.getInt(context(), "identity_type", 0));
        // The identity screen only sets RESULT_OK, and nothing routes that result to Settings, so
        // the new label is checked after Settings is paused and resumed.
        assertEquals(Activity.RESULT_OK, shadowOf(identity).getResultCode());
        settingController.pause().resume();
        assertEquals("家长（中小学生）", text(setting, R.id.setting_tv_identity));
    }

    /**
     * Reads the URL last loaded into the page's WebView through its shadow, and the title shown on
     * its top bar.
     */
    private static void assertWebPage(Activity web, String url, String title) {
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_wv)).getLastLoadedUrl());
        assertEquals(title, ((TopActionBar) web.findViewById(R.id.web_tab_top)).getTitle());
    }

    @Test
    public void webEntriesLoadTheirAddressAndTitle() throws Exception {
        MainActivity main = myTab();
        click(main, R.id.my_tr_join);
        assertWebPage(next(main, WebActivity.class), "http://partner.example/join", "加盟合作");
        click(main, R.id.my_tv_setting);
        SettingActivity setting = launch(nextRequest(main));
        click(setting, R.id.setting_tv_about);
        assertWebPage(next(setting, WebActivity.class), "http://share.tutor-app.example/aboutApp.html", "关于家教100");
        // index_tv_help is clicked only after main_tv_teach has been clicked on MainActivity.
        click(main, R.id.main_tv_teach);
        click(main, R.id.index_tv_help);
        assertWebPage(next(main, WebActivity.class), "http://guide.example/help", "操作指南");
    }
}
