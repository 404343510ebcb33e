/*
 * Builds the account page: onCreateView inflates the layout, lets Butter Knife fill the view
 * fields, then loadData fills the header from the stored token and the user info API result, shows
 * or hides the course row by a stored identity flag, and registers this fragment as the click
 * listener. onClick turns each tapped view id into one activity launch. loadData runs again from
 * onResume whenever CommonHelper.isRefresh is set, so it must stay repeatable: each call resets
 * visibility, texts it can read and listeners. StatService page start and end calls are paired in
 * onResume and onPause under one page name.
 */
package cn.fq100.lejiao.h5.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.activity.AccountSafeActivity;
import cn.fq100.lejiao.h5.activity.ArticleActivity;
import cn.fq100.lejiao.h5.activity.ContactActivity;
import cn.fq100.lejiao.h5.activity.CourseActivity;
import cn.fq100.lejiao.h5.activity.LoginActivity;
import cn.fq100.lejiao.h5.activity.MyInfoActivity;
import cn.fq100.lejiao.h5.activity.QuickPayActivity;
import cn.fq100.lejiao.h5.activity.RewardActivity;
import cn.fq100.lejiao.h5.activity.ScoreActivity;
import cn.fq100.lejiao.h5.activity.SettingActivity;
import cn.fq100.lejiao.h5.activity.SigninActivity;
import cn.fq100.lejiao.h5.activity.WalletActivity;
import cn.fq100.lejiao.h5.activity.WebActivity;
import cn.fq100.lejiao.h5.common.CircleDisplayr;
import cn.fq100.lejiao.h5.helper.CommonHelper;
import cn.fq100.lejiao.h5.helper.InitHelper;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;
import cn.fq100.lejiao.h5.model.UserTokenModel;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends Fragment implements View.OnClickListener {
    /**
     * Public and static, so the head image URL chosen by the latest loadData is shared by every
     * instance and outlives this one; only the logged-in branch sets it, so it stays null until a
     * logged-in load reaches the head image step.
     */
    public static String headimg;
    @BindView(R.id.my_tv_reward)
    TextView myTvReward;
    /**
     * Re-read from shared preferences on every loadData; null selects the logged-out layout.
     */
    private UserTokenModel userTokenModel;
    @BindView(R.id.my_tv_setting)
    TextView myTvSetting;
    @BindView(R.id.my_iv_head)
    ImageView myIvHead;
    @BindView(R.id.my_tv_login)
    TextView myTvLogin;
    @BindView(R.id.my_ll_login)
    RelativeLayout myLlLogin;
    @BindView(R.id.my_tv_realname)
    TextView myTvRealname;
    @BindView(R.id.my_tv_realname_icon)
    TextView myTvRealnameIcon;
    @BindView(R.id.my_tv_phone)
    TextView myTvPhone;
    @BindView(R.id.my_tv_wallet)
    TextView myTvWallet;
    @BindView(R.id.my_tv_collection)
    TextView myTvCollection;
    @BindView(R.id.my_tv_score)
    TextView myTvScore;
    @BindView(R.id.my_tv_sign)
    TextView myTvSign;
    @BindView(R.id.my_tr_sign)
    TableRow myTrSign;
    @BindView(R.id.my_tr_reward)
    TableRow myTrReward;

    @BindView(R.id.my_tv_info)
    TextView myTvInfo;
    @BindView(R.id.my_tr_info)
    TableRow myTrInfo;

    @BindView(R.id.my_tv_safe)
    TextView myTvSafe;
    @BindView(R.id.my_tr_safe)
    TableRow myTrSafe;

    @BindView(R.id.my_tv_join)
    TextView myTvJoin;
    @BindView(R.id.my_tr_join)
    TableRow myTrJoin;

    @BindView(R.id.my_tv_contact)
    TextView myTvContact;
    @BindView(R.id.my_tr_contact)
    TableRow myTrContact;

    @BindView(R.id.my_tv_uid)
    TextView myTvUid;

    @BindView(R.id.my_ll_top)
    LinearLayout myLlTop;
    @BindView(R.id.my_ll_account)
    LinearLayout myLlAccount;

    @BindView(R.id.my_tv_course)
    TextView myTvCourse;
    @BindView(R.id.my_tr_course)
    TableRow myTrCourse;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Must come before loadData, which uses the bound fields; they are null until bind assigns
        // them.
        ButterKnife.bind(this, view);
        loadData();
        return view;
    }

    /**
     * Fills the header for the logged-in or logged-out state, then shows or hides the course row
     * and attaches the listeners; safe to call again, since every step overwrites the previous
     * state.
     */
    public void loadData() {
        // These four views draw their glyphs with the icon font held in InitHelper.iconfont.
        myTvWallet.setTypeface(InitHelper.iconfont);
        myTvCollection.setTypeface(InitHelper.iconfont);
        myTvScore.setTypeface(InitHelper.iconfont);
        myTvRealnameIcon.setTypeface(InitHelper.iconfont);

        // While loading, the default head drawable shows; an empty URI shows the launcher icon,
        // and a failed load falls back to the default head.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_head)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.drawable.default_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new CircleDisplayr(0))
                .build();


        userTokenModel = SharedPreferencesHelper.getUserToken(this.getActivity());
        if (userTokenModel != null) {
            myLlTop.setVisibility(View.VISIBLE);
            myLlLogin.setVisibility(View.GONE);
            // The result is used at once; on failure only its message is toasted and the header
            // views keep whatever they showed before.
            JsonResultModel jsonResultModel = LeJiaoApiHelper.getUserBaseInfo();
            if (jsonResultModel.isSuccess()) {
                JSONObject jsonObject = jsonResultModel.getData();
                if (jsonObject != null) {
                    try {
                        JSONObject member = jsonObject.getJSONObject("member");
                        // org.json's getString turns a JSON null into the text "null", so this
                        // comparison shows 未设置 instead of that word.
                        myTvRealname.setText(member.getString("姓名").equals("null") ? "未设置" : member.getString("姓名"));
                        myTvUid.setText("ID：" + member.getString("id"));
                        String phone = member.getString("手机号");
                        // Only numbers longer than ten characters are masked and shown; shorter
                        // ones leave myTvPhone unchanged.
                        if (phone.length() > 10) {
                            // Keeps the first four and everything from index 8: "13812345678"
                            // becomes "1381****678", hiding indexes 4 to 7.
                            phone = phone.substring(0, 4) + "****" + phone.substring(8);
                            myTvPhone.setText(phone);
                        }

                        // headimg sits next to "member", not inside it
                        if (jsonObject.getString("headimg").length() < 5) {
                            // Values shorter than five characters, such as an empty string or the
                            // four-letter "null" from a JSON null, fall back to the default image
                            // URL.
                            headimg = InitHelper.defaultHeadImg;
                        } else {
                            headimg = jsonObject.getString("headimg");
                        }
                        ImageLoader.getInstance().displayImage(headimg, myIvHead, options);
                    } catch (JSONException e) {
                        // Any missing key aborts the remaining steps: with no "member" object, the
                        // name, ID, phone and head image are all left as they were.
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(getActivity(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
            }

        } else {
            myLlTop.setVisibility(View.GONE);
            myLlLogin.setVisibility(View.VISIBLE);
            // Logged out: the member texts are not cleared, only hidden with myLlTop, and the head
            // shows the default image.
            ImageLoader.getInstance().displayImage(InitHelper.defaultHeadImg, myIvHead, options);
        }

        //授课
        if (SharedPreferencesHelper.getInt(getActivity(), "identity_type", 0) == 1) {
            // identity_type reads as 0 when absent, so only a stored 1 shows the course row; any
            // other value hides it.
            myTrCourse.setVisibility(View.VISIBLE);
        } else {
            myTrCourse.setVisibility(View.GONE);
        }

        //监听事件
        myTvSetting.setOnClickListener(this);
        // setOnClickListener replaces the previous listener, so repeated loadData calls do not
        // stack handlers.
        myTvLogin.setOnClickListener(this);

        myTvScore.setOnClickListener(this);
        myTvWallet.setOnClickListener(this);
        myTvCollection.setOnClickListener(this);

        myTrSign.setOnClickListener(this);
        myTrReward.setOnClickListener(this);
        myTrInfo.setOnClickListener(this);

        myTrSafe.setOnClickListener(this);
        myTrJoin.setOnClickListener(this);
        myTrContact.setOnClickListener(this);

        myLlAccount.setOnClickListener(this);
        myTrCourse.setOnClickListener(this);

    }

    /**
     * Maps the tapped view's id to an activity. Launches made through
     * getActivity().startActivityForResult deliver their result to the host activity's
     * onActivityResult with code 1001 or 1009, not to this fragment; the rest use the fragment's
     * startActivity and expect no result.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.my_tv_setting:
                intent = new Intent(getActivity(), SettingActivity.class);
                // Settings and login share request code 1001, so the receiver cannot tell them
                // apart by code alone.
                getActivity().startActivityForResult(intent, 1001);
                break;
            case R.id.my_tv_login:
                intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivityForResult(intent, 1001);
                break;
            case R.id.my_ll_account:
            case R.id.my_tr_info:
                // The account header and the info row open the same screen, with code 1009, also
                // used for the account safety screen.
                intent = new Intent(getActivity(), MyInfoActivity.class);
                getActivity().startActivityForResult(intent, 1009);
                break;
            //钱包
            case R.id.my_tv_wallet:
                intent = new Intent(getActivity(), WalletActivity.class);
                startActivity(intent);
                break;
            //缴费
            case R.id.my_tv_collection:
                intent = new Intent(getActivity(), QuickPayActivity.class);
                startActivity(intent);
                break;
            case R.id.my_tv_score:
                intent = new Intent(getActivity(), ScoreActivity.class);
                startActivity(intent);
                break;
            case R.id.my_tr_sign:
                intent = new Intent(getActivity(), SigninActivity.class);
                startActivity(intent);
                break;
            case R.id.my_tr_reward:
            // loadData registers no view with this id or index_tv_acticle; these branches run only
            // for such views given this fragment as their listener.
            case R.id.index_tv_spread:
                intent = new Intent(getActivity(), RewardActivity.class);
                startActivity(intent);
                break;
            case R.id.my_tr_course:
                intent = new Intent(getActivity(), CourseActivity.class);
                startActivity(intent);
                break;
            case R.id.my_tr_safe:
                intent = new Intent(getActivity(), AccountSafeActivity.class);
                getActivity().startActivityForResult(intent, 1009);
                break;
            case R.id.my_tr_join:
                intent = new Intent(getActivity(), WebActivity.class);
                // WebActivity reads the page to load from the "url" extra and its heading from
                // "title".
                intent.putExtra("url", "http://partner.example/join");
                intent.putExtra("title", "加盟合作");
                startActivity(intent);
                break;
            case R.id.my_tr_contact:
                intent = new Intent(getActivity(), ContactActivity.class);
                startActivity(intent);
                break;
            case R.id.index_tv_acticle:
                intent = new Intent(getActivity(), ArticleActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This method never clears the flag, so every resume reloads while it stays true.
        if (CommonHelper.isRefresh) {
            loadData();
        }
        // The page name must match the one in onPause so the start and end calls pair up.
        StatService.onPageStart(this.getActivity(), "MyFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this.getActivity(), "MyFragment");

    }
}
