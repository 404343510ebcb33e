/*
 * Checks the round trip of a teacher's teaching settings. A seeded teacher is signed in and reset
 * through the API helper, and the settings screen is reached from the My tab. Each setting is
 * changed by a click, confirmed by the success toast and by reading the stored values back from
 * the server. The home list and the teacher's page are then checked for the same values. Options
 * are found by their visible text at any depth, and their state is judged by text color alone:
 * white means selected, and orange marks a slot in the teaching dates.
 */
package cn.fq100.lejiao.h5;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.fq100.lejiao.h5.activity.CourseActivity;
import cn.fq100.lejiao.h5.activity.MainActivity;
import cn.fq100.lejiao.h5.activity.TeacherActivity;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: a teacher's teaching settings, saved on the server and shown on the teacher's page. */
public class CourseSettingsTest extends ServerTestBase {

    /** Seeded teacher 马骏 (id 14), used only here; set to a known state first. */
    private static void teacherSignedIn() throws Exception {
        signIn("13800000014", "123456", 1);
        // Resets every attribute the test later changes, so each run starts from the same state;
        // teachingdate is a comma-joined list of slot numbers.
        String[][] state = {{"techlevel", "初中"}, {"techsubject", "英语"}, {"customsubject", ""},
                {"price", "120"}, {"firstorder", "false"}, {"teachingdate", "14,24,34,61,71"}};
        for (String[] attr : state) {
            // Each reset must succeed, or the test stops before any screen opens.
            assertTrue(LeJiaoApiHelper.setMemberAttr(attr[0], attr[1]).isSuccess());
        }
    }

    private static JSONObject saved() {
        // Reads the settings back from the server, so the assertions check what was stored and not
        // just what the screen shows.
        return LeJiaoApiHelper.subject().getData();
    }

    private static boolean selected(TextView view) {
        // A selected option is drawn in white; any other color counts as unselected.
        return view.getCurrentTextColor() == context().getColor(R.color.colorWhite);
    }

    private static boolean orange(TextView view) {
        return view.getCurrentTextColor() == context().getColor(R.color.colorOrange);
    }

    /** The TextView with this text under group, at any depth. */
    private static TextView find(View group, String text) {
        // Depth-first search: the view itself is tested first, then each child in order, and the
        // first match is returned; the result is null when no view carries the text.
        if (group instanceof TextView && ((TextView) group).getText().toString().equals(text)) {
            return (TextView) group;
        }
        if (group instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) {
                TextView found = find(((ViewGroup) group).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void saves(View view) {
        // Clears earlier toasts so the assertion sees only the one raised by this click.
        ShadowToast.reset();
        click(view);
        assertEquals("修改成功", toast());
    }

    @Test
    public void settingsLoadSaveAndShowOnTheTeachersPage() throws Exception {
        teacherSignedIn();
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.main_tv_my));
        click(main.findViewById(R.id.my_tr_course));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), intent.getComponent().getClassName());
        CourseActivity course = start(CourseActivity.class, intent);

        View levels = course.findViewById(R.id.course_ll_level);
        View subjects = course.findViewById(R.id.course_ll_subject);
        View prices = course.findViewById(R.id.course_tl_price);
        CompoundButton first = (CompoundButton) course.findViewById(R.id.course_sb_first);
        TextView custom = (TextView) course.findViewById(R.id.course_tv_custom);
        assertTrue(selected(find(levels, "初中")));
        assertFalse(selected(find(levels, "高中")));
        assertTrue(selected(find(subjects, "英语")));
        assertFalse(selected(find(subjects, "数学")));
        assertFalse(selected(custom));
        assertTrue(selected(find(prices, "120")));
        assertFalse(selected(find(prices, "200")));
        assertFalse(first.isChecked());
        // Slot 14 is in the seeded teaching dates and so is orange; slot 11 is not.
        assertTrue(orange(slot(course.getWindow().getDecorView(), 14)));
        assertFalse(orange(slot(course.getWindow().getDecorView(), 11)));

