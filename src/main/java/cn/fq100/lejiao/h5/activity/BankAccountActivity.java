/*
 * Loads and edits the user's payout account. onCreate fetches the current account, checks its
 * radio button and fills the fields. The code button requests an SMS code and runs a 60-second
 * countdown. The submit button validates the form, maps the checked radio to bankType 1–3 and
 * calls setBankAccount. On success it finishes with RESULT_OK, which AccountSafeActivity uses to
 * reload. The jsonResultModel field holds whichever of the three API responses came last.
 */
package cn.fq100.lejiao.h5.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置收款账户
 */
public class BankAccountActivity extends AuthActivity {

    @BindView(R.id.bank_account_rb_alipay)
    RadioButton bankAccountRbAlipay;
    @BindView(R.id.bank_account_rb_tenpay)
    RadioButton bankAccountRbTenpay;
    @BindView(R.id.bank_account_rb_bank)
    RadioButton bankAccountRbBank;
    @BindView(R.id.bank_account_rg)
    RadioGroup bankAccountRg;
    @BindView(R.id.bank_account_et_open)
    EditText bankAccountEtOpen;
    @BindView(R.id.bank_account_tr)
    TableRow bankAccountTr;
    @BindView(R.id.bank_account_et_name)
    EditText bankAccountEtName;
    @BindView(R.id.bank_account_et_account)
    EditText bankAccountEtAccount;
    @BindView(R.id.bank_account_et_checkcode)
    EditText bankAccountEtCheckcode;
    @BindView(R.id.bank_account_btn_checkcode)
    TextView bankAccountBtnCheckcode;
    @BindView(R.id.bind_phone_btn)
    Button bindPhoneBtn;

