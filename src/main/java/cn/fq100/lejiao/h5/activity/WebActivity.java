/*
 * Opens a web page in a WebView and sets the top bar to a title, both taken from the launching
 * intent's "url" and "title" extras. The view is found in onCreate. Settings, loading and the
 * title are applied in onStart, so they run again each time the activity returns to the
 * foreground.
 */
package cn.fq100.lejiao.h5.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.view.TopActionBar;
import cn.fq100.lejiao.h5.view.WebViewClientNoUrl;

public class WebActivity extends BaiduStatActivity {

    private WebView web_wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_web);

        web_wv = (WebView) this.findViewById(R.id.web_wv);
    }

    @Override
    protected void onStart() {
        super.onStart();

        WebSettings setting = web_wv.getSettings();
        setting.setUseWideViewPort(true);
        setting.setJavaScriptEnabled(true);//支持JS 
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setDomStorageEnabled(true);
        // Geolocation data is kept under the app's private files directory.
        setting.setGeolocationDatabasePath(getFilesDir().getPath());

        Intent intent = this.getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            String title = intent.getStringExtra("title");

            web_wv.loadUrl(url);

            // Each page load is handled by the app's own WebViewClientNoUrl.
            web_wv.setWebViewClient(new WebViewClientNoUrl());

            TopActionBar tab_top = (TopActionBar) this.findViewById(R.id.web_tab_top);
            tab_top.setTitle(title);
        }
    }

}
