// Stand-in for the WeChat open SDK: the "share to WeChat" request and its answer.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        /**
         * Where the message goes: 0 a chat, 1 the moments timeline.
         */
        public int scene;
    }

    public static class Resp extends BaseResp {
    }
}
