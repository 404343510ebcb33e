/*
 * Lets the signed-in user bind a phone number to the account, or replace the one already bound,
 * using SMS codes requested through LeJiaoApiHelper. onCreate asks accountSafe for the current
 * phone and picks a mode. With no phone, the first panel binds in one step. With a phone, the
 * first panel checks a code for the old number, then hides itself and shows a second panel for the
 * new number. Each code button runs a one-second countdown on a single-thread executor that posts
 * ticks to a Handler; the countdowns share the static timeCount and the
 * scheduledThreadPoolExecutor field, which onDestroy shuts down.
 */
package cn.fq100.lejiao.h5.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.helper.CommonHelper;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;
import cn.fq100.lejiao.h5.view.TopActionBar;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AuthActivity, whose inherited isBreak flag decides whether this screen is built at all.
 */
public class BindPhoneActivity extends AuthActivity {


    @BindView(R.id.bind_phone_tab_title)
    TopActionBar bindPhoneTabTitle;
    @BindView(R.id.bind_phone_et_phone)
    EditText bindPhoneEtPhone;
    @BindView(R.id.bind_phone_et_checkcode)
    EditText bindPhoneEtCheckcode;
    @BindView(R.id.bind_phone_btn_checkcode)
    TextView bindPhoneBtnCheckcode;
    @BindView(R.id.bind_phone_btn)
    Button bindPhoneBtn;
    @BindView(R.id.bind_phone_rl)
    LinearLayout bindPhoneRl;
    @BindView(R.id.bind_phone_et_phone_new)
    EditText bindPhoneEtPhoneNew;
    @BindView(R.id.bind_phone_et_checkcode_new)
    EditText bindPhoneEtCheckcodeNew;
    @BindView(R.id.bind_phone_btn_checkcode_new)
    TextView bindPhoneBtnCheckcodeNew;
    @BindView(R.id.bind_phone_btn_new)
    Button bindPhoneBtnNew;
    @BindView(R.id.bind_phone_rl_new)
    LinearLayout bindPhoneRlNew;

    /**
     * The intent that started this activity, reused as the result data so the caller gets the
     * bound number under the key "value".
     */
    private Intent intent;
    /**
     * Holds the latest API reply; every call overwrites it, so it is read right after the call
     * that filled it.
     */
    private JsonResultModel jsonResultModel;

