package com.selrarel.media.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.selrarel.media.Bean.APKInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkFileUtils {

    /**
     * The folder that DownloadStarter saves APKs into.
     */
    public static File getApkDir(Context context) {
        // This folder belongs to the app and needs no storage permission.
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * The downloaded APKs, each with the package name read from its archive. Files that are not
     * readable APKs are left out.
     */
    public static List<APKInfo> getApkInfos(Context context) {
        List<APKInfo> apkInfos = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read; the result is then an
        // empty list.
        File[] files = getApkDir(context).listFiles();
        if (files == null) {
            return apkInfos;
        }
        for (File file : files) {
            // DownloadStarter writes into "packName.apk.part", so this check skips downloads that
            // have not finished.
            if (!file.getName().endsWith(".apk")) {
                continue;
            }
            // With flags 0 only basic fields are filled in; the result is null when the archive
            // cannot be parsed.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
            if (info != null) {
                apkInfos.add(new APKInfo(info.packageName, file.getPath()));
            }
        }
        return apkInfos;
    }

    public static void setViewBackground(Context context, View view, String base64Png) {
        view.setBackground(new BitmapDrawable(context.getResources(), decode(base64Png)));
    }

    public static void setImageViewBitmap(Context context, ImageView view, String base64Png) {
        view.setImageBitmap(decode(base64Png));
    }

    private static Bitmap decode(String base64Png) {
        // Bad Base64 throws here; bytes that are not an image make decodeByteArray return null,
        // which clears the view.
        byte[] bytes = Base64.decode(base64Png, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
