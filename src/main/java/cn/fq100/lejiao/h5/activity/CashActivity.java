/*
 * Withdrawal screen for one of two balances, chosen by the "type" extra: type 2 is promotion
 * income and any other value is teaching income. loadData fetches the balances through
 * LeJiaoApiHelper.currency and shows the chosen one. Submitting validates the amount and calls
 * cashApply, then reloads this screen and any open WalletActivity and opens CashDetailActivity.
 * The detail link opens that same history screen directly.
 */
package cn.fq100.lejiao.h5.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CashActivity extends AuthActivity {

    private JsonResultModel jsonResultModel;
    /**
     * Read once in onCreate; loadData and cashApply both use it, so the balance shown is the one
     * withdrawn from.
     */
    private int type;

    @BindView(R.id.cash_tv_type)
    TextView cashTvType;
    @BindView(R.id.cash_tv_detail)
    TextView cashTvDetail;
    @BindView(R.id.cash_tv_amount)
    TextView cashTvAmount;
    @BindView(R.id.cash_btn_submit)
    Button cashBtnSubmit;
    @BindView(R.id.cash_et_amount)
    EditText cashEtAmount;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isBreak) {
            setContentView(R.layout.activity_cash);
            ButterKnife.bind(this);

            // A missing extra gives 0, which selects the teaching income.
            type = getIntent().getIntExtra("type", 0);

            loadData();


            cashTvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), CashDetailActivity.class);
                    startActivity(intent);
                }
            });


            cashBtnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (cashEtAmount.getText().toString().trim().length() == 0) {
                        Toast.makeText(getApplicationContext(), "请填写提现金额", Toast.LENGTH_SHORT).show();
                    } else {
                        int amount;
                        // Amounts are whole numbers; one too large for an int is refused, as is
                        // anything below 10, such as 9, before any request is made.
                        try {
                            // Integer.valueOf throws on text such as "12.5" or "abc"; that becomes
                            // a toast and the click ends.
                            amount = Integer.valueOf(cashEtAmount.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            Toast.makeText(getApplicationContext(), "请填写正确的提现金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (amount < 10) {
                            Toast.makeText(getApplicationContext(), "提现金额最低10元起提", Toast.LENGTH_SHORT).show();
                        } else {
                            // Only amounts of 10 or more reach the server, together with the
                            // balance type.
                            jsonResultModel = LeJiaoApiHelper.cashApply(amount, type);
                            if (jsonResultModel.isSuccess()) {
                                // Refreshes this balance and, through the static
                                // WalletActivity.instance when it is set, the wallet screen too,
                                // so both show the amount left after the withdrawal.
                                loadData();
                                if (WalletActivity.instance != null) {
                                    WalletActivity.instance.loadData();
                                }
                                Intent intent = new Intent(getApplicationContext(), CashDetailActivity.class);
                                startActivity(intent);
                                Toast.makeText(getApplicationContext(), "提现已申请，三个工作日内完成审核", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                }
            });

        }
    }


    /**
     * Reads the balances and shows the one for type: spreadBalance for 2, balance otherwise, after
     * "¥ ", so 12.5 shows as "¥ 12.5". A JSON error leaves the previous text; a failed request
     * shows the server message.
     */
    private void loadData() {
        jsonResultModel = LeJiaoApiHelper.currency();

        if (jsonResultModel.isSuccess()) {
            JSONObject jsonObject = jsonResultModel.getData();
            // A successful reply with no data leaves the labels unchanged.
            if (jsonObject != null) {
                if (type == 2) {
                    cashTvType.setText("推广收入");
                    try {
                        cashTvAmount.setText("¥ " + jsonObject.getDouble("spreadBalance"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    cashTvType.setText("授课收入");
                    try {
                        cashTvAmount.setText("¥ " + jsonObject.getDouble("balance"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Toast.makeText(this, jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
        }

    }
}
