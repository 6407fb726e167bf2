package com.selrarel.media.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selrarel.media.Bean.APKInfo;
import com.selrarel.media.Bean.DataBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadStarter {

    /**
     * Downloads the ad's clickUrl off the main thread into the APK folder as "packName.apk", then
     * hands it to the installer on the main thread. The file gets its name only once it is whole,
     * so getApkInfos never reads a partial download. type is the ad form that asked for it.
     */
    public static void startDownload(final Context context, final DataBean adBean, String type) {
        // Each download gets a thread of its own.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The name comes from packName, so a later ad with the same packName overwrites
                // the earlier file.
                final File apk = new File(ApkFileUtils.getApkDir(context), adBean.getPackName() + ".apk");
                // getApkInfos keeps only names ending in ".apk", so it skips this file.
                File part = new File(apk.getPath() + ".part");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(adBean.getClickUrl()).openConnection();
                    // getInputStream throws on an HTTP error status, which lands in the catch
                    // below.
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // Any failure deletes the partial file, and nothing is installed.
                    part.delete();
                    return;
                }
                if (!part.renameTo(apk)) {
                    return;
                }
                // The installer is started from the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ApkUtils.installApk(context, new APKInfo(adBean.getPackName(), apk.getPath()));
                    }
                });
            }
        }).start();
    }
}
