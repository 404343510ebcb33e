package cn.fq100.lejiao.h5.service;

import android.content.Context;

import cn.fq100.lejiao.h5.activity.MainActivity;
import cn.fq100.lejiao.h5.activity.MessageActivity;
import cn.fq100.lejiao.h5.fragment.MessageFragment;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息通道
 */
public class AliyunMessageReceiver extends MessageReceiver {
    /**
     * A message whose sender (sid) is the open MessageActivity's partner goes only to that screen; otherwise the
     * main screen and message list are told to refresh.
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        // 是否刷新首页聊天列表
        boolean _is_notify = true;

        MessageActivity _instance_message = MessageActivity.getInstance();
        if (_instance_message != null) {
            try {
                JSONObject _json_obj = new JSONObject(cPushMessage.getContent());
                String _rid = _instance_message.getRid();
                // sid (the sender) is read as a long and compared as a string; content that is not
                // JSON or lacks sid falls through to the refresh path.
                if (_rid.equals(String.valueOf(_json_obj.getLong("sid")))){
                    _is_notify = false;
                    _instance_message.receiveMessage(cPushMessage.getContent());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (_is_notify) {
            if (MainActivity.getInstance() != null) {
                MainActivity.getInstance().receiveMessage(true);
            }

            if (MessageFragment.getInstance() != null) {
                MessageFragment.getInstance().receiveMessage("");
            }
        }
    }
}
