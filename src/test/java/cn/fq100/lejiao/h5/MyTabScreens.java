package cn.fq100.lejiao.h5;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import cn.fq100.lejiao.h5.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Opens the wallet, log, sign-in, promotion and quick-pay screens the way the app does. */
abstract class MyTabScreens extends ServerTestBase {

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Starts the app, opens the My tab and taps the view with id; returns the screen it opened. */
    static <T extends Activity> T fromMyTab(int id, Class<T> type) {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.main_tv_my));
        return tap(main, id, type);
    }

    /** Taps the view with id on from and starts the screen that tap asked for. */
    static <T extends Activity> T tap(Activity from, int id, Class<T> type) {
        return tap(from.findViewById(id), type);
    }

    /** Taps view and starts the screen that tap asked for. */
    static <T extends Activity> T tap(View view, Class<T> type) {
        while (app().getNextStartedActivity() != null) {
            // drop earlier requests
        }
        click(view);
        return follow(type);
    }

    /** Starts the screen last asked for, which must be of type. */
    static <T extends Activity> T follow(Class<T> type) {
        Intent intent = app().getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Texts of the views with ids in row pos of list, as its adapter draws them, joined by "|". */
    static String row(AdapterView<?> list, int pos, int... ids) {
        View view = list.getAdapter().getView(pos, null, list);
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(sb.length() > 0 ? "|" : "").append(((TextView) view.findViewById(id)).getText());
        }
        return sb.toString();
    }
}
