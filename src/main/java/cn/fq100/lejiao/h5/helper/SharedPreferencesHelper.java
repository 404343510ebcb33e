/*
 * Every method opens the same private file through getPreferences, so the token fields, the
 * location fields and any key given to getInt or putString share one namespace, and clear wipes
 * all of them. Whether a token string is stored decides the signed-in state: getUserToken and
 * setUserToken both rebuild the static LeJiaoApiHelper.api_token from it, either as a query string
 * ready to append or as empty. All writes use commit, so the values are on disk by the time a call
 * returns. getLocation falls back to fixed defaults until setLocation has stored a longitude.
 */
package cn.fq100.lejiao.h5.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.fq100.lejiao.h5.model.LocationModel;
import cn.fq100.lejiao.h5.model.UserTokenModel;

/**
 * Local storage of the signed-in token, the chosen location and a few single values, all in one
 * preferences file. Storing or reading back a token also sets LeJiaoApiHelper.api_token.
 */
public class SharedPreferencesHelper {

    /**
     * Name of the single preferences file behind every method here. Keys passed to getInt or
     * putString must not reuse the user_ or location_ keys below.
     */
    private static final String PREFS_NAME = "lejiao";

    /**
     * Token fields. Only KEY_TOKEN decides whether someone is signed in; the other four are read
     * back with 0 or null defaults.
     */
    private static final String KEY_UID = "user_uid";
    private static final String KEY_TOKEN = "user_token";
    private static final String KEY_TIMESTAMP = "user_timestamp";
    private static final String KEY_EXPIRES_IN = "user_expires_in";
    private static final String KEY_IM_TOKEN = "user_im_token";

    /**
     * Location fields. They are written together by setLocation, and KEY_LONGITUDE alone marks
     * that a place has been chosen.
     */
    private static final String KEY_LONGITUDE = "location_longitude";
    private static final String KEY_LATITUDE = "location_latitude";
    private static final String KEY_ADDRESS = "location_address";
    private static final String KEY_CITYCODE = "location_citycode";
    private static final String KEY_NAME = "location_name";

    // Used until a place has been chosen: the city government of 广州
    private static final float DEFAULT_LONGITUDE = 113.264385F;
    private static final float DEFAULT_LATITUDE = 23.129112F;
    private static final String DEFAULT_ADDRESS = "广东省广州市越秀区府前路1号";
    private static final String DEFAULT_CITYCODE = "020";
    private static final String DEFAULT_NAME = "广州市人民政府";

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored token, or null when signed out.
     */
    public static UserTokenModel getUserToken(Context context) {
        SharedPreferences sp = getPreferences(context);
        // With a null default, a missing token key is what separates signed out from signed in.
        String token = sp.getString(KEY_TOKEN, null);
        // Clears the shared query string as well, so requests made after a sign-out carry no
        // token.
        if (token == null) {
            LeJiaoApiHelper.api_token = "";
            return null;
        }
        UserTokenModel model = new UserTokenModel();
        // Fields that were never stored come back as 0, or as null for im_token.
        model.setUid(sp.getLong(KEY_UID, 0));
        model.setToken(token);
        model.setTimestamp(sp.getLong(KEY_TIMESTAMP, 0));
        model.setExpires_in(sp.getLong(KEY_EXPIRES_IN, 0));
        model.setIm_token(sp.getString(KEY_IM_TOKEN, null));
        // The suffix is rebuilt on every read, which lets the application's start-up call restore
        // it from disk.
        LeJiaoApiHelper.api_token = tokenSuffix(token);
        return model;
    }

    /**
     * Stores the token, or signs out when model is null.
     */
    public static void setUserToken(Context context, UserTokenModel model) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // A model with a null token counts as a sign-out, just as a null model does.
        if (model == null || model.getToken() == null) {
            // All five keys are removed, so a later getUserToken finds no token and returns null.
            editor.remove(KEY_UID).remove(KEY_TOKEN).remove(KEY_TIMESTAMP)
                    .remove(KEY_EXPIRES_IN).remove(KEY_IM_TOKEN);
            LeJiaoApiHelper.api_token = "";
        } else {
            editor.putLong(KEY_UID, model.getUid());
            editor.putString(KEY_TOKEN, model.getToken());
            editor.putLong(KEY_TIMESTAMP, model.getTimestamp());
            editor.putLong(KEY_EXPIRES_IN, model.getExpires_in());
            // A null im_token passed to putString removes that key, so it reads back as null.
            editor.putString(KEY_IM_TOKEN, model.getIm_token());
            LeJiaoApiHelper.api_token = tokenSuffix(model.getToken());
        }
        // The removals or puts, and the api_token change above, only become durable here.
        editor.commit();
    }

    private static String tokenSuffix(String token) {
        try {
            // Encodes the token for use in a URL, for example "a+b/c" becomes
            // "?api_token=a%2Bb%2Fc".
            return "?api_token=" + URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 must be supported by every Java platform, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Plain value access on the same file; the test stores "identity_type" this way.
     */
    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * Removes everything stored, which also signs out.
     */
    public static void clear(Context context) {
        // Also removes the chosen place, so getLocation returns the defaults afterwards.
        getPreferences(context).edit().clear().commit();
        LeJiaoApiHelper.api_token = "";
    }

    /**
     * Bytes taken by the app's preference files.
     */
    public static long getSize(Context context) {
        // Covers every preference file in the app's data directory, not only PREFS_NAME.
        File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        // listFiles gives null when the directory does not exist yet, which leaves the size at 0.
        File[] files = dir.listFiles();
        long size = 0;
        if (files != null) {
            for (File file : files) {
                // Only plain files are counted; subdirectories are skipped and not walked into.
                if (file.isFile()) {
                    size += file.length();
                }
            }
        }
        return size;
    }

    /**
     * The chosen place, or a default place in 广州 until one has been chosen. Never null.
     */
    public static LocationModel getLocation(Context context) {
        SharedPreferences sp = getPreferences(context);
        LocationModel model = new LocationModel();
        // Only the longitude key is checked; if another field is missing, the defaults on the next
        // lines fill it.
        if (sp.contains(KEY_LONGITUDE)) {
            model.setLongitude(sp.getFloat(KEY_LONGITUDE, DEFAULT_LONGITUDE));
            model.setLatitude(sp.getFloat(KEY_LATITUDE, DEFAULT_LATITUDE));
            // The stored branch falls back to "" for strings, not to the default place's texts.
            model.setAddress(sp.getString(KEY_ADDRESS, ""));
            model.setCitycode(sp.getString(KEY_CITYCODE, ""));
            model.setName(sp.getString(KEY_NAME, ""));
        } else {
            model.setLongitude(DEFAULT_LONGITUDE);
            model.setLatitude(DEFAULT_LATITUDE);
            model.setAddress(DEFAULT_ADDRESS);
            model.setCitycode(DEFAULT_CITYCODE);
            model.setName(DEFAULT_NAME);
        }
        return model;
    }

    public static void setLocation(Context context, LocationModel model) {
        // All five fields go into one commit, so a later getLocation never sees a longitude
        // without the rest.
        getPreferences(context).edit()
                .putFloat(KEY_LONGITUDE, model.getLongitude())
                .putFloat(KEY_LATITUDE, model.getLatitude())
                .putString(KEY_ADDRESS, model.getAddress())
                .putString(KEY_CITYCODE, model.getCitycode())
                .putString(KEY_NAME, model.getName())
                .commit();
    }
}
