// Stand-in for the WeChat open SDK: the "sign in with WeChat" request and its answer.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        /**
         * The permission asked for, e.g. "snsapi_userinfo".
         */
        public String scope;
        /**
         * Any text; WeChat hands it back unchanged in Resp.state.
         */
        public String state;
    }

    public static class Resp extends BaseResp {
        /**
         * One-time code the app's server exchanges for the user's identity.
         */
        public String code;
        /**
         * The state of the request this answers.
         */
        public String state;
    }
}
