package cn.fq100.lejiao.h5.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;
import cn.fq100.lejiao.h5.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Article list, paged from Weixinapi/WeixinMaterial. Each entry needs "title" and "url"; "digest"
 * is shown under the title when present. Pull down reloads page 1, a drag up at the last row
 * appends the next page, and a tap opens the article in WebActivity.
 */
public class ArticleActivity extends BaiduStatActivity {
    @BindView(R.id.article_lv)
    ListView articleLv;
    @BindView(R.id.article_fl)
    RefreshLayout articleFl;

    private static final int PAGE_SIZE = 10;

    /**
     * The last page loaded; 0 before the first.
     */
    private int currentPage = 0;
    private List<Map<String, String>> mapList = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        ButterKnife.bind(this);

        adapter = new SimpleAdapter(this, mapList, android.R.layout.simple_list_item_2,
                new String[]{"title", "digest"}, new int[]{android.R.id.text1, android.R.id.text2});
        articleFl.setAdapter(adapter);
        articleFl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        articleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The loading footer is a row too; it carries no article.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof Map) {
                    Map<?, ?> map = (Map<?, ?>) item;
                    Intent intent = new Intent(ArticleActivity.this, WebActivity.class);
                    intent.putExtra("url", (String) map.get("url"));
                    intent.putExtra("title", (String) map.get("title"));
                    startActivity(intent);
                }
            }
        });

        articleFl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(1);
                        articleFl.setRefreshing(false);
                    }
                });
            }
        });

        articleFl.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(currentPage + 1);
                        articleFl.setLoading(false);
                    }
                });
            }
        });

        loadPage(1);
    }

    /**
     * Fetches one page. Page 1 replaces the list, later pages are appended. A page shorter than
     * PAGE_SIZE ends loading more; a failed request leaves the list and the page number as they
     * were.
     */
    private void loadPage(int page) {
        JsonResultModel jsonResultModel = LeJiaoApiHelper.weixinMaterial(page, PAGE_SIZE);
        if (!jsonResultModel.isSuccess()) {
            Toast.makeText(this, jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }

        List<Map<String, String>> data = new ArrayList<>();
        JSONArray jsonArray = jsonResultModel.getArray();
        int count = jsonArray == null ? 0 : jsonArray.length();
        for (int i = 0; i < count; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Map<String, String> map = new HashMap<>();
                map.put("title", jsonObject.getString("title"));
                map.put("url", jsonObject.getString("url"));
                map.put("digest", jsonObject.isNull("digest") ? "" : jsonObject.getString("digest"));
                data.add(map);
            } catch (JSONException e) {
                // An entry without title or url is skipped.
                e.printStackTrace();
            }
        }

        if (page == 1) {
            mapList.clear();
        }
        mapList.addAll(data);
        currentPage = page;
        articleFl.setIsFinish(count < PAGE_SIZE);
        adapter.notifyDataSetChanged();
    }
}
