// Stand-in for the WeChat open SDK: the common part of every answer WeChat sends back to the app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public static final class ErrCode {
        public static final int ERR_OK = 0;

        private ErrCode() {
        }
    }

    /**
     * ErrCode.ERR_OK when the user completed the request.
     */
    public int errCode;
}
