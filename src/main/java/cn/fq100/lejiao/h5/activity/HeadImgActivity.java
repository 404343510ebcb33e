/*
 * Displays the head image whose URL arrives in the "headimg" intent extra, together with cancel,
 * camera and album buttons. onCreate is skipped entirely when isBreak is set. Otherwise it finds
 * the views and limits the image to a square as wide as the screen. It then loads the image
 * through Universal Image Loader and registers this activity as the click listener for all three
 * buttons. Only the cancel button has an effect, which is to finish the activity.
 */
package cn.fq100.lejiao.h5.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.fq100.lejiao.h5.R;

import com.nostra13.universalimageloader.core.ImageLoader;

public class HeadImgActivity extends AuthActivity implements View.OnClickListener {

    private ImageView head_img_iv;
    private Button head_img_btn_cancel;
    private Button head_img_btn_camera;
    private Button head_img_btn_album;
    private static final int CAMERA_CODE = 10;
    private static final int ALBUM_CODE = 20;
    private static final int CROP_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isBreak) {
            setContentView(R.layout.activity_head_img);
            head_img_iv = (ImageView) findViewById(R.id.head_img_iv);
            head_img_btn_cancel = (Button) findViewById(R.id.head_img_btn_cancel);
            head_img_btn_camera = (Button) findViewById(R.id.head_img_btn_camera);
            head_img_btn_album = (Button) findViewById(R.id.head_img_btn_album);

            String headImgUrl = getIntent().getStringExtra("headimg");
            // Needed for the max width and height set below to take effect on the ImageView.
            head_img_iv.setAdjustViewBounds(true);
            // Width in pixels; using it for both bounds caps the image at a square. On a
            // 1080-pixel-wide screen, for example, it is at most 1080 by 1080.
            int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            // 最大宽高
            head_img_iv.setMaxWidth(screenWidth);
            head_img_iv.setMaxHeight(screenWidth);
            head_img_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(headImgUrl, head_img_iv);

            head_img_btn_cancel.setOnClickListener(this);
            head_img_btn_camera.setOnClickListener(this);
            head_img_btn_album.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_btn_cancel:
                finish();
                break;
            // Camera and album clicks land here and do nothing.
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
