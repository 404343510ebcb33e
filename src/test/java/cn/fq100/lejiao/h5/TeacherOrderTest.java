/*
 * Tests the teacher page and the orders booked from it, using seeded teacher uid 5 reached from
 * the home list near the location set by startHomeAtTianheCity. The helpers chain: openChenJing
 * builds the home screen and opens the teacher's page, course switches to the course tab, and chip
 * and slot pick a level, a subject and time cells. slotsAndOrder taps an order button and captures
 * the OrderBaseActivity intent without starting it. pay submits that screen and starts
 * OrderPayActivity. orderCount asks the server directly through LeJiaoApiHelper, so tests can show
 * that paying, and not opening or cancelling, adds exactly one order. Order tests sign in a
 * brand-new parent through parent(), so the address saved there belongs to that test alone.
 */
package cn.fq100.lejiao.h5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import cn.fq100.lejiao.h5.activity.MainActivity;
import cn.fq100.lejiao.h5.activity.MessageActivity;
import cn.fq100.lejiao.h5.activity.OrderBaseActivity;
import cn.fq100.lejiao.h5.activity.OrderPayActivity;
import cn.fq100.lejiao.h5.activity.TeacherActivity;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4 and 5: a teacher's page, first-lesson and regular orders. */
public class TeacherOrderTest extends ServerTestBase {

    /** Opens 陈静's page from the home tab near 天河城. */
    private static TeacherActivity openChenJing() {
        MainActivity main = startHomeAtTianheCity();
        // teacherRow matches the row by the shown real name, and tapping it yields the
        // TeacherActivity intent that openTeacher starts.
        return openTeacher(main, teacherRow(main, "陈静"));
    }

    /**
     * Returns the window's root view, so both course controls and buttons placed elsewhere on the
     * page can be found from it.
     */
    private static View course(TeacherActivity teacher) {
        click(teacher.findViewById(R.id.teacher_tv_course));
        return teacher.findViewById(R.id.course_ll_level).getRootView();
    }

