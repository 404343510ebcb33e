/*
 * Exercises the home tab against the test server: the nearby-teacher list with its banner header
 * and menu, and paging by an upward drag or a refresh through the pull listener. It also covers
 * choosing a place on LocationActity, by search or from the device location, and the article list.
 * Lists are read through their adapters with header rows skipped, and screens are followed through
 * the intents the shadow activity records. DeviceGeocoder replaces the platform geocoder for the
 * whole class; a test sets its static address list before the location screen asks for an address.
 * The chosen place is read back through SharedPreferencesHelper, and MainActivity gets the result
 * through receiveResult, after which its title and teacher list change.
 */
package cn.fq100.lejiao.h5;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SearchView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.fq100.lejiao.h5.activity.ArticleActivity;
import cn.fq100.lejiao.h5.activity.LocationActity;
import cn.fq100.lejiao.h5.activity.MainActivity;
import cn.fq100.lejiao.h5.activity.RewardActivity;
import cn.fq100.lejiao.h5.activity.WebActivity;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;
import cn.fq100.lejiao.h5.model.LocationModel;
import cn.fq100.lejiao.h5.view.RefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2 and 7: the home tab's teacher list, choosing the place, and the articles. */
@Config(shadows = HomeTabTest.DeviceGeocoder.class)
public class HomeTabTest extends ServerTestBase {

