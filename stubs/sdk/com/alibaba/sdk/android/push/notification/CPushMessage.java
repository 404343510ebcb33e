// Stand-in for the Aliyun push SDK: one message received on the push channel.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private final String title;
    private final String content;

    public CPushMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /** The message title, or null when the message has none. */
    public String getTitle() {
        return title;
    }

    /** The message body as sent. */
    public String getContent() {
        return content;
    }
}
