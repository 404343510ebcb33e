/*
 * Fetches the user's sign-in record and shows it as a six-week calendar grid with a running
 * sign-in count. onCreate binds the views and calls LeJiaoApiHelper.signin(). From the result's
 * data it reads currMonth, beginDate and the signin array, then steps a calendar one day at a time
 * from beginDate. Each cell becomes a map with its day number, plus "isSignin" and "isCurrMonth"
 * keys only when they apply. The finished list goes to SigninAdapter, which is attached even when
 * parsing stopped early and left the list partial or empty.
 */
package cn.fq100.lejiao.h5.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.adapter.SigninAdapter;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SigninActivity extends AuthActivity {
    @BindView(R.id.signin_tv_date)
    TextView signinTvDate;
    @BindView(R.id.signin_tv_count)
    TextView signinTvCount;
    @BindView(R.id.signin_gv)
    GridView signinGv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the superclass has set isBreak, the method returns before any layout is inflated or
        // data fetched.
        if (isBreak) return;

        setContentView(R.layout.activity_signin);
        ButterKnife.bind(this);

        //签到信息
        JsonResultModel jsonResultModel = LeJiaoApiHelper.signin();
        if (!jsonResultModel.isSuccess()) {
            Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
        }

        List<Map<String, String>> maps = new ArrayList<>();

        JSONObject data = jsonResultModel.getData();

        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        try {
            JSONArray signinArray = data.getJSONArray("signin");
            Date currMonth = ft.parse(data.getString("currMonth"));
            // The title keeps the first seven characters, the year and month; "yyyy-MM" becomes
            // "yyyy年MM月".
            signinTvDate.setText(data.getString("currMonth").substring(0, 7).replace('-', '年') + "月");
            Date beginDate = ft.parse(data.getString("beginDate"));

            Calendar cal = new GregorianCalendar();
            cal.setTime(beginDate);

            if (signinArray != null && signinArray.length() > 0) {
                // The count shown is signCount from the last element of the array, not the number
                // of elements.
                signinTvCount.setText(signinArray.getJSONObject(signinArray.length() - 1).getString("signCount"));

                // 6 weeks x 7 days calendar grid starting at beginDate
                for (int i = 0; i < 6; i++) {
                    for (int j = 0; j < 7; j++) {
                        Map<String, String> map = new HashMap<>();

                        // getDate() is the day of the month, so the grid shows 28, 29, 30, 1, 2
                        // across a month boundary.
                        int date = cal.getTime().getDate();

                        for (int k = 0; k < signinArray.length(); k++) {
                            // Equality on epoch milliseconds works only when signDate parses to
                            // the same local midnight as the cell. The cell's time comes from
                            // beginDate, which is also parsed with "yyyy-MM-dd".
                            if (ft.parse(signinArray.getJSONObject(k).getString("signDate")).getTime() == cal.getTime().getTime()) {
                                map.put("isSignin", "1");
                                break;
                            }
                        }

                        // Only the month index is compared, not the year.
                        if (cal.getTime().getMonth() == currMonth.getMonth()) map.put("isCurrMonth", "1");

                        map.put("day", String.valueOf(date));

                        maps.add(map);
                        // Calendar.add rolls over month and year ends, so 42 steps give 42
                        // consecutive days.
                        cal.add(Calendar.DAY_OF_MONTH, 1);
                    }
                }
            } else {
                signinTvCount.setText("0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        signinGv.setAdapter(new SigninAdapter(getApplicationContext(), maps));
    }
}