    /** The device's geocoder: Robolectric's own keeps its answer per instance, out of a test's reach. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so that a test can set the answer before the screen creates its own Geocoder; it
         * is empty by default, which yields no address.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /** Teacher rows as the list shows them (the banner header is row 0). */
    private static List<View> rows(ListView lv) {
        // Starts after the header views and keeps only items that are Maps, so the banner header
        // and any non-Map item are skipped; each row is built new by the adapter.
        List<View> rows = new ArrayList<>();
        ListAdapter adapter = lv.getAdapter();
        for (int i = lv.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Map) {
                rows.add(adapter.getView(i, null, lv));
            }
        }
        return rows;
    }

    private static String name(View row) {
        return rowText(row, R.id.realName);
    }

    /** Drags up at the list's last row, as a finger does, then lets the delayed load run. */
    private static void dragUpAtEnd(RefreshLayout layout, ListView lv) {
        // Selecting the last row and running the looper for 100 ms puts the list at its end before
        // the drag.
        lv.setSelection(lv.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View root = lv.getRootView();
        // Measures and lays out the whole window at 480x800, so the list and the refresh layout
        // have real sizes and positions for the touch events to act on.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // The events go to the refresh layout, not the list: down at y=600 and a move to y=300
        // make a 300-pixel upward drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 300, 0));
        // Advances the main looper by two seconds, so the delayed load and the list update run
        // before the rows are read.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
    }

    /** Pulls down: the layout's own refresh listener, as the spinner calls it. */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh directly,
        // the same call the spinner makes on release; the looper then runs two seconds ahead.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
    }

    private static int drawableRes(ImageView view) {
        // Returns the resource id the drawable was created from, so icons can be compared with
        // R.drawable constants.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void nearbyTeachersShowRowsPageRefreshBannerAndMenu() throws Exception {
        MainActivity main = startHomeAtTianheCity();
        assertEquals("天河区天河路208号", text(main, R.id.index_tv_top_title));

        ListView lv = list(main, R.id.index_lv);
        List<View> rows = rows(lv);
        // The first page holds ten teacher rows.
        assertEquals(10, rows.size());
        assertEquals("启航教育中心", name(rows.get(0)));
        View chen = rows.get(1);
        assertEquals("陈静", name(chen));
        assertEquals("120元/小时", rowText(chen, R.id.price));
        assertEquals("耐心细致，擅长培养小学生数学思维", rowText(chen, R.id.tv_abstract));
        assertEquals("小学 初中", rowText(chen, R.id.techLevel));
        assertEquals("数学", rowText(chen, R.id.techSubject));
        assertEquals("889m", rowText(chen, R.id.distance));
        assertEquals("4.7", rowText(chen, R.id.index_tv_score));
        assertEquals(4.7f, ((RatingBar) chen.findViewById(R.id.index_rb)).getRating(), 0.01f);
        assertEquals(context().getText(R.string.iconfont_vip4).toString(), rowText(chen, R.id.vip));
        assertEquals(View.VISIBLE, chen.findViewById(R.id.firstOrder).getVisibility());
        // The order count is checked against a lower bound rather than an exact number.
        assertTrue(Integer.parseInt(rowText(chen, R.id.orderCount)) >= 56);
        ImageView sex = (ImageView) chen.findViewById(R.id.sex);
        assertEquals(R.drawable.famale32, drawableRes(sex));
        assertNotNull(((ImageView) chen.findViewById(R.id.url)).getDrawable());
        assertEquals("王磊", name(rows.get(2)));
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.firstOrder).getVisibility());
        assertEquals(R.drawable.male32, drawableRes((ImageView) rows.get(2).findViewById(R.id.sex)));
        assertEquals("吴婷", name(rows.get(8)));
        assertEquals("何琳", name(rows.get(9)));

        // Next page when dragged up at the end; the short second page ends paging.
        RefreshLayout layout = (RefreshLayout) main.findViewById(R.id.index_fl);
        dragUpAtEnd(layout, lv);
        rows = rows(lv);
        // Page 2 adds two rows, 10 + 2 = 12; because it was short, the next drag adds none.
        assertEquals(12, rows.size());
        assertEquals("孙悦", name(rows.get(11)));
        dragUpAtEnd(layout, lv);
        assertEquals(12, rows(lv).size());

        // Pull to refresh starts again from the first page.
        pullToRefresh(layout);
        rows = rows(lv);
        assertEquals(10, rows.size());
        assertEquals("启航教育中心", name(rows.get(0)));
        dragUpAtEnd(layout, lv);
        assertEquals(12, rows(lv).size());

        // A row opens that teacher's page.
        assertEquals(5L, tapTeacherRow(main, rows.get(1)).getLongExtra("id", 0));

        // The banner turns every five seconds, the dots follow, its first page opens the classroom.
        View header = lv.getAdapter().getView(0, null, lv);
        ViewPager banner = (ViewPager) header.findViewById(R.id.index_vp_banner);
        ImageView dot1 = (ImageView) header.findViewById(R.id.index_iv_1);
        ImageView dot2 = (ImageView) header.findViewById(R.id.index_iv_2);
        assertEquals(0, banner.getCurrentItem());
        // Polls in real time, for at most eight seconds, draining the looper every 100 ms, until
        // the banner leaves page 0.
        long until = System.currentTimeMillis() + 8000;
        while (banner.getCurrentItem() == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(1, banner.getCurrentItem());
        // The dot for the current page is orange and the other is white.
        assertEquals(R.drawable.bullet_orange, drawableRes(dot2));
        assertEquals(R.drawable.bullet_white, drawableRes(dot1));
        banner.setCurrentItem(0);
        idle();
        assertEquals(R.drawable.bullet_orange, drawableRes(dot1));
        // Tapping the banner's first page switches MainActivity to the classroom fragment and
        // hides the teach fragment.
        click(firstPage(banner));
        assertTrue(main.getFragmentManager().findFragmentByTag("classroom").isVisible());
        assertFalse(main.getFragmentManager().findFragmentByTag("teach").isVisible());

        // The menu: articles, promotion, help.
        ShadowActivity shadow = shadowOf(main);
        click(header.findViewById(R.id.index_tv_acticle));
        assertEquals(ArticleActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        click(header.findViewById(R.id.index_tv_spread));
        assertEquals(RewardActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        click(header.findViewById(R.id.index_tv_help));
        Intent help = shadow.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("操作指南", help.getStringExtra("title"));
    }

    /** The banner's first page: the one of its two pages with a tap action. */
    private static View firstPage(ViewPager pager) {
        // The pager holds two page views; the first page is the one with a click listener, so it
        // is picked by that test rather than by child index.
        assertEquals(2, pager.getChildCount());
        return pager.getChildAt(0).hasOnClickListeners() ? pager.getChildAt(0) : pager.getChildAt(1);
    }

    private static Intent openPlace(MainActivity main) {
        click(main.findViewById(R.id.index_tv_top_title));
        // The top title starts LocationActity for a result; the request intent is returned so that
        // the result can be delivered against it later.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LocationActity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void choosingAPlaceBySearchStoresItAndReordersTheTeachers() {
        MainActivity main = startHomeAtTianheCity();
        Intent intent = openPlace(main);
        LocationActity location = start(LocationActity.class, intent);
        assertEquals("天河城", text(location, R.id.location_tv_name));

        SearchView search = (SearchView) location.findViewById(R.id.location_sv_address);
        ListView tips = list(location, R.id.location_lv_tooltip);
        // A query hides the stored-place list and fills the tip list with matches, here one.
        search.setQuery("广州塔", false);
        idle();
        assertEquals(View.INVISIBLE, location.findViewById(R.id.location_ll_list).getVisibility());
        assertEquals(1, tips.getAdapter().getCount());
        View tip = tips.getAdapter().getView(0, null, tips);
        assertEquals("海珠区阅江西路222号", rowText(tip, R.id.search_location_address));

        // Clearing the box brings back the stored place.
        search.setQuery("", false);
        idle();
        assertNull(tips.getAdapter());
        assertEquals(View.VISIBLE, location.findViewById(R.id.location_ll_list).getVisibility());
        assertEquals("天河区天河路208号", text(location, R.id.location_tv_address));

        search.setQuery("广州塔", false);
        idle();
        // Picking a tip sets RESULT_OK, finishes the screen and stores that place's name, address,
        // city code and coordinates.
        tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());
        assertTrue(location.isFinishing());
        LocationModel stored = SharedPreferencesHelper.getLocation(context());
        assertEquals("广州塔", stored.getName());
        assertEquals("海珠区阅江西路222号", stored.getAddress());
        assertEquals("020", stored.getCitycode());
        assertEquals(113.3245f, stored.getLongitude(), 0.0001f);
        assertEquals(23.1064f, stored.getLatitude(), 0.0001f);

        // The result is delivered with the original request intent, so MainActivity reloads for
        // the new place: the title changes and the teacher order changes.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("海珠区阅江西路222号", text(main, R.id.index_tv_top_title));
        List<View> rows = rows(list(main, R.id.index_lv));
        assertEquals("郑浩", name(rows.get(0)));
        assertEquals("王磊", name(rows.get(1)));
    }

    @Test
    public void locatingStoresTheDevicePlaceOrClosesWithoutOne() {
        MainActivity main = startHomeAtTianheCity();
        Intent intent = openPlace(main);

        // No known location: the screen closes without a result and the place stays.
        LocationActity none = start(LocationActity.class, intent);
        // Before permissions and a fix exist, tapping the locate label closes the screen with
        // RESULT_CANCELED, and the stored place is kept.
        click(none.findViewById(R.id.location_tv_postion));
        assertTrue(none.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
        assertEquals("天河城", SharedPreferencesHelper.getLocation(context()).getName());

        // Grants both location permissions, enables GPS and sets a last known fix at the same
        // coordinates as the search case.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager manager = shadowOf((LocationManager) context().getSystemService(android.content.Context.LOCATION_SERVICE));
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.1064);
        fix.setLongitude(113.3245);
        fix.setTime(System.currentTimeMillis());
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The stored address is joined from admin area, locality, sub-locality and thoroughfare,
        // giving "广东省广州市海珠区阅江西路"; the feature name becomes the place name, and the city code
        // travels in the extras bundle.
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("广东省");
        address.setLocality("广州市");
        address.setSubLocality("海珠区");
        address.setThoroughfare("阅江西路");
        address.setFeatureName("广州塔");
        Bundle extras = new Bundle();
        extras.putString("citycode", "020");
        address.setExtras(extras);
        DeviceGeocoder.addresses = Collections.singletonList(address);

        // A second LocationActity started with the same request now finds the fix and the geocoded
        // address.
        LocationActity located = start(LocationActity.class, intent);
        click(located.findViewById(R.id.location_tv_postion));
        assertTrue(located.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(located).getResultCode());
        LocationModel stored = SharedPreferencesHelper.getLocation(context());
        assertEquals("广东省广州市海珠区阅江西路", stored.getAddress());
        assertEquals("广州塔", stored.getName());
        assertEquals("020", stored.getCitycode());
        assertEquals(23.1064f, stored.getLatitude(), 0.0001f);
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("广东省广州市海珠区阅江西路", text(main, R.id.index_tv_top_title));
    }

    @Test
    public void articlesPageRefreshAndOpen() throws Exception {
        MainActivity main = start(MainActivity.class);
        ListView home = list(main, R.id.index_lv);
        // The articles screen is opened from the menu in the list's banner header.
        click(home.getAdapter().getView(0, null, home).findViewById(R.id.index_tv_acticle));
        ArticleActivity articles = start(ArticleActivity.class, shadowOf(main).getNextStartedActivity());
        ListView lv = list(articles, R.id.article_lv);
        RefreshLayout layout = (RefreshLayout) articles.findViewById(R.id.article_fl);
        assertEquals(10, rows(lv).size());
        dragUpAtEnd(layout, lv);
        // Ten articles on page 1 and three on page 2 give 13; the next drag adds none, and a
        // refresh goes back to 10.
        assertEquals(13, rows(lv).size());
        dragUpAtEnd(layout, lv);
        assertEquals(13, rows(lv).size());
        pullToRefresh(layout);
        List<View> rows = rows(lv);
        assertEquals(10, rows.size());

        String title = rowText(rows.get(1), android.R.id.text1);
        // The expected title is fetched from the same API, page 1 at ten per page, item 1, so no
        // article title is fixed in the test.
        assertEquals(LeJiaoApiHelper.weixinMaterial(1, 10).getArray().getJSONObject(1).getString("title"), title);
        // Tapping the row starts WebActivity with that title and a non-empty url.
        lv.performItemClick(rows.get(1), 1, 1);
        Intent web = shadowOf(articles).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(title, web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").length() > 0);
    }
}
