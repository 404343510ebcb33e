// Stand-in for the WeChat open SDK: the common part of every request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /**
     * Identifies one request; the answer carries it back.
     */
    public String transaction;
}
