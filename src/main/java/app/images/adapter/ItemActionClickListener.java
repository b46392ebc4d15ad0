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

/**
 * Action 0 downloads the image and 1 opens its page. Any other value composes a report e-mail.
 */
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
        String identifier;
        String mimeType;
        switch (action) {
            case 0:
                GalleryItem img = this.item;
                String url = img.url;
                Context context = adapter.host;
                int id = img.lid;

                Download.downloadFiles(context, url, id, 1);
                break;
            case 1:
                ImagesAdapter adapter = this.adapter;
                // If no app can open the link, the exception is ignored and nothing is shown.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.pageUrl));
                try {
                    adapter.host.startActivity(intent);
                } catch (Throwable throwable) {
                }
                break;
            default:
                GalleryItem imageObj = this.item;
                String code = imageObj.pageUrl;
                StringBuilder stringBuilder = new StringBuilder();
                Context context1 = this.adapter.host;
                identifier = context1.getString(R.string.menu_report_desc);
                // Example body: page URL, a blank line, the report text, then "API: 34", "Device:
                // …" and "Model: <MODEL> (<PRODUCT>)" on separate lines.
                mimeType = stringBuilder.append(identifier).append("\n\nAPI: ")
                        .append(Build.VERSION.SDK_INT)
                        .append("\nDevice: ")
                        .append(Build.DEVICE).append("\nModel: ")
                        .append(Build.MODEL)
                        .append(" (")
                        .append(Build.PRODUCT)
                        .append(")")
                        .toString();
                // ACTION_SENDTO with a bare "mailto:" limits the chooser to e-mail apps. The
                // subject ends with "#" and the item id.
                Intent intentEmail = new Intent(Intent.ACTION_SENDTO)
                        .setData(Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_EMAIL, new String[]{"admin@mail.example"})
                        .putExtra(Intent.EXTRA_SUBJECT, context1.getString(R.string.menu_report) + " #" + imageObj.lid)
                        .putExtra(Intent.EXTRA_TEXT, code + "\n\n" + mimeType);
                try {
                    context1.startActivity(intentEmail);
                } catch (Throwable ex) {
                }
        }
    }
}
