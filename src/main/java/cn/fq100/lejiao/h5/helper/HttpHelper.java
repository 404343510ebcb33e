package cn.fq100.lejiao.h5.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Blocking HTTP calls. Callers run them on the UI thread, which InitHelper allows.
 */
public class HttpHelper {

    private static final int TIMEOUT = 15000;

    /**
     * Posts keys[i]=values[i] form-encoded in UTF-8. Null arrays send an empty body and a null value
     * is sent as an empty string. Returns the response text, or null when the call fails or the
     * status is not 2xx.
     */
    public static String post(String url, String[] keys, String[] values) {
        StringBuilder body = new StringBuilder();
        HttpURLConnection conn = null;
        try {
            if (keys != null && values != null) {
                for (int i = 0; i < keys.length && i < values.length; i++) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(keys[i], "UTF-8"));
                    body.append('=');
                    body.append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
                }
            }
            byte[] bytes = body.toString().getBytes("UTF-8");

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }

            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            return readText(conn.getInputStream());
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
