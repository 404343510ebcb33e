package cn.fq100.lejiao.h5;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.HashMap;
import java.util.Map;

import cn.fq100.lejiao.h5.activity.MainActivity;
import cn.fq100.lejiao.h5.activity.MessageActivity;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;
import cn.fq100.lejiao.h5.model.UserTokenModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Conversations, the chat, pushed messages and the unread mark, between newly registered members. */
public class MessageTest extends ServerTestBase {

    /** The name the server shows for each member made here (its masked phone). */
    private final Map<Long, String> names = new HashMap<>();

    /** A new member, signed in (its token stays stored until another signs in). */
    private UserTokenModel member() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        UserTokenModel token = signIn(phone, "secret1", 2);
        names.put(token.getUid(), phone.substring(0, 3) + "****" + phone.substring(7));
        return token;
    }

    /**
     * Sends a message as from to the member to, through the app's API helper, and leaves the
     * receiver signed in; returns the server's copy.
     */
    private static JSONObject send(UserTokenModel from, UserTokenModel to, String content) throws Exception {
        use(from);
        JsonResultModel result = LeJiaoApiHelper.addMessage(String.valueOf(to.getUid()), content, "1");
        assertTrue(result.getMsg(), result.isSuccess());
        use(to);
        return result.getData();
    }

    private static void use(UserTokenModel me) {
        SharedPreferencesHelper.setUserToken(context(), me);
    }

    private static boolean dot(MainActivity main) {
        return main.findViewById(R.id.main_iv_message_dot).getVisibility() == View.VISIBLE;
    }

    private static MainActivity messageTab() {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.main_tv_message));
        return main;
    }

    /** The conversation row of the partner uid, as the list's adapter builds it. */
    private static View conversation(MainActivity main, long uid) {
        ListView list = (ListView) main.findViewById(R.id.message_lv_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.im_message_item_tv_rid).equals(String.valueOf(uid))) {
                return row;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ListView list(MessageActivity chat) {
        return ((PullToRefreshListView) chat.findViewById(R.id.message_prlv_detail)).getRefreshableView();
    }

    /**
     * What the chat's row i shows, as the list draws it: the member's own on the right as "我: " and
     * its text, with their head image; the partner's on the left, with the partner's.
     */
    private static String shown(MessageActivity chat, int i) {
        ListView list = list(chat);
        View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
        boolean mine = row.findViewById(R.id.message_detail_ll_other).getVisibility() == View.VISIBLE;
        assertEquals(mine ? View.GONE : View.VISIBLE, row.findViewById(R.id.message_detail_ll_my).getVisibility());
        ImageView head = (ImageView) row.findViewById(mine ? R.id.message_detail_iv_headimg2 : R.id.message_detail_iv_headimg);
        String uri = chat.getIntent().getStringExtra(mine ? "myheadimg" : "headimg");
        // the loader keys the image it loads into a view as its address, "_" and the size; an empty
        // address (a member without a picture) gets its stand-in picture at once and no key
        String key = ImageLoader.getInstance().getLoadingUriForView(head);
        assertEquals(uri, key == null ? "" : key.substring(0, key.lastIndexOf('_')));
        assertTrue(head.getDrawable() != null);
        return (mine ? "我: " : "") + text(row, mine ? R.id.message_detail_tv_content2 : R.id.message_detail_tv_content);
    }

    private static int lines(MessageActivity chat) {
        ListView list = list(chat);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Opens the chat from the partner's conversation row. */
    private static ActivityController<MessageActivity> openChat(MainActivity main, long uid) {
        click(conversation(main, uid).findViewById(R.id.im_message_item_ll));
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MessageActivity> chat = Robolectric.buildActivity(MessageActivity.class, intent).setup();
        idle();
        return chat;
    }

    /** Delivers the server's copy of a message unchanged, as the push stand-in delivers a push. */
    private static void push(JSONObject message) {
        context().sendBroadcast(new Intent(MessageReceiver.ACTION).putExtra("content", message.toString()));
        idle();
    }

    @Test
    public void conversationsListPartnersAndOpenChats() throws Exception {
        UserTokenModel b = member();
        UserTokenModel c = member();
        UserTokenModel a = member();
        send(b, a, "来自B的消息");
        JSONObject toC = send(a, c, "给C的消息");
        use(a);
        MainActivity main = messageTab();
        assertTrue("unread mark set at start", dot(main));
        View rowB = conversation(main, b.getUid());
        assertEquals("来自B的消息", text(rowB, R.id.im_message_item_tv_content));
        assertEquals(View.VISIBLE, rowB.findViewById(R.id.im_message_item_iv_dot).getVisibility());
        View rowC = conversation(main, c.getUid());
        assertEquals("给C的消息", text(rowC, R.id.im_message_item_tv_content));
        assertEquals(toC.getString("createDate").substring(0, 10), text(rowC, R.id.im_message_item_tv_date));
        assertEquals(names.get(c.getUid()), text(rowC, R.id.im_message_item_tv_realname));
        assertEquals(View.GONE, rowC.findViewById(R.id.im_message_item_iv_dot).getVisibility());
        assertTrue(((ImageView) rowC.findViewById(R.id.im_message_item_iv)).getDrawable() != null);

        click(rowB.findViewById(R.id.im_message_item_ll));
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(String.valueOf(b.getUid()), intent.getStringExtra("rid"));
        assertEquals(text(rowB, R.id.im_message_item_tv_realname), intent.getStringExtra("realname"));

        // 在线客服 opens the chat with member 4
        click(main.findViewById(R.id.message_fab_support));
        intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.getStringExtra("rid"));
        assertEquals("在线客服", intent.getStringExtra("realname"));
    }

    @Test
    public void supportButtonHasNoListenerSignedOutOrForMemberFour() throws Exception {
        use(null);
        MainActivity main = messageTab();
        assertFalse(main.findViewById(R.id.message_fab_support).performClick());
        signIn("13800000004", "kefu123", 2);
        main = messageTab();
        assertFalse(main.findViewById(R.id.message_fab_support).performClick());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void chatShowsTheNewestTwentySendsAndPullsOlderOnes() throws Exception {
        UserTokenModel b = member();
        UserTokenModel a = member();
        for (int k = 1; k <= 25; k++) {
            if (k % 2 == 1) {
                send(b, a, "m" + k);
            } else {
                send(a, b, "m" + k);
            }
        }
        use(a);
        MainActivity main = messageTab();
        assertTrue(dot(main));
        MessageActivity chat = openChat(main, b.getUid()).get();
        assertEquals(20, lines(chat));
        assertEquals("我: m6", shown(chat, 0));
        assertEquals("m25", shown(chat, 19));
        assertFalse("opening read them", dot(main));
        assertEquals("0", LeJiaoApiHelper.getNoReadMessageCount().getMsg());

        TextView box = (TextView) chat.findViewById(R.id.message_et_content);
        click(chat.findViewById(R.id.message_btn_send));
        assertEquals("请填写消息内容", toast());
        assertEquals(20, lines(chat));
        box.setText("新消息");
        click(chat.findViewById(R.id.message_btn_send));
        assertEquals(21, lines(chat));
        assertEquals("我: 新消息", shown(chat, 20));
        assertEquals("", box.getText().toString());

        // pulling down puts the five older ones above, then there are no more
        pull(chat);
        assertEquals(26, lines(chat));
        assertEquals("m1", shown(chat, 0));
        assertEquals("我: m6", shown(chat, 5));
        pull(chat);
        assertEquals("没有更多了", toast());
        assertEquals(26, lines(chat));
    }

    private static void pull(MessageActivity chat) {
        PullToRefreshListView list = (PullToRefreshListView) chat.findViewById(R.id.message_prlv_detail);
        // the task's background step runs inline; its result comes back through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        list.getRefreshableView().setSelection(0);
        idle();
        long t = SystemClock.uptimeMillis();
        int[] ys = {100, 140, 150, 800, 800};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < ys.length - 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 100, ys[i], 0));
        }
        idle();
        assertFalse(list.isRefreshing());
    }

    @Test
    public void pushedMessagesGoToTheOpenChatOrMarkTheTab() throws Exception {
        UserTokenModel b = member();
        UserTokenModel c = member();
        UserTokenModel a = member();
        send(a, b, "你好");
        use(a);
        MainActivity main = messageTab();
        ActivityController<MessageActivity> controller = openChat(main, b.getUid());
        MessageActivity chat = controller.get();
        assertEquals(1, lines(chat));

        // from the open chat's partner: shown there and read at once
        push(send(b, a, "B的推送"));
        assertEquals(2, lines(chat));
        assertEquals("B的推送", shown(chat, 1));
        assertEquals("0", LeJiaoApiHelper.getNoReadMessageCount().getMsg());
        assertFalse(dot(main));

        // from anyone else: the tab is marked and the list reloaded
        push(send(c, a, "C的推送"));
        assertEquals(2, lines(chat));
        assertTrue(dot(main));
        assertEquals("C的推送", text(conversation(main, c.getUid()), R.id.im_message_item_tv_content));

        // the partner's next one is read, and the mark follows the count still unread (C's)
        push(send(b, a, "B的第二条"));
        assertEquals(3, lines(chat));
        assertEquals("1", LeJiaoApiHelper.getNoReadMessageCount().getMsg());
        assertTrue(dot(main));

        // once the chat is closed, its partner's messages go to the list and the mark
        controller.pause().stop().destroy();
        push(send(b, a, "关闭后的推送"));
        assertTrue(dot(main));
        assertEquals("关闭后的推送", text(conversation(main, b.getUid()), R.id.im_message_item_tv_content));
    }
}
