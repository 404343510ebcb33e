// Stand-in for the Aliyun push SDK: the broadcast receiver that delivers push-channel messages to the app.
// A message arrives as a broadcast with action ACTION, its text in the extra "content" and optionally a
// title in the extra "title".
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.notification.CPushMessage;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.alibaba.sdk.android.push.stub.MESSAGE";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_TITLE = "title";

    private static final String TAG = "MessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        String content = intent.getStringExtra(EXTRA_CONTENT);
        if (content == null) {
            Log.w(TAG, "push message without content");
            return;
        }
        onMessage(context, new CPushMessage(intent.getStringExtra(EXTRA_TITLE), content));
    }

    /** A message arrived on the push channel. */
    protected abstract void onMessage(Context context, CPushMessage message);
}
