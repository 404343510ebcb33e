package cn.fq100.lejiao.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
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

import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;
import cn.fq100.lejiao.h5.model.UserTokenModel;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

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
}
