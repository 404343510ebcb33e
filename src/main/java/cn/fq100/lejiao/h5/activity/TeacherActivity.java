/*
 * Shows one teacher's profile in a three-page pager (home, course, comments) and turns the user's
 * course picks into an order request. onCreate reads the teacher id and name from the launching
 * intent, builds the pages through initView, then calls loadHome, which fetches the teacher record
 * once and fills the header, the home page and the course page's selectable level, subject and
 * time tags. The comments page is fetched by loadComment when the user first reaches it. Selection
 * state is kept only in each tag's text colour, and getData later reads it back to build the
 * level, subject and date extras passed to OrderBaseActivity.
 */
package cn.fq100.lejiao.h5.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.adapter.CommentAdapter;
import cn.fq100.lejiao.h5.adapter.ViewPagerAdapter;
import cn.fq100.lejiao.h5.common.CircleDisplayr;
import cn.fq100.lejiao.h5.helper.InitHelper;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;
import cn.fq100.lejiao.h5.model.LocationModel;
import cn.fq100.lejiao.h5.view.ScrollViewWithListView;
import cn.fq100.lejiao.h5.view.TopActionBar;
import cn.fq100.lejiao.h5.view.WordWrapView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick, switching on view id, serves the three tab labels, the message row and the
 * course page's order, first-order and call buttons.
 */
public class TeacherActivity extends AuthActivity implements View.OnClickListener {
    @BindView(R.id.teacher_tv_home)
    TextView teacherTvHome;
    @BindView(R.id.teacher_tv_home_bottom)
    View teacherTvHomeBottom;
    @BindView(R.id.teacher_tv_course)
    TextView teacherTvCourse;
    @BindView(R.id.teacher_tv_course_bottom)
    View teacherTvCourseBottom;
    @BindView(R.id.teacher_tv_history)
    TextView teacherTvHistory;
    @BindView(R.id.teacher_tv_history_bottom)
    View teacherTvHistoryBottom;
    @BindView(R.id.teacher_iv_head)
    ImageView teacherIvHead;
    @BindView(R.id.teacher_tv_realname)
    TextView teacherTvRealname;
    @BindView(R.id.teacher_iv_sex)
    ImageView teacherIvSex;
    @BindView(R.id.teacher_tv_order)
    TextView teacherTvOrder;
    @BindView(R.id.teacher_tv_vip)
    TextView teacherTvVip;
    @BindView(R.id.teacher_tv_vip_value)
    TextView teacherTvVipValue;
    @BindView(R.id.teacher_pb_vip)
    ProgressBar teacherPbVip;
    @BindView(R.id.teacher_tab_top)
    TopActionBar teacherTabTop;
    @BindView(R.id.teacher_ll_sendmsg)
    LinearLayout teacherLlSendmsg;
    @BindView(R.id.teacher_tv_uid)
    TextView teacherTvUid;
    @BindView(R.id.teacher_tv_score)
    TextView teacherTvScore;
    /**
     * The same id is looked up again in initView into viewPager, and every page switch in this
     * class goes through that field.
     */
    @BindView(R.id.teacher_vp_content)
    ViewPager teacherVpContent;
    private ViewPager viewPager;
    /**
     * Pages are held in a fixed order: index 0 is home, 1 is course and 2 is comments. loadHome,
     * loadComment and getData all reach pages by these indexes, so reordering the adds in initView
     * would break them.
     */
    private List<View> viewList;
    private ViewPagerAdapter viewPagerAdapter;

