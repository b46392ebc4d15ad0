/*
 * Handles three actions for a gallery item: action 0 downloads the image file, action 1 opens the
 * item's page in whatever app handles the link, and any other action composes a problem report by
 * email. Both the page link and the report catch any failure to start the activity, so a missing
 * handler leaves the click with no effect.
 */
package app.images.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.calbero.images.R;
import com.calbero.images.util.Download;

import model.GalleryItem;

public final class ItemActionClickListener implements View.OnClickListener {
    public final int action;
    public final GalleryItem item;
    public final ImagesAdapter adapter;

    public ItemActionClickListener(GalleryItem item, ImagesAdapter adapter, int action) {
        this.action = action;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (action) {
            case 0:
                Download.downloadFiles(adapter.host, item.url, item.lid, 1);
                break;
            case 1:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.pageUrl));
                try {
                    adapter.host.startActivity(intent);
                } catch (Throwable throwable) {
                }
                break;
            default:
                Context context = adapter.host;
                // After the localized description, the report body adds device facts: API level,
                // device name, and model with the product in parentheses.
                String report = new StringBuilder().append(context.getString(R.string.menu_report_desc)).append("\n\nAPI: ")
                        .append(Build.VERSION.SDK_INT)
                        .append("\nDevice: ")
                        .append(Build.DEVICE).append("\nModel: ")
                        .append(Build.MODEL)
                        .append(" (")
                        .append(Build.PRODUCT)
                        .append(")")
                        .toString();
                // SENDTO with a bare mailto: URI limits the chooser to mail apps. The subject ends
                // in " #" plus the lid, so an item with lid 42 yields the report title followed by
                // " #42", and the body starts with the page URL.
                Intent intentEmail = new Intent(Intent.ACTION_SENDTO)
                        .setData(Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_EMAIL, new String[]{"admin@mail.example"})
                        .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.menu_report) + " #" + item.lid)
                        .putExtra(Intent.EXTRA_TEXT, item.pageUrl + "\n\n" + report);
                try {
                    context.startActivity(intentEmail);
                } catch (Throwable ex) {
                }
        }
    }
}
