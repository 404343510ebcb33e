/*
 * Drives the login screen in Robolectric against the test server behind `register`, `newPhone` and
 * `server.lastCode`. It covers password sign-in, member screens that ask for a login, registration
 * by text code, the WeChat answer's state check and password reset. `loginFromMyTab` opens the
 * login screen from the My tab and records both the tab and its request, so a test can later hand
 * the login's result back to the tab. `assertSignedIn` checks a finished login from the activity
 * result through stored token to a server call made with it.
 */
package cn.fq100.lejiao.h5;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.fq100.lejiao.h5.activity.LoginActivity;
import cn.fq100.lejiao.h5.activity.MainActivity;
import cn.fq100.lejiao.h5.activity.ResetPwdActivity;
import cn.fq100.lejiao.h5.activity.ScoreActivity;
import cn.fq100.lejiao.h5.activity.WalletActivity;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;
import cn.fq100.lejiao.h5.model.UserTokenModel;
import cn.fq100.lejiao.h5.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password sign-in, registration by code, WeChat sign-in, password reset. */
public class LoginTest extends AccountTestBase {
    /**
     * Set by `loginFromMyTab`; a test pauses and resumes it around `returnResult` to check what
     * the tab shows once signed in.
     */
    private MainActivity main;
    /**
     * The request the tab started for login; `returnResult` needs it to route the result back to
     * the tab.
     */
    private Intent loginRequest;

    /**
     * Must run before any use of `main` or `loginRequest`, since it is what sets them.
     */
    private LoginActivity loginFromMyTab() throws Exception {
        main = myTab();
        click(main, R.id.my_tv_login);
        loginRequest = nextRequest(main);
        return launch(loginRequest);
    }

    /**
     * The last check calls the server with the stored token, so it fails unless the token is one
     * the server actually accepts for that uid.
     */
    private static void assertSignedIn(Activity login, long uid) throws Exception {
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        UserTokenModel token = SharedPreferencesHelper.getUserToken(context());
        assertEquals(uid, token.getUid());
        // The helper keeps the token as a static query suffix, so the stored token and the one
        // sent to the server must match exactly.
        assertEquals("?api_token=" + token.getToken(), LeJiaoApiHelper.api_token);
        assertEquals(uid, LeJiaoApiHelper.getUserBaseInfo().getData().getJSONObject("member").getLong("id"));
    }

    @Test
    public void signInWithPasswordReturnsOkAndTheMyTabShowsTheMember() throws Exception {
        String phone = newPhone();
        long uid = register(phone, "secret1");
        LoginActivity login = loginFromMyTab();
        assertTrue(shown(main, R.id.my_ll_login));

        // Checks run in order: empty phone, then empty password, then the server's refusal; a
        // refused password keeps the screen open.
        click(login, R.id.login_btn_login);
        assertEquals("请填写手机号", toast());
        type(login, R.id.login_et_account, phone);
        click(login, R.id.login_btn_login);
        assertEquals("请填写密码", toast());
        type(login, R.id.login_et_pwd, "wrong1");
        click(login, R.id.login_btn_login);
        assertEquals("账号或密码错误", toast());
        assertFalse(login.isFinishing());

        type(login, R.id.login_et_pwd, "secret1");
        click(login, R.id.login_btn_login);
        assertSignedIn(login, uid);

        // Pausing before the result and resuming after lets the tab redraw on resume with the new
        // token; `idle` runs what that posted.
        mainController.pause();
        returnResult(main, login, loginRequest);
        mainController.resume();
        idle();
        assertFalse(shown(main, R.id.my_ll_login));
        assertTrue(shown(main, R.id.my_ll_top));
        assertEquals("ID：" + uid, text(main, R.id.my_tv_uid));
        // For "13812345678" this expects "1381****678": the first four characters, four stars,
        // then everything from index 8.
        assertEquals(phone.substring(0, 4) + "****" + phone.substring(8), text(main, R.id.my_tv_phone));
    }