    /**
     * Chips are the TextView children of the level or subject group, matched by exact text; a
     * missing chip fails the test, so a lookup alone also works as an assertion.
     */
    private static TextView chip(View course, int groupId, String text) {
        ViewGroup group = (ViewGroup) course.findViewById(groupId);
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView tv = (TextView) group.getChildAt(i);
            if (tv.getText().toString().equals(text)) {
                return tv;
            }
        }
        throw new AssertionError("no chip " + text);
    }

    private static int chipCount(View course, int groupId) {
        return ((ViewGroup) course.findViewById(groupId)).getChildCount();
    }

    /** A new parent, signed in, with a saved teaching address when given one. */
    private static void parent(String address) throws Exception {
        newMember();
        if (address != null) {
            // The stored value is a region code, a comma, then the street text; the order screens
            // later show only the street part.
            assertTrue(LeJiaoApiHelper.setMemberAttr("address", "440106," + address).isSuccess());
        }
    }

    private static int orderCount(long teacherId) throws Exception {
        // Passes latitude then longitude, the same point that startHomeAtTianheCity stores as
        // longitude then latitude, and reads the "order" count from the returned data.
        return LeJiaoApiHelper.teacherForQuery(23.1323, 113.3253, teacherId).getData().getInt("order");
    }

    /** Chooses 小学, 数学 and the slots 13 and 61 on 陈静's course page and taps the given button. */
    private static Intent order(TeacherActivity teacher, int buttonId) {
        // Level must be chosen before subject, since the subject chips depend on the level.
        View course = course(teacher);
        click(chip(course, R.id.course_ll_level, "小学"));
        click(chip(course, R.id.course_wwv_subject, "数学"));
        return slotsAndOrder(teacher, course, buttonId);
    }

    /**
     * By slot's encoding, 13 is column 0, row 3 and 61 is column 5, row 1; the order screens list
     * them as Saturday morning then Monday afternoon.
     */
    private static Intent slotsAndOrder(TeacherActivity teacher, View course, int buttonId) {
        click(slot(course, 13));
        click(slot(course, 61));
        click(course.findViewById(buttonId));
        // Only the intent is captured; callers start OrderBaseActivity themselves so they can
        // inspect it first.
        Intent intent = shadowOf(teacher).getNextStartedActivity();
        assertEquals(OrderBaseActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The toast is the assertion message, so a refused payment reports why; a successful one
     * finishes the order screen before the pay screen is started.
     */
    private static OrderPayActivity pay(OrderBaseActivity base) {
        click(base.findViewById(R.id.order_base_tv_pay));
        Intent intent = shadowOf(base).getNextStartedActivity();
        assertNotNull(toast(), intent);
        assertTrue(base.isFinishing());
        return start(OrderPayActivity.class, intent);
    }

    /** The colour in the middle of the shown bitmap (real pixels need NATIVE graphics). */
    private static int middleColour(ImageView view) {
        // Assumes the ImageView holds a BitmapDrawable; any other drawable fails the cast.
        Bitmap picture = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    /**
     * Native graphics are needed so the decoded head image has real pixel colours to compare.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void teacherPageShowsHomeCourseCommentsAndContacts() throws Exception {
        signIn("13800000001", "123456", 2);
        TeacherActivity teacher = openChenJing();
        assertEquals("陈静", text(teacher, R.id.teacher_tv_realname));
        assertEquals("ID：5", text(teacher, R.id.teacher_tv_uid));
        // Other tests in the class add orders to teacher 5, so the expected count is read from the
        // server rather than fixed.
        assertEquals(String.valueOf(orderCount(5)), text(teacher, R.id.teacher_tv_order));
        assertEquals("4.7", text(teacher, R.id.teacher_tv_score));
        assertEquals(context().getText(R.string.iconfont_vip4).toString(), text(teacher, R.id.teacher_tv_vip));
        assertEquals("1500", text(teacher, R.id.teacher_tv_vip_value));
        ProgressBar bar = (ProgressBar) teacher.findViewById(R.id.teacher_pb_vip);
        // The VIP bar shows the value 1500 out of a maximum of 5000.
        assertEquals(5000, bar.getMax());
        assertEquals(1500, bar.getProgress());
        // getCreatedFromResId confirms which drawable resource the sex icon was built from.
        assertEquals(R.drawable.famale32, shadowOf(((ImageView) teacher.findViewById(R.id.teacher_iv_sex)).getDrawable()).getCreatedFromResId());
        // The head is 陈静's own picture (seeded head5.png, solid #BD10E0), not the loading or fallback image.
        ImageView head = (ImageView) teacher.findViewById(R.id.teacher_iv_head);
        // The head image loads in the background, so this polls up to 60 times with 50 ms waits
        // (about 3 s), idling the main looper each round so the loaded bitmap gets applied.
        for (int i = 0; i < 60 && middleColour(head) != 0xFFBD10E0; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(0xFFBD10E0, middleColour(head));
        assertEquals("天河北路233号中信广场附近", text(teacher, R.id.teacher_home_tv_address));
        assertEquals("120元/小时起", text(teacher, R.id.teacher_home_tv_price));
        assertEquals("华南师范大学", text(teacher, R.id.teacher_home_tv_graduation));
        assertEquals("华南师范大学数学系毕业，五年小学奥数教学经验。", text(teacher, R.id.teacher_home_tv_introduction));
        // Distances under a kilometre are shown in whole metres with an "m" suffix.
        assertEquals("889m", text(teacher, R.id.teacher_home_tv_distance));
        ListView experience = (ListView) teacher.findViewById(R.id.teacher_home_lv_experience);
        // Each experience row's date shows a range, so it contains the range word checked below.
        assertEquals(2, experience.getAdapter().getCount());
        View first = experience.getAdapter().getView(0, null, experience);
        assertTrue(rowText(first, R.id.date).contains("至"));

        // Course page: the teacher's levels and subjects, only free slots selectable.
        View course = course(teacher);
        // Two level chips and one subject chip; the lookup of the middle-school chip fails if it
        // is missing.
        assertEquals(2, chipCount(course, R.id.course_ll_level));
        chip(course, R.id.course_ll_level, "初中");
        assertEquals(1, chipCount(course, R.id.course_wwv_subject));
        // Only free slots get a click listener: slot 13 is free, slot 11 is not.
        assertTrue(slot(course, 13).hasOnClickListeners());
        assertFalse(slot(course, 11).hasOnClickListeners());
        assertTrue(course.findViewById(R.id.course_btn_orderfirst).isEnabled());

        // Comments, newest first, with the teacher's reply.
        click(teacher.findViewById(R.id.teacher_tv_history));
        ListView comments = (ListView) teacher.findViewById(R.id.teacher_comment_lv);
        assertEquals(2, comments.getAdapter().getCount());
        // Row 1 is built fresh and then passed back as convertView for row 0, so this checks that
        // a recycled row hides the reply views it showed before.
        View older = comments.getAdapter().getView(1, null, comments);
        assertEquals("陈老师讲课很有耐心，孩子很喜欢。", rowText(older, R.id.commentContent));
        assertEquals("谢谢家长的认可，继续加油！", rowText(older, R.id.replyContent));
        assertEquals(View.VISIBLE, older.findViewById(R.id.reply).getVisibility());
        // The list reuses that row for the newer comment, which has no reply.
        View newer = comments.getAdapter().getView(0, older, comments);
        assertEquals("方法不错，作业布置得有点多。", rowText(newer, R.id.commentContent));
        assertEquals(View.GONE, newer.findViewById(R.id.reply).getVisibility());
        assertEquals(View.GONE, newer.findViewById(R.id.line).getVisibility());

        // 联系 dials the teacher's phone.
        click(course.findViewById(R.id.course_btn_link));
        Intent dial = shadowOf(teacher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000005", dial.getDataString());

        // 发消息 opens the chat with both head images.
        click(teacher.findViewById(R.id.teacher_ll_sendmsg));
        Intent chat = shadowOf(teacher).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("5", chat.getStringExtra("rid"));
        assertEquals("陈静", chat.getStringExtra("realname"));
        // Both head image URLs come from the server: the teacher's own and that of signed-in
        // member 1.
        assertTrue(chat.getStringExtra("headimg").endsWith("head5.png"));
        assertTrue(chat.getStringExtra("myheadimg").endsWith("head1.png"));
    }

    /**
     * A new member near a station location opens a teacher who has no comments and no bound phone.
     */
    @Test
    public void teacherWithoutPhoneOrCommentsShowsTheirPlaceholders() throws Exception {
        newMember();
        MainActivity main = startHomeAt("北京南站", "丰台区永外大街车站路12号", "010", 116.3786f, 39.8651f);
        TeacherActivity teacher = openTeacher(main, teacherRow(main, "何琳"));
        click(teacher.findViewById(R.id.teacher_tv_history));
        // The empty-list placeholder shows when there are no comments.
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.teacher_comment_tv).getVisibility());
        View course = course(teacher);
        click(course.findViewById(R.id.course_btn_link));
        assertEquals("该老师还没有绑定手机号", toast());
        // The contact button only shows a toast; no dial intent is started.
        assertNull(shadowOf(teacher).getNextStartedActivity());
    }

    /**
     * The first-lesson button checks level, then subject, then time, showing one toast per missing
     * choice and starting nothing until all three are set.
     */
    @Test
    public void firstLessonNeedsChoicesThenPaysTwentyYuan() throws Exception {
        parent("天河路1号");
        TeacherActivity teacher = openChenJing();
        View course = course(teacher);
        View first = course.findViewById(R.id.course_btn_orderfirst);
        click(first);
        assertEquals("请选择课程级别", toast());
        click(chip(course, R.id.course_ll_level, "小学"));
        click(first);
        assertEquals("请选择课程科目", toast());
        click(chip(course, R.id.course_wwv_subject, "数学"));
        click(first);
        assertEquals("请选择授课时间", toast());
        assertNull(shadowOf(teacher).getNextStartedActivity());

        Intent intent = slotsAndOrder(teacher, course, R.id.course_btn_orderfirst);
        assertTrue(intent.getBooleanExtra("firstorder", false));
        OrderBaseActivity base = start(OrderBaseActivity.class, intent);
        assertEquals("陈静", text(base, R.id.order_base_tv_realname));
        assertEquals("小学", text(base, R.id.order_base_tv_level));
        assertEquals("数学", text(base, R.id.order_base_tv_subject));
        assertEquals("周六上午,周一下午", text(base, R.id.order_base_tv_date));
        // Two chosen slots make 2 course hours; the old price 240 is 2 × 120 per hour, and a first
        // order is charged a flat ¥20.
        assertEquals("2", text(base, R.id.order_base_tv_coursehour));
        assertEquals("¥240", text(base, R.id.order_base_tv_old_price));
        TextView old = (TextView) base.findViewById(R.id.order_base_tv_old_price);
        // The original price is struck through to show it was replaced.
        assertTrue((old.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("¥20", text(base, R.id.order_base_tv_new_price));
        assertTrue(text(base, R.id.order_base_tv_address).endsWith("\n天河区天河路1号"));

        // Cancel closes the order screen, creating nothing.
        int before = orderCount(5);
        click(base.findViewById(R.id.order_base_tv_cancel));
        assertTrue(base.isFinishing());
        assertNull(shadowOf(base).getNextStartedActivity());

        // The first order screen has finished, so a new one is built from the same intent before
        // paying.
        OrderPayActivity pay = pay(start(OrderBaseActivity.class, intent));
        assertEquals(before + 1, orderCount(5));
        assertTrue(Long.parseLong(text(pay, R.id.order_pay_tv_id)) > 0);
        assertEquals("陈静", text(pay, R.id.order_pay_tv_realname));
        assertEquals("小学", text(pay, R.id.order_pay_tv_level));
        assertEquals("数学", text(pay, R.id.order_pay_tv_subject));
        assertEquals("周六上午,周一下午", text(pay, R.id.order_pay_tv_date));
        assertEquals("天河路1号", text(pay, R.id.order_pay_tv_address));
        assertEquals("2", text(pay, R.id.order_pay_tv_coursehour));
        // The first-order discount is 240 − 20 = ¥220.
        assertEquals("首单 ¥220", text(pay, R.id.order_pay_tv_discount));
        assertEquals("¥240", text(pay, R.id.order_pay_tv_old_price));
        assertEquals("¥20", text(pay, R.id.order_pay_tv_new_price));
    }

    /**
     * A parent with no saved address is refused at payment, and the order screen stays open.
     */
    @Test
    public void orderWithoutSavedAddressAsksForOne() throws Exception {
        parent(null);
        OrderBaseActivity base = start(OrderBaseActivity.class, order(openChenJing(), R.id.course_btn_orderfirst));
        click(base.findViewById(R.id.order_base_tv_pay));
        assertEquals("请填写授课地址", toast());
        assertNull(shadowOf(base).getNextStartedActivity());
        assertFalse(base.isFinishing());
    }

    /**
     * A regular order defaults to 20 hours at 120 each, so ¥2400 with no discount; the hour editor
     * rejects an empty value and 1 because the minimum is 2.
     */
    @Test
    public void regularLessonsTakeTwoHoursOrMoreAtTheTeachersPrice() throws Exception {
        parent("天河路2号");
        Intent intent = order(openChenJing(), R.id.course_btn_order);
        assertFalse(intent.getBooleanExtra("firstorder", false));
        OrderBaseActivity base = start(OrderBaseActivity.class, intent);
        assertEquals("20", text(base, R.id.order_base_tv_coursehour));
        assertEquals("¥2400", text(base, R.id.order_base_tv_old_price));
        assertEquals("¥2400", text(base, R.id.order_base_tv_new_price));

        click(base.findViewById(R.id.order_base_ll_coursehour));
        assertEquals(View.VISIBLE, base.findViewById(R.id.order_base_rl_coursehour).getVisibility());
        EditText hours = (EditText) base.findViewById(R.id.order_base_et_coursehour);
        View ok = base.findViewById(R.id.order_base_tv_coursehour_ok);
        for (String wrong : new String[]{"", "1"}) {
            hours.setText(wrong);
            click(ok);
            assertEquals("请填写正确的课时数，最少2课时", toast());
            assertEquals(View.VISIBLE, base.findViewById(R.id.order_base_rl_coursehour).getVisibility());
        }
        hours.setText("3");
        // Cancel throws away the typed 3, so the hours stay at 20.
        click(base.findViewById(R.id.order_base_tv_coursehour_cancel));
        assertEquals("20", text(base, R.id.order_base_tv_coursehour));
        click(base.findViewById(R.id.order_base_ll_coursehour));
        hours.setText("5");
        click(ok);
        assertEquals(View.GONE, base.findViewById(R.id.order_base_rl_coursehour).getVisibility());
        assertEquals("5", text(base, R.id.order_base_tv_coursehour));
        // 5 hours × 120 = ¥600, and the old and new prices stay equal for a regular order.
        assertEquals("¥600", text(base, R.id.order_base_tv_old_price));
        assertEquals("¥600", text(base, R.id.order_base_tv_new_price));

        int before = orderCount(5);
        OrderPayActivity pay = pay(base);
        assertEquals(before + 1, orderCount(5));
        assertTrue(Long.parseLong(text(pay, R.id.order_pay_tv_id)) > 0);
        assertEquals("周六上午,周一下午", text(pay, R.id.order_pay_tv_date));
        assertEquals("天河路2号", text(pay, R.id.order_pay_tv_address));
        assertEquals("5", text(pay, R.id.order_pay_tv_coursehour));
        // A regular order shows no first-order label, only a leading space and ¥0.
        assertEquals(" ¥0", text(pay, R.id.order_pay_tv_discount));
        assertEquals("¥600", text(pay, R.id.order_pay_tv_old_price));
        assertEquals("¥600", text(pay, R.id.order_pay_tv_new_price));
    }
}
