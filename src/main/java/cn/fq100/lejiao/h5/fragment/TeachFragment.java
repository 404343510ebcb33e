/*
 * Builds a home screen with a title bar showing the saved address, a list header holding an
 * auto-rotating two-image banner and shortcut links, and a paged teacher list with pull-to-refresh
 * and load-more. onCreateView binds the views and calls loadData, which wires the listeners and
 * makes the first loadAdapter call. loadAdapter fetches the next page of teachers, turns each JSON
 * item into a map and appends it to mapList, the list the IndexAdapter was built on. The first
 * load, refresh and load-more all share currentPage and mapList, so refresh resets both before
 * loading again. A scroll listener makes the title bar transparent or opaque as the banner moves
 * off screen, and onDestroyView stops the banner timer.
 */
package cn.fq100.lejiao.h5.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.activity.ArticleActivity;
import cn.fq100.lejiao.h5.activity.LocationActity;
import cn.fq100.lejiao.h5.activity.MainActivity;
import cn.fq100.lejiao.h5.activity.RewardActivity;
import cn.fq100.lejiao.h5.activity.WebActivity;
import cn.fq100.lejiao.h5.adapter.IndexAdapter;
import cn.fq100.lejiao.h5.adapter.ViewPagerAdapter;
import cn.fq100.lejiao.h5.helper.InitHelper;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;
import cn.fq100.lejiao.h5.model.LocationModel;
import cn.fq100.lejiao.h5.view.RefreshLayout;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click handler serves the title-bar views and the header shortcuts, and picks the action by
 * view id.
 */
