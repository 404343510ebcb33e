/*
 * Loads each link followed in the WebView inside that same view instead of passing it to another
 * app.
 */
package cn.fq100.lejiao.h5.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientNoUrl extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 加载 URL
        view.loadUrl(url);
        return true;
    }
}
