/*
 * Holds the outcome of a JSON service call: a status code, a message, an object or array payload
 * and an extra string. Status 0 counts as success and -401 as not authorized.
 */
package cn.fq100.lejiao.h5.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonResultModel {
    /**
     * Starts at -99 with a network-error message, so a model never filled from a response reports
     * failure through isSuccess.
     */
    private int status = -99;
    private String msg = "网络服务异常";
    private JSONObject data;
    private JSONArray array;
    private String extend;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setData(JSONObject data) {this.data = data;}

    public JSONObject getData() {return this.data;}

    public void setArray(JSONArray array) {this.array = array;}

    public JSONArray getArray() {return this.array;}

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public boolean isSuccess() {
        return this.status == 0;
    }

    public boolean isNoAuth() {
        return this.status == -401;
    }
}
