package cn.fq100.lejiao.h5.helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls to the AMap web service.
 */
public class AMapHelper {

    private static final String amap_domain = System.getProperty("lejiao.amap.domain", "https://restapi.amap.com/v3/");

    /**
     * Place suggestions for keyword near location ("lng,lat") in city. Each map holds name,
     * address, citycode and location ("lng,lat"); suggestions without a position are left out.
     * Returns null when the call fails.
     */
    public static List<Map<String, Object>> inputtips(String keyword, String location, String city) {
        String request_uri = amap_domain + "assistant/inputtips";
        String[] params_keys = { "keywords", "location", "city" };
        String[] params_values = { keyword, location, city };
        String responseString = HttpHelper.post(request_uri, params_keys, params_values);
        if (responseString == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(responseString);
            if (!"1".equals(json.optString("status"))) {
                return null;
            }
            List<Map<String, Object>> list = new ArrayList<>();
            JSONArray tips = json.optJSONArray("tips");
            if (tips == null) {
                return list;
            }
            for (int i = 0; i < tips.length(); i++) {
                JSONObject tip = tips.getJSONObject(i);
                String tipLocation = text(tip, "location");
                if (!tipLocation.contains(",")) {
                    continue;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("name", text(tip, "name"));
                map.put("address", text(tip, "address"));
                map.put("citycode", text(tip, "citycode"));
                map.put("location", tipLocation);
                list.add(map);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    // The service writes an empty field as [] instead of a string.
    private static String text(JSONObject tip, String key) {
        Object value = tip.opt(key);
        return value instanceof String ? (String) value : "";
    }
}
