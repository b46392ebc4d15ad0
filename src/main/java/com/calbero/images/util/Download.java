/*
 * Hands one picture URL to the system DownloadManager. The system fetches it in the background
 * into the public Pictures folder as <id>.jpg, with a notification, after the app shows a toast.
 * Nothing is returned, so the caller never learns whether the download worked.
 */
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
    /**
     * A private constructor, so only the static method is ever used.
     */
    private Download() {}

    /**
     * id names both the notification title and the file: id 42 gives the title "42" and the file
     * Pictures/42.jpg, so downloading the same id twice writes to one file.
     */
    public static void downloadFiles(Context context, String url, int id, int notificationVisibility) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // Wi-Fi or mobile data may be used, but not while roaming, so on a roaming device the
            // download waits.
            request
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                            DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false)
                    .setTitle(String.valueOf(id));
            // Both callers pass 1, VISIBILITY_VISIBLE_NOTIFY_COMPLETED, so the notification stays
            // after the download finishes.
            request.setNotificationVisibility(notificationVisibility);
            // With the separator prefix, item 42 is saved as "/42.jpg" under the public
            // Pictures folder.
            File dFile = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES
                    ),
                    File.separator + id + ".jpg"
            );
            // The file with the same name is removed first so the new download reuses it.
            // The delete result is not checked.
            if (dFile.exists()) {
                dFile.delete(); // Повторное скачивание файла
            }
            request
                    .setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_PICTURES,
                            File.separator + id + ".jpg"
                    );
            // The file is declared as JPEG in the download record, whatever the server answers.
            request.setMimeType("image/jpeg");
            // The toast appears before enqueue. Any exception in this block is ignored, so
            // a failed request shows no other message.
            Toast.makeText(context, context.getString(R.string.toast_download), Toast.LENGTH_LONG)
                    .show();
            manager.enqueue(request);
        } catch (Throwable throwable) {
        }
    }
}
