/*
 * Shows a static agreement layout. It extends BaiduStatActivity rather than AuthActivity, so it
 * opens without a login check.
 */
package cn.fq100.lejiao.h5.activity;

import android.os.Bundle;

import cn.fq100.lejiao.h5.R;

/**
 * 协议页面
 */
public class AgreementActivity extends BaiduStatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
    }
}
