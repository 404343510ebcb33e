/*
 * Checks the promotion screens. Sharing from RewardActivity's popup must reach a share scene whose
 * log, under the WXAPI tag, carries the member's uid. The income log opened from the home page
 * must list its entries.
 */
package cn.fq100.lejiao.h5;

import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.fq100.lejiao.h5.activity.MainActivity;
import cn.fq100.lejiao.h5.activity.RewardActivity;
import cn.fq100.lejiao.h5.activity.RewardDetailActivity;
import cn.fq100.lejiao.h5.model.UserTokenModel;
import cn.fq100.lejiao.h5.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RewardTest extends MyTabScreens {
    /**
     * Cell ids read from each income row; the expected strings join the three cells with "|".
     */
    private static final int[] INCOME_ROW = {R.id.date, R.id.source, R.id.amount};

    @Test
    public void shareToFriendsOrMomentsCarriesTheUidAndWeChatAnswers() throws Exception {
        // The member is kept so each share link can be checked for its uid.
        UserTokenModel me = newMember();
        RewardActivity reward = fromMyTab(R.id.my_tr_reward, RewardActivity.class);
        assertEquals("去推广", text(reward, R.id.reward_tv_go));
        click(reward.findViewById(R.id.reward_tv_go));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Each pair holds a popup button id and the scene number its share must log.
        int[][] scenes = {{R.id.reward_tv_person, 0}, {R.id.reward_tv_friend, 1}};
        for (int[] scene : scenes) {
            // The log is cleared on each pass so that get(0) is this share's entry.
            ShadowLog.clear();
            WXEntryActivity wx = tap(popup.getContentView().findViewById(scene[0]), WXEntryActivity.class);
            assertEquals("分享成功", toast());
            assertTrue(wx.isFinishing());
            String shared = ShadowLog.getLogsForTag("WXAPI").get(0).msg;
            assertTrue(shared, shared.startsWith("share to scene " + scene[1] + ": "));
            // The shared link must end with this member's uid query.
            assertTrue(shared, shared.endsWith("?uid=" + me.getUid()));
        }
    }

    @Test
    public void homePageOpensPromotionAndItsIncomeLog() throws Exception {
        signIn("13800000001", "123456", 2);
        MainActivity main = start(MainActivity.class);
        RewardActivity reward = tap(main, R.id.index_tv_spread, RewardActivity.class);
        RewardDetailActivity income = tap(reward, R.id.reward_tv_detail, RewardDetailActivity.class);
        ListView rows = (ListView) income.findViewById(R.id.reward_detail_svwv);
        // Exactly two entries, the later date listed first.
        assertEquals(2, rows.getCount());
        assertEquals("2024-03-18|邀请的会员完成首单|16.50", row(rows, 0, INCOME_ROW));
        assertEquals("2024-03-05|邀请李华注册|20.00", row(rows, 1, INCOME_ROW));
    }
}
