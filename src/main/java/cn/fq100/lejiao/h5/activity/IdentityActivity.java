/*
 * Lets the user pick an identity by tapping one of two images. Tapping the find image stores 2 and
 * tapping the do image stores 1 under "identity_type" in shared preferences. Either tap then
 * returns RESULT_OK to the caller and closes the activity. It extends BaiduStatActivity and,
 * unlike the AuthActivity screens, has no isBreak check.
 */
package cn.fq100.lejiao.h5.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;

public class IdentityActivity extends BaiduStatActivity {
    private ImageView identity_iv_find;
    private ImageView identity_iv_do;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity);
        identity_iv_find = (ImageView) findViewById(R.id.identity_iv_find);
        identity_iv_do = (ImageView) findViewById(R.id.identity_iv_do);

        identity_iv_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesHelper.putInt(getApplicationContext(), "identity_type", 2);
                // No data intent is attached, so the choice reaches the caller only through the
                // stored preference.
                setResult(RESULT_OK);
                finish();
            }
        });
        identity_iv_do.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesHelper.putInt(getApplicationContext(), "identity_type", 1);
                setResult(RESULT_OK);
                finish();
            }
        });

    }


}
