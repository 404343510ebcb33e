/*
 * Resets a password in two steps within one layout. In the first step, the code button asks the
 * server to send a code and starts a 60-second countdown on itself. The next button then checks
 * phone and code with the server, and once that passes it hides those views and shows the
 * new-password, confirm and submit views. Submit sends the phone, the new password and the code to
 * resetPwd and finishes on success. The phone field starts with the value cached under cachePhone.
 */
package cn.fq100.lejiao.h5.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ResetPwdActivity extends BaiduStatActivity implements View.OnClickListener {

    private Button reset_pwd_btn_checkcode;
    private EditText reset_pwd_et_phone;
    private EditText reset_pwd_et_checkcode;
    private Button reset_pwd_btn_next;
    private EditText reset_pwd_et_newpwd;
    private EditText reset_pwd_et_repwd;
    private Button reset_pwd_btn_submit;

    /**
     * Created on each successful code request to drive the countdown. It is shut down either by
     * the handler when the count reaches 0 or in onDestroy.
     */
    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;
    /**
     * Static, so it is shared by every instance of this activity. The executor thread reads and
     * decrements it, while the handler sees only the copy carried in each message.
     */
    private static int timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);

        reset_pwd_et_phone = (EditText) findViewById(R.id.reset_pwd_et_phone);
        reset_pwd_btn_checkcode = (Button) findViewById(R.id.reset_pwd_btn_checkcode);
        reset_pwd_et_checkcode = (EditText) findViewById(R.id.reset_pwd_et_checkcode);
        reset_pwd_btn_next = (Button) findViewById(R.id.reset_pwd_btn_next);
        reset_pwd_et_newpwd = (EditText) findViewById(R.id.reset_pwd_et_newpwd);
        reset_pwd_et_repwd = (EditText) findViewById(R.id.reset_pwd_et_repwd);
        reset_pwd_btn_submit = (Button) findViewById(R.id.reset_pwd_btn_submit);

        reset_pwd_et_phone.setText(SharedPreferencesHelper.getString(this.getApplicationContext(), "cachePhone", ""));
        // The second-step views start hidden; the success branch of reset_pwd_btn_next shows them.
        reset_pwd_et_newpwd.setVisibility(View.GONE);
        reset_pwd_et_repwd.setVisibility(View.GONE);
        reset_pwd_btn_submit.setVisibility(View.GONE);

        reset_pwd_btn_checkcode.setOnClickListener(this);
        reset_pwd_btn_next.setOnClickListener(this);
        reset_pwd_btn_submit.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever sent successfully. shutdown stops the periodic countdown
        // task, because a ScheduledThreadPoolExecutor by default does not keep running periodic
        // tasks after shutdown.
        if (scheduledThreadPoolExecutor != null) {
            scheduledThreadPoolExecutor.shutdown();
        }
    }

    @Override
    public void onClick(View v) {
        JsonResultModel jsonResultModel;
        switch (v.getId()) {
            case R.id.reset_pwd_btn_checkcode:
                if (reset_pwd_et_phone.getText().toString().trim().length() == 0) {
                    Toast.makeText(this.getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
                } else {
                    jsonResultModel = LeJiaoApiHelper.sendPhoneCode(reset_pwd_et_phone.getText().toString().trim());
                    if (jsonResultModel.isSuccess()) {
                        // The count starts at 60 and the task first runs with no delay. Each
                        // message carries the count before it is decremented, so messages 60, 59,
                        // …, 1 arrive one second apart and message 0 arrives after 60 seconds.
                        timeCount = 60;
                        scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
                        // Created inside onClick, which runs on the main thread, so the
                        // no-argument constructor binds it to the main looper and the button
                        // updates happen there. While the count is positive, the button stays
                        // disabled and gray. At 0 or below, it is re-enabled, its text is reset
                        // and the executor is shut down.
                        final Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (msg.what > 0) {
                                    reset_pwd_btn_checkcode.setText("获取验证码 " + msg.what);
                                    reset_pwd_btn_checkcode.setEnabled(false);
                                    reset_pwd_btn_checkcode.setBackgroundColor(getResources().getColor(R.color.colorGray));
                                } else {
                                    reset_pwd_btn_checkcode.setText("获取验证码");
                                    reset_pwd_btn_checkcode.setEnabled(true);
                                    scheduledThreadPoolExecutor.shutdown();
                                    reset_pwd_btn_checkcode.setBackgroundColor(getResources().getColor(R.color.colorGrey));
                                }
                            }
                        };
                        // 每秒倒计时一次，由 handler 更新按钮
                        scheduledThreadPoolExecutor.scheduleWithFixedDelay(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = timeCount;
                                handler.sendMessage(msg);
                                timeCount -= 1;
                            }
                        }, 0, 1, TimeUnit.SECONDS);
                    } else {
                        Toast.makeText(this.getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.reset_pwd_btn_next:
                if (reset_pwd_et_phone.getText().toString().trim().length() == 0) {
                    Toast.makeText(this.getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
                } else if (reset_pwd_et_checkcode.getText().toString().trim().length() == 0) {
                    Toast.makeText(this.getApplicationContext(), "请填写验证码", Toast.LENGTH_SHORT).show();
                } else {
                    // On success only visibility changes, so the hidden phone and code fields keep
                    // their text for the submit step.
                    jsonResultModel = LeJiaoApiHelper.checkPhoneCode(reset_pwd_et_phone.getText().toString().trim(), reset_pwd_et_checkcode.getText().toString().trim());
                    if (jsonResultModel.isSuccess()) {
                        reset_pwd_et_phone.setVisibility(View.GONE);
                        reset_pwd_btn_checkcode.setVisibility(View.GONE);
                        reset_pwd_et_checkcode.setVisibility(View.GONE);
                        reset_pwd_btn_next.setVisibility(View.GONE);
                        reset_pwd_et_newpwd.setVisibility(View.VISIBLE);
                        reset_pwd_et_repwd.setVisibility(View.VISIBLE);
                        reset_pwd_btn_submit.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(this.getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.reset_pwd_btn_submit:
                if (reset_pwd_et_newpwd.getText().toString().trim().length() == 0) {
                    Toast.makeText(this.getApplicationContext(), "请填写新密码", Toast.LENGTH_SHORT).show();
                } else if (reset_pwd_et_repwd.getText().toString().trim().length() == 0) {
                    Toast.makeText(this.getApplicationContext(), "请填写确认密码", Toast.LENGTH_SHORT).show();
                } else if (!reset_pwd_et_repwd.getText().toString().trim().equals(reset_pwd_et_newpwd.getText().toString().trim())) {
                    Toast.makeText(this.getApplicationContext(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                } else {
                    // Arguments are the phone, the confirmed password (equal to the new one after
                    // the check above) and the code still held in the hidden code field.
                    jsonResultModel = LeJiaoApiHelper.resetPwd(
                            reset_pwd_et_phone.getText().toString().trim(),
                            reset_pwd_et_repwd.getText().toString().trim(),
                            reset_pwd_et_checkcode.getText().toString().trim()
                    );
                    // Finishes only on success. On failure the server's message is shown and the
                    // form stays open.
                    if (jsonResultModel.isSuccess()) {
                        Toast.makeText(this.getApplicationContext(), "密码已重置，可立即登录", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(this.getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }
}
