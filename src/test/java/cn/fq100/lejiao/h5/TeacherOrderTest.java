package cn.fq100.lejiao.h5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;

import cn.fq100.lejiao.h5.activity.MainActivity;
import cn.fq100.lejiao.h5.activity.MessageActivity;
import cn.fq100.lejiao.h5.activity.OrderBaseActivity;
import cn.fq100.lejiao.h5.activity.OrderPayActivity;
import cn.fq100.lejiao.h5.activity.TeacherActivity;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;
import cn.fq100.lejiao.h5.model.LocationModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4 and 5: a teacher's page, first-lesson and regular orders. */
public class TeacherOrderTest extends ServerTestBase {

    /** Opens a teacher's page by tapping the teacher's row on the home tab, near 天河城 or 北京南站. */
    private static TeacherActivity openTeacher(String name) {
        LocationModel place = new LocationModel();
        boolean beijing = name.equals("何琳");
        place.setAddress(beijing ? "丰台区永外大街车站路12号" : "天河区天河路208号");
        place.setLongitude(beijing ? 116.3786f : 113.3253f);
        place.setLatitude(beijing ? 39.8651f : 23.1323f);
        SharedPreferencesHelper.setLocation(context(), place);
        MainActivity main = start(MainActivity.class);
        ListView lv = (ListView) main.findViewById(R.id.index_lv);
        for (int i = 1; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (((TextView) row.findViewById(R.id.realName)).getText().toString().equals(name)) {
                row.performClick();
                return start(TeacherActivity.class, shadowOf(main).getNextStartedActivity());
            }
        }
        throw new AssertionError("no row for " + name);
    }

    private static View course(TeacherActivity teacher) {
        click(teacher.findViewById(R.id.teacher_tv_course));
        return teacher.findViewById(R.id.course_ll_level).getRootView();
    }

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

    /** A slot cell: tens digit the weekday (column), units digit the time of day (row). */
    private static TextView slot(View course, int code) {
        TableLayout table = (TableLayout) course.findViewById(R.id.course_tl_date);
        return (TextView) ((TableRow) table.getChildAt(code % 10)).getChildAt(code / 10 - 1);
    }

    /** A new parent, signed in, with a saved teaching address when given one. */
    private static void parent(String address) throws Exception {
        newMember();
        if (address != null) {
            assertTrue(LeJiaoApiHelper.setMemberAttr("address", "440106," + address).isSuccess());
        }
    }

    private static int orderCount(long teacherId) throws Exception {
        return LeJiaoApiHelper.teacherForQuery(23.1323, 113.3253, teacherId).getData().getInt("order");
    }

    /** Chooses 小学, 数学 and the slots 13 and 61 on 陈静's course page and taps the given button. */
    private static Intent order(TeacherActivity teacher, int buttonId) {
        View course = course(teacher);
        click(chip(course, R.id.course_ll_level, "小学"));
        click(chip(course, R.id.course_wwv_subject, "数学"));
        return slotsAndOrder(teacher, course, buttonId);
    }

    private static Intent slotsAndOrder(TeacherActivity teacher, View course, int buttonId) {
        click(slot(course, 13));
        click(slot(course, 61));
        click(course.findViewById(buttonId));
        Intent intent = shadowOf(teacher).getNextStartedActivity();
        assertEquals(OrderBaseActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static OrderPayActivity pay(OrderBaseActivity base) {
        click(base.findViewById(R.id.order_base_tv_pay));
        Intent intent = shadowOf(base).getNextStartedActivity();
        assertNotNull(toast(), intent);
        assertTrue(base.isFinishing());
        return start(OrderPayActivity.class, intent);
    }

    @Test
    public void teacherPageShowsHomeCourseCommentsAndContacts() throws Exception {
        signIn("13800000001", "123456", 2);
        TeacherActivity teacher = openTeacher("陈静");
        assertEquals("陈静", text(teacher, R.id.teacher_tv_realname));
        assertEquals("ID：5", text(teacher, R.id.teacher_tv_uid));
        assertEquals(String.valueOf(orderCount(5)), text(teacher, R.id.teacher_tv_order));
        assertEquals("4.7", text(teacher, R.id.teacher_tv_score));
        assertEquals(context().getText(R.string.iconfont_vip4).toString(), text(teacher, R.id.teacher_tv_vip));
        assertEquals("1500", text(teacher, R.id.teacher_tv_vip_value));
        ProgressBar bar = (ProgressBar) teacher.findViewById(R.id.teacher_pb_vip);
        assertEquals(5000, bar.getMax());
        assertEquals(1500, bar.getProgress());
        assertEquals(R.drawable.famale32, shadowOf(((ImageView) teacher.findViewById(R.id.teacher_iv_sex)).getDrawable()).getCreatedFromResId());
        assertNotNull(((ImageView) teacher.findViewById(R.id.teacher_iv_head)).getDrawable());
        assertEquals("天河北路233号中信广场附近", text(teacher, R.id.teacher_home_tv_address));
        assertEquals("120元/小时起", text(teacher, R.id.teacher_home_tv_price));
        assertEquals("华南师范大学", text(teacher, R.id.teacher_home_tv_graduation));
        assertEquals("华南师范大学数学系毕业，五年小学奥数教学经验。", text(teacher, R.id.teacher_home_tv_introduction));
        assertEquals("889m", text(teacher, R.id.teacher_home_tv_distance));
        ListView experience = (ListView) teacher.findViewById(R.id.teacher_home_lv_experience);
        assertEquals(2, experience.getAdapter().getCount());
        View first = experience.getAdapter().getView(0, null, experience);
        assertTrue(((TextView) first.findViewById(R.id.date)).getText().toString().contains("至"));

        // Course page: the teacher's levels and subjects, only free slots selectable.
        View course = course(teacher);
        assertEquals(2, chipCount(course, R.id.course_ll_level));
        chip(course, R.id.course_ll_level, "初中");
        assertEquals(1, chipCount(course, R.id.course_wwv_subject));
        assertTrue(slot(course, 13).hasOnClickListeners());
        assertFalse(slot(course, 11).hasOnClickListeners());
        assertTrue(course.findViewById(R.id.course_btn_orderfirst).isEnabled());

        // Comments, newest first, with the teacher's reply.
        click(teacher.findViewById(R.id.teacher_tv_history));
        ListView comments = (ListView) teacher.findViewById(R.id.teacher_comment_lv);
        assertEquals(2, comments.getAdapter().getCount());
        View older = comments.getAdapter().getView(1, null, comments);
        assertEquals("陈老师讲课很有耐心，孩子很喜欢。", ((TextView) older.findViewById(R.id.commentContent)).getText().toString());
        assertEquals("谢谢家长的认可，继续加油！", ((TextView) older.findViewById(R.id.replyContent)).getText().toString());
        assertEquals(View.VISIBLE, older.findViewById(R.id.reply).getVisibility());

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
        assertTrue(chat.getStringExtra("headimg").endsWith("head5.png"));
        assertTrue(chat.getStringExtra("myheadimg").endsWith("head1.png"));
    }

    @Test
    public void teacherWithoutPhoneOrCommentsShowsTheirPlaceholders() throws Exception {
        newMember();
        TeacherActivity teacher = openTeacher("何琳");
        click(teacher.findViewById(R.id.teacher_tv_history));
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.teacher_comment_tv).getVisibility());
        View course = course(teacher);
        click(course.findViewById(R.id.course_btn_link));
        assertEquals("该老师还没有绑定手机号", toast());
        assertNull(shadowOf(teacher).getNextStartedActivity());
    }

