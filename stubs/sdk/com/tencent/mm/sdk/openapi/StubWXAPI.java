// Stand-in for the WeChat open SDK together with an installed WeChat app: requests are answered at once,
// as WeChat would after the user agrees, by starting the app's <package>.wxapi.WXEntryActivity with the
// answer in the intent extras.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.security.SecureRandom;

final class StubWXAPI implements IWXAPI {
    private static final String TAG = "WXAPI";

    /** Kind of answer: TYPE_AUTH or TYPE_SHARE. Absent means the intent holds no answer. */
    static final String EXTRA_TYPE = "wxstub.type";
    static final String EXTRA_ERR_CODE = "wxstub.errCode";
    static final String EXTRA_CODE = "wxstub.code";
    static final String EXTRA_STATE = "wxstub.state";
    static final String TYPE_AUTH = "auth";
    static final String TYPE_SHARE = "share";

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context context;
    private String appId;
    private boolean registered;

    StubWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        this.appId = appId;
        registered = true;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true here, whatever the device holds, whereas the WeChat SDK reports whether the
        // WeChat app is actually installed.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!registered) {
            Log.w(TAG, "sendReq before registerApp");
            return false;
        }
        Intent intent = new Intent();
        if (req instanceof SendAuth.Req) {
            SendAuth.Req authReq = (SendAuth.Req) req;
            if (authReq.scope == null || authReq.scope.isEmpty()) {
                Log.w(TAG, "auth request without scope");
                return false;
            }
            intent.putExtra(EXTRA_TYPE, TYPE_AUTH);
            // The code is random and made locally, so WeChat's servers will not accept it in
            // exchange for a real user identity.
            intent.putExtra(EXTRA_CODE, newCode());
            intent.putExtra(EXTRA_STATE, authReq.state);
        } else if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Req shareReq = (SendMessageToWX.Req) req;
            if (shareReq.message == null) {
                Log.w(TAG, "share request without message");
                return false;
            }
            Log.d(TAG, "share to scene " + shareReq.scene + ": " + shareReq.message.title + " "
                    + shareReq.message.mediaObject.webpageUrl);
            intent.putExtra(EXTRA_TYPE, TYPE_SHARE);
        } else {
            Log.w(TAG, "unsupported request " + req);
            return false;
        }
        // Every request is answered as accepted with ERR_OK. With the WeChat SDK, the user may
        // cancel or deny, and the answer then carries another error code.
        intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        String packageName = context.getPackageName();
        intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXEntryActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no WXEntryActivity in " + packageName, e);
            return false;
        }
        Log.d(TAG, "request from app " + appId + " answered");
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null) {
            return false;
        }
        String type = intent.getStringExtra(EXTRA_TYPE);
        BaseResp resp;
        if (TYPE_AUTH.equals(type)) {
            SendAuth.Resp authResp = new SendAuth.Resp();
            authResp.code = intent.getStringExtra(EXTRA_CODE);
            authResp.state = intent.getStringExtra(EXTRA_STATE);
            resp = authResp;
        } else if (TYPE_SHARE.equals(type)) {
            resp = new SendMessageToWX.Resp();
        } else {
            return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        handler.onResp(resp);
        return true;
    }

    /** A one-time code: "wxcode-" and 32 random hex digits. */
    private static String newCode() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder("wxcode-");
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
