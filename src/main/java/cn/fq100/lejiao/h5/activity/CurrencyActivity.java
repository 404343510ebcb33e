/*
 * Shows the currency log in a grid. After the base onCreate runs, and only when the inherited
 * isBreak flag is false, it inflates the layout and binds the views. It then calls
 * LeJiaoApiHelper.queryCurrencyLog with 1 and 50 and turns each returned JSON object into a row of
 * date, score and remark for a SimpleAdapter. A failed result shows its message as a toast
 * instead.
 */
package cn.fq100.lejiao.h5.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.SimpleAdapter;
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

public class CurrencyActivity extends AuthActivity {
    @BindView(R.id.currency_gv_list)
    GridView currencyGvList;

    private JsonResultModel jsonResultModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isBreak) {
            setContentView(R.layout.activity_currency);
            // Must follow setContentView, or currencyGvList cannot be found in the inflated
            // layout.
            ButterKnife.bind(this);
            jsonResultModel = LeJiaoApiHelper.queryCurrencyLog(1, 50);
            if (jsonResultModel.isSuccess()) {
                JSONArray jsonArray = jsonResultModel.getArray();
                // A null or empty array leaves the grid with no adapter, so nothing is listed.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<Map<String, String>> data = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, String> map = new HashMap<>();
                        try {
                            // Keeps the first 16 characters, so a value shaped like "yyyy-MM-dd
                            // HH:mm:ss" becomes "yyyy-MM-dd HH:mm". A shorter string throws
                            // StringIndexOutOfBoundsException, which the JSONException catch does
                            // not handle.
                            map.put("date", jsonArray.getJSONObject(i).getString("date").substring(0, 16));
                            map.put("score", jsonArray.getJSONObject(i).getString("amount"));
                            map.put("remark", jsonArray.getJSONObject(i).getString("explain"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even after a JSONException, so a row may lack the keys that were
                        // not put and show those cells blank.
                        data.add(map);
                    }
                    // Keys and view ids pair by position: date to R.id.date, score to R.id.score,
                    // remark to R.id.remark.
                    SimpleAdapter simpleAdapter = new SimpleAdapter(getApplicationContext(), data, R.layout.score_list, new String[]{"date", "score", "remark"}, new int[]{R.id.date, R.id.score, R.id.remark});
                    currencyGvList.setAdapter(simpleAdapter);
                }
            } else {
                Toast.makeText(this, jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
