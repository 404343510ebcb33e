/*
 * Shows the user's message list and reloads it on every resume and whenever receiveMessage is
 * called, usually through the static instance. loadData fetches up to 100 messages synchronously;
 * on success it hides the empty view, shows the support button, takes headimg from the result's
 * msg and sets a new ImMessageAdapter. The support button opens a MessageActivity chat with
 * account 4 and passes the user's own headimg.
 */
package cn.fq100.lejiao.h5.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.activity.MessageActivity;
import cn.fq100.lejiao.h5.adapter.ImMessageAdapter;
import cn.fq100.lejiao.h5.helper.InitHelper;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;
import cn.fq100.lejiao.h5.model.UserTokenModel;

import com.baidu.mobstat.StatService;

import org.json.JSONArray;

public class MessageFragment extends Fragment {
    @BindView(R.id.message_tv_msg)
    TextView messageTvMsg;
    @BindView(R.id.message_rl_empty)
    LinearLayout messageRlEmpty;
    @BindView(R.id.message_lv_list)
    ListView messageLvList;
    @BindView(R.id.message_fab_support)
    FloatingActionButton messageFabSupport;

    /**
     * Set in onCreateView to the latest fragment whose view was created; null until then.
     */
    private static MessageFragment instance;
    private String headimg;

    public static MessageFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);

        instance = this;

        UserTokenModel userTokenModel = SharedPreferencesHelper.getUserToken(getActivity());
        // Without a stored token, or for account 4 itself, no listener is attached, though
        // loadData still makes the button visible.
        if (userTokenModel != null && userTokenModel.getUid() != 4) {//4为在线客服的帐号
            messageFabSupport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MessageActivity.class);
                    intent.putExtra("rid", "4");
                    intent.putExtra("realname", "在线客服");
                    intent.putExtra("headimg", InitHelper.defaultHeadImg);

                    // Read at click time, so it is the value from the latest successful loadData,
                    // or null before one.
                    intent.putExtra("myheadimg", headimg);

                    startActivity(intent);
                }
            });
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
        StatService.onPageStart(getActivity(), "MessageFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "MessageFragment");
    }

    public void loadData() {
        //我的消息列表
        JsonResultModel jsonResultModel = LeJiaoApiHelper.getMessageList("1", "100");
        // On failure nothing is touched, so the previous list and the empty view stay as they
        // were.
        if (jsonResultModel.isSuccess()) {
            messageTvMsg.setText("");
            messageRlEmpty.setVisibility(View.GONE);
            messageFabSupport.setVisibility(View.VISIBLE);
            // The result's msg field carries the user's own head image, which the adapter and the
            // chat screen use.
            headimg = jsonResultModel.getMsg();

            JSONArray jsonArray = jsonResultModel.getArray();
            // An empty array replaces the previous list with an empty one.
            if (jsonArray != null) {
                messageLvList.setAdapter(new ImMessageAdapter(getActivity(), jsonArray, headimg));
            }
        }
    }

    /**
     * Reloads the whole list from the server instead of inserting msg into it.
     */
    public void receiveMessage(String msg) {
        loadData();
    }
}
