package cn.fq100.lejiao.h5.helper;

import android.app.Application;
import android.graphics.Typeface;
import android.os.StrictMode;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.common.Region;

/**
 * The application: start-up work shared by every screen.
 */
public class InitHelper extends Application {

    // Glyph font used by icon text views
    public static Typeface iconfont;
    // Image-loader address of the bundled default head image
    public static String defaultHeadImg = "drawable://" + R.drawable.default_head;

    @Override
    public void onCreate() {
        super.onCreate();
        // Every screen calls the server on the UI thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        iconfont = Typeface.createFromAsset(getAssets(), "iconfont.ttf");

        try {
            Region.regionJson = new JSONArray(HttpHelper.readText(getAssets().open("region.json")));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        // Reading a stored token back restores LeJiaoApiHelper.api_token.
        SharedPreferencesHelper.getUserToken(this);
    }
}
