package com.calbero.images.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.calbero.images.R;

import java.io.File;

/** Both versions' download: the picture goes through DownloadManager to Pictures/<id>.jpg. */
public final class Download {
    private Download() {}

    public static void downloadFiles(Context context, String url, int id, int notificationVisibility) {
        String identifier;
        String mimeType;
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        try {
            DownloadManager.Request r = new DownloadManager.Request(Uri.parse(url));
            r
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                            DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false)
                    .setTitle(String.valueOf(id));
            // Both callers pass 1, VISIBILITY_VISIBLE_NOTIFY_COMPLETED, so the notification stays
            // after the download finishes.
            r.setNotificationVisibility(notificationVisibility);
            // With the separator prefix, item 42 is saved as "/42.jpg" under the public
            // Pictures folder.
            identifier = File.separator;

            File dFile = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES
                    ),
                    identifier + id + ".jpg"
            );
            // The file with the same name is removed first so the new download reuses it.
            // The delete result is not checked.
            if (dFile.exists()) {
                boolean deleteSuccess = dFile.delete(); // Повторное скачивание файла
            }
            r
                    .setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_PICTURES,
                            identifier + id + ".jpg"
                    );
            r.setMimeType("image/jpeg");
            mimeType = context.getString(R.string.toast_download);
            // The toast appears before enqueue. Any exception in this block is ignored, so
            // a failed request shows no other message.
            Toast.makeText(context, mimeType, Toast.LENGTH_LONG)
                    .show();
            long userAgent = manager.enqueue(r);
        } catch (Throwable throwable) {
        }
    }
}
