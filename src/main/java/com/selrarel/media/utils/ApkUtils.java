package com.selrarel.media.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selrarel.media.Bean.APKInfo;

import java.io.File;

public class ApkUtils {

    /**
     * Reads a size ratio setting, height over width, such as "1.5".
     */
    public static float parseRatio(String ratio) {
        // "0.25" gives 0.25f; a string that is not a number throws NumberFormatException.
        return Float.parseFloat(ratio);
    }

    /**
     * Hands the APK file to the system installer.
     */
    public static void installApk(Context context, APKInfo apkInfo) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkInfo.getFilePath())),
                "application/vnd.android.package-archive");
        // The context may not be an activity, such as the one DownloadStarter passes in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
