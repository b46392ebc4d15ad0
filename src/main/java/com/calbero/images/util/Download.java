package com.calbero.images.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.calbero.images.R;

import java.io.File;

/** The older adapter's download: the picture goes through DownloadManager to Pictures/<id>.jpg. */
public final class Download {
    private Download() {}

    /** notificationVisibility is DownloadManager.Request's (1: visible, and notified when done). */
    public static void downloadFiles(Context context, String url, int id, int notificationVisibility) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false)
                    .setTitle(String.valueOf(id))
                    .setNotificationVisibility(notificationVisibility)
                    .setMimeType("image/jpeg");
            // An earlier download of the same item is replaced.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), id + ".jpg");
            if (file.exists()) file.delete();
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, File.separator + id + ".jpg");
            Toast.makeText(context, context.getString(R.string.toast_download), Toast.LENGTH_LONG).show();
            manager.enqueue(request);
        } catch (Throwable ignored) {
        }
    }
}
