/*
 * Checks the daily sign-in calendar and the points log, both opened from the My tab through
 * fromMyTab. A new member's first visit to the sign-in screen signs in for today, shows a
 * six-week, Monday-first month grid and earns 5 points. A second visit on the same day is refused
 * with a toast and keeps the count at 1. The second test reads the points log of seeded member 1
 * and ties its total to the number of rows.
 */
package cn.fq100.lejiao.h5;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import cn.fq100.lejiao.h5.activity.ScoreActivity;
import cn.fq100.lejiao.h5.activity.SigninActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SigninScoreTest extends MyTabScreens {
    /**
     * The ids read from each score row by row(), in the order their texts appear in the
     * "|"-separated expected strings.
     */
    private static final int[] SCORE_ROW = {R.id.date, R.id.score, R.id.remark};

    private static int color(int id) {
        return context().getResources().getColor(id);
    }

    @Test
    public void signinMarksTodayOnceInAMondayFirstMonth() throws Exception {
        newMember();
        SigninActivity signin = fromMyTab(R.id.my_tr_sign, SigninActivity.class);
        LocalDate today = LocalDate.now();
        // Month is zero-padded, so March shows as 03.
        assertEquals(String.format("%d年%02d月", today.getYear(), today.getMonthValue()), text(signin, R.id.signin_tv_date));
        assertEquals("1", text(signin, R.id.signin_tv_count));
        GridView grid = (GridView) signin.findViewById(R.id.signin_gv);
        // 42 cells are six rows of seven days, which fits any month whatever weekday it starts on.
        assertEquals(42, grid.getCount());
        // The first cell is the Monday on or before the 1st, so leading cells belong to the
        // previous month unless the 1st is itself a Monday.
        LocalDate day = today.withDayOfMonth(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        for (int i = 0; i < 42; i++, day = day.plusDays(1)) {
            TextView cell = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.signin_item_tv_day);
            assertEquals(String.valueOf(day.getDayOfMonth()), cell.getText().toString());
            // Today is drawn white, other days of the current month dark, and the spill-over days
            // of the neighbouring months grey.
            int expected = day.equals(today) ? R.color.colorWhite
                    : day.getMonth() == today.getMonth() ? R.color.colorBlack333 : R.color.colorGrey;
            assertEquals(day.toString(), color(expected), cell.getCurrentTextColor());
        }

        // Opening the screen again the same day must not add a second sign-in.
        SigninActivity again = fromMyTab(R.id.my_tr_sign, SigninActivity.class);
        assertEquals("今天已经签到过了", toast());
        assertEquals("1", text(again, R.id.signin_tv_count));

        ScoreActivity score = fromMyTab(R.id.my_tv_score, ScoreActivity.class);
        assertEquals("5", text(score, R.id.score_tv_count));
        GridView rows = (GridView) score.findViewById(R.id.score_gv_list);
        assertEquals(1, rows.getCount());
        // The time of the sign-in is not known in advance, so only today's date is fixed and the
        // hour and minute are matched by pattern.
        assertTrue(row(rows, 0, SCORE_ROW).matches(today + " \\d\\d:\\d\\d\\|\\+5\\|签到（每日签到）"));
    }

    @Test
    public void scoreLogShowsNewestTotalAndModeWithRemark() throws Exception {
        signIn("13800000001", "123456", 2);
        ScoreActivity score = fromMyTab(R.id.my_tv_score, ScoreActivity.class);
        GridView rows = (GridView) score.findViewById(R.id.score_gv_list);
        int n = rows.getCount();
        // seeded 20 and 10, then 5 for each sign-in other tests may have made
        assertEquals(String.valueOf(30 + 5 * (n - 2)), text(score, R.id.score_tv_count));
        // The seeded rows sit at the end because the log lists newest first.
        assertEquals("2024-03-02 09:30|+10|完善资料（填写真实姓名）", row(rows, n - 2, SCORE_ROW));
        assertEquals("2024-03-01 10:00|+20|注册（新用户注册奖励）", row(rows, n - 1, SCORE_ROW));
    }
}