    /**
     * A new executor is created for each successful code request. It is shut down when the
     * countdown reaches 0 or in onDestroy.
     */
    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;
    /**
     * Remaining seconds, decremented on the executor thread after each tick is sent.
     */
    private static int timeCount;
    /**
     * Last API response, overwritten by the load, code and submit calls.
     */
    private JsonResultModel jsonResultModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isBreak) return;

        setContentView(R.layout.activity_bank_account);
        ButterKnife.bind(this);
        jsonResultModel = LeJiaoApiHelper.bankAccount();
        if (jsonResultModel.isSuccess()) {
            JSONObject jsonObject = jsonResultModel.getData();
            if (jsonObject != null)
                try {
                    // A bankType above 0 means an account exists. Child bankType - 1 is checked,
                    // so 3 picks the third child. This matches the submit switch only if the
                    // group's children are ordered alipay, tenpay, bank.
                    if (jsonObject.getInt("bankType") > 0) {
                        bindPhoneBtn.setText("修改帐户");
                        ((RadioButton) bankAccountRg.getChildAt(jsonObject.getInt("bankType") - 1)).setChecked(true);
                        // The change listener is registered further down, so setChecked above does
                        // not trigger it. The open-bank row must be updated explicitly here.
                        isShowOpenBank();
                        // Keys are read in order, so a missing key throws and leaves the later
                        // fields empty.
                        bankAccountEtOpen.setText(jsonObject.getString("bankName"));
                        bankAccountEtName.setText(jsonObject.getString("payeeName"));
                        bankAccountEtAccount.setText(jsonObject.getString("bankAccount"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        } else {
            // A failed load only shows the message, and the empty form stays usable.
            Toast.makeText(this, jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
        }

        bankAccountRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isShowOpenBank();
            }
        });

        bankAccountBtnCheckcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击获取验证码按钮，获取验证码
                jsonResultModel = LeJiaoApiHelper.sendPhoneCode("");
                //且开启循环定时器
                if (jsonResultModel.isSuccess()) {
                    // The first tick runs with no delay and sends 60.
                    timeCount = 60;

                    scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);

                    // The Handler is created in onClick on the UI thread, so handleMessage updates
                    // views there. The executor thread only posts counts.
                    final Handler handler = new Handler() {
                        public void handleMessage(Message msg) {
                            // Counts 60 down to 1 keep the button disabled and show the seconds.
                            // Any count of 0 or below restores the button and stops the executor.
                            if (msg.what > 0) {
                                bankAccountBtnCheckcode.setText("获取验证码 " + msg.what);
                                bankAccountBtnCheckcode.setEnabled(false);
                                bankAccountBtnCheckcode.setBackgroundColor(getResources().getColor(R.color.colorGray));
                            } else {
                                bankAccountBtnCheckcode.setText("获取验证码");
                                bankAccountBtnCheckcode.setEnabled(true);
                                // By default, shutdown on a ScheduledThreadPoolExecutor cancels
                                // periodic tasks, so no further ticks are sent.
                                scheduledThreadPoolExecutor.shutdown();
                                bankAccountBtnCheckcode.setBackgroundColor(getResources().getColor(R.color.colorGrey));
                            }
                        }
                    };

                    //每秒发送一次剩余秒数
                    scheduledThreadPoolExecutor.scheduleWithFixedDelay(new Runnable() {
                        @Override
                        public void run() {
                            // The count is sent before it is decremented, giving 60, 59, … 0: 61
                            // messages over about 60 seconds.
                            Message msg = new Message();
                            msg.what = timeCount;
                            handler.sendMessage(msg);
                            timeCount--;
                        }
                    }, 0, 1, TimeUnit.SECONDS);
                } else {
                    Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        bindPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断输入内容是否满足必填项
                if (!bankAccountRbAlipay.isChecked() && !bankAccountRbTenpay.isChecked() && !bankAccountRbBank.isChecked()) {
                    Toast.makeText(getApplicationContext(), "请选择银行类型", Toast.LENGTH_SHORT).show();
                    return;
                } else if (bankAccountRbBank.isChecked() && bankAccountEtOpen.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "请填写开户行", Toast.LENGTH_SHORT).show();
                    return;
                } else if (bankAccountEtName.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "请填写收款人姓名", Toast.LENGTH_SHORT).show();
                    return;
                } else if (bankAccountEtAccount.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "请填写收款帐号", Toast.LENGTH_SHORT).show();
                    return;
                } else if (bankAccountEtCheckcode.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "请填写手机验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Stays 0 only if no radio is checked, which the validation above already rejects.
                int bankType = 0;
                //判断是哪一种类型
                switch (bankAccountRg.getCheckedRadioButtonId()) {
                    case R.id.bank_account_rb_alipay:
                        bankType = 1;
                        break;
                    case R.id.bank_account_rb_tenpay:
                        bankType = 2;
                        break;
                    case R.id.bank_account_rb_bank:
                        bankType = 3;
                        break;
                }

                // Arguments are code, type, opening bank, account and payee name. The opening bank
                // is sent as "" for non-bank types, even if text remains in the hidden field.
                jsonResultModel = LeJiaoApiHelper.setBankAccount(bankAccountEtCheckcode.getText().toString().trim(), String.valueOf(bankType),
                        !bankAccountRbBank.isChecked() ? "" : bankAccountEtOpen.getText().toString().trim(),
                        bankAccountEtAccount.getText().toString().trim(),
                        bankAccountEtName.getText().toString().trim());
                if (jsonResultModel.isSuccess()) {
                    Toast.makeText(getApplicationContext(), "收款帐户设置成功", Toast.LENGTH_SHORT).show();
                    // RESULT_OK makes AccountSafeActivity reload the account labels.
                    BankAccountActivity.this.setResult(RESULT_OK);
                    BankAccountActivity.this.finish();

                } else {
                    Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The executor is null if no code was ever requested. Shutting it down stops further
        // countdown ticks after the page closes.
        if (scheduledThreadPoolExecutor != null) scheduledThreadPoolExecutor.shutdown();
    }

    /**
     * Shows the opening-bank row only while the bank radio is checked, and hides it with GONE
     * otherwise.
     */
    private void isShowOpenBank() {
        if (bankAccountRbBank.isChecked())
            bankAccountTr.setVisibility(View.VISIBLE);
        else bankAccountTr.setVisibility(View.GONE);
    }
}
