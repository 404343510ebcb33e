/*
 * Covers the member's profile screens. Each MyInfoActivity row opens InfoEditActivity, which
 * rejects an empty or bad entry and then saves the value through the API. The avatar comes from
 * the album or the camera, is cropped, uploaded and shown. HeadImgActivity shows a given image,
 * and three static pages show their text. The fields main, info and request carry state between
 * the helpers: myInfo sets main, tests store its result in info, and editor records the request
 * that save later answers. Native graphics mode gives bitmaps real pixels for the colour checks.
 */
package cn.fq100.lejiao.h5;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import cn.fq100.lejiao.h5.activity.AgreementActivity;
import cn.fq100.lejiao.h5.activity.ContactActivity;
import cn.fq100.lejiao.h5.activity.ExperienceActivity;
import cn.fq100.lejiao.h5.activity.HeadImgActivity;
import cn.fq100.lejiao.h5.activity.InfoEditActivity;
import cn.fq100.lejiao.h5.activity.LoginActivity;
import cn.fq100.lejiao.h5.activity.MainActivity;
import cn.fq100.lejiao.h5.activity.MyInfoActivity;
import cn.fq100.lejiao.h5.common.Region;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Static pages, my info and its editor, the avatar, the head image viewer. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AccountTestBase {
    /**
     * Set by myInfo and reused by later steps that need the My tab, such as the contact row and
     * the avatar refresh.
     */
    private MainActivity main;
    private MyInfoActivity info;
    /**
     * Written by editor and read by save to route the editor's result back to info; each new edit
     * overwrites it.
     */
    private Intent request;

    /**
     * Registers and signs in the phone, opens the My tab, then opens My info from its row. As a
     * side effect it sets main.
     */
    private MyInfoActivity myInfo(String phone) throws Exception {
        register(phone, "secret1");
        signIn(phone, "secret1", 1);
        main = myTab();
        click(main, R.id.my_tr_info);
        return launch(nextRequest(main));
    }

    /**
     * Submits the form empty first: the editor must stay open, and the toast it raises is left for
     * the caller to compare.
     */
    private InfoEditActivity editor(int row) throws Exception {
        click(info, row);
        request = nextRequest(info);
        InfoEditActivity edit = launch(request);
        click(edit, R.id.info_edit_btn_submit);
        assertFalse(edit.isFinishing());
        return edit;
    }

    /**
     * A successful submit must toast the update and finish the editor; passing its result to info
     * then refreshes the row.
     */
    private void save(InfoEditActivity edit) {
        click(edit, R.id.info_edit_btn_submit);
        assertEquals("信息已更新", toast());
        assertTrue(edit.isFinishing());
        returnResult(info, edit, request);
    }

    private void editText(int row, String emptyToast, int field, String value) throws Exception {
        InfoEditActivity edit = editor(row);
        assertEquals(emptyToast, toast());
        type(edit, field, value);
        save(edit);
    }

    /**
     * child is the index of the radio button within the group. The idle lets the click's
     * checked-change work run before submitting.
     */
    private void choose(int row, String noChoiceToast, int group, int child) throws Exception {
        InfoEditActivity edit = editor(row);
        assertEquals(noChoiceToast, toast());
        ((RadioGroup) edit.findViewById(group)).getChildAt(child).performClick();
        idle();
        save(edit);
    }

    /**
     * ROWS and SHOWN are index-aligned: SHOWN[i] is the text expected in ROWS[i] once every edit
     * is done. Entries 2, 6, 7 and 9 are never typed; they are the display text for a radio choice
     * or a number.
     */
    private static final int[] ROWS = {R.id.my_info_tv_realname, R.id.my_info_tv_idcard, R.id.my_info_tv_sex,
            R.id.my_info_tv_fixedtelephone, R.id.my_info_tv_qq, R.id.my_info_tv_address,
            R.id.my_info_tv_servicerange, R.id.my_info_tv_currstatus, R.id.my_info_tv_graduation,
            R.id.my_info_tv_education, R.id.my_info_tv_abstract, R.id.my_info_tv_introduction};
    private static final String[] SHOWN = {"王小明", "440100199001011234", "男", "020-12345678", "123456",
            "中山路1号", "附近5公里", "工作", "中山大学", "本科", "认真负责", "五年家教经验"};

    @Test
    public void myInfoEditsEveryAttributeOnTheServer() throws Exception {
        String phone = newPhone();
        info = myInfo(phone);
        assertEquals("未设置", text(info, R.id.my_info_tv_realname));
        assertEquals(phone.substring(0, 4) + "****" + phone.substring(8), text(info, R.id.my_info_tv_phone));
        assertTrue(shown(info, R.id.my_info_tr_introduction));

        editText(R.id.my_info_tr_realname, "请填写姓名", R.id.info_edit_et_realname, SHOWN[0]);
        editText(R.id.my_info_tr_idcard, "请填写身份证", R.id.info_edit_et_idcard, SHOWN[1]);
        // Child 0 of the sex group is expected to display as SHOWN[2].
        choose(R.id.my_info_tr_sex, "请选择性别", R.id.info_edit_rg_sex, 0);
        editText(R.id.my_info_tr_fixedtelephone, "请填写固定电话", R.id.info_edit_et_fixedtelephone, SHOWN[3]);
        editText(R.id.my_info_tr_qq, "请填写QQ", R.id.info_edit_et_qq, SHOWN[4]);

        InfoEditActivity edit = editor(R.id.my_info_tr_address);
        assertEquals("请填写详细地址", toast());
        Spinner province = (Spinner) edit.findViewById(R.id.info_edit_spinner_province);
        Spinner city = (Spinner) edit.findViewById(R.id.info_edit_spinner_city);
        Spinner county = (Spinner) edit.findViewById(R.id.info_edit_spinner_county);
        // The province spinner lists every province Region knows.
        assertEquals(Region.getProvinceList().size(), province.getCount());
        // Choosing a province refills the city spinner and then the county spinner; idling the
        // main looper 100 ms lets those queued selection callbacks run.
        province.setSelection(1);
        shadowOf(edit.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The city is expected to default to the first city of province 1. The county code is
        // looked up from whichever county is selected, so the check holds whatever the lists
        // contain.
        String p = Region.getProvinceList().get(1);
        String c = Region.getCityList(p).get(0);
        assertEquals(c, city.getSelectedItem());
        assertEquals(Region.getCountyList(p, c).size(), county.getCount());
        String code = Region.getRegionCode(p, c, county.getSelectedItem().toString());
        type(edit, R.id.info_edit_et_address, SHOWN[5]);
        save(edit);
        // The saved address is read back through the API, and its first entry must carry that
        // county code.
        assertEquals(code, LeJiaoApiHelper.addressList().getArray().getJSONObject(0).getString("countyCode"));

        InfoEditActivity range = editor(R.id.my_info_tr_servicerange);
        assertEquals("请填写服务范围", toast());
        // An 11-digit range gets its own rejection toast and leaves the editor open; 5 is then
        // accepted.
        type(range, R.id.info_edit_et_servicerange, "99999999999");
        click(range, R.id.info_edit_btn_submit);
        assertEquals("请填写正确的服务范围", toast());
        assertFalse(range.isFinishing());
        type(range, R.id.info_edit_et_servicerange, "5");
        save(range);
        choose(R.id.my_info_tr_currstatus, "请选择目前状态", R.id.info_edit_rg_currstatus, 1);
        editText(R.id.my_info_tr_graduation, "请填写毕业院校", R.id.info_edit_et_graduation, SHOWN[8]);
        choose(R.id.my_info_tr_education, "请选择最高学历", R.id.info_edit_rg_education, 4);
        editText(R.id.my_info_tr_abstract, "请填写一句话简介", R.id.info_edit_et_abstract, SHOWN[10]);
        editText(R.id.my_info_tr_introduction, "请填写个人介绍", R.id.info_edit_et_introduction, SHOWN[11]);
        // Checks the rows updated in place by each returned result.
        for (int i = 0; i < ROWS.length; i++) {
            assertEquals(SHOWN[i], text(info, ROWS[i]));
        }

        JSONObject member = LeJiaoApiHelper.getUserBaseInfo().getData().getJSONObject("member");
        assertEquals("1", member.getString("性别"));
        // The typed 5 is stored as 5000, so the server keeps a thousand times the typed number
        // while the row shows SHOWN[6].
        assertEquals(5000, member.getInt("服务范围"));
        // The fifth education button, child 4, is stored as "3".
        assertEquals("3", member.getString("学历"));
        // A fresh screen must load every value from the server, so this loop checks persistence
        // rather than in-place updates.
        MyInfoActivity again = launch(new Intent(context(), MyInfoActivity.class));
        for (int i = 0; i < ROWS.length; i++) {
            assertEquals(SHOWN[i], text(again, ROWS[i]));
        }
    }

    /** Whether the image view with id shows a loaded bitmap of about the colour at its centre. */
    private static boolean shows(Activity activity, int id, int colour) {
        Drawable d = ((ImageView) activity.findViewById(id)).getDrawable();
        // A placeholder or an empty view has no BitmapDrawable, and counts as not showing the
        // colour.
        if (!(d instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // Sums the per-channel differences at the centre pixel against a limit of 60. For red
        // (255,0,0), a pixel of (240,10,5) gives 15+10+5=30 and matches; a blue pixel gives
        // 255+0+255 and does not.
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
                + Math.abs(Color.blue(p) - Color.blue(colour)) < 60;
    }

    private String headImg() throws Exception {
        return LeJiaoApiHelper.getUserBaseInfo().getData().getString("headimg");
    }

    /**
     * Answers the crop request with RESULT_OK and a 250×250 bitmap of one colour in the "data"
     * extra. The screen must then upload it, store a URL under the server's /img/ path, and show
     * it.
     */
    private void crop(Intent cropRequest, final int colour) throws Exception {
        assertEquals("com.android.camera.action.CROP", cropRequest.getAction());
        Bitmap bitmap = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        shadowOf(info).receiveResult(cropRequest, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        idle();
        String url = headImg();
        assertTrue(url, url.startsWith(server.baseUrl() + "/img/"));
        // The assert repeats the check so that the test fails if waiting ended without the image
        // shown.
        waitFor(() -> shows(info, R.id.my_info_iv_head, colour));
        assertTrue(shows(info, R.id.my_info_iv_head, colour));
    }

    /** The device's media provider as far as the camera intent needs it: it scans the output file. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Holds the last arg given to call; the avatar test treats it as the path of the camera
         * output file. It is static, so the test can read it without reaching the provider
         * instance.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The method name is ignored. Every call records arg and returns the same media URI
            // under EXTRA_STREAM.
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
            return out;
        }

        /**
         * The remaining operations do nothing and return empty results.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void avatarFromAlbumOrCameraIsCroppedUploadedAndShown() throws Exception {
        // External storage is reported as mounted, and the provider is registered under the
        // MediaStore authority so the screen's media calls reach MediaScanner.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        info = myInfo(newPhone());
        click(info, R.id.my_info_tr_head);
        // Item 0 of the picture dialog is the album and item 1 the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        Intent pick = nextRequest(info);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The picked content URI must pass unchanged into the crop request.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        idle();
        Intent cropRequest = nextRequest(info);
        assertEquals(picture, cropRequest.getData());
        crop(cropRequest, Color.RED);
        String first = headImg();

        click(info, R.id.my_info_tr_head);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        Intent camera = nextRequest(info);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data, so the screen must find the photo at the path it
        // handed out; the test writes bytes there to stand for the shot.
        File photo = new File(MediaScanner.scanned);
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{1, 2, 3});
        out.close();
        // The screen is recreated while the camera app is in front.
        info = (MyInfoActivity) launched.recreate().get();
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        cropRequest = nextRequest(info);
        assertEquals(Uri.fromFile(photo), cropRequest.getData());
        crop(cropRequest, Color.BLUE);
        // A new upload gives a new URL, and the camera file is deleted once it has been used.
        assertNotEquals(first, headImg());
        assertFalse(photo.exists());

        // Pausing and resuming MainActivity makes the My tab reload and show the new blue avatar.
        mainController.pause();
        mainController.resume();
        idle();
        waitFor(() -> shows(main, R.id.my_iv_head, Color.BLUE));
        assertTrue(shows(main, R.id.my_iv_head, Color.BLUE));
    }

    @Test
    public void headImageViewerShowsTheGivenImageAndCancelCloses() throws Exception {
        newMember();
        // getActivityInfo throws if HeadImgActivity is not declared in the manifest, so the test
        // fails here before launching it.
        context().getPackageManager().getActivityInfo(new ComponentName(context(), HeadImgActivity.class), 0);
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        // The decoded bytes are re-encoded as Base64 and uploaded with the image/png type, so the
        // member has a head image URL to pass to the viewer.
        assertTrue(LeJiaoApiHelper.uploadHeadImg("a.png", java.util.Base64.getEncoder().encodeToString(png),
                "image/png").isSuccess());
        final HeadImgActivity viewer = launch(new Intent(context(), HeadImgActivity.class).putExtra("headimg", headImg()));
        waitFor(() -> ((ImageView) viewer.findViewById(R.id.head_img_iv)).getDrawable() != null);
        assertNotNull(((ImageView) viewer.findViewById(R.id.head_img_iv)).getDrawable());
        click(viewer, R.id.head_img_btn_cancel);
        assertTrue(viewer.isFinishing());
    }

    /**
     * Gathers text depth-first: a TextView, including a Button or EditText, gives its own text, a
     * ViewGroup joins its children in order, and any other view adds nothing.
     */
    private static String pageText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(pageText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static String pageText(Activity page) {
        return pageText(page.findViewById(android.R.id.content));
    }

    @Test
    public void staticPagesOpenWithTheirContent() throws Exception {
        info = myInfo(newPhone());
        click(info, R.id.my_info_tr_experience);
        // Each static page is checked by searching the text gathered from its whole content view.
        assertTrue(pageText(next(info, ExperienceActivity.class)).contains("教学经历请在电脑端的个人中心填写"));
        // main is the My tab that myInfo opened.
        click(main, R.id.my_tr_contact);
        assertTrue(pageText(next(main, ContactActivity.class)).contains("请通过“消息”页面的在线客服与我们联系"));
        // The login screen is launched directly, since its licence link does not need a signed-in
        // member.
        LoginActivity login = launch(new Intent(context(), LoginActivity.class));
        click(login, R.id.login_tv_license);
        assertTrue(pageText(next(login, AgreementActivity.class)).contains("注册即表示您同意"));
    }
}
