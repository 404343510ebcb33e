// Stand-in for the WeChat open SDK: the app's handle for talking to the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /**
     * Sends a request to WeChat; its answer later arrives at {@code <package>.wxapi.WXEntryActivity}.
     */
    boolean sendReq(BaseReq req);

    /**
     * Reads WeChat's answer from the intent that started WXEntryActivity and passes it to the handler.
     * Returns false when the intent holds no answer.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
