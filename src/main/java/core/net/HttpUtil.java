package core.net;

import core.io.StreamUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET
 */
public final class HttpUtil {

    /**
     * @return the body's stream, null on failure
     */
    public static InputStream getStream(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // Any status but 200 counts as failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return null;
            }
            // The caller must close this stream.
            return conn.getInputStream();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return the body as text, null on failure
     */
    public static String getText(String url) {
        // null for a non-200 status, a network error or a failed read.
        InputStream in = getStream(url);
        if (in == null) return null;
        try {
            return new String(StreamUtil.readBytes(in), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * -1 on failure or when no length is sent. No timeouts are set here, unlike getStream.
     */
    public static int getContentLength(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            int length = conn.getContentLength();
            conn.disconnect();
            return length;
        } catch (Exception e) {
            return -1;
        }
    }
}