    /**
     * True means the account has no phone yet and the screen runs the one-step bind; false means
     * the change flow with its second panel. It stays false if the account lookup fails or its
     * JSON has no "phone".
     */
    private boolean isBind = false;
    /**
     * Executor behind the countdown running now; each successful code request replaces it with a
     * new one.
     */
    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;
    // Seconds left before the verification code can be requested again
    private static int timeCount;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Nothing is inflated or wired unless isBreak, inherited from AuthActivity, is false.
        if (!isBreak) {
            setContentView(R.layout.activity_bind_phone);
            ButterKnife.bind(this);

            intent = getIntent();

            // The account reply decides the mode once, before any listener can run.
            jsonResultModel = LeJiaoApiHelper.accountSafe();
            if (jsonResultModel.isSuccess()) {
                JSONObject jsonObject = jsonResultModel.getData();
                try {
                    // A stored phone longer than four characters, such as an 11-digit number,
                    // counts as bound: it is shown read-only and the button becomes a next-step
                    // button. Anything shorter means a fresh bind.
                    if (jsonObject.getString("phone").length() > 4) {
                        isBind = false;
                        bindPhoneEtPhone.setText(jsonObject.getString("phone"));
                        bindPhoneTabTitle.setTitle("修改绑定手机");
                        bindPhoneBtn.setText("下一步");
                        bindPhoneEtPhone.setEnabled(false);
                    } else {
                        isBind = true;//新绑定
                        bindPhoneTabTitle.setTitle("绑定手机");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            bindPhoneBtnCheckcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bindPhoneEtPhone.getText().toString().trim().length() == 0) {
                        Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        // For a fresh bind the number must not already belong to an account;
                        // existPhone succeeding means it does, so no code is sent.
                        if (isBind) {
                            jsonResultModel = LeJiaoApiHelper.existPhone(bindPhoneEtPhone.getText().toString().trim());
                            if (jsonResultModel.isSuccess()) {
                                Toast.makeText(getApplicationContext(), "该手机号已被绑定，不可以使用", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // Only a fresh bind sends the typed number; in the change flow
                        // sendPhoneCode receives an empty string.
                        String codePhone = "";
                        if (isBind) {
                            codePhone = bindPhoneEtPhone.getText().toString().trim();
                        }
                        jsonResultModel = LeJiaoApiHelper.sendPhoneCode(codePhone);

                        if (jsonResultModel.isSuccess()) {

                            // Ticks show 60, 59 … 1 once per second, and the button
                            // re-enables on the 61st tick, at 0. timeCount is static and shared by
                            // both code buttons.
                            timeCount = 60;
                            scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
                            // Created on the UI thread, so its messages are handled there; the
                            // executor thread only posts counts and never touches the views.
                            final Handler handler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {

                                    if (msg.what > 0) {
                                        bindPhoneBtnCheckcode.setText("获取验证码 " + msg.what);
                                        bindPhoneBtnCheckcode.setEnabled(false);
                                        bindPhoneBtnCheckcode.setBackgroundColor(getResources().getColor(R.color.colorGray));
                                    } else {
                                        bindPhoneBtnCheckcode.setText("获取验证码");
                                        bindPhoneBtnCheckcode.setEnabled(true);
                                        // Shutting the executor down here ends the ticks after 0,
                                        // so timeCount stops falling.
                                        scheduledThreadPoolExecutor.shutdown();
                                        bindPhoneBtnCheckcode.setBackgroundColor(getResources().getColor(R.color.colorGrey));
                                    }
                                }
                            };
                            // Zero initial delay shows 60 at once; fixed delay starts each later
                            // tick one second after the previous run ends.
                            scheduledThreadPoolExecutor.scheduleWithFixedDelay(new Runnable() {
                                public void run() {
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
                }
            });


            // Confirm button of the first panel. In bind mode it binds the typed number with its
            // code; in change mode it only verifies the code and reveals the second panel.
            bindPhoneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bindPhoneEtPhone.getText().toString().trim().length() == 0) {
                        Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
                    } else if (bindPhoneEtCheckcode.getText().toString().trim().length() == 0) {
                        Toast.makeText(getApplicationContext(), "请填写验证码", Toast.LENGTH_SHORT).show();
                    } else {

                        if (isBind) {
                            // The first argument is an empty string here; the change flow passes
                            // the first panel's code in that position.
                            jsonResultModel = LeJiaoApiHelper.bindPhone("", bindPhoneEtPhone.getText().toString().trim(), bindPhoneEtCheckcode.getText().toString().trim());
                            if (jsonResultModel.isSuccess()) {
                                Toast.makeText(getApplicationContext(), "手机绑定成功", Toast.LENGTH_SHORT).show();
                                if (intent != null) {
                                    intent.putExtra("value", bindPhoneEtPhone.getText().toString().trim());
                                }
                                // Returns RESULT_OK with the launching intent, now carrying the
                                // number, and raises CommonHelper.isRefresh before closing.
                                setResult(RESULT_OK, intent);
                                CommonHelper.isRefresh = true;
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            // Checks the typed code; the panels swap only on success, so the
                            // second panel cannot be reached without a valid code.
                            jsonResultModel = LeJiaoApiHelper.checkPhoneCode("", bindPhoneEtCheckcode.getText().toString().trim());
                            if (jsonResultModel.isSuccess()) {
                                bindPhoneRl.setVisibility(View.GONE);
                                bindPhoneRlNew.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });


            // Code button of the second panel: it refuses a number already bound to any account,
            // then sends a code to the new number and restarts the shared countdown.
            bindPhoneBtnCheckcodeNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (bindPhoneEtPhoneNew.getText().toString().trim().length() == 0) {
                        Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
                    } else {

                        jsonResultModel = LeJiaoApiHelper.existPhone(bindPhoneEtPhoneNew.getText().toString().trim());
                        if (jsonResultModel.isSuccess()) {
                            Toast.makeText(getApplicationContext(), "该手机号已被其他帐号绑定", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            jsonResultModel = LeJiaoApiHelper.sendPhoneCode(bindPhoneEtPhoneNew.getText().toString().trim());
                            if (jsonResultModel.isSuccess()) {
                                // The first panel's countdown, hidden by now, stops here so only
                                // one thread counts down the shared timeCount.
                                if (scheduledThreadPoolExecutor != null) {
                                    scheduledThreadPoolExecutor.shutdown();
                                }
                                timeCount = 60;
                                scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
                                final Handler handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        if (msg.what > 0) {
                                            bindPhoneBtnCheckcodeNew.setText("获取验证码 " + msg.what);
                                            bindPhoneBtnCheckcodeNew.setEnabled(false);
                                            bindPhoneBtnCheckcodeNew.setBackgroundColor(getResources().getColor(R.color.colorGray));
                                        } else {
                                            bindPhoneBtnCheckcodeNew.setText("获取验证码");
                                            bindPhoneBtnCheckcodeNew.setEnabled(true);
                                            scheduledThreadPoolExecutor.shutdown();
                                            bindPhoneBtnCheckcodeNew.setBackgroundColor(getResources().getColor(R.color.colorGrey));
                                        }
                                    }
                                };
                                scheduledThreadPoolExecutor.scheduleWithFixedDelay(new Runnable() {
                                    public void run() {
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
                    }


                }
            });


            bindPhoneBtnNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bindPhoneEtPhoneNew.getText().toString().trim().length() == 0) {
                        Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
                    } else if (bindPhoneEtCheckcodeNew.getText().toString().trim().length() == 0) {
                        Toast.makeText(getApplicationContext(), "请填写验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        // Sends the code already checked on the first panel, the new number and
                        // the code sent to that number.
                        jsonResultModel = LeJiaoApiHelper.bindPhone(bindPhoneEtCheckcode.getText().toString().trim(), bindPhoneEtPhoneNew.getText().toString().trim(), bindPhoneEtCheckcodeNew.getText().toString().trim());
                        if (jsonResultModel.isSuccess()) {
                            Toast.makeText(getApplicationContext(), "手机绑定修改成功", Toast.LENGTH_SHORT).show();

                            if (intent != null) {
                                intent.putExtra("value", bindPhoneEtPhoneNew.getText().toString().trim());
                            }
                            // The caller receives the new number under "value".
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        }
    }

    /**
     * Stops the running countdown so no more ticks reach the views after the activity is gone. A
     * second panel's countdown has already stopped the first one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever requested.
        if (scheduledThreadPoolExecutor != null) {
            scheduledThreadPoolExecutor.shutdown();
        }
    }
}
