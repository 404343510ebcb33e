/*
 * Shows an album's details and episode list, fetched once in onCreate through
 * LeJiaoApiHelper.getIqiyiAlbumDetail for the "albumId" Intent extra. On success it fills the
 * picture, title, episode count, play count, score, year and description, and splits the
 * comma-separated "tvIds" value into the tvIds field. It then builds a grid of numbered episodes
 * from that field. The play button and each grid cell start IqiyiActivity with the chosen id, the
 * whole tvIds array and a 1-based episode number; that activity rebuilds the same grid from the
 * array. A failed request shows the server message and leaves the views unfilled.
 */
package cn.fq100.lejiao.h5.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱奇艺专辑信息
 */
public class IqiyiAlbumActivity extends BaiduStatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, before any of these is used.
     */
    @BindView(R.id.iqiyi_album_pic)
    ImageView iqiyiAlbumPic;
    @BindView(R.id.iqiyi_album_albumName)
    TextView iqiyiAlbumAlbumName;
    @BindView(R.id.iqiyi_album_tvYear)
    TextView iqiyiAlbumTvYear;
    @BindView(R.id.iqiyi_album_sets)
    TextView iqiyiAlbumSets;
    @BindView(R.id.iqiyi_album_playcnt)
    TextView iqiyiAlbumPlaycnt;
    @BindView(R.id.iqiyi_album_score)
    TextView iqiyiAlbumScore;
    @BindView(R.id.iqiyi_album_tv_desc)
    TextView iqiyiAlbumTvDesc;
    /**
     * Its text, "展开" or "收起", is also the toggle's state for the description's line limit.
     */
    @BindView(R.id.iqiyi_album_tv_more)
    TextView iqiyiAlbumTvMore;
    /**
     * Hidden when the description is empty.
     */
    @BindView(R.id.iqiyi_album_ll_desc)
    LinearLayout iqiyiAlbumLlDesc;
    @BindView(R.id.iqiyi_album_tv_play)
    TextView iqiyiAlbumTvPlay;
    @BindView(R.id.iqiyi_album_gv_sets)
    GridView iqiyiAlbumGvSets;
    /**
     * Result of the detail request, read only inside onCreate.
     */
    private JsonResultModel jsonResultModel;
    /**
     * Read later by the play button and grid listeners; empty when the album has no ids.
     */
    private String[] tvIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iqiyi_album);
        ButterKnife.bind(this);

        String albumId = getIntent().getStringExtra("albumId");
        // The helper returns its result directly, so onCreate waits for it before filling any
        // view.
        jsonResultModel = LeJiaoApiHelper.getIqiyiAlbumDetail(albumId);
        if (jsonResultModel.isSuccess()) {
            JSONObject jsonData = jsonResultModel.getData();
            try {
                // The image loader singleton loads picUrl into the ImageView.
                ImageLoader.getInstance().displayImage(jsonData.getString("picUrl"), iqiyiAlbumPic);
                iqiyiAlbumAlbumName.setText(jsonData.getString("albumName"));
                iqiyiAlbumSets.setText(jsonData.getString("sets"));
                Long playcnt = Long.valueOf(jsonData.getString("playcnt"));
                // One decimal is kept in each unit, where 亿 is 100,000,000 and 万 is 10,000. For
                // example, 123456789 shows "1.2亿", 56789 shows "5.7万" and 9999 stays "9999".
                if (playcnt / 100000000 > 0) {
                    iqiyiAlbumPlaycnt.setText(String.format("%.1f", 1.0d * playcnt / 100000000) + "亿");
                } else if (playcnt / 10000 > 0) {
                    iqiyiAlbumPlaycnt.setText(String.format("%.1f", 1.0d * playcnt / 10000) + "万");
                } else {
                    iqiyiAlbumPlaycnt.setText(String.valueOf(playcnt));
                }
                String score = jsonData.getString("score");
                // Keeps at most three characters, truncating rather than rounding; for example,
                // "8.76" shows "8.7".
                iqiyiAlbumScore.setText(score.length() > 3 ? score.substring(0, 3) : score);
                String tvYear = jsonData.getString("tvYear");
                // Keeps at most six characters; for example, "20150801" shows "201508".
                iqiyiAlbumTvYear.setText(tvYear.length() > 6 ? tvYear.substring(0, 6) : tvYear);
                String desc = jsonData.getString("desc");
                // An empty "tvIds" gives no ids. Trailing commas are dropped, but a leading comma
                // keeps an empty first id.
                tvIds = jsonData.getString("tvIds").length() == 0 ? new String[0] : jsonData.getString("tvIds").split(",");
                if (desc.length() > 0) {
                    iqiyiAlbumTvDesc.setText("简介：" + desc);
                    // Under 40 characters, the description is shown in full with no toggle; longer
                    // ones get the toggle instead.
                    if (desc.length() < 40) {
                        iqiyiAlbumTvDesc.setMaxLines(Integer.MAX_VALUE);
                        iqiyiAlbumTvMore.setVisibility(View.GONE);
                    } else {
                        iqiyiAlbumTvMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The toggle's own text decides the action: "展开" removes the line
                                // limit and relabels the toggle "收起", while any other text
                                // collapses to 2 lines.
                                if (iqiyiAlbumTvMore.getText().toString().equals("展开")) {
                                    iqiyiAlbumTvDesc.setMaxLines(Integer.MAX_VALUE);
                                    iqiyiAlbumTvMore.setText("收起");
                                } else {
                                    iqiyiAlbumTvDesc.setMaxLines(2);
                                    iqiyiAlbumTvMore.setText("展开");
                                }
                            }
                        });
                    }
                } else {
                    iqiyiAlbumLlDesc.setVisibility(View.GONE);
                }

                iqiyiAlbumTvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Play starts from the first episode; with no ids it only shows a toast.
                        if (tvIds.length == 0) {
                            Toast.makeText(getApplicationContext(), "没有可播放的视频", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(getApplicationContext(), IqiyiActivity.class);
                            intent.putExtra("tvId", tvIds[0]);
                            intent.putExtra("tvIds", tvIds);
                            // num 1 matches tvIds[0], so IqiyiActivity builds grid row 0 to read
                            // its label.
                            intent.putExtra("num", 1);
                            startActivity(intent);
                        }
                    }
                });

                // Uses the same row shape as IqiyiActivity's grid, so both show identical "num"
                // labels for the same ids.
                if (tvIds.length > 0) {
                    List<Map<String, String>> list = new ArrayList<>();
                    for (int i = 0; i < tvIds.length; i++) {
                        Map<String, String> map = new HashMap<>();
                        map.put("num", String.valueOf(i + 1));
                        map.put("tvId", tvIds[i]);
                        list.add(map);
                    }
                    SimpleAdapter simpleAdapter = new SimpleAdapter(getApplicationContext(), list, R.layout.iqiyi_album_sets, new String[]{"num", "tvId"},
                            new int[]{R.id.num, R.id.tvId});

                    iqiyiAlbumGvSets.setAdapter(simpleAdapter);
                    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView tvId = (TextView) view.findViewById(R.id.tvId);
                            Intent intent = new Intent(getApplicationContext(), IqiyiActivity.class);
                            intent.putExtra("tvId", tvId.getText());
                            intent.putExtra("tvIds", tvIds);
                            // The number is parsed back from the cell's label; for example, label
                            // "4" sends num 4, which IqiyiActivity turns into row index 3.
                            intent.putExtra("num", Integer.valueOf(((TextView) view.findViewById(R.id.num)).getText().toString()));
                            startActivity(intent);
                        }
                    };
                    iqiyiAlbumGvSets.setOnItemClickListener(itemClickListener);
                }
            } catch (JSONException e) {
                // A missing key stops filling at that step: views set before it keep their values,
                // and listeners after it are not attached.
                e.printStackTrace();
            }
        } else {
            // Failure leaves every bound view as the layout created it.
            Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
