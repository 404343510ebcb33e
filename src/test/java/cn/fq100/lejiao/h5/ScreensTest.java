/*
 * Opens every activity the manifest declares, one after another, for a member created by
 * newMember. Each intent carries one shared set of extras, with "type" chosen per screen. A screen
 * passes if it starts and has a decor view. A crash becomes an assertion error that names the
 * screen.
 */
package cn.fq100.lejiao.h5;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;

import cn.fq100.lejiao.h5.helper.InitHelper;

import static org.junit.Assert.assertTrue;

/** Every screen the manifest declares opens, signed in with an identity, with the extras its callers give. */
public class ScreensTest extends ServerTestBase {

    /**
     * Gives every screen the same superset of extras, so each finds the keys its callers supply;
     * unused keys do no harm.
     */
    private static Intent extras(Intent intent, String screen) {
        intent.putExtra("id", 5L).putExtra("memberId", 5L).putExtra("orderId", 2001L)
                .putExtra("realname", "周杰").putExtra("level", "小学").putExtra("subject", "数学")
                .putExtra("date", "11,21").putExtra("price", 50).putExtra("firstorder", true)
                .putExtra("classHour", 2).putExtra("amount", 100).putExtra("payAmount", 20)
                .putExtra("address", "天河区,体育西路").putExtra("tvId", "512001").putExtra("num", 1)
                .putExtra("tvIds", new String[]{"512001", "512002"})
                .putExtra("headimg", InitHelper.defaultHeadImg).putExtra("myheadimg", InitHelper.defaultHeadImg)
                .putExtra("rid", "4").putExtra("url", server.baseUrl() + "/article/a01").putExtra("title", "文章")
                .putExtra("value", "张三").putExtra("video_count", "5");
        // "type" has a different value type per screen: an int for CashActivity, strings
        // elsewhere, and "realname" when no case matches.
        switch (screen) {
            case "CashActivity":
                return intent.putExtra("type", 1);
            case "YoukuActivity":
                return intent.putExtra("albumId", "XMzA1MTIz").putExtra("type", "专辑");
            case "IqiyiAlbumActivity":
                return intent.putExtra("albumId", "202601");
            default:
                return intent.putExtra("type", "realname");
        }
    }

    @Test
    public void everyDeclaredScreenOpens() throws Exception {
        newMember();
        ActivityInfo[] screens = context().getPackageManager()
                .getPackageInfo(context().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // A lower bound, so an empty or badly read activity list cannot pass as success.
        assertTrue(screens.length > 30);
        for (ActivityInfo screen : screens) {
            // asSubclass requires each declared name to be an Activity subclass.
            Class<? extends Activity> type = Class.forName(screen.name).asSubclass(Activity.class);
            Intent intent = extras(new Intent(context(), type), type.getSimpleName());
            try {
                assertTrue(screen.name, start(type, intent).getWindow().getDecorView() != null);
            } catch (RuntimeException e) {
                throw new AssertionError(screen.name + " does not open", e);
            }
        }
    }
}
