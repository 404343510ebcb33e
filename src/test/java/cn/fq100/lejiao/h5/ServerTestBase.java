package cn.fq100.lejiao.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import cn.fq100.lejiao.h5.activity.MainActivity;
import cn.fq100.lejiao.h5.activity.TeacherActivity;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;
import cn.fq100.lejiao.h5.model.LocationModel;
import cn.fq100.lejiao.h5.model.UserTokenModel;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, started once per sandbox before the
 * app's Application (LeJiaoApiHelper reads its address once). Members made here register and sign
 * in through the app's own LeJiaoApiHelper and SharedPreferencesHelper, as LoginActivity does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static StubServer server;
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 100000));

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("lejiao.api.domain", server.baseUrl() + "/api/");
            System.setProperty("lejiao.amap.domain", server.baseUrl() + "/amap/");
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A phone number no member has yet. */
    protected static String newPhone() {
        return String.format("139%08d", phones.incrementAndGet());
    }

    /** Registers a member with the code the server "sent" and returns its uid (signed out again). */
    protected static long register(String phone, String password) throws Exception {
        assertTrue(LeJiaoApiHelper.sendPhoneCode(phone).isSuccess());
        JsonResultModel result = LeJiaoApiHelper.registerByPhone(phone, password, "", server.lastCode(phone), "");
        assertTrue(result.getMsg(), result.isSuccess());
        return result.getData().getLong("uid");
    }

    /** Signs in as LoginActivity does: token stored, identity chosen (1 teacher, 2 parent). */
    protected static UserTokenModel signIn(String phone, String password, int identityType) throws Exception {
        JsonResultModel result = LeJiaoApiHelper.token(phone, password);
        assertTrue(result.getMsg(), result.isSuccess());
        JSONObject data = result.getData();
        UserTokenModel token = new UserTokenModel();
        token.setExpires_in(data.getLong("expires_in"));
        token.setTimestamp(data.getLong("timestamp"));
        token.setToken(data.getString("token"));
        token.setUid(data.getLong("uid"));
        token.setIm_token(data.getString("im_token"));
        SharedPreferencesHelper.setUserToken(context(), token);
        SharedPreferencesHelper.putInt(context(), "identity_type", identityType);
        return token;
    }

    /** A new parent member, registered and signed in. */
    protected static UserTokenModel newMember() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        return signIn(phone, "secret1", 2);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    protected static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of a TextView in a list row. */
    protected static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Stores the place as LocationActity does, then starts MainActivity (teachers near it). */
    protected static MainActivity startHomeAt(String name, String address, String citycode, float lng, float lat) {
        LocationModel place = new LocationModel();
        place.setName(name);
        place.setAddress(address);
        place.setCitycode(citycode);
        place.setLongitude(lng);
        place.setLatitude(lat);
        SharedPreferencesHelper.setLocation(context(), place);
        return start(MainActivity.class);
    }

    /** 天河城, where the seeded teachers in 广州 are nearest first: 3, 5, 6, 7, 12, 8, 9, 10, 11. */
    protected static MainActivity startHomeAtTianheCity() {
        return startHomeAt("天河城", "天河区天河路208号", "020", 113.3253f, 23.1323f);
    }

    /** The home tab's row showing this teacher (the banner header is row 0). */
    protected static View teacherRow(MainActivity main, String name) {
        ListView lv = (ListView) main.findViewById(R.id.index_lv);
        for (int i = 1; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (rowText(row, R.id.realName).equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    /** Taps a teacher's row on the home tab; returns the intent it starts for TeacherActivity. */
    protected static Intent tapTeacherRow(MainActivity main, View row) {
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TeacherActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens a teacher's page by tapping the teacher's row on the home tab. */
    protected static TeacherActivity openTeacher(MainActivity main, View row) {
        return start(TeacherActivity.class, tapTeacherRow(main, row));
    }

    /** A course_tl_date cell: tens digit the weekday (column), units digit the time of day (row). */
    protected static TextView slot(View page, int code) {
        TableLayout table = (TableLayout) page.findViewById(R.id.course_tl_date);
        return (TextView) ((TableRow) table.getChildAt(code % 10)).getChildAt(code / 10 - 1);
    }
}
