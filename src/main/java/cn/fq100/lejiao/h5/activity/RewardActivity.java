/*
 * Shows a reward screen. Its main button opens a popup at the bottom of the screen that shares a
 * webpage link through WeChat, and its detail button opens RewardDetailActivity. onCreate binds
 * the two text views, creates and registers the WeChat API object, and wires the click handlers.
 * The share popup is built on the first click and reused after that. Both popup entries call
 * sendReq with a scene number, which builds the message around the current user's uid and sends it
 * through the shared iwxapi instance.
 */
package cn.fq100.lejiao.h5.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.helper.DisplayHelper;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;


public class RewardActivity extends AuthActivity {
    @BindView(R.id.reward_tv_go)
    TextView rewardTvGo;
    @BindView(R.id.reward_tv_detail)
    TextView rewardTvDetail;

    private IWXAPI iwxapi;
    private PopupWindow popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class has set isBreak, setup stops before the layout is set, so the bound
        // fields and iwxapi stay null.
        if (isBreak)
            return;
        setContentView(R.layout.activity_reward);
        // Binding must come after setContentView, because it looks up reward_tv_go and
        // reward_tv_detail in the inflated layout, and the listeners below use these fields.
        ButterKnife.bind(this);
        iwxapi = WXAPIFactory.createWXAPI(this.getApplicationContext(), "WX_APP_ID_PLACEHOLDER", true); // 初始化一个WXAPI实例
        // The same id goes to registerApp. Both isWXAppInstalled and sendReq go through this one
        // instance.
        iwxapi.registerApp("WX_APP_ID_PLACEHOLDER");
        rewardTvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the WeChat app installed, a click only shows a toast and no popup is
                // built.
                if (!iwxapi.isWXAppInstalled()) {
                    Toast.makeText(getApplicationContext(), "没有安装微信,请先安装微信!", Toast.LENGTH_SHORT ).show();
                } else {
                    // The popup and its listeners are created once. Later clicks reuse the stored
                    // popup and only dim the window and show it again.
                    if (popup == null) {
                        popup = new PopupWindow(getApplicationContext());
                        View popView = LayoutInflater.from(RewardActivity.this.getApplicationContext()).inflate(R.layout.reward_list, null);
                        popup.setContentView(popView);
                        popup.setFocusable(true);
                        DisplayMetrics metric = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metric);
                        int width = metric.widthPixels;  // 屏幕宽度（像素）
                        // The popup spans the full screen width in pixels, and its height is 230
                        // dp converted through DisplayHelper.dip2px.
                        popup.setWidth(width);
                        popup.setHeight(DisplayHelper.dip2px(getApplicationContext(), 230));
                        // The window is dimmed on every show below. The dismiss listener restores
                        // alpha 1 on this same LayoutParams object.
                        final WindowManager.LayoutParams lp = getWindow().getAttributes();
                        popup.setBackgroundDrawable(getResources().getDrawable(R.color.colorEEE));
                        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                lp.alpha = 1f;
                                getWindow().setAttributes(lp);
                            }
                        });
                        popView.findViewById(R.id.reward_tv_person).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Nothing here dismisses the popup, so it stays open after a share
                                // request is sent.
                                sendReq(0);
                            }
                        });
                        popView.findViewById(R.id.reward_tv_friend).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendReq(1);
                            }
                        });
                    }
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // The alpha change takes effect only when the attributes are passed back
                    // through setAttributes. Changing the field alone would not dim the window.
                    lp.alpha = 0.5f;
                    getWindow().setAttributes(lp);
                    // The popup is anchored to reward_tv_go with Gravity.BOTTOM and zero offsets,
                    // so it sits at the bottom edge of the window.
                    popup.showAtLocation((View) findViewById(R.id.reward_tv_go), Gravity.BOTTOM, 0, 0);
                }
            }
        });
        rewardTvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, because RewardDetailActivity loads its own data.
                Intent intent = new Intent(getApplicationContext(), RewardDetailActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Sends a webpage share whose URL ends with the current uid. scene goes straight into
     * req.scene: 0 is WXSceneSession, 1 is WXSceneTimeline.
     */
    private void sendReq(int scene) {
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        // The uid from the inherited currentUserModel is appended directly as the uid query value,
        // so each user's share link differs.
        wxWebpageObject.webpageUrl = "http://share.tutor-app.example/reward.html?uid=" + this.currentUserModel.getUid();
        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
        wxMediaMessage.title = "家教，一个微信号就够了！";
        wxMediaMessage.description = "家教100，专注家庭教育，我为她代言！";
        // The thumbnail is decoded from the logo32 drawable on every call and attached through
        // setThumbImage.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo32);
        wxMediaMessage.setThumbImage(thumb);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
        req.message = wxMediaMessage;
        req.scene = scene;
        //调用api接口发送数据到微信
        iwxapi.sendReq(req);
    }
}
