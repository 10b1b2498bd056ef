/*
 * Two network helpers: a blocking GET that reads a whole response body into a string, and a check
 * for an active connection.
 */
package belvero.protius.com.belvero.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonUtils {

    /**
     * GETs the url and returns the body, or null when the request fails.
     */
    public static String getJSONString(String url) {
        try {
            // Blocks until the response arrives, so it has to run off the main thread, as it does
            // in getData.doInBackground.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // An error status makes getInputStream throw IOException, which reaches the catch
            // below and yields null; the finally disconnects in every case.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                // Bytes are collected first and decoded once as UTF-8, so a multibyte character
                // split across two 4096-byte reads stays intact.
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False when there is no active network at all, as well as when one exists but isn't
        // connected.
        return info != null && info.isConnected();
    }
}
