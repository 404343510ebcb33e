/*
 * Renders a chat transcript from a list of string maps, one message per row, using two alternative
 * sub-layouts inside the same row layout. A message whose realname is not "我" fills the unsuffixed
 * views and shows message_detail_ll_my; a message from "我" fills the views ending in 2 and shows
 * message_detail_ll_other. Head images use round display options built once in the constructor.
 */
package cn.fq100.lejiao.h5.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.common.CircleDisplayr;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class ImMessageDetailAdapter extends BaseAdapter {
    private Context context;
    /*图片缓存配置*/
    private DisplayImageOptions displayImageOptions;
    /*图片加载*/
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Each map needs realname, headimg, content and createDate; the values are shown as given,
     * with no date trimming.
     */
    private List<Map<String, String>> list;

    public ImMessageDetailAdapter(Context context,
                                  List<Map<String, String>> list) {
        this.context = context;
        this.list = list;

        //图片缓存配置
        displayImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_head)//设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_launcher)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_head)//设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在sd卡中
                .bitmapConfig(Bitmap.Config.ARGB_8888)//设置图片解码类型
                .displayer(new CircleDisplayr(0))//设置圆整
                .build();//构建完成
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the map itself, the same object the row was bound from.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Inflated only when the list offers no recycled row.
        if (view == null)
            view = LayoutInflater.from(context).inflate(
                    R.layout.im_message_detail, null);
        Map<String, String> map = list.get(position);

        // Calling equals on the value means a map without realname throws NullPointerException.
        // Both branches set the visibility of both sub-layouts, because a recycled row may last
        // have shown the other side.
        if (!map.get("realname").equals("我")) {
            /*对方*/
            view.findViewById(R.id.message_detail_ll_other).setVisibility(View.GONE);
            view.findViewById(R.id.message_detail_ll_my).setVisibility(View.VISIBLE);
            /*头像*/
            imageLoader.displayImage(map.get("headimg"),
                    (ImageView) view.findViewById(R.id.message_detail_iv_headimg),
                    displayImageOptions);
            /*消息内容*/
            ((TextView) view.findViewById(R.id.message_detail_tv_content))
                    .setText(map.get("content"));
            /*消息时间*/
            ((TextView) view.findViewById(R.id.message_detail_tv_date))
                    .setText(map.get("createDate"));
        } else {
            /*我*/
            view.findViewById(R.id.message_detail_ll_my).setVisibility(View.GONE);
            // The head image comes from the map here as well, so the user's own image must be put
            // into each of their messages.
            view.findViewById(R.id.message_detail_ll_other).setVisibility(View.VISIBLE);
            /*头像*/
            imageLoader.displayImage(map.get("headimg"),
                    (ImageView) view.findViewById(R.id.message_detail_iv_headimg2),
                    displayImageOptions);
            /*消息内容*/
            ((TextView) view.findViewById(R.id.message_detail_tv_content2))
                    .setText(map.get("content"));
            /*消息时间*/
            ((TextView) view.findViewById(R.id.message_detail_tv_date2))
                    .setText(map.get("createDate"));
        }
        return view;
    }
}