public class TeachFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.index_lv)
    ListView indexLv;
    @BindView(R.id.index_fl)
    RefreshLayout indexFl;
    @BindView(R.id.index_tv_top_location)
    TextView indexTvTopLocation;
    @BindView(R.id.index_tv_top_title)
    TextView indexTvTopTitle;
    @BindView(R.id.index_tv_top_down)
    TextView indexTvTopDown;
    @BindView(R.id.main_ll_top)
    LinearLayout mainLlTop;

    /**
     * Read from shared preferences in loadData; its address fills the title and its latitude and
     * longitude go with every teacher query.
     */
    private LocationModel locationModel;

    private ViewPager index_vp_banner;
    /**
     * Single-thread timer that advances the banner every 5 seconds; created in loadData and shut
     * down in onDestroyView.
     */
    private ScheduledThreadPoolExecutor sExecutor;

    /**
     * Last page requested from the teacher query; 0 means none yet, because loadAdapter increments
     * it before each request.
     */
    protected int currentPage = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teach, container, false);
        ButterKnife.bind(this, view);
        // loadData must run after bind because it uses the bound fields right away.
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Shutting down cancels the periodic banner task, so no more page-change messages are sent
        // once the view is gone.
        if (sExecutor != null)
            sExecutor.shutdown();
    }

    /**
     * Only read in the scroll check, where it is subtracted from the banner's window y; unless set
     * elsewhere it stays 0.
     */
    private int bannerTop; //起始位置
    /**
     * Banner y at the last scroll event that was handled, used to skip moves of 10 px or less.
     */
    private int lastTop;
    /**
     * Tracks the title bar's current background so it is only set again when the state flips.
     */
    private boolean isTransparent = true;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.index_tv_top_location:
            case R.id.index_tv_top_title:
            case R.id.index_tv_top_down:
                Intent intent = new Intent(getActivity(), LocationActity.class);
                // Started through the host activity with request code 1001, so the result arrives
                // in the activity's onActivityResult, not in this fragment.
                getActivity().startActivityForResult(intent, 1001);
                break;
            case R.id.index_tv_acticle:
                Intent intentArticle = new Intent(getActivity(), ArticleActivity.class);
                startActivity(intentArticle);
                break;
            case R.id.index_tv_spread: //推广享奖
                Intent intent2 = new Intent(getActivity(), RewardActivity.class);
                startActivity(intent2);
                break;
            case R.id.index_tv_activity:
                int[] location = new int[2];
                // This shortcut only prints the view's screen coordinates; it opens nothing.
                view.getLocationOnScreen(location);
                System.out.println(location[0] + ";" + location[1]);
                break;
            case R.id.index_tv_help: //操作指南
                Intent intent3 = new Intent(getActivity(), WebActivity.class);
                intent3.putExtra("url", "http://guide.example/help");
                intent3.putExtra("title", "操作指南");
                startActivity(intent3);
                break;
        }
    }

    protected void loadData() {
        //讲师列表

        //读取sharedpreferences中的位置信息
        locationModel = SharedPreferencesHelper.getLocation(getActivity());

        indexTvTopLocation.setTypeface(InitHelper.iconfont);
        indexTvTopDown.setTypeface(InitHelper.iconfont);

        indexTvTopTitle.setText(locationModel.getAddress());

        indexTvTopLocation.setOnClickListener(this);
        indexTvTopTitle.setOnClickListener(this);
        indexTvTopDown.setOnClickListener(this);


        //初始化轮播
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.index_header, null);
        //设置Viewpager的宽高
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        ViewPager vp = (ViewPager) headerView.findViewById(R.id.index_vp_banner);
        // The banner is half as tall as the screen is wide, e.g. 1080 px wide gives 1080 x 540.
        RelativeLayout.LayoutParams vpParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth / 2);
        vp.setLayoutParams(vpParams);
        //初始化轮播数据
        List<View> views = new ArrayList<>();

        Bitmap bitmap1=BitmapFactory.decodeResource(getResources(),R.drawable.banner1);
        Bitmap bitmap2=BitmapFactory.decodeResource(getResources(),R.drawable.banner2);
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageBitmap(bitmap1);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).selectClassroom();
            }
        });
        views.add(imageView);
        ImageView imageView1 = new ImageView(getActivity());
        imageView1.setImageBitmap(bitmap2);
        views.add(imageView1);


        TextView tvIndexActicle = (TextView) headerView.findViewById(R.id.index_tv_acticle);
        TextView tvIndexSpread = (TextView) headerView.findViewById(R.id.index_tv_spread);
        TextView tvIndexActivity = (TextView) headerView.findViewById(R.id.index_tv_activity);
        TextView tvIndexHelp = (TextView) headerView.findViewById(R.id.index_tv_help);

        // Same id as vp above, so this is the same ViewPager and carries the size set on vp.
        index_vp_banner = (ViewPager) headerView.findViewById(R.id.index_vp_banner);

        final ViewPagerAdapter adapter = new ViewPagerAdapter(views, getActivity());

        // Indicator dots, one per banner page; onPageSelected indexes this array up to the adapter
        // count, so it needs at least as many entries as there are pages.
        final ImageView[] imageViews = {(ImageView) headerView.findViewById(R.id.index_iv_1), (ImageView) headerView.findViewById(R.id.index_iv_2)};


        index_vp_banner.setAdapter(adapter);
        tvIndexActicle.setOnClickListener(this);
        tvIndexSpread.setOnClickListener(this);
        tvIndexHelp.setOnClickListener(this);
        tvIndexActivity.setOnClickListener(this);

        //每5秒切换一张图片
        sExecutor = new ScheduledThreadPoolExecutor(1);
        // Created on the main thread in onCreateView, so handleMessage changes the page on the UI
        // thread while the timer runs on its own thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                index_vp_banner.setCurrentItem(msg.what);

            }

        };

        // First tick after 5 s, then 5 s after each tick ends; with one page or none nothing is
        // sent.
        sExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {

                int count = adapter.getCount();
                if (count > 1) {
                    int index = index_vp_banner.getCurrentItem();
                    // Wraps to the first page, e.g. with 2 pages current item 1 becomes (1 + 1) %
                    // 2 = 0.
                    index = (index + 1) % count;
                    Message msg = new Message();
                    msg.what = index;
                    handler.sendMessage(msg);
                }
            }
        }, 5, 5, TimeUnit.SECONDS);

        index_vp_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Colours the selected page's dot orange and every other dot white.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (position == i) {
                        imageViews[i].setImageResource(R.drawable.bullet_orange);
                    } else {
                        imageViews[i].setImageResource(R.drawable.bullet_white);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //refreshLayout不能包挂ViewPager问题的解决
        index_vp_banner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // While a finger moves on the banner, pull-to-refresh is disabled so a sideways
                // swipe is not taken as a pull; lifting or cancelling turns it back on.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        //允许下拉刷新
                        ViewParent viewParent = v.getParent().getParent().getParent().getParent();
                        RefreshLayout refreshLayout = (RefreshLayout) viewParent;
                        refreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //不允许下拉刷新
                        viewParent = v.getParent().getParent().getParent().getParent();
                        refreshLayout = (RefreshLayout) viewParent;
                        refreshLayout.setEnabled(false);
                        break;

                }
                // Returning false leaves the event to the ViewPager, so paging still works.
                return false;
            }
        });


        // Must run before setAdapter: the first call is the one that creates indexAdapter over
        // mapList.
        loadAdapter(); //加载讲师列表
        indexFl.setAdapter(indexAdapter);

        indexFl.addHeaderView(headerView);


        indexFl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        indexFl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // After 1 s the spinner stops and the list reloads from page 1.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        indexFl.setRefreshing(false);
                        // With currentPage at 0, loadAdapter's increment makes the request for
                        // page 1.
                        currentPage = 0;
                        // Cleared in place rather than replaced, because the adapter holds this
                        // same list and would not see a new one.
                        mapList.clear();
                        indexFl.setIsFinish(false);
                        loadAdapter();
                        indexAdapter.notifyDataSetChanged();
                    }
                }, 1000);
            }
        });

        indexFl.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            public void onLoad() {
                // After 1.5 s the next page is fetched and appended, the list is told of it, then
                // the loading state is cleared.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadAdapter();
                        indexAdapter.notifyDataSetChanged();
                        indexFl.setLoading(false);
                    }
                }, 1500);
            }
        });


        //监听listview的滚动
        indexFl.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            //获取Header的顶部
            @Override
            public void onScrollChanged() {
                int[] location = new int[2];
                index_vp_banner.getLocationInWindow(location);
                //滑出顶部
                if (location[1] + index_vp_banner.getHeight() <= 0 || (lastTop - location[1] <= 10 && lastTop - location[1] >= -10)) {
                    return;
                }

                lastTop = location[1];

                // With bannerTop 0 and a 540 px banner, y = -470 gives -470 + 540 = 70 < 80, so
                // the bar turns opaque; y = -400 gives 140 and it stays transparent.
                if (location[1] - bannerTop + index_vp_banner.getHeight() < 80) {
                    if (isTransparent) {
                        mainLlTop.setBackgroundResource(R.drawable.main_title_background);
                        isTransparent = false;
                    }
                } else {

                    if (!isTransparent) {
                        mainLlTop.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        isTransparent = true;
                    }

                }

            }
        });

    }

    /**
     * Shared by loadAdapter, the adapter and refresh; null until the first loadAdapter call.
     */
    private List<Map<String, Object>> mapList;
    private IndexAdapter indexAdapter;

    private void loadAdapter() {
        // Incremented before the request, so a failed page still moves currentPage on; each
        // request asks for 10 items near the saved location.
        currentPage++;
        JsonResultModel jrm = LeJiaoApiHelper.queryTeacher(locationModel.getLatitude(), locationModel.getLongitude(), "", "", "", currentPage, 10);
        ArrayList<Map<String, Object>> data = new ArrayList<>();
        // Items are read only when the result is present with status 0; anything else leaves data
        // empty.
        if (jrm != null && jrm.getStatus() == 0) { //获取成功
            JSONArray jsonArray = jrm.getArray();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = jsonArray.getJSONObject(i);

                        Map<String, Object> map = new HashMap<>();
                        map.put("id", jsonObject.getString("id"));
                        map.put("url", jsonObject.getString("url"));
                        map.put("realName", jsonObject.getString("realName"));
                        // vip levels 1 to 7 map to icon-font string resources; any other value
                        // leaves "vip" out of the map.
                        switch (jsonObject.getInt("vip")) {
                            case 1:
                                map.put("vip", R.string.iconfont_vip1);
                                break;
                            case 2:
                                map.put("vip", R.string.iconfont_vip2);
                                break;
                            case 3:
                                map.put("vip", R.string.iconfont_vip3);
                                break;
                            case 4:
                                map.put("vip", R.string.iconfont_vip4);
                                break;
                            case 5:
                                map.put("vip", R.string.iconfont_vip5);
                                break;
                            case 6:
                                map.put("vip", R.string.iconfont_vip6);
                                break;
                            case 7:
                                map.put("vip", R.string.iconfont_vip7);
                                break;
                        }
                        map.put("sex", jsonObject.getString("sex"));
                        map.put("price", jsonObject.getString("price"));
                        map.put("abstract", jsonObject.getString("abstract"));
                        map.put("techLevel", jsonObject.getString("techLevel"));
                        map.put("techSubject", jsonObject.getString("techSubject"));
                        map.put("distance", jsonObject.getString("distance"));
                        map.put("satisfyDegree", jsonObject.getInt("satisfyDegree"));
                        map.put("firstOrder", jsonObject.getString("firstOrder"));
                        map.put("orderCount", jsonObject.getInt("orderCount"));
                        data.add(map);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Fewer than 10 parsed items (a short page, a failed request or skipped items) marks the
        // list finished so load-more stops.
        if (data == null || data.size() < 10) {
            indexFl.setIsFinish(true);
        }

        // The first call makes its page the backing list and builds the adapter on it; later calls
        // append to that same list.
        if (mapList == null) {
            mapList = data;
            indexAdapter = new IndexAdapter(getActivity(), mapList);
        } else {
            mapList.addAll(data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd under the same name so the stats library can time this page.
        StatService.onPageStart(getActivity(), "TeachFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "TeachFragment");

    }
}
