/*
 * Stand-in for the device that runs the app, used by the README's start command: under Robolectric
 * it starts the stand-in server (unless one already listens on lejiao.server.port), creates
 * MainActivity as the launcher would, lets the main looper run, and writes a picture of the window
 * to target/app.png.
 */
package apphost;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import cn.fq100.lejiao.h5.activity.MainActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    // Before the app's Application starts, since LeJiaoApiHelper reads its address once.
    @BeforeClass
    public static void startServer() {
        int port = Integer.getInteger("lejiao.server.port", 8765);
        if (!listening(port)) {
            StubServer.start(port);
        }
        System.setProperty("lejiao.api.domain", "http://127.0.0.1:" + port + "/api/");
        System.setProperty("lejiao.amap.domain", "http://127.0.0.1:" + port + "/amap/");
    }

    @Test
    public void start() throws Exception {

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        String file = System.getProperty("apphost.png", "target/app.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity started; its window is drawn in " + file);
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
