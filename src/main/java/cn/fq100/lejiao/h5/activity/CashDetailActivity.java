/*
 * Shows a grid of cash records. onCreate binds the grid, fetches one batch through
 * LeJiaoApiHelper.cashList, and turns each JSON record into a map of display strings. It then
 * hands the maps to a SimpleAdapter. A failed request shows the server message in a toast instead,
 * and a successful but empty result leaves the grid with no adapter.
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

public class CashDetailActivity extends AuthActivity {

    @BindView(R.id.cash_detail_gv_list)
    GridView cashDetailGvList;

    private JsonResultModel jsonResultModel;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isBreak is inherited from AuthActivity; when it is set, onCreate stops before any layout
        // or binding exists.
        if (isBreak) {
            return;
        }

        setContentView(R.layout.activity_cash_detail);

        ButterKnife.bind(this);

        jsonResultModel = LeJiaoApiHelper.cashList(1, 50);

        if (jsonResultModel.isSuccess()) {
            JSONArray jsonArray = jsonResultModel.getArray();

            if (jsonArray != null && jsonArray.length() > 0) {

                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                Map<String, String> map;

                for (int i = 0; i < jsonArray.length(); i++) {
                    map = new HashMap<>();
                    try {
                        // Keeps only the first ten characters of createDate, so that string must
                        // be at least ten characters long for substring to succeed.
                        map.put("date", jsonArray.getJSONObject(i).getString("createDate").substring(0, 10));
                        map.put("amount", jsonArray.getJSONObject(i).getString("amount"));
                        map.put("fee", jsonArray.getJSONObject(i).getString("fee"));

                        int status = jsonArray.getJSONObject(i).getInt("status");

                        // Status codes become labels: 0 is awaiting review, 1 is completed and -1
                        // is application returned. Any other code adds no status key, and
                        // SimpleAdapter then shows that cell empty.
                        switch (status) {
                            case 0:
                                map.put("status", "待审核");
                                break;
                            case 1:
                                map.put("status", "已完成");
                                break;
                            case -1:
                                map.put("status", "退回申请");
                                break;
                            default:
                                break;
                        }

                        // Type 1 is labelled lecture income; every other type value is labelled
                        // promotion income.
                        if (jsonArray.getJSONObject(i).getInt("type") == 1) {
                            map.put("type", "授课收入");
                        } else {
                            map.put("type", "推广收入");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    list.add(map);
                }

                // The key array and the id array are paired by position, so date goes to
                // R.id.date, amount to R.id.amount, and so on. Both arrays must keep the same
                // order and length.
                SimpleAdapter simpleAdapter = new SimpleAdapter(getApplicationContext(), list, R.layout.cash_detail_list,
                        new String[]{"date", "amount", "fee", "status", "type"},
                        new int[]{R.id.date, R.id.amount, R.id.fee, R.id.status, R.id.type});

                cashDetailGvList.setAdapter(simpleAdapter);
            }
        } else {
            Toast.makeText(this, jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
