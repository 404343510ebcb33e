/*
 * Exercises the wallet and withdrawal screens for seeded member 1, who signs in before each test.
 * The first test withdraws 10 from teaching income and checks that the cash screen and the
 * still-open wallet both show the reduced balances. It then checks that a pending withdrawal heads
 * the withdrawal list and a −10.00 entry heads the money log. The second test submits invalid
 * promotion-income amounts, each refused by a toast without opening the records screen or changing
 * the balance.
 */
package cn.fq100.lejiao.h5;

import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;

import cn.fq100.lejiao.h5.activity.CashActivity;
import cn.fq100.lejiao.h5.activity.CashDetailActivity;
import cn.fq100.lejiao.h5.activity.CurrencyActivity;
import cn.fq100.lejiao.h5.activity.WalletActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Seeded member 1 (teaching 120.5, promotion 36.5); only this class changes its balances. */
public class WalletTest extends MyTabScreens {
    /**
     * The ids read from each withdrawal row by row(), in the order of the "|"-separated expected
     * strings.
     */
    private static final int[] CASH_ROW = {R.id.date, R.id.amount, R.id.fee, R.id.status, R.id.type};
    private static final int[] LOG_ROW = {R.id.date, R.id.score, R.id.remark};

    @Before
    public void signInMember1() throws Exception {
        signIn("13800000001", "123456", 2);
    }

    @Test
    public void withdrawalIsTakenOffTeachingIncomeAndListedAsPending() {
        WalletActivity wallet = fromMyTab(R.id.my_tv_wallet, WalletActivity.class);
        // The total 157.0 is teaching 120.5 plus promotion 36.5.
        assertEquals("¥ 157.0", text(wallet, R.id.wallet_tv_sum));
        assertEquals("¥ 120.5", text(wallet, R.id.wallet_tv_teach));
        assertEquals("¥ 36.5", text(wallet, R.id.wallet_tv_reward));

        CashActivity cash = tap(wallet, R.id.wallet_tv_teach_cash, CashActivity.class);
        assertEquals("授课收入", text(cash, R.id.cash_tv_type));
        assertEquals("¥ 120.5", text(cash, R.id.cash_tv_amount));
        ((EditText) cash.findViewById(R.id.cash_et_amount)).setText("10");
        // tap submits the amount and returns the withdrawal records screen it opens.
        CashDetailActivity records = tap(cash, R.id.cash_btn_submit, CashDetailActivity.class);
        assertEquals("提现已申请，三个工作日内完成审核", toast());
        // After 10 is withdrawn, the cash screen and the earlier wallet screen both show 120.5 −
        // 10 = 110.5, and the total drops to 147.0.
        assertEquals("¥ 110.5", text(cash, R.id.cash_tv_amount));
        assertEquals("¥ 110.5", text(wallet, R.id.wallet_tv_teach));
        assertEquals("¥ 147.0", text(wallet, R.id.wallet_tv_sum));

        String today = LocalDate.now().toString();
        GridView list = (GridView) records.findViewById(R.id.cash_detail_gv_list);
        // The new pending withdrawal is listed first, ahead of the two seeded ones.
        assertEquals(3, list.getCount());
        assertEquals(today + "|10.00|0.00|待审核|授课收入", row(list, 0, CASH_ROW));
        assertEquals("2024-04-05|50.00|1.00|退回申请|授课收入", row(list, 1, CASH_ROW));
        assertEquals("2024-03-20|20.00|0.00|已完成|推广收入", row(list, 2, CASH_ROW));

        CurrencyActivity log = tap(wallet, R.id.wallet_tv_detail, CurrencyActivity.class);
        GridView rows = (GridView) log.findViewById(R.id.currency_gv_list);
        assertEquals(4, rows.getCount());
        // The withdrawal's time is not known in advance, so only the date is fixed and the rest is
        // matched by pattern; the row text is the failure message.
        assertTrue(row(rows, 0, LOG_ROW), row(rows, 0, LOG_ROW).matches(today + " \\d\\d:\\d\\d\\|-10\\.00\\|提现申请（授课收入）"));
        assertEquals("2024-04-02 11:10|+120.50|授课收入（订单1003）", row(rows, 1, LOG_ROW));
        assertEquals("2024-03-05 14:20|+20.00|推广奖励（邀请李华注册）", row(rows, 3, LOG_ROW));
    }

    @Test
    public void withdrawalRulesOnPromotionIncome() {
        WalletActivity wallet = fromMyTab(R.id.my_tv_wallet, WalletActivity.class);
        CashActivity cash = tap(wallet, R.id.wallet_tv_reward_cash, CashActivity.class);
        assertEquals("推广收入", text(cash, R.id.cash_tv_type));
        assertEquals("¥ 36.5", text(cash, R.id.cash_tv_amount));
        EditText amount = (EditText) cash.findViewById(R.id.cash_et_amount);
        // Each pair is an amount and its expected toast: blank, below the 10 minimum, too large to
        // be valid, and more than the 36.50 available.
        String[][] refusals = {{" ", "请填写提现金额"}, {"9", "提现金额最低10元起提"}, {"99999999999", "请填写正确的提现金额"}, {"37", "余额不足，当前可提现 ¥36.50"}};
        for (String[] refusal : refusals) {
            amount.setText(refusal[0]);
            click(cash.findViewById(R.id.cash_btn_submit));
            assertEquals(refusal[1], toast());
            // A refused amount never opens the records screen.
            assertNull(shadowOf(cash).getNextStartedActivity());
        }
        assertEquals("¥ 36.5", text(wallet, R.id.wallet_tv_reward));

        CashDetailActivity records = tap(cash, R.id.cash_tv_detail, CashDetailActivity.class);
        GridView list = (GridView) records.findViewById(R.id.cash_detail_gv_list);
        // The oldest seeded promotion withdrawal is at the end of the list, so it is found by
        // counting back from the last row rather than by a fixed index.
        assertEquals("2024-03-20|20.00|0.00|已完成|推广收入", row(list, list.getCount() - 1, CASH_ROW));
    }
}
