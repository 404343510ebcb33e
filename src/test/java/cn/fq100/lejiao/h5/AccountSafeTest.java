/*
 * Robolectric tests that open AccountSafeActivity from MainActivity's my tab, follow each row to
 * its page, and check toasts, views and server state. A page is reached by clicking a row, taking
 * the Intent it started with nextRequest, and launching it. Its result then goes back to the
 * account page with returnResult, which makes that page reload. Verification codes are read from
 * the test server with lastCode, and each test starts by signing in a fresh member.
 */
package cn.fq100.lejiao.h5;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import cn.fq100.lejiao.h5.activity.AccountSafeActivity;
import cn.fq100.lejiao.h5.activity.BankAccountActivity;
import cn.fq100.lejiao.h5.activity.BindPhoneActivity;
import cn.fq100.lejiao.h5.activity.MainActivity;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;
import cn.fq100.lejiao.h5.model.UserTokenModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account safety, binding a phone, the payout account. */
public class AccountSafeTest extends AccountTestBase {
    /**
     * The account page under test; row() uses it as the page to click on.
     */
    private AccountSafeActivity safe;
    /**
     * Intent of the page opened most recently, kept so returnResult can hand that page's result to
     * safe.
     */
    private Intent request;

    private AccountSafeActivity accountSafe() throws Exception {
        MainActivity main = myTab();
        click(main, R.id.my_tr_safe);
        return launch(nextRequest(main));
    }

    private <T extends Activity> T row(int id) throws Exception {
        click(safe, id);
        request = nextRequest(safe);
        return launch(request);
    }

    /** The bound phone of the member just signed in. */
    private static String phoneOf(UserTokenModel signedIn) throws Exception {
        // Called as phoneOf(newMember()), so the member is created and signed in before the phone
        // is fetched.
        return LeJiaoApiHelper.accountSafe().getData().getString("phone");
    }

    @Test
    public void accountSafeShowsBindingsAndReloadsWhenAPageReturnsOk() throws Exception {
        // Binds an Alipay payout account, then checks that the account page shows it once the OK
        // result comes back, and that the phone page starts prefilled.
        String phone = phoneOf(newMember());
        safe = accountSafe();
        assertEquals(phone, text(safe, R.id.account_safe_tv_phone));
        assertEquals("未绑定", text(safe, R.id.account_safe_tv_bank));

        BankAccountActivity bank = row(R.id.account_safe_tr_bank);
        tap(bank, R.id.bank_account_rb_alipay);
        type(bank, R.id.bank_account_et_name, "李四");
        type(bank, R.id.bank_account_et_account, "pay@example.com");
        click(bank, R.id.bank_account_btn_checkcode);
        // The code is sent to the member's bound phone, so it is read from the server under that
        // number.
        type(bank, R.id.bank_account_et_checkcode, server.lastCode(phone));
        click(bank, R.id.bind_phone_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(bank).getResultCode());
        returnResult(safe, bank, request);
        assertEquals("支付宝 pay@example.com", text(safe, R.id.account_safe_tv_bank));

        BindPhoneActivity bind = row(R.id.account_safe_tr_phone);
        assertEquals(phone, text(bind, R.id.bind_phone_et_phone));
    }

    private void sendCode(Activity bind, int phoneField, int button, String phone) {
        type(bind, phoneField, phone);
        click(bind, button);
    }

    @Test
    public void memberWithoutPhoneBindsOneWithACode() throws Exception {
        // A WeChat sign-in creates a member without a phone. System.nanoTime keeps each run's code
        // unique.
        JSONObject data = LeJiaoApiHelper.weixinOpenLogin("wxcode-bind" + System.nanoTime(), "android_app").getData();
        UserTokenModel token = new UserTokenModel();
        token.setToken(data.getString("token"));
        token.setUid(data.getLong("uid"));
        SharedPreferencesHelper.setUserToken(context(), token);
        // Stored in the same preferences as the token, under the key the account page reads.
        SharedPreferencesHelper.putInt(context(), "identity_type", 2);
        safe = accountSafe();
        assertEquals("未绑定", text(safe, R.id.account_safe_tv_phone));

        BindPhoneActivity bind = row(R.id.account_safe_tr_phone);
        assertTrue(bind.findViewById(R.id.bind_phone_et_phone).isEnabled());
        String taken = newPhone();
        // A phone already taken by another account must be refused before any code is sent.
        register(taken, "secret1");
        String sent = server.lastCode(taken);
        sendCode(bind, R.id.bind_phone_et_phone, R.id.bind_phone_btn_checkcode, taken);
        assertEquals("该手机号已被绑定，不可以使用", toast());
        // The last code for the taken phone is still the one from registering, so no new code went
        // out.
        assertEquals(sent, server.lastCode(taken));

        String phone = newPhone();
        sendCode(bind, R.id.bind_phone_et_phone, R.id.bind_phone_btn_checkcode, phone);
        type(bind, R.id.bind_phone_et_checkcode, server.lastCode(phone));
        click(bind, R.id.bind_phone_btn);
        assertEquals("手机绑定成功", toast());
        // The bound number goes back to the account page in the result's "value" extra.
        assertEquals(phone, shadowOf(bind).getResultIntent().getStringExtra("value"));
        returnResult(safe, bind, request);
        assertEquals(phone, text(safe, R.id.account_safe_tv_phone));
    }

