/*
 * Shows the conversation list: each row binds one JSON conversation object to the partner's round
 * head image, real name, last message, its date and an unread dot, and clicking the row opens
 * MessageActivity for that conversation. The rid, name and partner image URL are also written into
 * the row's TextViews, so the click listener reads them back from the clicked layout at click time
 * instead of capturing the position. The user's own head image comes from the constructor and is
 * passed on to every conversation that is opened.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.activity.MessageActivity;
import cn.fq100.lejiao.h5.common.CircleDisplayr;
import cn.fq100.lejiao.h5.helper.InitHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImMessageAdapter extends BaseAdapter {
    private Context context;
    /*我的头像*/
    private String headimg;
    private JSONArray jsonArray;
    /*图片缓存配置*/
    private DisplayImageOptions displayImageOptions;
    /*图片加载*/
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public ImMessageAdapter(Context context, JSONArray jsonArray, String headimg) {
        this.context = context;
        this.jsonArray = jsonArray;
        this.headimg = headimg;

        //图片缓存配置
        displayImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_head)//设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_launcher)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_head)//设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在sd卡中
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new CircleDisplayr(0))
                .build();//构建完成
    }

    @Override
    public int getCount() {
        return jsonArray.length();
    }

    @Override
    public Object getItem(int position) {
        JSONObject jsonObject = null;
        try {
            jsonObject = jsonArray.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.im_message_item, null);
        // Starts empty so that, if the object fails before headImg is read, the length check below
        // still falls back to the default head image.
        String _img = "";
        LinearLayout im_message_item_ll = (LinearLayout) view.findViewById(R.id.im_message_item_ll);
        ImageView im_message_item_iv = (ImageView) view.findViewById(R.id.im_message_item_iv);
        TextView im_message_item_tv_realname = (TextView) view.findViewById(R.id.im_message_item_tv_realname);
        TextView im_message_item_tv_content = (TextView) view.findViewById(R.id.im_message_item_tv_content);
        TextView im_message_item_tv_date = (TextView) view.findViewById(R.id.im_message_item_tv_date);
        TextView im_message_item_tv_rid = (TextView) view.findViewById(R.id.im_message_item_tv_rid);
        ImageView im_message_item_iv_dot = (ImageView) view.findViewById(R.id.im_message_item_iv_dot);
        TextView im_message_item_tv_headimg = (TextView) view.findViewById(R.id.im_message_item_tv_headimg);

        // A JSONException at any key skips the remaining fields, leaving a recycled row's earlier
        // values on them.
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(position);

            _img = jsonObject.getString("headImg");
            //rid
            im_message_item_tv_rid.setText(String.valueOf(jsonObject.getLong("rid")));

            //对话对象头像
            im_message_item_tv_headimg.setText(jsonObject.getString("headImg"));

            //对话对象真实姓名
            im_message_item_tv_realname.setText(jsonObject.getString("realName"));

            //最后一句对话内容
            im_message_item_tv_content.setText(jsonObject.getString("content"));

            //最后一句对话时间
            String _date = jsonObject.getString("createDate");
            // Only the first ten characters of createDate are shown; a shorter string throws an
            // exception that the handler below does not catch.
            im_message_item_tv_date.setText(_date.substring(0, 10));
            //是否有新消息
            if (jsonObject.getInt("noread") > 0)
                im_message_item_iv_dot.setVisibility(View.VISIBLE);
            else
                im_message_item_iv_dot.setVisibility(View.GONE);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // URLs shorter than five characters count as missing: the empty starting value has length
        // 0, so InitHelper.defaultHeadImg loads instead.
        imageLoader.displayImage(_img.length() < 5 ? InitHelper.defaultHeadImg : _img, im_message_item_iv, displayImageOptions);//给定缺省头像

        // A new listener replaces the old one on each bind, so a recycled row opens the
        // conversation it now shows.
        im_message_item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view here is the clicked layout, so these lookups find the rid, name and
                // image TextViews only if they sit inside im_message_item_ll; the extras are the
                // TextViews' CharSequence text, not parsed values.
                Intent intent = new Intent(context, MessageActivity.class);
                //rid
                intent.putExtra("rid", ((TextView) view.findViewById(R.id.im_message_item_tv_rid)).getText());
                //真实姓名
                intent.putExtra("realname", ((TextView) view.findViewById(R.id.im_message_item_tv_realname)).getText());
                //对方头像
                intent.putExtra("headimg", ((TextView) view.findViewById(R.id.im_message_item_tv_headimg)).getText());
                //我的头像
                intent.putExtra("myheadimg", headimg);
                // Needed because starting an activity from a Context that is not an Activity
                // requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return view;
    }
}
