/*
 * Shows the user's score history. onCreate calls LeJiaoApiHelper.queryScoreLog(1, 50), shows
 * nowScore from the first entry as the count, and lists every entry in a GridView through a
 * SimpleAdapter keyed by date, score and remark. A failed result only shows the returned message
 * as a toast. A null or empty array leaves the count and the grid untouched.
 */
package cn.fq100.lejiao.h5.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ScoreActivity extends AuthActivity {
    private JsonResultModel jsonResultModel;
    @BindView(R.id.score_tv_count)
    TextView scoreTvCount;
    @BindView(R.id.score_gv_list)
    GridView scoreGvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isBreak)
            return;
        setContentView(R.layout.activity_score);
        ButterKnife.bind(this);

        jsonResultModel = LeJiaoApiHelper.queryScoreLog(1, 50);
        if (jsonResultModel.isSuccess()) {
            JSONArray arr = jsonResultModel.getArray();
            if (arr != null && arr.length() > 0) {
                try {
                    // Only element 0's nowScore is shown as the count. A JSONException here leaves
                    // the count at its layout text but still builds the list.
                    scoreTvCount.setText(arr.getJSONObject(0).getString("nowScore"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                List<Map<String, String>> data = new ArrayList<Map<String, String>>();
                for (int i = 0; i < arr.length(); i++) {
                    Map<String, String> item = new HashMap<String, String>();

                    try {
                        // Sixteen characters of createDate are kept here, six more than the income
                        // list keeps.
                        item.put("date", arr.getJSONObject(i).getString("createDate").substring(0, 16));
                        item.put("score", arr.getJSONObject(i).getString("score"));
                        // Mode and remark are joined with full-width parentheses: mode A and
                        // remark B give A（B）.
                        item.put("remark", arr.getJSONObject(i).getString("mode") + "（" + arr.getJSONObject(i).getString("remark") + "）");
                    } catch (JSONException e) {
                        // As in the income list, a failed lookup still adds the partly filled map,
                        // so that cell shows blanks.
                        e.printStackTrace();
                    }
                    data.add(item);
                }
                SimpleAdapter simpleAdapter = new SimpleAdapter(this.getApplicationContext(), data, R.layout.score_list,  new String[]{"date", "score", "remark"}, new int[]{R.id.date, R.id.score, R.id.remark});
                scoreGvList.setAdapter(simpleAdapter);
            }
        } else {
            Toast.makeText(ScoreActivity.this, jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
