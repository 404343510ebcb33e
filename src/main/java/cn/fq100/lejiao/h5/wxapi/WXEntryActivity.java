/*
 * Receives WeChat SDK callbacks for login authorization and sharing. onCreate creates the API and
 * hands it the launching intent, which delivers the response to onResp. An authorization must
 * return a state equal to the static rand. Its code is then exchanged through weixinOpenLogin, the
 * returned token is stored and the login screen is notified. A successful share shows a toast. The
 * activity then finishes.
 */
package cn.fq100.lejiao.h5.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import cn.fq100.lejiao.h5.activity.LoginActivity;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;
import cn.fq100.lejiao.h5.model.UserTokenModel;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private final String TAG = getClass().getSimpleName();
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI mApi = null;
    /**
     * Must be set before the authorization request is sent; onResp compares it with the returned
     * state.
     */
    public static String rand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The final true asks the SDK to check the app signature.
        mApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        mApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or failed responses skip to finish with no message.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (resp instanceof SendAuth.Resp) {
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                // A state lost with the app's process counts as a mismatch. Either way this
                // activity closes.
                if (rand == null || !rand.equals(authResp.state)) {
                    Toast.makeText(getApplicationContext(), "校验码不匹配，可能存在csrf攻击安全问题", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                System.out.println(authResp.code);
                JsonResultModel jsonResultModel = LeJiaoApiHelper.weixinOpenLogin(authResp.code, "android_app");
                if (jsonResultModel.isSuccess()) {
                    JSONObject _json_obj = jsonResultModel.getData();
                    UserTokenModel userTokenModel = new UserTokenModel();
                    try {
                        // A missing or mistyped field throws before setUserToken, so nothing is
                        // stored and the login screen is not notified; the activity still
                        // finishes.
                        userTokenModel.setExpires_in(_json_obj.getLong("expires_in"));
                        userTokenModel.setTimestamp(_json_obj.getLong("timestamp"));
                        userTokenModel.setToken(_json_obj.getString("token"));
                        userTokenModel.setUid(_json_obj.getLong("uid"));
                        userTokenModel.setIm_token(_json_obj.getString("im_token"));
                        SharedPreferencesHelper.setUserToken(getApplicationContext(), userTokenModel);
                        // Called only after the token is stored, so LoginActivity can read it. A
                        // login screen destroyed meanwhile is not there to close.
                        if (LoginActivity.instance != null) {
                            LoginActivity.instance.weixinLoginSuccess();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Shows the server's message, or the model's default network-error text when
                    // no response filled it.
                    Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            // A separate check, not an else; a response is either an authorization or a share
            // result.
            if (resp instanceof SendMessageToWX.Resp) {
                Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
            }
        }
        // Reached on every path except the state mismatch, which closes on its own.
        finish();
    }
}
