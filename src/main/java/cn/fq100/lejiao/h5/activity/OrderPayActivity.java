/*
 * Shows an order summary before payment, built entirely from Intent extras. onCreate binds the
 * views through ButterKnife and only then calls loadData, so the bound fields are set before
 * loadData writes to them. loadData turns the comma-separated class-time codes into weekday and
 * period labels and maps the discount type number to a label. It also strikes through the original
 * price so it sits beside the amount to pay.
 */
package cn.fq100.lejiao.h5.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;

public class OrderPayActivity extends AuthActivity {

    @BindView(R.id.order_pay_tv_id)
    TextView orderPayTvId;
    @BindView(R.id.order_pay_tv_realname)
    TextView orderPayTvRealname;
    @BindView(R.id.order_pay_tv_level)
    TextView orderPayTvLevel;
    @BindView(R.id.order_pay_tv_subject)
    TextView orderPayTvSubject;
    @BindView(R.id.order_pay_tv_date)
    TextView orderPayTvDate;
    @BindView(R.id.order_pay_tv_address)
    TextView orderPayTvAddress;
    @BindView(R.id.order_pay_tv_coursehour)
    TextView orderPayTvCoursehour;
    @BindView(R.id.order_pay_tv_discount)
    TextView orderPayTvDiscount;
    @BindView(R.id.order_pay_tv_old_price)
    TextView orderPayTvOldPrice;
    @BindView(R.id.order_pay_tv_new_price)
    TextView orderPayTvNewPrice;
    @BindView(R.id.order_pay_tv_weixin)
    TextView orderPayTvWeixin;

    /**
     * Kept after loadData returns; it reads 0 when the Intent carries no orderId extra.
     */
    private long orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout, binding and loadData run only while the inherited isBreak is false; otherwise
        // the view fields stay null and nothing here reads them.
        if (!isBreak) {
            setContentView(R.layout.activity_order_pay);
            ButterKnife.bind(this);
            loadData();
        }
    }

    private void loadData() {
        Intent intent = this.getIntent();
        orderId = intent.getLongExtra("orderId", 0);
        orderPayTvId.setText(String.valueOf(orderId));
        orderPayTvRealname.setText(intent.getStringExtra("realname"));
        orderPayTvLevel.setText(intent.getStringExtra("level"));
        orderPayTvSubject.setText(intent.getStringExtra("subject"));
        orderPayTvDate.setText(intent.getStringExtra("date"));

        orderPayTvAddress.setText(intent.getStringExtra("address"));

        // 处理上课时间
        String[] _dates = intent.getStringExtra("date").split(",");
        // Each comma-separated piece is a two-digit code: the tens digit 1–7 picks the weekday and
        // the units digit 1–4 picks the period. For "13,51" the loop gives 周一下午,周五上午, since
        // 13/10-1=0, 13%10-1=2, 51/10-1=4 and 51%10-1=0. Digits outside those ranges index past
        // the arrays and throw.
        String[] _week = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        String[] _time = new String[]{"上午", "中午", "下午", "晚上"};
        String _date = "";
        for (int i = 0; i < _dates.length; i++) {
            if (_date.length() > 0) {
                _date += ",";
            }
            _date += _week[Integer.valueOf(_dates[i]) / 10 - 1] + _time[Integer.valueOf(_dates[i]) % 10 - 1];
        }

        orderPayTvDate.setText(_date);

        orderPayTvCoursehour.setText(String.valueOf(intent.getIntExtra("classHour", 0)));

        String _discountType = "";
        // Codes 1–4 select a label. Any other value, including the default 0, leaves the label
        // empty. So type 2 with discountAmount 10 shows 学分抵用 ¥10, while an unknown type shows only
        // a space and then ¥10.
        switch (intent.getIntExtra("discountType", 0)) {
            case 1:
                _discountType = "教师优惠券";
                break;
            case 2:
                _discountType = "学分抵用";
                break;
            case 3:
                _discountType = "首单";
                break;
            case 4:
                _discountType = "系统优惠券";
                break;
        }
        orderPayTvDiscount.setText(_discountType + " ¥" + String.valueOf(intent.getIntExtra("discountAmount", 0)));

        orderPayTvOldPrice.setText("¥" + String.valueOf(intent.getIntExtra("amount", 0)));
        // Strike-through is added to the paint's existing flags.
        orderPayTvOldPrice.getPaint().setFlags(orderPayTvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        int _payAmount = intent.getIntExtra("payAmount", 0);
        orderPayTvNewPrice.setText("¥" + String.valueOf(_payAmount));
    }
}
