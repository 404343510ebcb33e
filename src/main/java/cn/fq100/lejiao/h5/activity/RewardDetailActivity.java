/*
 * Lists the user's income entries. onCreate calls LeJiaoApiHelper.spreadIncomeLog(1, 50) and, on
 * success, maps each JSON object to a row of date, source and amount. A SimpleAdapter shows these
 * rows in the ScrollViewWithListView. A failed result shows the returned message as a toast, and a
 * null or empty array leaves the list without an adapter.
 */
package cn.fq100.lejiao.h5.activity;

import android.os.Bundle;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;
import cn.fq100.lejiao.h5.view.ScrollViewWithListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class RewardDetailActivity extends AuthActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isBreak)
            return;
        setContentView(R.layout.activity_reward_detail);

        // The result comes back directly inside onCreate and decides between filling the list and
        // showing the toast.
        JsonResultModel jsonResultModel = LeJiaoApiHelper.spreadIncomeLog(1, 50);
        if (jsonResultModel.isSuccess()) {
            JSONArray arr = jsonResultModel.getArray();
            if (arr != null && arr.length() > 0) {
                List<Map<String, String>> data = new ArrayList<Map<String, String>>();
                for (int i = 0; i < arr.length(); i++) {
                    Map<String, String> item = new HashMap<String, String>();

                    try {
                        // Only the first 10 characters of createDate are kept for the date column.
                        item.put("date", arr.getJSONObject(i).getString("createDate").substring(0, 10));
                        item.put("source", arr.getJSONObject(i).getString("explain"));
                        item.put("amount", arr.getJSONObject(i).getString("amount"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    data.add(item);
                }
                ScrollViewWithListView lv = (ScrollViewWithListView) findViewById(R.id.reward_detail_svwv);
                // The key array and id array pair by position: date to R.id.date, source to
                // R.id.source and amount to R.id.amount in each reward_detail_list row.
                SimpleAdapter simpleAdapter = new SimpleAdapter(this.getApplicationContext(), data, R.layout.reward_detail_list,  new String[]{"date", "source", "amount"}, new int[]{R.id.date, R.id.source, R.id.amount});
                lv.setAdapter(simpleAdapter);
            }
        } else {
            Toast.makeText(RewardDetailActivity.this, jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
