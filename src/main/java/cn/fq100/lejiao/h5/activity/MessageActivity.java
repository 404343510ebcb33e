/*
 * Runs a one-to-one chat screen with the peer whose id arrives as the "rid" intent extra. onCreate
 * binds the views, loads the first page of history through getList and wires the send button,
 * which posts through LeJiaoApiHelper.addMessage and appends the server's reply to the shared
 * mapList. Pull-to-refresh runs GetDataTask, which calls getList again and puts the returned page
 * in front, using minMessageId as the cursor that getList advances. Other classes reach the live
 * screen through getInstance and push incoming messages with receiveMessage. Both getList and
 * receiveMessage mark messages read and tell MainActivity whether the read call's count is above
 * zero.
 */
package cn.fq100.lejiao.h5.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.adapter.ImMessageDetailAdapter;
import cn.fq100.lejiao.h5.common.CircleDisplayr;
import cn.fq100.lejiao.h5.common.ParseEmojiMsgUtil;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;
import cn.fq100.lejiao.h5.view.TopActionBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends AuthActivity {

    @BindView(R.id.message_et_content)
    EditText messageEtContent;
    @BindView(R.id.message_btn_send)
    TextView messageBtnSend;
    @BindView(R.id.message_prlv_detail)
    PullToRefreshListView messagePrlvDetail;
    @BindView(R.id.message_tab)
    TopActionBar messageTab;
    @BindView(R.id.messge_ll)
    LinearLayout messgeLl;

    /**
     * Paging cursor passed to queryMessage; it is -1 on the first load, then getList replaces it
     * with the id of the first element of each returned array.
     */
    private long minMessageId = -1;
    private ImMessageDetailAdapter adapter;
    /**
     * Rows shown by the adapter, one map per message with keys id, headimg, realname, content and
     * createDate; getList, the send handler, receiveMessage and GetDataTask all change this same
     * list, so the adapter is notified after each change.
     */
    private List<Map<String, String>> mapList;
    /**
     * Peer id, peer avatar, own avatar and peer display name, read in onCreate from the intent
     * extras of the same names.
     */
    private String rid,headimg,myheadimg,realname;

    private DisplayImageOptions displayImageOptions;
    /**
     * Last API reply; getList and receiveMessage overwrite it, first with the query result and
     * then with the readMessage result.
     */
    private JsonResultModel jsonResultModel;

    /**
     * Holds the most recently created screen so other classes can push messages into it. It is set
     * in onCreate and cleared when that screen is destroyed.
     */
    private static MessageActivity instance;

    /**
     * Returns null when no screen is alive, so callers must check before calling receiveMessage or
     * getRid.
     */
    public static MessageActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs only when the inherited isBreak flag is false; otherwise no layout is set and
        // none of the fields below are filled.
        if (!isBreak) {
            setContentView(R.layout.activity_message);
            ButterKnife.bind(this);
            // Published only after binding, so callers of getInstance see bound views.
            instance = this;

            Intent intent = this.getIntent();
            rid = intent.getStringExtra("rid");
            headimg = intent.getStringExtra("headimg");
            myheadimg = intent.getStringExtra("myheadimg");
            realname = intent.getStringExtra("realname");

            messageTab.setTitle(realname);

            displayImageOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.default_head)
                    .showImageForEmptyUri(R.mipmap.ic_launcher)
                    .showImageOnFail(R.drawable.default_head)
                    .cacheInMemory(true).cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new CircleDisplayr(0)).build();

            // Focusing or tapping the input scrolls the list to its end. mapList is assigned
            // further down in onCreate, but these listeners fire only after onCreate has returned.
            messageEtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (mapList.size() > 0) {
                        messagePrlvDetail.getRefreshableView().smoothScrollToPosition(mapList.size());
                    }
                }
            });
            messageEtContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mapList.size() > 0) {
                        messagePrlvDetail.getRefreshableView().smoothScrollToPosition(mapList.size());
                    }
                }
            });

            messageBtnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Input that is only whitespace is refused with a toast and nothing is sent.
                    if (messageEtContent.getText().toString().trim().length() == 0) {
                        Toast.makeText(getApplicationContext(), "请填写消息内容", Toast.LENGTH_SHORT).show();
                    } else {
                        String msgStr = ParseEmojiMsgUtil.convertToMsg(messageEtContent.getText(), getApplicationContext());//处理服务器上传的数据格式
                        // The call returns its result directly on the UI thread. The new row is
                        // built from the server's echo (id, content, createDate), not from the
                        // typed text.
                        JsonResultModel jsonResultModel = LeJiaoApiHelper.addMessage(rid, msgStr, "1");
                        if (jsonResultModel.isSuccess()) {
                            JSONObject jsonObject = jsonResultModel.getData();

                            Map<String, String> map = new HashMap<String, String>();
                            // If a field is missing, the exception is logged and the map is still
                            // appended below with only the keys set before the failure.
                            try {
                                map.put("id", String.valueOf(jsonObject.getLong("id")));
                                map.put("headimg", myheadimg);
                                map.put("realname", "我");
                                map.put("content", jsonObject.getString("content"));
                                map.put("createDate", jsonObject.getString("createDate"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mapList.add(map);
                            adapter.notifyDataSetChanged();
                            // The input is cleared only after a successful send, so a failed send
                            // keeps the typed text.
                            messageEtContent.setText("");
                            if (mapList.size() > 0) {
                                messagePrlvDetail.getRefreshableView().smoothScrollToPosition(mapList.size());
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            messagePrlvDetail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Stamps the pull header with the current date and time in abbreviated form
                    // before loading the next page.
                    String label = DateUtils.formatDateTime(getApplicationContext(),
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    new GetDataTask().execute();
                }
            });

            // Add an end-of-list listener
            messagePrlvDetail
                    .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                        @Override
                        public void onLastItemVisible() {
                        }
                    });

            ListView actualListView = messagePrlvDetail.getRefreshableView();
            // Normal transcript mode makes the list follow new rows only while it is already
            // showing the bottom.
            actualListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            // The first load runs synchronously here; a failed query returns null, which is
            // replaced by an empty list.
            mapList = getList();
            if (mapList == null) {
                mapList = new ArrayList<>();
            }
            adapter = new ImMessageDetailAdapter(getApplicationContext(), mapList);

            actualListView.setAdapter(adapter);
            actualListView.setDivider(null);
            if (mapList.size() > 0) {
                // Jumps without animation to the last row.
                actualListView.setSelection(mapList.size() - 1);
            }
        }

    }

    /**
     * Fetches one page for rid from minMessageId and turns it into row maps. It returns null if
     * the query fails and an empty list if the query succeeds with no rows; rid must parse as a
     * long. Rows whose sid equals the current user's uid get myheadimg and the label 我, and all
     * others get the peer's avatar and name. After the last element it calls readMessage with that
     * element's id and passes MainActivity whether the reply's msg, read as an integer, is above
     * zero. Example: elements with ids 40, 41 … 49 in that order set minMessageId to 40 and mark
     * 49 read.
     */
    private List<Map<String, String>> getList() {
        List<Map<String, String>> rlist = null;
        jsonResultModel = LeJiaoApiHelper.queryMessage(Long.valueOf(rid), minMessageId, true);
        if (jsonResultModel.isSuccess()) {
            rlist = new ArrayList<>();
            JSONArray jsonArray = jsonResultModel.getArray();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> map = new HashMap<String, String>();
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Only the first element's id becomes the next cursor, whatever order the
                        // server returns.
                        if (i == 0) {
                            minMessageId = jsonObject.getLong("id");
                        }
                        map.put("id", String.valueOf(jsonObject.getLong("id")));
                        if (currentUserModel.getUid() == jsonObject.getLong("sid")) {
                            map.put("headimg", myheadimg);
                            map.put("realname", "我");
                        } else {
                            map.put("headimg", headimg);
                            map.put("realname", realname);
                        }
                        map.put("content", jsonObject.getString("content"));
                        map.put("createDate", jsonObject.getString("createDate"));
                        // An element with a missing field throws before this add and is dropped,
                        // because all puts come first.
                        rlist.add(map);
                        if (i == jsonArray.length() - 1) {
                            jsonResultModel = LeJiaoApiHelper.readMessage(jsonObject.getLong("id"));
                            if (jsonResultModel.isSuccess()) {
                                if (Integer.valueOf(jsonResultModel.getMsg()) > 0) {
                                    MainActivity.getInstance().receiveMessage(true);
                                } else {
                                    MainActivity.getInstance().receiveMessage(false);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return rlist;
    }

    public String getRid() {
        return rid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only if it still points here, so a newer screen created
        // before this one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Appends a pushed message only when its sid string equals rid; messages from any other sender
     * are ignored. Unlike getList, it takes the avatar and name from the payload. It then marks
     * the message read and reports to MainActivity in the same way getList does. Malformed JSON or
     * a missing key is logged, and no row is added because every field is read before the add.
     */
    public void receiveMessage(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("sid").equals(rid)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", String.valueOf(jsonObject.getLong("id")));
                map.put("headimg", jsonObject.getString("headimg"));
                map.put("realname", jsonObject.getString("realname"));
                map.put("content", jsonObject.getString("content"));
                map.put("createDate", jsonObject.getString("createDate"));
                mapList.add(map);
                adapter.notifyDataSetChanged();
                if (mapList.size() > 0) {
                    messagePrlvDetail.getRefreshableView().smoothScrollToPosition(mapList.size());
                }
                jsonResultModel = LeJiaoApiHelper.readMessage(jsonObject.getLong("id"));
                if (jsonResultModel.isSuccess()) {
                    if (Integer.valueOf(jsonResultModel.getMsg()) > 0) {
                        MainActivity.getInstance().receiveMessage(true);
                    } else {
                        MainActivity.getInstance().receiveMessage(false);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only delays the refresh by half a second off the UI thread; doInBackground always returns
     * null, and the real fetch runs in onPostExecute on the UI thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<Map<String, String>>> {

        @Override
        protected List<Map<String, String>> doInBackground(Void... params) {
            // Simulates a background job.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Map<String, String>> result) {
            // getList continues from the cursor the previous load recorded, so each pull requests
            // the page next to it.
            List<Map<String, String>> rList = getList();
            // An empty or failed page shows a toast and still ends the refresh animation, so the
            // header does not keep spinning.
            if (rList == null || rList.size() == 0) {
                Toast.makeText(getApplicationContext(), "没有更多了", Toast.LENGTH_SHORT).show();
                messagePrlvDetail.onRefreshComplete();
            } else {
                if (mapList == null) {
                    mapList = rList;
                } else {
                    // New rows go in front of the existing ones, keeping their own order.
                    mapList.addAll(0, rList);
                }
                adapter.notifyDataSetChanged();
                // Call onRefreshComplete when the list has been refreshed.
                messagePrlvDetail.onRefreshComplete();
                super.onPostExecute(result);
            }

        }
    }

}