    private String realname;
    /**
     * Teacher id from the launching intent's "id" extra. It defaults to 0 when absent, and
     * loadHome then fetches nothing.
     */
    private long memberId;
    /**
     * Filled by loadHome from the member record. The call button dials it only when it is exactly
     * 11 characters long.
     */
    private String phone;
    /**
     * Resolved in loadHome and reused as the teacher image for the comment rows and for the
     * message screen.
     */
    private String headImgUrl;
    /**
     * Read from the profile in loadHome and forwarded unchanged as the order's "price" extra.
     */
    private int price;
    private DisplayImageOptions displayImageOptions;
    /**
     * Set after the first completed comment request so that switching tabs does not query the
     * comments again.
     */
    private boolean isLoadComment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited isBreak flag is set, all setup is skipped, so no layout, bound views
        // or pager exist for that instance.
        if (!this.isBreak) {
            setContentView(R.layout.activity_teacher);
            ButterKnife.bind(this);
            // Head images load through these options: default_head while loading or on failure,
            // the launcher icon for an empty url, cached in memory and on disc, and drawn round by
            // CircleDisplayr.
            displayImageOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.default_head)//加载中图片
                    .showImageForEmptyUri(R.mipmap.ic_launcher) // 空图片时显示图片
                    .showImageOnFail(R.drawable.default_head)// 加载失败
                    .cacheInMemory(true)// 内存缓存
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)//图片模式
                    .displayer(new CircleDisplayr(0))//圆角
                    .build();

            teacherTvHome.setOnClickListener(this);
            teacherTvHistory.setOnClickListener(this);
            teacherTvCourse.setOnClickListener(this);
            teacherLlSendmsg.setOnClickListener(this);
            Intent intent = getIntent();
            // Without an intent, memberId stays 0 and realname null, so the title is not set and
            // loadHome does nothing.
            if (intent != null) {
                this.memberId = intent.getLongExtra("id", 0L);
                this.realname = intent.getStringExtra("realname");
                teacherTabTop.setTitle(realname);
            }
            // initView must run first because loadHome finds its target views inside viewList.
            initView();
            loadHome();
        }
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        viewList = new ArrayList<>();
        viewList.add(layoutInflater.inflate(R.layout.fragment_teacher_home, null));
        viewList.add(layoutInflater.inflate(R.layout.fragment_course, null));
        viewList.add(layoutInflater.inflate(R.layout.fragment_teacher_comment, null));
        viewPagerAdapter = new ViewPagerAdapter(viewList, this);

        viewPager = findViewById(R.id.teacher_vp_content);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        teacherTvHome.setTextColor(getResources().getColor(R.color.colorGreen));
                        teacherTvHomeBottom.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                        teacherTvHistory.setTextColor(getResources().getColor(R.color.colorGrey));
                        teacherTvHistoryBottom.setBackgroundColor(getResources().getColor(R.color.colorEEE));
                        teacherTvCourse.setTextColor(getResources().getColor(R.color.colorGrey));
                        teacherTvCourseBottom.setBackgroundColor(getResources().getColor(R.color.colorEEE));
                        break;
                    case 1:
                        teacherTvHome.setTextColor(getResources().getColor(R.color.colorGrey));
                        teacherTvHomeBottom.setBackgroundColor(getResources().getColor(R.color.colorEEE));
                        teacherTvCourse.setTextColor(getResources().getColor(R.color.colorGreen));
                        teacherTvCourseBottom.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                        teacherTvHistory.setTextColor(getResources().getColor(R.color.colorGrey));
                        teacherTvHistoryBottom.setBackgroundColor(getResources().getColor(R.color.colorEEE));
                        break;
                    case 2:
                        teacherTvHome.setTextColor(getResources().getColor(R.color.colorGrey));
                        teacherTvHomeBottom.setBackgroundColor(getResources().getColor(R.color.colorEEE));
                        teacherTvCourse.setTextColor(getResources().getColor(R.color.colorGrey));
                        teacherTvCourseBottom.setBackgroundColor(getResources().getColor(R.color.colorEEE));
                        teacherTvHistory.setTextColor(getResources().getColor(R.color.colorGreen));
                        teacherTvHistoryBottom.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                        loadComment();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadHome() {
        // The saved location is sent with the query, and the response's "distance" field is shown
        // on the home page.
        LocationModel location = SharedPreferencesHelper.getLocation(getApplicationContext());
        // The request runs only for a positive id. A failed result is ignored, leaving every view
        // at its layout defaults.
        if (memberId > 0) {
            JsonResultModel result = LeJiaoApiHelper.teacherForQuery(location.getLatitude(), location.getLongitude(), memberId);
            if (result.isSuccess()) {
                JSONObject resObj = result.getData();
                try {
                    // Takes the url of the first attachment whose type is "headimg"; any later
                    // ones are ignored.
                    JSONArray attachment = resObj.getJSONArray("attachment");
                    if (attachment != null && attachment.length() > 0) {
                        for (int i = 0; i < attachment.length(); i++) {
                            if (attachment.getJSONObject(i).getString("type").equals("headimg")) {
                                headImgUrl = attachment.getJSONObject(i).getString("url");
                                break;
                            }
                        }
                    }
                    // A missing url, or one shorter than 5 characters, falls back to
                    // InitHelper.defaultHeadImg.
                    if (headImgUrl == null || headImgUrl.length() < 5) {
                        headImgUrl = InitHelper.defaultHeadImg;
                    }
                    ImageLoader.getInstance().displayImage(headImgUrl, teacherIvHead, displayImageOptions);
                    teacherTvUid.setText("ID：" + resObj.getJSONObject("member").getString("id"));
                    // Stored for the call button. If this key is missing, the exception skips the
                    // rest of loadHome and phone stays null.
                    phone = resObj.getJSONObject("member").getString("phone");
                    teacherTvOrder.setText(String.valueOf(resObj.getInt("order")));
                    JSONObject profile = resObj.getJSONObject("profile");
                    teacherTvRealname.setText(profile.getString("realName"));
                    int _sex = profile.getInt("sex");
                    if (_sex == 1) {
                        teacherIvSex.setImageResource(R.drawable.male32);
                    } else if (_sex == 2) {
                        teacherIvSex.setImageResource(R.drawable.famale32);
                    } else {
                        teacherIvSex.setVisibility(View.GONE);
                    }
                    // satisfyDegree is divided by 20 and shown with one decimal, e.g. 90 becomes
                    // "4.5" and 100 becomes "5.0". The cast to double keeps the fraction.
                    teacherTvScore.setText(String.format("%.1f", (double) resObj.getInt("satisfyDegree") / 20));

                    // The text shows the raw value. Only the progress bar uses the raised value
                    // from the switch below.
                    int _growValue = resObj.getInt("growValue");
                    teacherTvVipValue.setText(String.valueOf(_growValue));
                    // For levels 1 to 6, the bar's progress is raised to a floor and a fixed max
                    // is set. For example, vip 2 with growValue 50 shows the text 50 but a bar at
                    // 100 of 500. Any other level, including 0, gets the vip7 label, no floor and
                    // a max of growValue plus 10000, e.g. 3000 of 13000.
                    switch (resObj.getInt("vip")) {
                        case 1:
                            if (_growValue < 20) {
                                _growValue = 20;
                            }
                            teacherPbVip.setMax(100);
                            teacherTvVip.setText(getResources().getText(R.string.iconfont_vip1));
                            break;
                        case 2:
                            if (_growValue < 100) {
                                _growValue = 100;
                            }
                            teacherPbVip.setMax(500);
                            teacherTvVip.setText(getResources().getText(R.string.iconfont_vip2));
                            break;
                        case 3:
                            if (_growValue < 400) {
                                _growValue = 400;
                            }
                            teacherPbVip.setMax(2000);
                            teacherTvVip.setText(getResources().getText(R.string.iconfont_vip3));
                            break;
                        case 4:
                            if (_growValue < 1000) {
                                _growValue = 1000;
                            }
                            teacherPbVip.setMax(5000);
                            teacherTvVip.setText(getResources().getText(R.string.iconfont_vip4));
                            break;
                        case 5:
                            if (_growValue < 2000) {
                                _growValue = 2000;
                            }
                            teacherPbVip.setMax(10000);
                            teacherTvVip.setText(getResources().getText(R.string.iconfont_vip5));
                            break;
                        case 6:
                            if (_growValue < 4000) {
                                _growValue = 4000;
                            }
                            teacherPbVip.setMax(20000);
                            teacherTvVip.setText(getResources().getText(R.string.iconfont_vip6));
                            break;
                        default:
                            teacherPbVip.setMax(resObj.getInt("growValue") + 10 * 1000);
                            teacherTvVip.setText(getResources().getText(R.string.iconfont_vip7));
                            break;
                    }
                    // Applied once after the switch, so every branch's label is drawn with
                    // InitHelper.iconfont.
                    teacherTvVip.setTypeface(InitHelper.iconfont);
                    teacherPbVip.setProgress(_growValue);

                    View teacherHome = viewList.get(0);
                    ScrollView teacher_home_sv = teacherHome.findViewById(R.id.teacher_home_sv);
                    // Scrolls the home page back to its top before its fields are filled.
                    teacher_home_sv.smoothScrollTo(0, 0);

                    TextView teacher_home_tv_address = teacherHome.findViewById(R.id.teacher_home_tv_address);
                    TextView teacher_home_tv_price = teacherHome.findViewById(R.id.teacher_home_tv_price);
                    TextView teacher_home_tv_graduation = teacherHome.findViewById(R.id.teacher_home_tv_graduation);
                    TextView teacher_home_tv_introduction = teacherHome.findViewById(R.id.teacher_home_tv_introduction);

                    // A JSON null in these profile fields is read as the text "null" and shown as
                    // empty. The 元/小时起 suffix is added only when a price is present.
                    teacher_home_tv_address.setText(profile.getString("address").equals("null") ? "" : profile.getString("address"));
                    teacher_home_tv_price.setText(profile.getString("price").equals("null") ? "" : profile.getString("price") + "元/小时起");
                    teacher_home_tv_graduation.setText(profile.getString("graduation").equals("null") ? "" : profile.getString("graduation"));
                    teacher_home_tv_introduction.setText(profile.getString("introduction").equals("null") ? "" : profile.getString("introduction"));

                    TextView teacher_home_tv_location = teacherHome.findViewById(R.id.teacher_home_tv_location);
                    // The location label uses the icon font, like the vip label.
                    teacher_home_tv_location.setTypeface(InitHelper.iconfont);
                    TextView teacher_home_tv_distance = teacherHome.findViewById(R.id.teacher_home_tv_distance);
                    teacher_home_tv_distance.setText(resObj.getString("distance"));
                    // If this key is missing or not an array, getJSONArray throws and the rest of
                    // loadHome, including the whole course page setup, is skipped.
                    JSONArray experience = resObj.getJSONArray("experience");
                    if (experience != null && experience.length() > 0) {
                        List<Map<String, String>> list = new ArrayList<>();
                        for (int i = 0; i < experience.length(); i++) {
                            Map<String, String> data = new HashMap<>();
                            // Each row shows "beginDate至endDate" above its content. An empty array
                            // leaves the list without an adapter.
                            data.put("date", experience.getJSONObject(i).getString("beginDate")
                                            + "至" + experience.getJSONObject(i).getString("endDate"));
                            data.put("content", experience.getJSONObject(i).getString("content"));
                            list.add(data);
                        }
                        // The map keys "date" and "content" feed the R.id.date and R.id.content
                        // views of each experience_list row.
                        SimpleAdapter listAdapter = new SimpleAdapter(getApplicationContext(), list,
                                R.layout.experience_list, new String[]{"date", "content"}, new int[]{R.id.date, R.id.content});
                        ScrollViewWithListView teacher_home_lv_experience=teacherHome.findViewById(R.id.teacher_home_lv_experience);
                        teacher_home_lv_experience.setAdapter(listAdapter);
                    }

                    View courseView = viewList.get(1);
                    LinearLayout course_ll_level = courseView.findViewById(R.id.course_ll_level);
                    WordWrapView course_wwv_subject = courseView.findViewById(R.id.course_wwv_subject);
                    TableLayout course_tl_date = courseView.findViewById(R.id.course_tl_date);
                    Button course_btn_order = courseView.findViewById(R.id.course_btn_order);
                    Button course_btn_orderfirst = courseView.findViewById(R.id.course_btn_orderfirst);
                    Button course_btn_link = courseView.findViewById(R.id.course_btn_link);
                    // These two buttons always get listeners. The first-order button gets one only
                    // when the profile allows it, below.
                    course_btn_order.setOnClickListener(this);
                    course_btn_link.setOnClickListener(this);

                    // A null or non-numeric price reads as 0, and the level, subject and date views
                    // are still built.
                    price = profile.optInt("price");
                    // techLevel is a comma-separated list. Each entry becomes a toggleable tag in
                    // the horizontal level row, and the text "null" or an empty string adds none.
                    String _techLevel = profile.getString("techLevel");
                    if (_techLevel.length() > 0 && !_techLevel.equals("null")) {
                        String[] _level = _techLevel.split(",");
                        for (int i = 0; i < _level.length; i++) {
                            TextView tv = new TextView(getApplicationContext());
                            tv.setText(_level[i]);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Every tag after the first gets a 10-pixel left margin to separate it
                            // from the previous one.
                            if (i > 0) {
                                params.setMargins(10, 0, 0, 0);
                            }
                            tv.setLayoutParams(params);
                            tv.setBackgroundResource(R.drawable.border_white);
                            tv.setTextColor(getResources().getColor(R.color.colorGrey));
                            tv.setGravity(Gravity.CENTER);
                            tv.setPadding(30, 10, 30, 10);
                            course_ll_level.addView(tv);
                            // Toggles between unselected (grey text, white border) and selected
                            // (white text, orange border). getData treats white text as the only
                            // sign of selection, so both must change together.
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TextView tv = (TextView) v;
                                    if (tv.getCurrentTextColor() == getResources().getColor(R.color.colorWhite)) {
                                        tv.setBackgroundResource(R.drawable.border_white);
                                        tv.setTextColor(getResources().getColor(R.color.colorGrey));
                                    } else {
                                        tv.setBackgroundResource(R.drawable.border_orange);
                                        tv.setTextColor(getResources().getColor(R.color.colorWhite));
                                    }
                                }
                            });
                        }
                    }
                    // Subjects are split by commas into tags in the wrapping view, with the same
                    // toggle and selection-by-colour rule as the levels.
                    String _techSubject = profile.getString("techSubject");
                    if (_techSubject.length() > 0 && !_techSubject.equals("null")) {
                        String[] _subject = _techSubject.split(",");
                        for (int i = 0; i < _subject.length; i++) {
                            TextView tv = new TextView(getApplicationContext());
                            tv.setText(_subject[i]);
                            tv.setBackgroundResource(R.drawable.border_white);
                            tv.setTextColor(getResources().getColor(R.color.colorGrey));
                            tv.setGravity(Gravity.CENTER);
                            tv.setPadding(30, 10, 30, 10);
                            course_wwv_subject.addView(tv);
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TextView tv = (TextView) v;
                                    if (tv.getCurrentTextColor() == getResources().getColor(R.color.colorWhite)) {
                                        tv.setBackgroundResource(R.drawable.border_white);
                                        tv.setTextColor(getResources().getColor(R.color.colorGrey));
                                    } else {
                                        tv.setBackgroundResource(R.drawable.border_orange);
                                        tv.setTextColor(getResources().getColor(R.color.colorWhite));
                                    }
                                }
                            });
                        }
                    }
                    // customSubject is added as one more subject tag without splitting, so a value
                    // containing commas stays a single tag.
                    String _customSubject = profile.getString("customSubject");
                    if (_customSubject.length() > 0 && !_customSubject.equals("null")) {
                        TextView tv = new TextView(getApplicationContext());
                        tv.setText(_customSubject);
                        tv.setBackgroundResource(R.drawable.border_white);
                        tv.setTextColor(getResources().getColor(R.color.colorGrey));
                        tv.setGravity(Gravity.CENTER);
                        tv.setPadding(30, 10, 30, 10);
                        course_wwv_subject.addView(tv);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TextView tv = (TextView) v;
                                if (tv.getCurrentTextColor() == getResources().getColor(R.color.colorWhite)) {
                                    tv.setBackgroundResource(R.drawable.border_white);
                                    tv.setTextColor(getResources().getColor(R.color.colorGrey));
                                } else {
                                    tv.setBackgroundResource(R.drawable.border_orange);
                                    tv.setTextColor(getResources().getColor(R.color.colorWhite));
                                }
                            }
                        });
                    }

                    // When firstOrder is true, the first-order button is enabled, darkened and
                    // wired up. Otherwise it is disabled, greyed and gets no listener.
                    if (profile.getBoolean("firstOrder")) {
                        course_btn_orderfirst.setEnabled(true);
                        course_btn_orderfirst.setTextColor(getResources().getColor(R.color.colorBlack333));
                        course_btn_orderfirst.setOnClickListener(this);
                    } else {
                        course_btn_orderfirst.setEnabled(false);
                        course_btn_orderfirst.setTextColor(getResources().getColor(R.color.colorGray));
                    }
                    course_btn_order.setOnClickListener(this);
                    // Each time cell is keyed as (column+1)*10+row, so column index 1 in child row
                    // 3 is 23. Wrapping the list in commas and searching for ",23," matches whole
                    // entries only: ",123," or ",231," would not match.
                    String _date = "," + profile.getString("teachingDate") + ",";
                    // Scanning starts at child 1, so the table's first child is never marked as
                    // available.
                    for (int i = 1; i < course_tl_date.getChildCount(); i++) {
                        if (course_tl_date.getChildAt(i) instanceof TableRow) {
                            TableRow row = (TableRow) course_tl_date.getChildAt(i);
                            for (int j = 0; j < row.getChildCount(); j++) {
                                if (row.getChildAt(j) instanceof TextView) {
                                    TextView tv = (TextView) row.getChildAt(j);
                                    int _num = (j + 1) * 10 + i;
                                    if (_date.contains("," + String.valueOf(_num) + ",")) {
                                        tv.setTextColor(getResources().getColor(R.color.colorOrange));
                                        // Only cells found in teachingDate turn orange and become
                                        // clickable. A click toggles between orange text on white
                                        // and white text on orange, and white text marks the cell
                                        // as chosen for getData.
                                        tv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                TextView tv = (TextView) v;
                                                if (tv.getCurrentTextColor() == getResources().getColor(R.color.colorWhite)) {
                                                    tv.setBackgroundResource(R.color.colorWhite);
                                                    tv.setTextColor(getResources().getColor(R.color.colorOrange));
                                                } else {
                                                    tv.setBackgroundResource(R.color.colorOrange);
                                                    tv.setTextColor(getResources().getColor(R.color.colorWhite));
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Any missing or mistyped key stops filling at that point. Views set before it
                    // keep their values, and no message is shown to the user.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the teacher's comments for page 2 at most once per successful round. Both
     * onPageSelected and the course and history tab clicks call it.
     */
    private void loadComment() {
        if (!this.isLoadComment) {
            JsonResultModel result = LeJiaoApiHelper.queryComment(this.memberId);
            if (result.isSuccess()) {
                JSONArray comments = result.getArray();
                View view = viewList.get(2);
                // With no comments, the empty-state text is shown and the method returns before
                // the flag is set, so the next visit to the tab queries again.
                if (comments.length() == 0) {
                    ((TextView) view.findViewById(R.id.teacher_comment_tv)).setVisibility(View.VISIBLE);
                    return;
                }
                // The adapter receives the teacher's head image url resolved by loadHome,
                // alongside the comment array.
                CommentAdapter commentAdapter = new CommentAdapter(getApplicationContext(), comments, headImgUrl);
                ListView commentListview = view.findViewById(R.id.teacher_comment_lv);
                commentListview.setAdapter(commentAdapter);
            } else {
                // On failure the server's message is toasted, and the flag below is still set, so
                // no retry happens in this activity instance.
                Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
            }
            this.isLoadComment = true;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        JSONObject me;
        switch (v.getId()) {
            case R.id.teacher_ll_sendmsg:
                // Looks up the current user's head image by the inherited currentUserModel uid.
                // MessageActivity receives the teacher id as a string "rid", plus both names'
                // images. If the lookup fails, myheadimg is the default image. If the "headimg"
                // key is missing, the extra is simply not added.
                JsonResultModel result = LeJiaoApiHelper.getMemberNameAndHeadimg(this.currentUserModel.getUid());
                intent = new Intent(getApplicationContext(), MessageActivity.class);
                intent.putExtra("rid", String.valueOf(this.memberId));
                intent.putExtra("realname", this.realname);
                intent.putExtra("headimg", this.headImgUrl);
                if (result.isSuccess()) {
                    me = result.getData();
                    try {
                        intent.putExtra("myheadimg", me.getString("headimg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    intent.putExtra("myheadimg", InitHelper.defaultHeadImg);
                }
                startActivity(intent);
                break;
            case R.id.teacher_tv_home:
                viewPager.setCurrentItem(0);
                break;
            case R.id.teacher_tv_course:
                viewPager.setCurrentItem(1);
                // Besides switching to the course page, this fetches comments early so the
                // comments tab is ready.
                loadComment();
                break;
            case R.id.teacher_tv_history:
                viewPager.setCurrentItem(2);
                loadComment();
                break;
            // Opens the order screen only when getData finds a level, a subject and a time
            // selected. Otherwise getData has already shown a toast.
            case R.id.course_btn_order:
                intent = new Intent(getApplicationContext(), OrderBaseActivity.class);
                if (this.getData(intent)) {
                    startActivityForResult(intent, 1);
                }
                break;
            // Same as a normal order, with an extra "firstorder" flag set to true. The button only
            // has this listener when the profile's firstOrder was true.
            case R.id.course_btn_orderfirst:
                intent = new Intent(getApplicationContext(), OrderBaseActivity.class);
                if (this.getData(intent)) {
                    intent.putExtra("firstorder", true);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.course_btn_link:
                // A number other than exactly 11 characters is treated as not bound. A valid one
                // opens the dialer through ACTION_DIAL, which prefills the number without placing
                // the call.
                if (this.phone.length() != 11) {
                    Toast.makeText(getApplicationContext(), "该老师还没有绑定手机号", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the course page's current selections back from the tag colours. It returns false with
     * a toast at the first empty group (level, then subject, then time) and leaves the intent
     * untouched. On success it fills six extras and returns true.
     */
    private boolean getData(Intent intent) {
        View courseView = viewList.get(1);
        LinearLayout course_ll_level = courseView.findViewById(R.id.course_ll_level);
        WordWrapView course_wwv_subject = courseView.findViewById(R.id.course_wwv_subject);
        TableLayout course_tl_date = courseView.findViewById(R.id.course_tl_date);
        String _level = "";
        // Selected levels are joined with commas in their on-screen order, e.g. the first and
        // third tags chosen give "first,third" by their texts.
        for (int i = 0; i < course_ll_level.getChildCount(); i++) {
            if (course_ll_level.getChildAt(i) instanceof TextView) {
                TextView tv = (TextView) course_ll_level.getChildAt(i);
                if (tv.getCurrentTextColor() == getResources().getColor(R.color.colorWhite)) {
                    if (_level.length() > 0) _level += ",";
                    _level += tv.getText();
                }
            }
        }
        if (_level.length() == 0) {
            Toast.makeText(getApplicationContext(), "请选择课程级别", Toast.LENGTH_SHORT).show();
            return false;
        }

        String _subject = "";
        // Subject tags, including the custom one, are gathered in the same way in the order they
        // were added.
        for (int i = 0; i < course_wwv_subject.getChildCount(); i++) {
            if (course_wwv_subject.getChildAt(i) instanceof TextView) {
                TextView tv = (TextView) course_wwv_subject.getChildAt(i);
                if (tv.getCurrentTextColor() == getResources().getColor(R.color.colorWhite)) {
                    if (_subject.length() > 0) _subject += ",";
                    _subject += tv.getText();
                }
            }
        }
        if (_subject.length() == 0) {
            Toast.makeText(getApplicationContext(), "请选择课程科目", Toast.LENGTH_SHORT).show();
            return false;
        }

        String _date = "";
        // Each selected cell is encoded with the same (column+1)*10+row rule used to mark it as
        // available, so a cell shown for teachingDate entry 23 is sent back as 23. Values are
        // joined in row-then-column order.
        for (int i = 0; i < course_tl_date.getChildCount(); i++) {
            if (course_tl_date.getChildAt(i) instanceof TableRow) {
                TableRow row = (TableRow) course_tl_date.getChildAt(i);
                for (int j = 0; j < row.getChildCount(); j++) {
                    if (row.getChildAt(j) instanceof TextView) {
                        TextView tv = (TextView) row.getChildAt(j);
                        if (tv.getCurrentTextColor() == getResources().getColor(R.color.colorWhite)) {
                            if (_date.length() > 0) _date += ",";
                            _date += String.valueOf((j + 1) * 10 + i);
                        }
                    }
                }
            }
        }
        if (_date.length() == 0) {
            Toast.makeText(getApplicationContext(), "请选择授课时间", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // memberId goes in as a long and price as an int. The level, subject and date extras
            // are the comma-joined strings built above.
            intent.putExtra("memberId", this.memberId);
            intent.putExtra("realname", this.realname);
            intent.putExtra("price", this.price);
            intent.putExtra("level", _level);
            intent.putExtra("subject", _subject);
            intent.putExtra("date", _date);
            return true;
        }
    }
}