    @Test
    public void memberScreenAsksForLoginThenCarriesOnOrClosesOnCancel() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        SharedPreferencesHelper.putInt(context(), "identity_type", 2);
        main = myTab();
        click(main, R.id.my_tv_score);
        ScoreActivity score = next(main, ScoreActivity.class);
        Intent ask = nextRequest(score);
        assertEquals(LoginActivity.class.getName(), ask.getComponent().getClassName());
        // Cancelling the login request closes the member screen rather than leaving it open
        // without a member.
        shadowOf(score).receiveResult(ask, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(score.isFinishing());

        click(main, R.id.my_tv_wallet);
        WalletActivity wallet = next(main, WalletActivity.class);
        // The sum view is absent until the login succeeds, so its presence at the end shows the
        // wallet carried on after login.
        assertNull(wallet.findViewById(R.id.wallet_tv_sum));
        ask = nextRequest(wallet);
        LoginActivity login = launch(ask);
        type(login, R.id.login_et_account, phone);
        type(login, R.id.login_et_pwd, "secret1");
        click(login, R.id.login_btn_login);
        returnResult(wallet, login, ask);
        assertFalse(wallet.isFinishing());
        // A newly registered member's balance.
        assertEquals("¥ 0.0", text(wallet, R.id.wallet_tv_sum));
    }

    /**
     * Parses the number after the "获取验证码 " label, e.g. "获取验证码 59" gives 59; any other label
     * throws, so callers wait for the label first.
     */
    private static int seconds(Activity login) {
        return Integer.parseInt(text(login, R.id.login_btn_checkcode).substring("获取验证码 ".length()));
    }

    @Test
    public void registerByCodeCountsDownAndSignsIn() throws Exception {
        final LoginActivity login = loginFromMyTab();
        click(login, R.id.login_tv_code);
        assertTrue(shown(login, R.id.login_rl_phonecode));
        assertFalse(shown(login, R.id.login_rl_account));

        String taken = newPhone();
        register(taken, "secret1");
        // Taken before the refused request so the equality below proves no new code was sent for a
        // registered phone.
        String sent = server.lastCode(taken);
        type(login, R.id.login_et_phone, taken);
        click(login, R.id.login_btn_checkcode);
        assertEquals("该手机号已被注册，或您已绑定了家教100相关平台，请使用手机号登录", toast());
        assertEquals(sent, server.lastCode(taken));

        String phone = newPhone();
        type(login, R.id.login_et_phone, phone);
        click(login, R.id.login_btn_checkcode);
        String code = server.lastCode(phone);
        assertNotNull(code);
        // The countdown ticks in real time, so the test polls until the label appears and then
        // until the number drops.
        waitFor(() -> text(login, R.id.login_btn_checkcode).startsWith("获取验证码 "));
        assertFalse(login.findViewById(R.id.login_btn_checkcode).isEnabled());
        final int first = seconds(login);
        waitFor(() -> seconds(login) < first);
        assertTrue(seconds(login) < first);

        // The agree box starts checked: one tap disables the register button, a second re-enables
        // it.
        click(login, R.id.login_cb_agree);
        assertFalse(login.findViewById(R.id.login_btn_login_2).isEnabled());
        click(login, R.id.login_cb_agree);
        assertTrue(login.findViewById(R.id.login_btn_login_2).isEnabled());

        type(login, R.id.login_et_phone_pwd, "secret2");
        // A wrong code made by prefixing the real one.
        type(login, R.id.login_et_checkcode, "x" + code);
        click(login, R.id.login_btn_login_2);
        assertEquals("验证码不正确", toast());
        assertFalse(login.isFinishing());

        type(login, R.id.login_et_checkcode, code);
        click(login, R.id.login_btn_login_2);
        assertEquals("注册成功", toast());
        // The new uid is not known in advance, so it is read from the stored token and the rest of
        // the sign-in is checked against it.
        assertSignedIn(login, SharedPreferencesHelper.getUserToken(context()).getUid());
        // The password chosen at registration signs in on its own.
        assertTrue(LeJiaoApiHelper.token(phone, "secret2").isSuccess());
    }

