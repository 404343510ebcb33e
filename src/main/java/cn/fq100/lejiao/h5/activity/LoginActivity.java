/*
 * Login screen with three routes: account and password via LeJiaoApiHelper.token, phone
 * registration via existPhone, sendPhoneCode and registerByPhone, and WeChat authorization via a
 * SendAuth request. The password and phone routes parse the same five token fields into a
 * UserTokenModel, save it and the phone number through SharedPreferencesHelper, set RESULT_OK and
 * CommonHelper.isRefresh, then finish. weixinLoginSuccess does the last three of those steps for
 * the WeChat route and can be reached through the static instance field. One onClick dispatches on
 * view id, and a single-thread executor feeds a 60-second countdown through a Handler onto the
 * code button.
 */
package cn.fq100.lejiao.h5.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.helper.CommonHelper;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;
import cn.fq100.lejiao.h5.model.UserTokenModel;
import cn.fq100.lejiao.h5.wxapi.WXEntryActivity;

import com.kyleduo.switchbutton.SwitchButton;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.SecureRandom;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaiduStatActivity implements View.OnClickListener {
    /**
     * Holds the most recently created instance. Set in onCreate and cleared when it is destroyed.
     */
    public static LoginActivity instance = null;
    /**
     * Created and registered in onCreate, so it exists before any WeChat click is handled.
     */
    private IWXAPI iwxapi;

    // 验证码倒计时
    private static int timeCount = 0;
    /**
     * Created on each successful code send; shut down when the count reaches 0 or when the
     * activity is destroyed.
     */
    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;

    //控件

    @BindView(R.id.login_ll_weixin) LinearLayout loginLlWeixin;
    @BindView(R.id.login_et_account)
    EditText loginEtAccount;
    @BindView(R.id.login_et_pwd)
    EditText loginEtPwd;
    @BindView(R.id.login_btn_login)
    Button loginBtnLogin;
    @BindView(R.id.login_et_phone)
    EditText loginEtPhone;
    @BindView(R.id.login_btn_checkcode)
    TextView loginBtnCheckcode;
    @BindView(R.id.login_et_checkcode)
    EditText loginEtCheckcode;
    @BindView(R.id.login_et_phone_pwd)
    EditText loginEtPhonePwd;
    @BindView(R.id.login_cb_agree)
    CheckBox loginCbAgree;
    @BindView(R.id.login_tv_license)
    TextView loginTvLicense;
    @BindView(R.id.login_btn_login_2)
    Button loginBtnLogin2;
    @BindView(R.id.login_tv_resetpwd)
    TextView loginTvResetpwd;
    @BindView(R.id.login_rl_account)
    RelativeLayout loginRlAccount;
    @BindView(R.id.login_rl_phonecode)
    LinearLayout loginRlPhonecode;
    @BindView(R.id.login_tv_pwd)
    TextView loginTvPwd;
    @BindView(R.id.login_sbtn_pwd)
    SwitchButton loginSbtnPwd;
    @BindView(R.id.login_tv_code)
    TextView loginTvCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, since binding looks the annotated views up in the inflated
        // layout; every bound field is null before this.
        ButterKnife.bind(this);

        instance = this;

        // A cached phone number prefills both the password and the code forms; the empty default
        // leaves them blank.
        String _phone = SharedPreferencesHelper.getString(getApplicationContext(), "cachePhone", "");
        if (_phone.length() > 0) {
            loginEtPhone.setText(_phone);
            loginEtAccount.setText(_phone);
        }


        loginTvPwd.setOnClickListener(this);
        loginTvCode.setOnClickListener(this);
        loginTvLicense.setOnClickListener(this);
        loginBtnLogin.setOnClickListener(this);

        loginSbtnPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Swapping the input type between visible and masked password shows or hides the
                // typed text without clearing it.
                if (isChecked) {
                    loginEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    loginEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        loginBtnCheckcode.setOnClickListener(this);
        loginCbAgree.setOnClickListener(this);
        loginBtnLogin2.setOnClickListener(this);
        loginTvResetpwd.setOnClickListener(this);
        loginLlWeixin.setOnClickListener(this);


        // The app is registered with the same id the API object was created with, before any
        // request is sent.
        iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), "WECHAT_APP_ID", true);
        iwxapi.registerApp("WECHAT_APP_ID");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shutting down stops countdown ticks from posting to a destroyed screen.
        if (scheduledThreadPoolExecutor != null) {
            scheduledThreadPoolExecutor.shutdown();
        }
        // Cleared only if it still points here, so destroying an older screen does not clear a
        // newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClick(View view) {
        JsonResultModel jsonResultModel;
        switch (view.getId()) {
            case R.id.login_ll_weixin:
                // Without the WeChat app installed, the user gets a toast and no request is sent.
                if (!iwxapi.isWXAppInstalled()) {
                    Toast.makeText(getApplicationContext(), "没有安装微信,请先安装微信!", Toast.LENGTH_SHORT).show();
                    return;
                }

                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The same SecureRandom value goes both into WXEntryActivity.rand and into the
                // request's state, so it cannot be predicted from earlier requests.
                WXEntryActivity.rand = String.valueOf(new SecureRandom().nextLong());
                req.state = WXEntryActivity.rand;
                iwxapi.sendReq(req);
                break;
            case R.id.login_tv_pwd:
                // These two cases switch between the password form and the phone-code form by
                // toggling visibility.
                findViewById(R.id.login_rl_account).setVisibility(View.VISIBLE);
                findViewById(R.id.login_rl_phonecode).setVisibility(View.GONE);
                break;
            case R.id.login_tv_code:
                findViewById(R.id.login_rl_account).setVisibility(View.GONE);
                findViewById(R.id.login_rl_phonecode).setVisibility(View.VISIBLE);
                break;
            case R.id.login_btn_login:
                // Input is trimmed, so whitespace alone counts as empty and is rejected with a
                // toast.
                if (loginEtAccount.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (loginEtPwd.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "请填写密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A blocking call from the click handler; its JsonResultModel decides between
                // saving the token and showing the server message.
                jsonResultModel = LeJiaoApiHelper.token(
                        loginEtAccount.getText().toString().trim(),
                        loginEtPwd.getText().toString().trim()
                );
                if (jsonResultModel.isSuccess()) {
                    UserTokenModel userTokenModel = new UserTokenModel();
                    // All five fields are read before anything is saved. If any is missing or has
                    // the wrong type, a JSONException skips the save and finish, so the screen
                    // stays open and nothing is stored.
                    JSONObject jsonObject = jsonResultModel.getData();
                    try {
                        userTokenModel.setExpires_in(jsonObject.getLong("expires_in"));
                        userTokenModel.setTimestamp(jsonObject.getLong("timestamp"));
                        userTokenModel.setToken(jsonObject.getString("token"));
                        userTokenModel.setUid(jsonObject.getLong("uid"));
                        userTokenModel.setIm_token(jsonObject.getString("im_token"));

                        SharedPreferencesHelper.setUserToken(getApplicationContext(), userTokenModel);
                        SharedPreferencesHelper.putString(getApplicationContext(), "cachePhone", loginEtAccount.getText().toString().trim());
                        setResult(RESULT_OK);
                        // Set together with RESULT_OK for the screen that started this activity.
                        CommonHelper.isRefresh = true;
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_tv_resetpwd:
                Intent resetPwdIntent = new Intent(getApplicationContext(), ResetPwdActivity.class);
                startActivity(resetPwdIntent);
                break;
            case R.id.login_btn_checkcode:
                if (loginEtPhone.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A successful existPhone means the number is already registered, so no code is
                // sent for it.
                jsonResultModel = LeJiaoApiHelper.existPhone(loginEtPhone.getText().toString().trim());
                if (jsonResultModel.isSuccess()) {
                    Toast.makeText(getApplicationContext(), "该手机号已被注册，或您已绑定了家教100相关平台，请使用手机号登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                jsonResultModel = LeJiaoApiHelper.sendPhoneCode(loginEtPhone.getText().toString().trim());
                if (jsonResultModel.isSuccess()) {
                    // The count is static and restarts at 60 on each successful send.
                    timeCount = 60;
                    scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
                    // Created on the main thread inside onClick, so handleMessage runs there and
                    // can touch views while the executor thread only posts counts.
                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // Counts 60 down to 1 keep the button disabled and labelled with the
                            // seconds left; 0 restores the label, re-enables it and stops the
                            // executor.
                            if (msg.what > 0) {
                                loginBtnCheckcode.setText("获取验证码 " + msg.what);
                                loginBtnCheckcode.setEnabled(false);
                                loginBtnCheckcode.setBackgroundColor(getResources().getColor(R.color.colorGray));
                            } else {
                                loginBtnCheckcode.setText("获取验证码");
                                loginBtnCheckcode.setEnabled(true);
                                scheduledThreadPoolExecutor.shutdown();
                                loginBtnCheckcode.setBackgroundColor(getResources().getColor(R.color.colorGrey));
                            }
                        }
                    };

                    // Zero initial delay and one-second spacing send 60 at once, then 59, and so
                    // on, with 0 arriving about 60 seconds later.
                    scheduledThreadPoolExecutor.scheduleWithFixedDelay(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = timeCount;
                            handler.sendMessage(message);
                            // Decremented after sending, which is why the first message carries 60
                            // rather than 59.
                            timeCount--;
                        }
                    }, 0, 1, TimeUnit.SECONDS);
                } else {
                    Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_cb_agree:
                // Registration is allowed only while the agreement box is checked; unchecking
                // disables the button again.
                if (loginCbAgree.isChecked()) {
                    loginBtnLogin2.setEnabled(true);
                    loginBtnLogin2.setBackgroundColor(getResources().getColor(R.color.colorOrange));
                } else {
                    loginBtnLogin2.setEnabled(false);
                    loginBtnLogin2.setBackgroundColor(getResources().getColor(R.color.colorGray));
                }
                break;
            case R.id.login_tv_license:
                Intent intent = new Intent(getApplicationContext(), AgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.login_btn_login_2:
                if (loginEtPhone.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                EditText login_et_checkcode = (EditText) findViewById(R.id.login_et_checkcode);
                if (login_et_checkcode.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                EditText login_et_phone_pwd = (EditText) findViewById(R.id.login_et_phone_pwd);
                if (login_et_phone_pwd.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "请填写密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Arguments are phone, password, an empty string, the code and another empty
                // string, in that order.
                jsonResultModel = LeJiaoApiHelper.registerByPhone(
                        loginEtPhone.getText().toString().trim(),
                        login_et_phone_pwd.getText().toString().trim(),
                        "",
                        login_et_checkcode.getText().toString().trim(),
                        ""
                );
                if (jsonResultModel.isSuccess()) {
                    // Everything in shared preferences is wiped before the new token is saved, so
                    // only the token and cachePhone written below remain from this step; the
                    // password route does not clear first.
                    SharedPreferencesHelper.clear(getApplicationContext());
                    UserTokenModel userTokenModel = new UserTokenModel();
                    JSONObject jsonObject = jsonResultModel.getData();
                    try {
                        userTokenModel.setExpires_in(jsonObject.getLong("expires_in"));
                        userTokenModel.setTimestamp(jsonObject.getLong("timestamp"));
                        userTokenModel.setToken(jsonObject.getString("token"));
                        userTokenModel.setUid(jsonObject.getLong("uid"));
                        userTokenModel.setIm_token(jsonObject.getString("im_token"));

                        SharedPreferencesHelper.setUserToken(getApplicationContext(), userTokenModel);
                        SharedPreferencesHelper.putString(getApplicationContext(), "cachePhone", loginEtPhone.getText().toString().trim());
                        Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        CommonHelper.isRefresh = true;
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Applies the same finishing steps as the other routes but saves no token itself.
     */
    public void weixinLoginSuccess() {
        setResult(RESULT_OK);
        CommonHelper.isRefresh = true;
        finish();
    }
}
