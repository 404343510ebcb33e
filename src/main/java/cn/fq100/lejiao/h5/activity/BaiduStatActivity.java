package cn.fq100.lejiao.h5.activity;

import android.app.Activity;

import com.baidu.mobstat.StatService;

/**
 * Base class of the screens: reports each screen's resume and pause to the statistics service.
 */
public class BaiduStatActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
