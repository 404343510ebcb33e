/*
 * Plays one episode of an album in a WebView and lists all of the album's episodes in a grid below
 * it. onCreate reads three extras from the launching Intent: the starting episode id, the full id
 * array and a 1-based episode number. It builds the grid from the array, then calls loadVideo for
 * the starting episode; each grid click calls loadVideo again with that cell's id and label.
 * loadVideo asks LeJiaoApiHelper for the player URL, loads it and re-arms isOpenVideo, which lets
 * the WebViewClient follow one navigation per load. The WebView is a 16:9 box in portrait and
 * fills the screen in landscape, both at creation and on each configuration change.
 */
package cn.fq100.lejiao.h5.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;
import cn.fq100.lejiao.h5.view.TopActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开爱奇艺视频
 */
public class IqiyiActivity extends BaiduStatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; the orientation code also hides or shows this bar by
     * looking up its id with findViewById.
     */
    @BindView(R.id.iqiyi_ll_top)
    TopActionBar iqiyiLlTop;
    /**
     * Same view as webView, which onCreate looks up again with findViewById; the rest of the class
     * works through webView.
     */
    @BindView(R.id.iqiyi_wv)
    WebView iqiyiWv;
    /**
     * Set by loadVideo to the label of the episode now playing.
     */
    @BindView(R.id.iqiyi_album_tv_look)
    TextView iqiyiAlbumTvLook;
    /**
     * Gets an adapter and click listener only when tvIds is non-empty; with no adapter, onCreate
     * plays nothing.
     */
    @BindView(R.id.iqiyi_album_gv_sets)
    GridView iqiyiAlbumGvSets;
    private WebView webView;
    /**
     * One-shot pass for the WebViewClient: true lets the next intercepted navigation load and then
     * drops to false. It starts true.
     */
    private boolean isOpenVideo = true;
    /**
     * Holds one map per episode with keys "num" (1-based label) and "tvId".
     */
    private SimpleAdapter simpleAdapter;
    /**
     * Episode ids from the "tvIds" extra, in grid order.
     */
    private String[] tvIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iqiyi);
        ButterKnife.bind(this);

        // Must run after setContentView, which creates the view it looks up.
        webView = (WebView) findViewById(R.id.iqiyi_wv);
        Configuration mConfiguration = this.getResources().getConfiguration();
        //根据横竖屏改变播放器的大小
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Landscape: the WebView fills its parent and the top bar is set to GONE, so it takes
            // no space.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(layoutParams);
            findViewById(R.id.iqiyi_ll_top).setVisibility(View.GONE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Display display = getWindowManager().getDefaultDisplay();
            // Portrait: the height is width * 9 / 16 in integer math. For example, a 1080-pixel
            // width gives 9720 / 16 = 607.5, truncated to a 1080 x 607 box.
            int width = display.getWidth();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    width,
                    width * 9 / 16);
            webView.setLayoutParams(layoutParams);
            findViewById(R.id.iqiyi_ll_top).setVisibility(View.VISIBLE);
        }

        // Opens pages at 50 percent scale; wide viewport support lets the page's own viewport
        // width apply.
        webView.setInitialScale(50);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true); //开启js
        webSettings.setPluginState(WebSettings.PluginState.ON); //开启flash
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true); //添加支持DOM storage API
        webSettings.setGeolocationDatabasePath(getFilesDir().getPath()); //添加支持地理信息API

        // Every intercepted navigation returns true, so the WebView never loads it by itself. Only
        // the first one after loadVideo is loaded, by hand; later ones are dropped until loadVideo
        // sets isOpenVideo again.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isOpenVideo) {
                    isOpenVideo = false;
                    view.loadUrl(url);
                }
                return true;
            }
        });
        WebChromeClient chromeClient = new WebChromeClient();
        webView.setWebChromeClient(chromeClient);

        Intent intent = getIntent();
        String tvId = intent.getStringExtra("tvId");
        tvIds = intent.getStringArrayExtra("tvIds");
        // num defaults to 0 when the extra is absent; otherwise it is a 1-based position in tvIds.
        int num = intent.getIntExtra("num", 0);

        if (tvIds.length > 0) {
            List<Map<String, String>> list = new ArrayList<>();
            // For example, ids {a, b, c} give rows {num=1, tvId=a}, {num=2, tvId=b}, {num=3,
            // tvId=c}.
            for (int i = 0; i < tvIds.length; i++) {
                Map<String, String> map = new HashMap<>();
                map.put("num", String.valueOf(i + 1));
                map.put("tvId", tvIds[i]);
                list.add(map);
            }
            // Binds the "num" and "tvId" strings into each cell's R.id.num and R.id.tvId
            // TextViews, pairing keys and ids in order.
            simpleAdapter = new SimpleAdapter(getApplicationContext(), list, R.layout.iqiyi_album_sets, new String[]{"num", "tvId"},
                    new int[]{R.id.num, R.id.tvId});

            iqiyiAlbumGvSets.setAdapter(simpleAdapter);
            AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The id is read back from the clicked cell's text, which holds the same value
                    // as tvIds[position].
                    TextView tvId = (TextView) view.findViewById(R.id.tvId);
                    TextView num = (TextView) view.findViewById(R.id.num);
                    loadVideo(tvId.getText().toString(), num);
                }
            };
            iqiyiAlbumGvSets.setOnItemClickListener(itemClickListener);
        }
        // The adapter is only set when tvIds is non-empty, and without one nothing plays; a view
        // is built here just to read the episode label text.
        Adapter adapter = iqiyiAlbumGvSets.getAdapter();
        if (adapter != null) {
            // num - 1 turns the 1-based episode number into an adapter position; for example, num
            // 3 builds row index 2, whose label reads "3".
            View view = adapter.getView(num - 1, null, null);
            TextView numText = (TextView) view.findViewById(R.id.num);
            // The id played here is the separate "tvId" extra, not tvIds[num - 1].
            loadVideo(tvId, numText);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the superclass tears the activity down.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //获取当前屏幕的方向
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(layoutParams);
            findViewById(R.id.iqiyi_ll_top).setVisibility(View.GONE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Display display = getWindowManager().getDefaultDisplay();
            // After a rotation, this reads the new width, so the portrait height follows the
            // current screen.
            int width = display.getWidth();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    width,
                    width * 9 / 16);
            webView.setLayoutParams(layoutParams);
            findViewById(R.id.iqiyi_ll_top).setVisibility(View.VISIBLE);
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Does nothing for an empty tvId. On success it loads the "commonSwf" URL and shows "第N集"
     * using numText's text; on failure it shows the server message. The flag is re-armed before loadUrl
     * so the page's first redirect is followed.
     */
    private void loadVideo(String tvId, TextView numText) {
        if (tvId.length() > 0) {
            // The helper returns its result directly, so this waits until the request finishes.
            JsonResultModel jsonResultModel = LeJiaoApiHelper.getIqiyiVideo(tvId);
            if (jsonResultModel.isSuccess()) {
                JSONObject json = jsonResultModel.getData();
                try {
                    isOpenVideo = true;
                    // A missing "commonSwf" key throws a JSONException, which is only printed; the
                    // label is still updated below.
                    webView.loadUrl(json.getString("commonSwf"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // For example, a numText of "3" gives "第3集".
                iqiyiAlbumTvLook.setText("第" + numText.getText() + "集");
            } else {
                Toast.makeText(getApplicationContext(), jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