    @Test
    public void firstLessonNeedsChoicesThenPaysTwentyYuan() throws Exception {
        parent("天河路1号");
        TeacherActivity teacher = openTeacher("陈静");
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
        assertEquals("2", text(base, R.id.order_base_tv_coursehour));
        assertEquals("¥240", text(base, R.id.order_base_tv_old_price));
        TextView old = (TextView) base.findViewById(R.id.order_base_tv_old_price);
        assertTrue((old.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("¥20", text(base, R.id.order_base_tv_new_price));
        assertTrue(text(base, R.id.order_base_tv_address).endsWith("\n天河区天河路1号"));

        // Cancel closes the order screen, creating nothing.
        int before = orderCount(5);
        click(base.findViewById(R.id.order_base_tv_cancel));
        assertTrue(base.isFinishing());
        assertNull(shadowOf(base).getNextStartedActivity());

        OrderPayActivity pay = pay(start(OrderBaseActivity.class, intent));
        assertEquals(before + 1, orderCount(5));
        assertTrue(Long.parseLong(text(pay, R.id.order_pay_tv_id)) > 0);
        assertEquals("陈静", text(pay, R.id.order_pay_tv_realname));
        assertEquals("小学", text(pay, R.id.order_pay_tv_level));
        assertEquals("数学", text(pay, R.id.order_pay_tv_subject));
        assertEquals("周六上午,周一下午", text(pay, R.id.order_pay_tv_date));
        assertEquals("天河路1号", text(pay, R.id.order_pay_tv_address));
        assertEquals("2", text(pay, R.id.order_pay_tv_coursehour));
        assertEquals("首单 ¥220", text(pay, R.id.order_pay_tv_discount));
        assertEquals("¥240", text(pay, R.id.order_pay_tv_old_price));
        assertEquals("¥20", text(pay, R.id.order_pay_tv_new_price));
    }

    @Test
    public void orderWithoutSavedAddressAsksForOne() throws Exception {
        parent(null);
        OrderBaseActivity base = start(OrderBaseActivity.class, order(openTeacher("陈静"), R.id.course_btn_orderfirst));
        click(base.findViewById(R.id.order_base_tv_pay));
        assertEquals("请填写授课地址", toast());
        assertNull(shadowOf(base).getNextStartedActivity());
        assertFalse(base.isFinishing());
    }

    @Test
    public void regularLessonsTakeTwoHoursOrMoreAtTheTeachersPrice() throws Exception {
        parent("天河路2号");
        Intent intent = order(openTeacher("陈静"), R.id.course_btn_order);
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
        click(base.findViewById(R.id.order_base_tv_coursehour_cancel));
        assertEquals("20", text(base, R.id.order_base_tv_coursehour));
        click(base.findViewById(R.id.order_base_ll_coursehour));
        hours.setText("5");
        click(ok);
        assertEquals(View.GONE, base.findViewById(R.id.order_base_rl_coursehour).getVisibility());
        assertEquals("5", text(base, R.id.order_base_tv_coursehour));
        assertEquals("600", text(base, R.id.order_base_tv_old_price));
        assertEquals("600", text(base, R.id.order_base_tv_new_price));

        int before = orderCount(5);
        OrderPayActivity pay = pay(base);
        assertEquals(before + 1, orderCount(5));
        assertTrue(Long.parseLong(text(pay, R.id.order_pay_tv_id)) > 0);
        assertEquals("周六上午,周一下午", text(pay, R.id.order_pay_tv_date));
        assertEquals("天河路2号", text(pay, R.id.order_pay_tv_address));
        assertEquals("5", text(pay, R.id.order_pay_tv_coursehour));
        assertEquals(" ¥0", text(pay, R.id.order_pay_tv_discount));
        assertEquals("¥600", text(pay, R.id.order_pay_tv_old_price));
        assertEquals("¥600", text(pay, R.id.order_pay_tv_new_price));
    }
}
