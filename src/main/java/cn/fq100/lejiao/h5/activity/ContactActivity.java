/*
 * Shows the contact layout and does nothing else; unlike the AuthActivity screens, it has no
 * isBreak check before setContentView.
 */
package cn.fq100.lejiao.h5.activity;

import android.os.Bundle;

import cn.fq100.lejiao.h5.R;

public class ContactActivity extends BaiduStatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact);
    }
}