    @Test
    public void weChatAnswerSignsInOnlyWithTheSameState() throws Exception {
        LoginActivity login = loginFromMyTab();
        click(login, R.id.login_ll_weixin);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());

        // A copy of the real answer with a different state; it must be refused, store no token and
        // leave the login screen open.
        Intent forged = new Intent(answer).putExtra("wxstub.state", "other-state");
        launch(forged);
        assertEquals("校验码不匹配，可能存在csrf攻击安全问题", toast());
        assertNull(SharedPreferencesHelper.getUserToken(context()));
        assertFalse(login.isFinishing());

        Activity wx = launch(answer);
        assertTrue(wx.isFinishing());
        UserTokenModel token = SharedPreferencesHelper.getUserToken(context());
        assertNotNull(token);
        assertSignedIn(login, token.getUid());

        // The app's process died while WeChat was in front, so the state is gone: refused, closed.
        WXEntryActivity.rand = null;
        // Clears earlier toasts so `toast()` reads only the one this launch produces.
        ShadowToast.reset();
        // With no stored state, every state is refused, and the answer screen still closes.
        wx = launch(new Intent(answer).putExtra("wxstub.state", "any-state"));
        assertEquals("校验码不匹配，可能存在csrf攻击安全问题", toast());
        assertTrue(wx.isFinishing());
    }

    /** Opens the reset page from the login screen and passes its code step for the phone. */
    private ResetPwdActivity resetPastTheCode(LoginActivity login, String phone) throws Exception {
        click(login, R.id.login_tv_resetpwd);
        ResetPwdActivity reset = next(login, ResetPwdActivity.class);
        type(reset, R.id.reset_pwd_et_phone, phone);
        click(reset, R.id.reset_pwd_btn_checkcode);
        // Uses the code the server last issued for this phone.
        type(reset, R.id.reset_pwd_et_checkcode, server.lastCode(phone));
        click(reset, R.id.reset_pwd_btn_next);
        return reset;
    }

    @Test
    public void resetPasswordReplacesTheOldOne() throws Exception {
        String phone = newPhone();
        register(phone, "old111");
        LoginActivity login = loginFromMyTab();
        ResetPwdActivity reset = resetPastTheCode(login, phone);
        // Passing the code step hides the next button and shows the new-password fields on the
        // same page.
        assertFalse(shown(reset, R.id.reset_pwd_btn_next));
        assertTrue(shown(reset, R.id.reset_pwd_et_newpwd));

        type(reset, R.id.reset_pwd_et_newpwd, "new222");
        type(reset, R.id.reset_pwd_et_repwd, "new333");
        click(reset, R.id.reset_pwd_btn_submit);
        // Mismatched entries are refused before anything is sent, and the page stays open.
        assertEquals("两次输入的密码不一致", toast());
        type(reset, R.id.reset_pwd_et_repwd, "new222");
        click(reset, R.id.reset_pwd_btn_submit);
        assertEquals("密码已重置，可立即登录", toast());
        assertTrue(reset.isFinishing());
        assertTrue(LeJiaoApiHelper.token(phone, "new222").isSuccess());
        // After a reset, only the new password signs in.
        assertFalse(LeJiaoApiHelper.token(phone, "old111").isSuccess());

        // A code gone stale after its check (a newer one was sent) is refused, and the page says so.
        reset = resetPastTheCode(login, phone);
        assertTrue(LeJiaoApiHelper.sendPhoneCode(phone).isSuccess());
        type(reset, R.id.reset_pwd_et_newpwd, "new444");
        type(reset, R.id.reset_pwd_et_repwd, "new444");
        click(reset, R.id.reset_pwd_btn_submit);
        assertEquals("验证码不正确", toast());
        assertFalse(reset.isFinishing());
        // A refused submit leaves the password from the first reset in place.
        assertTrue(LeJiaoApiHelper.token(phone, "new222").isSuccess());
    }
}
