/*
 * Shows the experience layout, but only when the inherited isBreak flag is false after the base
 * onCreate has run.
 */
package cn.fq100.lejiao.h5.activity;

import android.os.Bundle;

import cn.fq100.lejiao.h5.R;

public class ExperienceActivity extends AuthActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isBreak) {
            setContentView(R.layout.activity_experience);
        }
    }
}
