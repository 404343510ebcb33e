/*
 * Lists teachers from maps of Object values. Each row shows a round head image, name, hourly
 * price, summary, rating and score, distance, order count, level and subject tags, a sex icon and
 * badges, and clicking it opens TeacherActivity for that teacher. Every value is read through
 * toString, and absent fields are detected by comparing that text with "null". The teacher id is
 * always written into a TextView, even when that view is hidden, because the click listener parses
 * it back from there.
 */
package cn.fq100.lejiao.h5.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.activity.TeacherActivity;
import cn.fq100.lejiao.h5.common.CircleDisplayr;
import cn.fq100.lejiao.h5.helper.InitHelper;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;
import cn.fq100.lejiao.h5.model.UserTokenModel;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class IndexAdapter extends BaseAdapter {
    private Context context;
    /**
     * Keys read in getView are orderCount, firstOrder, id, satisfyDegree, distance, realName, vip,
     * price, abstract, sex, techLevel, techSubject and url; any missing key throws
     * NullPointerException at toString.
     */
    private List<Map<String, Object>> list;
    /*图片缓存配置*/
    private DisplayImageOptions displayImageOptions;
    /*图片加载*/
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public IndexAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;

        //图片缓存配置
        displayImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_head)//设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_launcher)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_head)//设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在sd卡中
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new CircleDisplayr(0))//circle
                .build();//构建完成
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.index_list, null);

        Map<String, Object> map = list.get(position);
        ImageView url = (ImageView) view.findViewById(R.id.url);
        TextView tvId = (TextView) view.findViewById(R.id.id);
        TextView realName = (TextView) view.findViewById(R.id.realName);
        TextView price = (TextView) view.findViewById(R.id.price);
        TextView tv_abstract = (TextView) view.findViewById(R.id.tv_abstract);
        TextView techLevel = (TextView) view.findViewById(R.id.techLevel);
        TextView techSubject = (TextView) view.findViewById(R.id.techSubject);
        TextView vip = (TextView) view.findViewById(R.id.vip);
        TextView distance = (TextView) view.findViewById(R.id.distance);
        TextView index_tv_location = (TextView) view.findViewById(R.id.index_tv_location);
        RatingBar index_rb = (RatingBar) view.findViewById(R.id.index_rb);
        TextView index_tv_score = (TextView) view.findViewById(R.id.index_tv_score);
        TextView firstOrder = (TextView) view.findViewById(R.id.firstOrder);
        TextView org = (TextView) view.findViewById(R.id.org);
        TextView orderCount = (TextView) view.findViewById(R.id.orderCount);
        ImageView sex = (ImageView) view.findViewById(R.id.sex);

        // The saved token is read from SharedPreferences on every bind. The id view is hidden
        // first so that a recycled row does not keep it visible for a user outside the list below.
        UserTokenModel model = SharedPreferencesHelper.getUserToken(context);
        tvId.setVisibility(View.GONE);
        if (model != null) {
            long _id = model.getUid();
            //指定的uid才显示id
            if (_id == 1l || _id == 2l || _id == 3l || _id == 4l || _id == 15l)
                tvId.setVisibility(View.VISIBLE);
        }

        //订单数
        orderCount.setText(map.get("orderCount").toString());
        // Only the exact text "null" hides the badge; any other value shows it, drawn with the
        // icon font.
        if (map.get("firstOrder").toString().equals("null"))
            firstOrder.setVisibility(View.GONE);
        else {
            //首单优惠
            firstOrder.setVisibility(View.VISIBLE);
            firstOrder.setTypeface(InitHelper.iconfont);
        }

        if (map.get("id").toString().equals("3")) {
            org.setVisibility(View.VISIBLE);
            org.setTypeface(InitHelper.iconfont);
        } else {
            org.setVisibility(View.GONE);
        }

        //评分
        index_tv_score.setText(String.format("%.1f", (Float.valueOf(map.get("satisfyDegree").toString()) / 20)));
        // satisfyDegree is parsed as a float and divided by 20 for both the bar and the label, so
        // 90 gives a rating of 4.5 and the text "4.5". String.format uses the default locale, so
        // the decimal separator can differ.
        index_rb.setRating(Float.valueOf(map.get("satisfyDegree").toString()) / 20);

        index_tv_location.setTypeface(InitHelper.iconfont);
        distance.setText(map.get("distance").toString());

        tvId.setText(map.get("id").toString());
        realName.setText(map.get("realName").toString());
        //vip等级
        vip.setText(context.getResources().getText(Integer.valueOf(map.get("vip").toString())));
        // The vip value above must parse as an integer resource id, because it is passed to
        // getText; a non-numeric value throws NumberFormatException.
        vip.setTypeface(InitHelper.iconfont);
        //价格
        price.setText(map.get("price").toString() + "元/小时");
        tv_abstract.setText(map.get("abstract").toString());
        //性别
        if (map.get("sex").toString().equals("1")) {
            sex.setImageResource(R.drawable.male32);
            sex.setVisibility(View.VISIBLE);
        } else if (map.get("sex").toString().equals("2")) {
            sex.setImageResource(R.drawable.famale32);
            sex.setVisibility(View.VISIBLE);
        } else {
            // Any sex value other than "1" or "2" hides the icon.
            sex.setVisibility(View.GONE);
        }
        //技能等级
        if (!map.get("techLevel").toString().equals("null")) {
            // Commas become spaces, so "a,b" displays as "a b".
            techLevel.setText(map.get("techLevel").toString().replace(',', ' '));
            techLevel.setVisibility(View.VISIBLE);
        } else {
            techLevel.setVisibility(View.GONE);
        }
        //技能科目
        if (!map.get("techSubject").toString().equals("null")) {
            techSubject.setText(map.get("techSubject").toString().replace(',', ' '));
            techSubject.setVisibility(View.VISIBLE);
        } else {
            techSubject.setVisibility(View.GONE);
        }

        String iamgeurl = map.get("url").toString();
        // URLs under five characters count as missing and load InitHelper.defaultHeadImg instead.
        if (iamgeurl.length() < 5) {
            iamgeurl = InitHelper.defaultHeadImg;
        }
        imageLoader.displayImage(iamgeurl, url, displayImageOptions);//给定缺省头像

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View textView = view.findViewById(R.id.id);
                // The instanceof check also skips the launch when no view with that id is found,
                // since null is not an instance. The hidden id text is parsed as a long, so a
                // non-numeric id throws NumberFormatException inside the click handler.
                if (textView instanceof TextView) {
                    Intent intent = new Intent(context, TeacherActivity.class);
                    intent.putExtra("id", Long.valueOf(((TextView) textView).getText().toString()));
                    intent.putExtra("realname", ((TextView)view.findViewById(R.id.realName)).getText().toString());
                    //新起一个task，并把该activity放入该task里
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        return view;
    }
}