        // Each click toggles one level and saves at once: 高中 goes on, then 初中 goes off, leaving
        // only 高中 stored.
        saves(find(levels, "高中"));
        saves(find(levels, "初中"));
        assertTrue(selected(find(levels, "高中")));
        assertFalse(selected(find(levels, "初中")));
        assertEquals("高中", saved().getString("techLevel"));

        // Subjects add to the selection, and the stored value is comma-joined, here "数学,英语".
        saves(find(subjects, "数学"));
        assertTrue(selected(find(subjects, "数学")));
        assertEquals("数学,英语", saved().getString("techSubject"));

        // Custom subject: edit and 确定 saves; 取消 keeps the saved one.
        click(custom);
        EditText edit = (EditText) course.findViewById(R.id.course_et_custom);
        assertEquals(View.VISIBLE, course.findViewById(R.id.course_rl_custom).getVisibility());
        edit.setText("奥数");
        // 确定 saves the edited custom subject and shows it as a selected label.
        saves(course.findViewById(R.id.course_tv_ok));
        assertEquals(View.VISIBLE, custom.getVisibility());
        assertEquals("奥数", custom.getText().toString());
        assertTrue(selected(custom));
        click(custom);
        edit.setText("围棋");
        // 取消 hides the editor and discards the typed text, so both the label and the stored value
        // keep the earlier subject.
        click(course.findViewById(R.id.course_tv_cancel));
        assertEquals("奥数", custom.getText().toString());
        assertEquals(View.GONE, course.findViewById(R.id.course_rl_custom).getVisibility());
        assertEquals("奥数", saved().getString("customSubject"));

        // Prices are a single choice: selecting 200 clears 120.
        saves(find(prices, "200"));
        assertTrue(selected(find(prices, "200")));
        assertFalse(selected(find(prices, "120")));
        assertEquals(200, saved().getInt("price"));

        ShadowToast.reset();
        // The switch is clicked directly, with the toast cleared by hand, and idle() lets its
        // change save before the toast is checked.
        first.performClick();
        idle();
        assertEquals("修改成功", toast());
        assertTrue(first.isChecked());
        assertTrue(saved().getBoolean("firstOrder"));

        View root = course.getWindow().getDecorView();
        // Slot 11 is switched on and slot 14 off; the stored list loses 14 and gains 11, in the
        // order the server returns it.
        saves(slot(root, 11));
        saves(slot(root, 14));
        assertTrue(orange(slot(root, 11)));
        assertFalse(orange(slot(root, 14)));
        assertEquals("11,61,71,24,34", saved().getString("teachingDate"));

        // The teacher's page shows the same values.
        main = startHomeAt("中关村", "海淀区中关村大街", "010", 116.316f, 39.9836f);
        View row = teacherRow(main, "马骏");
        assertEquals("200元/小时", rowText(row, R.id.price));
        assertEquals("高中", rowText(row, R.id.techLevel));
        TeacherActivity teacher = openTeacher(main, row);
        assertEquals("200元/小时起", text(teacher, R.id.teacher_home_tv_price));
        click(teacher.findViewById(R.id.teacher_tv_course));
        ViewGroup teacherLevels = (ViewGroup) teacher.findViewById(R.id.course_ll_level);
        // Only the one level stored for the teacher is listed.
        assertEquals(1, teacherLevels.getChildCount());
        assertEquals("高中", ((TextView) teacherLevels.getChildAt(0)).getText().toString());
        ViewGroup teacherSubjects = (ViewGroup) teacher.findViewById(R.id.course_wwv_subject);
        // The two chosen subjects are followed by the custom one, in the third position.
        assertEquals(3, teacherSubjects.getChildCount());
        assertEquals("奥数", ((TextView) teacherSubjects.getChildAt(2)).getText().toString());
        assertTrue(teacher.findViewById(R.id.course_btn_orderfirst).isEnabled());
        View page = teacherLevels.getRootView();
        // On the teacher's page only slots in the teaching dates take a click: 11 does and 14 does
        // not.
        assertTrue(slot(page, 11).hasOnClickListeners());
        assertFalse(slot(page, 14).hasOnClickListeners());
    }
}
