package com.selrarel.media.control;

import android.content.Context;
import android.net.Uri;

import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.StartSDK;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends show and click reports to the ad server that the host gave StartSDK.init.
 */
public class SdkApiClient {

    /**
     * A single thread sends the reports one at a time, in the order they were made.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    /**
     * Posts the report off the main thread to serverUrl/report, as a form: type (the ad form:
     * 7 splash, 0 in-window, 1 out-window, 2 single banner, 8 information stream, 9 information
     * banner), event ("show" or "click"), and the ad's imgUrl and packName. A report that cannot
     * be sent is dropped.
     */
    public static void reportEvent(Context context, DataBean adBean, String type, String event) {
        // Read on the caller's thread, so a later init does not redirect reports already queued.
        final String serverUrl = StartSDK.serverUrl;
        // This gives a body such as "type=2&event=show&imgUrl=http%3A%2F%2F...&packName=...", with
        // each value URL-encoded.
        final String body = new Uri.Builder()
                .appendQueryParameter("type", type)
                .appendQueryParameter("event", event)
                .appendQueryParameter("imgUrl", adBean.getImgUrl())
                .appendQueryParameter("packName", adBean.getPackName())
                .build().getEncodedQuery();
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "/report").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    // This makes the request complete; the status itself is not checked.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    // The ad server is out of reach: the report is dropped.
                }
            }
        });
    }
}
