/*
 * Shows a paged grid of video albums above a stack of horizontal category rows that narrow the
 * query. loadData advances pageIndex, joins the selected categories with commas and fetches one
 * page synchronously. On the first page of a query it adds a row of labels built from the
 * response's "category" array, and it passes the "album" array through the field jsonArray to
 * loadAlbum. loadAlbum appends maps to mapList, which the grid's adapter reads. Clicking a label
 * resets paging, trims the deeper rows and selections, reloads and installs a fresh adapter.
 */
package cn.fq100.lejiao.h5.fragment;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.adapter.VideoAdapter;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;
import cn.fq100.lejiao.h5.view.PullGridview;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassroomFragment extends Fragment {
    @BindView(R.id.classroom_ll_category)
    LinearLayout classroomLlCategory;
    @BindView(R.id.classroom_gv_album)
    PullGridview classroomGvAlbum;

    /**
     * Incremented before each request, so the first request asks for page 1; a label click sets it
     * back to 0.
     */
    private int pageIndex = 0;
    /**
     * Serves both as the requested page size and as the end-of-data threshold in loadAlbum.
     */
    private int pageSize = 10;

    /**
     * One selected name per category row, where index c matches row c of classroomLlCategory.
     */
    private List<String> categorys = new ArrayList<>();
    private JsonResultModel jsonResultModel;
    /**
     * Hands the latest page from loadData to loadAlbum and is nulled after each use.
     */
    private JSONArray jsonArray;
    private VideoAdapter videoAdapter;
    /**
     * The same list object is given to the adapter, so appended albums show after
     * notifyDataSetChanged.
     */
    private List<Map<String, String>> mapList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classroom, container, false);
        ButterKnife.bind(this, view);

        // Runs before the adapter is built so that the adapter receives the list the first page
        // filled.
        loadData();

        classroomGvAlbum.setVerticalScrollBarEnabled(false);
        videoAdapter = new VideoAdapter(getActivity(), getActivity(), mapList);
        classroomGvAlbum.setAdapter(videoAdapter);
        classroomGvAlbum.setOnLoadListener(new PullGridview.OnLoadListener() {
            @Override
            public void onLoad() {
                // The loading flag is cleared first, then the next page is requested after a 1000
                // ms delay and the grid told of the albums it appended.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        classroomGvAlbum.setLoading(false);
                        loadData();
                        videoAdapter.notifyDataSetChanged();
                    }
                }, 1000);
            }
        });

        return view;
    }

    /**
     * Requests the next page for the current category selection and, on the first page of a query,
     * adds the next category row.
     */
    private void loadData() {
        pageIndex++;

        // Skips empty names; for example ["A","","B"] gives "A,B".
        String sCategory = "";
        for (int i = 0; i < categorys.size(); i++) {
            if (categorys.get(i).length() > 0) {
                if (sCategory.length() > 0) {
                    sCategory += ",";
                }
                sCategory += categorys.get(i);
            }
        }

        String source = "";
        // source is "youku" only when the device ABI string contains no "arm"; otherwise it stays
        // empty.
        if (Build.CPU_ABI.indexOf("arm") < 0) {
            source = "youku";
        }

        //视频分类列表
        jsonResultModel = LeJiaoApiHelper.getAlbumList(sCategory, source, pageIndex, pageSize);
        // The request runs on the calling thread and its result is read at once; on failure
        // jsonArray stays null and loadAlbum marks the grid finished.
        if (jsonResultModel.isSuccess()) {
            JSONObject jsonObject = jsonResultModel.getData();
            try {
                if (jsonObject.has("category")) {
                    JSONArray category = jsonObject.getJSONArray("category");
                    // Rows are added only when pageIndex is 1, so scrolling to later pages never
                    // duplicates a row.
                    if (category != null && category.length() > 0 && pageIndex == 1) {
                        HorizontalScrollView scrollView = new HorizontalScrollView(getActivity());
                        scrollView.setHorizontalScrollBarEnabled(false);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 5, 0, 0);
                        scrollView.setLayoutParams(params);

                        LinearLayout linearLayout = new LinearLayout(getActivity());

                        for (int i = 0; i < category.length(); i++) {
                            TextView textView = new TextView(getActivity());
                            // Encodes row and position as row*10000+i; for example the third label
                            // in the second row gets 10002, which the click handler searches for
                            // row by row.
                            textView.setId(classroomLlCategory.getChildCount() * 10000 + i);
                            textView.setText(category.getString(i));
                            textView.setTextSize(15);
                            textView.setTextColor(getResources().getColor(R.color.colorGrey));
                            textView.setPadding(20, 8, 20, 8);
                            linearLayout.addView(textView);

                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pageIndex = 0;
                                    classroomGvAlbum.setIsFinish(false);
                                    // A new list so the adapter created below starts empty; the
                                    // old adapter keeps the old list.
                                    mapList = new ArrayList<>();

                                    boolean isFind = false;
                                    // The first row that contains the clicked id becomes c; every
                                    // later row is removed, and c-- makes up for the shift after
                                    // each removal.
                                    for (int c = 0; c < classroomLlCategory.getChildCount(); c++) {
                                        if (!isFind) {
                                            View view = classroomLlCategory.getChildAt(c).findViewById(v.getId());
                                            if (view != null) {
                                                LinearLayout ll = (LinearLayout) view.getParent();
                                                for (int t = 0; t < ll.getChildCount(); t++) {
                                                    TextView tv = (TextView) ll.getChildAt(t);
                                                    tv.setTextColor(getResources().getColor(R.color.colorGrey));
                                                }
                                                TextView TV = (TextView) view;
                                                TV.setTextColor(getResources().getColor(R.color.colorGreen));

                                                // Keeps at most c+1 selections; for example [A,B,C]
                                                // with a click in row 1 becomes [A,B], then [A,X]
                                                // after the set below.
                                                for (int t = categorys.size() - 1; t >= 0; t--) {
                                                    if (t > c) {
                                                        categorys.remove(t);
                                                    }
                                                }
                                                // Appends when row c had no selection yet, such as
                                                // the first click in row 0 on an empty list.
                                                if (categorys.size() < c + 1) {
                                                    categorys.add(((TextView) v).getText().toString());
                                                } else {
                                                    categorys.set(c, ((TextView) v).getText().toString());
                                                }

                                                isFind = true;
                                            }
                                        } else {
                                            classroomLlCategory.removeViewAt(c);
                                            c--;
                                        }
                                    }

                                    // With pageIndex at 0 this loads page 1, so a non-empty
                                    // "category" array in the reply becomes a new row below row c.
                                    loadData();

                                    // A new adapter is required because mapList now points to a
                                    // new list.
                                    videoAdapter = new VideoAdapter(getActivity(), getActivity(), mapList);
                                    classroomGvAlbum.setAdapter(videoAdapter);
                                }
                            });
                        }

                        scrollView.addView(linearLayout);
                        classroomLlCategory.addView(scrollView);
                    }
                }
                if (jsonObject.has("album")) {
                    jsonArray = jsonObject.getJSONArray("album");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        loadAlbum();
    }

    /**
     * Turns the pending page into maps appended to mapList, then decides whether more pages exist.
     */
    private void loadAlbum() {
        if (jsonArray != null && jsonArray.length() > 0) {
            if (mapList == null) {
                mapList = new ArrayList<>();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                Map<String, String> map = new HashMap<>();
                try {
                    // If any key is missing, the exception skips mapList.add, so the whole album
                    // is dropped, not only that field.
                    map.put("albumId", jsonArray.getJSONObject(i).getString("albumId"));
                    map.put("albumName", jsonArray.getJSONObject(i).getString("albumName"));
                    map.put("playcnt", jsonArray.getJSONObject(i).getString("playcnt"));
                    map.put("score", jsonArray.getJSONObject(i).getString("score"));
                    map.put("tips", jsonArray.getJSONObject(i).getString("tips"));
                    map.put("picUrl", jsonArray.getJSONObject(i).getString("picUrl"));
                    map.put("source", jsonArray.getJSONObject(i).getString("source"));
                    map.put("type", jsonArray.getJSONObject(i).getString("type"));
                    mapList.add(map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // With pageSize 10, a page of 7 albums ends loading; a full page of 10 allows another
        // request.
        if (jsonArray == null || jsonArray.length() < pageSize) {
            classroomGvAlbum.setIsFinish(true);
        }
        // Cleared so a later request that returns no album array does not append this page again.
        jsonArray = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same page name "ClassFragment" so that the stats service
        // can time the visit.
        StatService.onPageStart(getActivity(), "ClassFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "ClassFragment");
    }
}
