package com.bravonor.adsdk.Utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.bravonor.adsdk.bean.FileInfo;

/**
 * Downloads the app of a clicked app ad through the system DownloadManager, into the app's
 * external files dir (Download/<name>.apk), titled with the app's name.
 */
public final class download {

    public static void down(Context context, FileInfo info) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.getUrl()));
        request.setTitle(info.getName());
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, info.getName() + ".apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
