/*
 * Lets a user enter an amount and turns it into a payment QR code. onCreate binds the views,
 * builds the image options for the payee's head image and attaches a click handler to the submit
 * button. The handler checks the text and calls LeJiaoApiHelper.qrcodePay with the parsed amount.
 * On success it fills the payee name, amount and QR image from the returned JSON, hides the
 * amount-entry layout and shows the QR layout. On failure it restores the button and shows the
 * server message.
 */
package cn.fq100.lejiao.h5.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.common.CircleDisplayr;
import cn.fq100.lejiao.h5.fragment.MyFragment;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.helper.QrcodeHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快捷收款：填写收款金额后生成收款二维码，并显示收款人头像和姓名。
 */
public class QuickPayActivity extends AuthActivity {

    @BindView(R.id.quick_pay_btn_submit)
    Button quickPayBtnSubmit;
    @BindView(R.id.quick_pay_ll_amount)
    LinearLayout quickPayLlAmount;
    @BindView(R.id.quick_pay_iv_headimg)
    ImageView quickPayIvHeadimg;
    @BindView(R.id.quick_pay_tv_realname)
    TextView quickPayTvRealname;
    @BindView(R.id.quick_pay_tv_amount)
    TextView quickPayTvAmount;
    @BindView(R.id.quick_pay_iv_qrcode)
    ImageView quickPayIvQrcode;
    @BindView(R.id.quick_pay_ll_qrcode)
    LinearLayout quickPayLlQrcode;
    @BindView(R.id.quick_pay_et_amount)
    EditText quickPayEtAmount;

    /**
     * Built once in onCreate and reused for the head image. The stub and failure images are
     * default_head, an empty URI shows ic_launcher, and loaded images are cached in memory and on
     * disc.
     */
    private DisplayImageOptions displayImageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isBreak) {
            setContentView(R.layout.activity_quick_pay);
            ButterKnife.bind(this);

            displayImageOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.default_head)
                    .showImageForEmptyUri(R.mipmap.ic_launcher)
                    .showImageOnFail(R.drawable.default_head)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new CircleDisplayr(0))
                    .build();

            // 监听用户点击事件
            quickPayBtnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Trimmed first, so input made only of spaces counts as empty and gets the
                    // fill-in prompt.
                    String _amount = quickPayEtAmount.getText().toString().trim();
                    // 校验收款金额
                    if (_amount.length() == 0) {
                        Toast.makeText(getApplicationContext(), "请填写收款金额", Toast.LENGTH_SHORT).show();
                    } else {
                        // Text that is not an int, such as "12.5" or a value beyond int range, is
                        // refused before the button changes.
                        int amount;
                        try {
                            amount = Integer.parseInt(_amount);
                        } catch (NumberFormatException e) {
                            Toast.makeText(getApplicationContext(), "请填写正确的收款金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Disabled before the request so it cannot be pressed again while
                        // qrcodePay runs; only the failure branch below turns it back on.
                        quickPayBtnSubmit.setText("请稍等...");
                        quickPayBtnSubmit.setEnabled(false);
                        JsonResultModel jsonResultModel = LeJiaoApiHelper.qrcodePay(amount);
                        if (jsonResultModel.isSuccess()) {
                            final JSONObject jsonObject = jsonResultModel.getData();
                            try {
                                // The head image URL comes from the static MyFragment.headimg, not
                                // from the response. realname, amount and url are read from the
                                // response data in that order. A missing key raises JSONException,
                                // which is printed, and the steps after it, including the layout
                                // swap, do not run.
                                ImageLoader.getInstance().displayImage(MyFragment.headimg, quickPayIvHeadimg, displayImageOptions);
                                quickPayTvRealname.setText("收款人：" + jsonObject.getString("realname"));
                                quickPayTvAmount.setText("收款金额：¥ " + jsonObject.getString("amount"));
                                // 生成二维码图片
                                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo32);
                                // Encodes the response url at 500 by 500 pixels, passing the
                                // logo32 drawable in as the logo.
                                Bitmap bitmap = QrcodeHelper.createImage(jsonObject.getString("url"), 500, 500, logo);
                                quickPayIvQrcode.setImageBitmap(bitmap);

                                quickPayLlAmount.setVisibility(View.GONE);
                                quickPayLlQrcode.setVisibility(View.VISIBLE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            quickPayBtnSubmit.setText("生成收款二维码");
                            quickPayBtnSubmit.setEnabled(true);
                            Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }
}