    /** Live threads of executors (pool-N-thread-M), such as the code countdowns'. */
    private static Set<Thread> countdowns() {
        // Other executors' threads match the name pattern too, so callers compare against a
        // snapshot taken before the page opens.
        Set<Thread> threads = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getName().matches("pool-\\d+-thread-\\d+")) threads.add(t);
        }
        return threads;
    }

    @Test
    public void memberWithPhoneConfirmsTheOldCodeThenBindsANewPhone() throws Exception {
        // A member with a phone must first confirm a code sent to the old number before the
        // new-number panel appears.
        String old = phoneOf(newMember());
        safe = accountSafe();
        // Taken before BindPhoneActivity starts, so any pool threads that page creates are the
        // ones that are new.
        final Set<Thread> before = countdowns();
        BindPhoneActivity bind = row(R.id.account_safe_tr_phone);
        assertFalse(bind.findViewById(R.id.bind_phone_et_phone).isEnabled());
        assertEquals("下一步", text(bind, R.id.bind_phone_btn));
        click(bind, R.id.bind_phone_btn_checkcode);
        // Prefixing the right code with "x" gives a code that is surely wrong.
        type(bind, R.id.bind_phone_et_checkcode, "x" + server.lastCode(old));
        click(bind, R.id.bind_phone_btn);
        assertEquals("验证码不正确", toast());
        type(bind, R.id.bind_phone_et_checkcode, server.lastCode(old));
        click(bind, R.id.bind_phone_btn);
        assertTrue(shown(bind, R.id.bind_phone_rl_new));
        assertFalse(shown(bind, R.id.bind_phone_rl));

        String taken = newPhone();
        register(taken, "secret1");
        sendCode(bind, R.id.bind_phone_et_phone_new, R.id.bind_phone_btn_checkcode_new, taken);
        assertEquals("该手机号已被其他帐号绑定", toast());
        String phone = newPhone();
        sendCode(bind, R.id.bind_phone_et_phone_new, R.id.bind_phone_btn_checkcode_new, phone);
        type(bind, R.id.bind_phone_et_checkcode_new, server.lastCode(phone));
        click(bind, R.id.bind_phone_btn_new);
        assertEquals("手机绑定修改成功", toast());
        returnResult(safe, bind, request);
        assertEquals(phone, text(safe, R.id.account_safe_tv_phone));
        // After the change, the test expects the new phone to sign in with secret1 and the old
        // phone to fail.
        assertTrue(LeJiaoApiHelper.token(phone, "secret1").isSuccess());
        assertFalse(LeJiaoApiHelper.token(old, "secret1").isSuccess());

        // Both panels' countdowns end with the page.
        launched.pause().stop().destroy();
        // Destroying the page should end its countdown threads. The assert repeats the condition,
        // so the test fails if it still does not hold.
        waitFor(() -> before.containsAll(countdowns()));
        assertTrue(before.containsAll(countdowns()));
    }

    /**
     * Clicks the save button and expects exactly this toast, one check per field.
     */
    private void submit(BankAccountActivity bank, String expected) {
        click(bank, R.id.bind_phone_btn);
        assertEquals(expected, toast());
    }

    @Test
    public void payoutAccountChecksEachFieldAndLoadsBack() throws Exception {
        String phone = phoneOf(newMember());
        safe = accountSafe();
        BankAccountActivity bank = row(R.id.account_safe_tr_bank);
        submit(bank, "请选择银行类型");
        tap(bank, R.id.bank_account_rb_tenpay);
        // Tenpay hides the bank row and choosing bank shows it again, which is why the bank name
        // is only asked for after bank is chosen.
        assertFalse(shown(bank, R.id.bank_account_tr));
        tap(bank, R.id.bank_account_rb_bank);
        assertTrue(shown(bank, R.id.bank_account_tr));
        submit(bank, "请填写开户行");
        type(bank, R.id.bank_account_et_open, "工商银行");
        submit(bank, "请填写收款人姓名");
        type(bank, R.id.bank_account_et_name, "王五");
        submit(bank, "请填写收款帐号");
        type(bank, R.id.bank_account_et_account, "6222000011112222");
        submit(bank, "请填写手机验证码");
        click(bank, R.id.bank_account_btn_checkcode);
        String code = server.lastCode(phone);
        type(bank, R.id.bank_account_et_checkcode, "x" + code);
        submit(bank, "验证码不正确");
        // A wrong code sets no result, so the account page would not reload.
        assertNull(shadowOf(bank).getResultIntent());
        type(bank, R.id.bank_account_et_checkcode, code);
        submit(bank, "收款帐户设置成功");
        assertTrue(bank.isFinishing());

        // Opening the page again must reload the saved account, with the button now reading as a
        // change.
        bank = row(R.id.account_safe_tr_bank);
        assertEquals("修改帐户", text(bank, R.id.bind_phone_btn));
        assertTrue(((RadioButton) bank.findViewById(R.id.bank_account_rb_bank)).isChecked());
        assertTrue(shown(bank, R.id.bank_account_tr));
        assertEquals("工商银行", text(bank, R.id.bank_account_et_open));
        assertEquals("王五", text(bank, R.id.bank_account_et_name));
        assertEquals("6222000011112222", text(bank, R.id.bank_account_et_account));
    }
}
