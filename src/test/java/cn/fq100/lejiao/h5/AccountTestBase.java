package cn.fq100.lejiao.h5;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import cn.fq100.lejiao.h5.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the account tests: screens are launched from the intents the app
 * starts, results handed back as the device would, and every screen is destroyed after the test
 * so the code countdowns stop.
 */
public abstract class AccountTestBase extends ServerTestBase {
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    protected ActivityController<MainActivity> mainController;
    /** The controller of the screen launch() started last. */
    protected ActivityController<?> launched;

    @After
    public void destroyScreens() {
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    /** MainActivity on its My tab; the controller is kept in mainController. */
    protected MainActivity myTab() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(mainController);
        MainActivity main = mainController.get();
        idle();
        click(main.findViewById(R.id.main_tv_my));
        return main;
    }

    /** Starts the activity the intent names, as the device does. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) throws Exception {
        assertNotNull("a screen was started", intent);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        launched = c;
        idle();
        return c.get();
    }

    /** The next screen the activity started, checked to be of the given class, then launched. */
    protected <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    /** Hands the finished child's result back to the parent that started it for a result. */
    protected void returnResult(Activity parent, Activity child, Intent request) {
        ShadowActivity c = shadowOf(child);
        shadowOf(parent).receiveResult(request, c.getResultCode(), c.getResultIntent());
        idle();
    }

    /** Starts the next screen the parent started for a result, and returns it with its request. */
    protected Intent nextRequest(Activity from) {
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("a screen was started for a result", r);
        return r.intent;
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps a view that has no click listener of its own (a radio button). */
    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits (bounded) for a worker thread's message to reach the main looper. */
    protected static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            idle();
        }
    }
}
