/*
 * Binds a JSON array of comment objects to list rows. Each row shows the commenter's round head
 * image, the order id, a star rating, the comment text and its date, and, when the comment has a
 * reply, the reply text beside the head image passed to the constructor. getView reads the object
 * at its position straight from the array rather than through getItem. All rows share one set of
 * image options built once in the constructor, and because rows are recycled, each bind sets every
 * shown field again.
 */
package cn.fq100.lejiao.h5.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.common.CircleDisplayr;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends BaseAdapter {
    private Context context;
    private JSONArray jsonArray;
    /**
     * Head image shown beside every reply; it is the same for all rows and is not read from the
     * comment JSON.
     */
    private String headImgUrl;
    /*图片缓存配置*/
    private DisplayImageOptions displayImageOptions;
    /*图片加载*/
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The options draw images round and use the default head drawable both while loading and on
     * failure; an empty URI shows the launcher icon instead.
     */
    public CommentAdapter(Context context, JSONArray jsonArray, String headimg) {
        this.context = context;
        this.jsonArray = jsonArray;
        this.headImgUrl = headimg;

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
        // A row is inflated only when the list offers no recycled one; a recycled row keeps
        // whatever its previous position set.
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.comment_list, null);

        ImageView headimg = (ImageView) view.findViewById(R.id.headimg);
        ImageView headimg2 = (ImageView) view.findViewById(R.id.headimg2);
        TextView orderid = (TextView) view.findViewById(R.id.orderid);
        RatingBar score = (RatingBar) view.findViewById(R.id.score);
        TextView commentContent = (TextView) view.findViewById(R.id.commentContent);
        TextView commentDate = (TextView) view.findViewById(R.id.commentDate);
        TextView replyContent = (TextView) view.findViewById(R.id.replyContent);
        LinearLayout reply = (LinearLayout)view.findViewById(R.id.reply);

        // A missing or mistyped key throws JSONException, which stops binding at that field and
        // leaves the later fields with the recycled row's old values.
        try {
            // Grade is divided by 20 for the rating bar, so a grade of 90 gives a rating of 4.5.
            JSONObject jsonObject = jsonArray.getJSONObject(position);

            //头像
            imageLoader.displayImage(jsonObject.getString("headimg"), headimg, displayImageOptions);
            //订单号
            orderid.setText(String.valueOf(jsonObject.getLong("orderId")));
            //评分
            score.setRating((float) jsonObject.getInt("grade") / 20);
            //评论
            commentContent.setText(jsonObject.getString("comment"));
            //评论时间
            String _createDate = jsonObject.getString("createDate");
            // A createDate shorter than ten characters throws StringIndexOutOfBoundsException,
            // which the JSONException handler below does not catch.
            commentDate.setText(_createDate.substring(0, 10));

            //回复：
            JSONArray replyArray = jsonObject.getJSONArray("reply");
            // Only the first reply's text is shown; the reply block and divider line are visible
            // only for a comment with a reply, so a reused row hides them again.
            if(replyArray!=null && replyArray.length()>0) {
                replyContent.setText(replyArray.getJSONObject(0).getString("replyContent"));
                //图片
                imageLoader.displayImage(headImgUrl, headimg2, displayImageOptions);
                //使有回复的行可见
                reply.setVisibility(View.VISIBLE);
                // The divider is looked up on the row each time rather than cached, so
                // comment_list must contain a view with id line.
                view.findViewById(R.id.line).setVisibility(View.VISIBLE);
            } else {
                reply.setVisibility(View.GONE);
                view.findViewById(R.id.line).setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }
}
