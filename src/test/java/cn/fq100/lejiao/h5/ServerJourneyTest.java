/*
 * Drives a new member's first visit end to end under Robolectric against the StubServer that
 * ServerTestBase starts. A fresh phone number registers on the login screen's code tab, using the
 * verification code the server recorded. The same number then signs in on a second login screen,
 * and its RESULT_OK is handed back to MainActivity. The home list's teacher rows must then show
 * distances in non-decreasing order. openLogin reaches the login screen from the My tab, and
 * metres turns the shown "m" or "km" text into one numeric unit so the rows can be compared.
 */
package cn.fq100.lejiao.h5;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.fq100.lejiao.h5.activity.LoginActivity;
import cn.fq100.lejiao.h5.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new member registers with the printed code, signs in and sees nearby teachers by distance. */
public class ServerJourneyTest extends ServerTestBase {

    /**
     * MainActivity starts LoginActivity for a result, so the started intent is read from the
     * shadow and replayed to build a real LoginActivity.
     */
    private static LoginActivity openLogin(MainActivity main) {
        click(main.findViewById(R.id.main_tv_my));
        click(main.findViewById(R.id.my_tv_login));
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return start(LoginActivity.class, intent);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The "km" check must come first because "km" also ends in "m": "1.2km" gives 1.2 * 1000 =
     * 1200.0, and "889m" gives 889.0.
     */
    private static double metres(Object distance) {
        String text = String.valueOf(distance);
        return text.endsWith("km") ? Double.parseDouble(text.replace("km", "")) * 1000
                : Double.parseDouble(text.replace("m", ""));
    }

    @Test
    public void newMemberRegistersSignsInAndSeesTeachersNearestFirst() {
        MainActivity main = start(MainActivity.class);
        String phone = newPhone();

        LoginActivity register = openLogin(main);
        click(register.findViewById(R.id.login_tv_code));
        type(register, R.id.login_et_phone, phone);
        click(register.findViewById(R.id.login_btn_checkcode));
        // lastCode only has a code for this phone after the code button on the line above has
        // asked the server to send one.
        type(register, R.id.login_et_checkcode, server.lastCode(phone));
        type(register, R.id.login_et_phone_pwd, "pass123");
        click(register.findViewById(R.id.login_cb_agree));
        click(register.findViewById(R.id.login_btn_login_2));
        assertEquals("注册成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

        LoginActivity signIn = openLogin(main);
        type(signIn, R.id.login_et_account, phone);
        type(signIn, R.id.login_et_pwd, "pass123");
        click(signIn.findViewById(R.id.login_btn_login));
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertTrue(signIn.isFinishing());
        // Robolectric does not route the finished login's result back by itself, so RESULT_OK is
        // delivered to MainActivity by hand, and idle lets the home tab reload.
        shadowOf(main).receiveResult(new Intent(main, LoginActivity.class), Activity.RESULT_OK, null);
        idle();

        ListView teachers = (ListView) main.findViewById(R.id.index_lv);
        List<Double> distances = new ArrayList<>();
        for (int i = 0; i < teachers.getAdapter().getCount(); i++) {
            Object row = teachers.getAdapter().getItem(i);
            // Only Map rows carry a "distance" entry; any other row is skipped.
            if (row instanceof Map) {
                distances.add(metres(((Map<?, ?>) row).get("distance")));
            }
        }
        // At least two distances are needed, or the order check below would pass trivially.
        assertTrue(distances.size() > 1);
        List<Double> sorted = new ArrayList<>(distances);
        java.util.Collections.sort(sorted);
        // The list equals its sorted copy only when it is ascending; equal neighbouring distances
        // still pass.
        assertEquals(sorted, distances);
    }
}
