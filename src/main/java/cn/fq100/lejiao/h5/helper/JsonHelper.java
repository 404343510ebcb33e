package cn.fq100.lejiao.h5.helper;

import org.json.JSONException;
import org.json.JSONObject;

import cn.fq100.lejiao.h5.model.JsonResultModel;

/**
 * Reads the API's answer {"status": int, "msg": string, "data": object or array, "extend": string}
 * into a JsonResultModel. A null or unreadable answer leaves the model's defaults (status -99).
 */
public class JsonHelper {

    /**
     * The answer's "data" object goes into setData.
     */
    public static JsonResultModel getModelHasData(String response) {
        JsonResultModel model = new JsonResultModel();
        JSONObject json = parse(response);
        if (json != null && readHead(json, model)) {
            model.setData(json.optJSONObject("data"));
        }
        return model;
    }

    /**
     * The answer's "data" array goes into setArray.
     */
    public static JsonResultModel getModelHasDataArray(String response) {
        JsonResultModel model = new JsonResultModel();
        JSONObject json = parse(response);
        if (json != null && readHead(json, model)) {
            model.setArray(json.optJSONArray("data"));
        }
        return model;
    }

    /**
     * Only status, msg and extend are read.
     */
    public static JsonResultModel getModelNoData(String response) {
        JsonResultModel model = new JsonResultModel();
        JSONObject json = parse(response);
        if (json != null) {
            readHead(json, model);
        }
        return model;
    }

    private static JSONObject parse(String response) {
        if (response == null) {
            return null;
        }
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns false, leaving the model untouched, when "status" is missing or not a number.
     */
    private static boolean readHead(JSONObject json, JsonResultModel model) {
        int status;
        try {
            status = json.getInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        model.setStatus(status);
        if (json.has("msg") && !json.isNull("msg")) {
            model.setMsg(json.optString("msg"));
        }
        if (json.has("extend") && !json.isNull("extend")) {
            model.setExtend(json.optString("extend"));
        }
        return true;
    }
}
