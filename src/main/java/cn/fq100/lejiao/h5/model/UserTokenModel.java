/*
 * Plain holder for the sign-in answer. A null token means signed out, and setUserToken then stores
 * nothing. The numeric fields default to 0, and the test fills only token and uid, so the other
 * fields are stored as 0 or left out.
 */
package cn.fq100.lejiao.h5.model;

/**
 * The signed-in user's token as handed out by the login calls and kept by
 * SharedPreferencesHelper.
 */
public class UserTokenModel {
    private long expires_in;
    private long timestamp;
    /**
     * Appended, URL-encoded, to API requests through LeJiaoApiHelper.api_token.
     */
    private String token;
    private long uid;
    private String im_token;

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getIm_token() {
        return im_token;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }
}
