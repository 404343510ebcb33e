/*
 * Shows a draft tutoring order, lets the user change the course hours, and submits the order
 * before moving to payment. onCreate binds the views and calls loadData. loadData reads the order
 * details from the launching Intent, formats the teaching times and prices, and fills the address
 * from the first entry returned by LeJiaoApiHelper.addressList(). onClick then drives the hour
 * editor and the pay and cancel buttons. The pay step reads the hours shown on screen and the
 * address fields that loadData set, then starts OrderPayActivity with the server's order data and
 * closes this screen.
 */
package cn.fq100.lejiao.h5.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.helper.HintHelper;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderBaseActivity extends AuthActivity implements View.OnClickListener {

    /**
     * Chooses both the fixed 2-hour trial pricing with no hour editor and the API call used at
     * payment.
     */
    private boolean firstOrder = false;
    private long memberId;
    /**
     * Shared by loadData and the pay step; each overwrites it with the latest API result.
     */
    private JsonResultModel jsonResultModel;
    private String level;
    private String subject;
    private String teachDate;
    /**
     * Per-hour price from the Intent, 200 when absent; the hour editor multiplies by it.
     */
    private int price;
    /**
     * countyCode, address, linkman and phone come from the first saved address and stay null if
     * none loads, which blocks payment.
     */
    private String countyCode;
    private String address;
    private String linkman;
    private String phone;

    @BindView(R.id.order_base_tv_realname)
    TextView orderBaseTvRealname;
    @BindView(R.id.order_base_tv_level)
    TextView orderBaseTvLevel;
    @BindView(R.id.order_base_tv_subject)
    TextView orderBaseTvSubject;
    @BindView(R.id.order_base_tv_coursehour)
    TextView orderBaseTvCoursehour;
    @BindView(R.id.order_base_tv_date)
    TextView orderBaseTvDate;
    @BindView(R.id.order_base_tv_address)
    TextView orderBaseTvAddress;
    @BindView(R.id.order_base_tv_old_price)
    TextView orderBaseTvOldPrice;
    @BindView(R.id.order_base_tv_new_price)
    TextView orderBaseTvNewPrice;
    @BindView(R.id.order_base_tv_pay)
    TextView orderBaseTvPay;
    @BindView(R.id.order_base_iv_coursehour)
    ImageView orderBaseIvCoursehour;
    @BindView(R.id.order_base_ll_coursehour)
    LinearLayout orderBaseLlCoursehour;
    @BindView(R.id.order_base_et_coursehour)
    EditText orderBaseEtCoursehour;
    @BindView(R.id.order_base_tv_coursehour_ok)
    TextView orderBaseTvCoursehourOk;
    @BindView(R.id.order_base_tv_coursehour_cancel)
    TextView orderBaseTvCoursehourCancel;
    @BindView(R.id.order_base_rl_coursehour)
    RelativeLayout orderBaseRlCoursehour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and data are set up only when the inherited isBreak flag is false; otherwise the
        // activity shows no content here.
        if (!isBreak) {
            setContentView(R.layout.activity_order_base);
            ButterKnife.bind(this);

            // loadData needs the bound views, so it has to run after ButterKnife.bind.
            loadData();
            orderBaseTvPay.setOnClickListener(this);
            // The cancel button has no bound field, so it is looked up directly and shares this
            // onClick.
            findViewById(R.id.order_base_tv_cancel).setOnClickListener(this);
        }
    }

    private void loadData() {
        Intent intent = getIntent();
        // A missing memberId defaults to 0 and a missing firstorder flag to false.
        memberId = intent.getLongExtra("memberId", 0);
        firstOrder = intent.getBooleanExtra("firstorder", false);
        level = intent.getStringExtra("level");
        subject = intent.getStringExtra("subject");
        teachDate = intent.getStringExtra("date");
        price = intent.getIntExtra("price", 200);
        orderBaseTvRealname.setText(intent.getStringExtra("realname"));
        orderBaseTvLevel.setText(level);
        orderBaseTvSubject.setText(subject);
        // Each entry encodes weekday (tens digit) and time of day (units digit)
        String[] _dates = teachDate.split(",");
        // Indexes subtract 1, so tens digits 1–7 map to the seven weekday labels and units digits
        // 1–4 to the four time labels. For example, "31" gives _week[2] + _time[0].
        String[] _week=new String[]{"周一","周二","周三","周四","周五","周六","周日"};
        String[] _time =new String[]{"上午","中午","下午","晚上"};
        String _date="";
        for (int i = 0; i < _dates.length; i++) {
            // Builds a comma-separated label list, adding the separator only before the second and
            // later entries.
            if(_date.length()>0) _date+=",";
            _date+=_week[Integer.valueOf(_dates[i])/10-1]+_time[Integer.valueOf(_dates[i])%10-1];
        }
        orderBaseTvDate.setText(_date);
        // ORs in the strike-through flag so the old price is shown crossed out without dropping
        // the paint's existing flags.
        orderBaseTvOldPrice.getPaint().setFlags(orderBaseTvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if (firstOrder) {
            // A first order is fixed at 2 hours. At price 200 the crossed-out price shows ¥400 and
            // the new price always shows ¥20.
            orderBaseTvCoursehour.setText("2");
            orderBaseTvOldPrice.setText("¥" + String.valueOf(intent.getIntExtra("price", 200) * 2));
            orderBaseTvNewPrice.setText("¥20");
        } else {
            // Other orders start at 20 hours with equal old and new prices, e.g. ¥4000 at price
            // 200, and only these get the clickable hour editor.
            orderBaseTvCoursehour.setText("20");
            orderBaseTvOldPrice.setText("¥" + String.valueOf(intent.getIntExtra("price", 200) * 20));
            orderBaseTvNewPrice.setText("¥" + String.valueOf(intent.getIntExtra("price", 200) * 20));
            orderBaseIvCoursehour.setVisibility(View.VISIBLE);

            orderBaseLlCoursehour.setOnClickListener(this);
        }

        jsonResultModel = LeJiaoApiHelper.addressList();
        if (jsonResultModel.isSuccess()) {
            JSONArray jsonArray = jsonResultModel.getArray();
            if (jsonArray != null && jsonArray.length() > 0) {
                try {
                    // Only the first address in the list is used.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    countyCode = jsonObject.getString("countyCode");
                    // The stored address keeps only the second comma-separated part, while the
                    // display joins all parts with the commas removed. For "A,B", address becomes
                    // "B" and the screen shows "AB".
                    address = jsonObject.getString("address").split(",")[1];
                    linkman = jsonObject.getString("linkman");
                    phone = jsonObject.getString("phone");
                    orderBaseTvAddress.setText(linkman + " " + phone + "\n" + jsonObject.getString("address").replace(",", ""));

                } catch (JSONException e) {
                    // A parse failure leaves the address fields partly or fully unset; the pay
                    // step then asks for an address if countyCode or address is still empty.
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.order_base_ll_coursehour:
                // Replaces the hour text and icon with the inline editor.
                orderBaseTvCoursehour.setVisibility(View.GONE);
                orderBaseIvCoursehour.setVisibility(View.GONE);
                orderBaseRlCoursehour.setVisibility(View.VISIBLE);
                HintHelper.setHintSize(orderBaseEtCoursehour);
                // The OK and Cancel listeners are first attached when the editor opens, since
                // those buttons have no other way to be shown.
                orderBaseTvCoursehourCancel.setOnClickListener(this);
                orderBaseTvCoursehourOk.setOnClickListener(this);
                break;
            case R.id.order_base_tv_coursehour_ok:
                String _coursehour = orderBaseEtCoursehour.getText().toString();
                // Empty input or fewer than 2 hours is rejected, and the editor stays open.
                // Example: "5" at price 200 sets both prices to ¥1000.
                if (_coursehour.length() == 0 || Integer.valueOf(_coursehour) < 2) {
                    Toast.makeText(getApplicationContext(), "请填写正确的课时数，最少2课时", Toast.LENGTH_SHORT).show();
                } else {
                    // On valid input the editor closes, and the text view keeps the new hours so
                    // the pay step submits them.
                    orderBaseRlCoursehour.setVisibility(View.GONE);
                    orderBaseTvCoursehour.setVisibility(View.VISIBLE);
                    orderBaseIvCoursehour.setVisibility(View.VISIBLE);
                    orderBaseTvCoursehour.setText(_coursehour);
                    orderBaseTvOldPrice.setText("¥" + String.valueOf(Integer.valueOf(_coursehour) * price));
                    orderBaseTvNewPrice.setText("¥" + String.valueOf(Integer.valueOf(_coursehour) * price));
                }
                break;
            // Closes the editor and leaves the hours and prices unchanged.
            case R.id.order_base_tv_coursehour_cancel:
                orderBaseRlCoursehour.setVisibility(View.GONE);
                orderBaseTvCoursehour.setVisibility(View.VISIBLE);
                orderBaseIvCoursehour.setVisibility(View.VISIBLE);
                break;
            case R.id.order_base_tv_pay:
                // Payment is refused until loadData has set both a county code and an address.
                if (countyCode == null || countyCode.length() == 0 || address == null || address.length() == 0) {
                    Toast.makeText(getApplicationContext(), "请填写授课地址", Toast.LENGTH_SHORT).show();
                } else {
                    if (firstOrder) {
                        // The hour count is parsed from the text view, so it is 2 for first
                        // orders, or the last value confirmed in the editor.
                        jsonResultModel = LeJiaoApiHelper.createFirstOrder(memberId, level, subject,
                                teachDate, Integer.valueOf(orderBaseTvCoursehour.getText().toString()), countyCode, address, linkman, phone);
                    } else {
                        jsonResultModel = LeJiaoApiHelper.createOrder(memberId, level, subject,
                                teachDate, Integer.valueOf(orderBaseTvCoursehour.getText().toString()), countyCode, address, linkman, phone);
                    }
                    if (jsonResultModel.isSuccess()) {
                        // The order is priced by the server; the returned fields, not the ones
                        // shown here, are handed to the payment screen.
                        JSONObject jsonObject = jsonResultModel.getData();

                        Intent intent = new Intent(getApplicationContext(), OrderPayActivity.class);
                        try {
                            intent.putExtra("orderId", jsonObject.getLong("id"));
                            intent.putExtra("realname", jsonObject.getString("realName"));
                            intent.putExtra("level", jsonObject.getString("level"));
                            intent.putExtra("subject",jsonObject.getString("subject"));
                            intent.putExtra("date", jsonObject.getString("teachingDate"));
                            intent.putExtra("address", jsonObject.getString("address"));
                            intent.putExtra("classHour", jsonObject.getInt("classHour"));
                            intent.putExtra("discountType", jsonObject.getInt("discountType"));
                            intent.putExtra("discountAmount", jsonObject.getInt("discountAmount"));
                            intent.putExtra("payAmount", jsonObject.getInt("payAmount"));
                            intent.putExtra("amount", jsonObject.getInt("amount"));
                            intent.putExtra("balance", jsonObject.getInt("balance"));
                        } catch (JSONException e) {
                            // If a field is missing, the extras set before it remain and the
                            // payment screen is still started.
                            e.printStackTrace();
                        }
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so going back from
                        // payment does not return to the order form.
                        finish();
                    }
                }
                break;
            case R.id.order_base_tv_cancel:
                // Closes the form without creating an order.
                finish();
                break;
        }
    }
}
