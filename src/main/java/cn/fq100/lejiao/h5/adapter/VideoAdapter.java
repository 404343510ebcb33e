/*
 * Shows video albums from string maps, each row a thumbnail half the screen wide with its name,
 * episode tips, play count and score. The album id, source and type are written into the row's
 * TextViews, and the click listener reads them back from the clicked layout. A "youku" source
 * opens YoukuActivity with title, id, type and episode count; any other source opens
 * IqiyiAlbumActivity with the id only; each click also records an "open_video" event with Baidu
 * statistics. One LayoutParams, computed in the constructor, is shared by every thumbnail.
 */
package cn.fq100.lejiao.h5.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.activity.IqiyiAlbumActivity;
import cn.fq100.lejiao.h5.activity.YoukuActivity;
import cn.fq100.lejiao.h5.helper.InitHelper;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class VideoAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> list;
    /*图片加载*/
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /*图片格式*/
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * The activity is used only to read the screen width. Integer arithmetic gives a 1080-pixel
     * screen thumbnails of 540 by 303, since 540 * 180 / 320 truncates 303.75.
     */
    public VideoAdapter(Context context, Activity activity, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
        //设置图片大小
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int _width = display.getWidth();
        //屏幕一半的宽度
        layoutParams = new RelativeLayout.LayoutParams(_width / 2, _width / 2 * 180 / 320);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so getView is not asked for any.
        if (list == null)
            return 0;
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
            view = LayoutInflater.from(context).inflate(R.layout.video_album, null);

        //播放短信息
        LinearLayout video_album_ll = (LinearLayout) view.findViewById(R.id.video_album_ll);
        // The listener is attached before the row's texts are set but reads them only on click, so
        // it sees the album bound last to this row.
        video_album_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String _albumId = ((TextView) video_album_ll.findViewById(R.id.albumId)).getText().toString();
                String _source = ((TextView) video_album_ll.findViewById(R.id.source)).getText().toString();
                String _type = ((TextView) video_album_ll.findViewById(R.id.type)).getText().toString();
                String _albumName = ((TextView) view.findViewById(R.id.albumName)).getText().toString();
                // The episode count is the tips text with "集" removed, passed on as a string.
                String _video_count = ((TextView) view.findViewById(R.id.tips)).getText().toString().replace("集", "");

                Intent intent = null;
                if (_source.equals("youku")) {
                    /*一张专辑的所有视频*/
                    intent = new Intent(context, YoukuActivity.class);
                    intent.putExtra("title", _albumName);
                    intent.putExtra("albumId", _albumId);
                    intent.putExtra("type", _type);
                    intent.putExtra("video_count", _video_count);
                } else {
                    /*爱奇艺视频*/
                    intent = new Intent(context, IqiyiAlbumActivity.class);
                }

                if (intent != null) {
                    // Both destinations receive albumId; the statistics event after the launch is
                    // labelled with the album name followed by the id in parentheses.
                    intent.putExtra("albumId", _albumId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                //百度统计
                StatService.onEvent(context, "open_video", ((TextView) video_album_ll.findViewById(R.id.albumName)).getText().toString() + "(" + _albumId + ")");
            }
        });

        ImageView picUrl = (ImageView) view.findViewById(R.id.picUrl);
        TextView albumName = (TextView) view.findViewById(R.id.albumName);
        TextView tips = (TextView) view.findViewById(R.id.tips);
        TextView albumId = (TextView) view.findViewById(R.id.albumId);
        TextView playcnt = (TextView) view.findViewById(R.id.playcnt);
        TextView score = (TextView) view.findViewById(R.id.score);
        TextView source = (TextView) view.findViewById(R.id.source);
        TextView _type = (TextView) view.findViewById(R.id.type);

        // A picUrl under five characters counts as missing and loads InitHelper.defaultHeadImg.
        // These thumbnails use a plain DisplayImageOptions built per row, not the round, stubbed
        // options the other adapters use.
        String _img = list.get(position).get("picUrl");
        picUrl.setLayoutParams(layoutParams);//图片宽度为屏幕一半，宽高比320:180

        imageLoader.displayImage(_img.length() < 5 ? InitHelper.defaultHeadImg : _img, picUrl, new DisplayImageOptions.Builder().build());//给定缺省图片
        albumName.setText(list.get(position).get("albumName"));
        tips.setText(list.get(position).get("tips"));
        albumId.setText(list.get(position).get("albumId"));
        source.setText(list.get(position).get("source"));
        //source 有分优酷和爱奇艺
        _type.setText(list.get(position).get("type"));

        // playcnt must parse as a long. It is scaled by 10^8 with suffix 亿 or by 10^4 with suffix
        // 万, to one decimal: 150000000 shows 1.5亿, 23456 shows 2.3万 and 999 stays 999.
        long _playcnt = Long.valueOf(list.get(position).get("playcnt"));

        if (_playcnt / 100000000 > 0)
            playcnt.setText(String.format("%.1f", ((double) _playcnt / 100000000)) + "亿");
        else if (_playcnt / 10000 > 0)
            playcnt.setText(String.format("%.1f", ((double) _playcnt / 10000)) + "万");
        else
            playcnt.setText(String.valueOf(_playcnt));

        // Only the exact text "0" hides both the score label and its value; any other text, such
        // as "8.5", is shown.
        if (!list.get(position).get("score").equals("0")) {
            score.setText(list.get(position).get("score"));
            video_album_ll.findViewById(R.id.video_album_tv_score).setVisibility(View.VISIBLE);
            score.setVisibility(View.VISIBLE);
        } else {
            video_album_ll.findViewById(R.id.video_album_tv_score).setVisibility(View.GONE);//评分文字不显示
            score.setVisibility(View.GONE);
        }
        return view;
    }
}
