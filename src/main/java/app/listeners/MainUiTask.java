/*
 * Bundles MainActivity's small jobs into one Runnable selected by action, so the same class can be
 * posted to the UI thread, to a Handler or to a new Thread. View and dialog actions must run on
 * the main thread, while actions 7 and 8 query the database directly. Action 7 posts its results
 * back through mainHandler as an ItemsAppender, or posts the error task on failure. Action 5
 * compares the stored version code with the installed one and queues action 6, the what's-new
 * dialog, only when they differ. Any unlisted action, such as the 9 used here, shows the database
 * error.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.calbero.images.MainActivity;
import com.calbero.images.R;
import com.calbero.images.db.AppDatabase;
import com.calbero.images.db.ItemEntity;
import com.calbero.images.util.AppController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.GalleryItem;

public final class MainUiTask implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainUiTask(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // ShowLoading
                activity.progressIndicator.setVisibility(View.VISIBLE);
                break;
            case 1:
                // HideProgress
                activity.progressIndicator.setVisibility(View.GONE);
                activity.backgroundView.setVisibility(View.GONE);
                break;
            case 2:
                // ShowParseError
                Toast.makeText(activity, "Ошибка парсинга данных", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // ShowConnectionError
                activity.progressIndicator.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(R.string.main_soup_error), Toast.LENGTH_SHORT).show();
                break;
            case 4:
                // TriggerCleanup — dispatches task 8 on a background thread
                new Thread(new MainUiTask(activity, 8)).start();
                break;
            case 5:
                // CheckVersion
                try {
                    int currentVer = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    SharedPreferences sp = AppController.getInstance().getPreferences();
                    // With the default of 1, a first install whose versionCode is 1 shows no
                    // dialog, while any other code shows it once.
                    int savedVer = sp.getInt("last_code", 1);

                    if (savedVer != currentVer) {
                        // The new code is stored before the dialog is queued, so each version
                        // shows the dialog at most once, even if the user never sees it.
                        sp.edit().putInt("last_code", currentVer).apply();
                        // Showing an AlertDialog on a finishing or destroyed activity would fail
                        // to attach its window.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            activity.runOnUiThread(new MainUiTask(activity, 6));
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // The lookup is for the app's own package, and the checked exception is
                    // rethrown unchecked.
                    throw new RuntimeException(e);
                }
                break;
            case 6:
                // ShowWhatsNewDialog
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.whatsnew_title));
                builder.setMessage(activity.getString(R.string.whatsnew_text));
                // Type 0 does nothing, because the AlertDialog positive button closes the dialog
                // by itself after onClick.
                DialogClickListener listener = new DialogClickListener(0);
                builder.setPositiveButton(activity.getString(R.string.soup_ok), listener);
                builder.show();
                break;
            case 7:
                // LoadFromDatabase
                Handler handler = activity.mainHandler;
                List items = activity.items;
                AppDatabase database = activity.appController.getDatabase();

                if (database == null) {
                    Log.e("MainActivity", "Database is null when loading from database");
                    // With no database only the error task is posted; no items are loaded and
                    // fetchNextPage is not called.
                    handler.post(new MainUiTask(activity, 9));
                } else {
                    List dbItems = database.itemDao().getLastRow(1);
                    Log.d("---", "Loaded " + dbItems.size() + " anekdots from database");

                    ArrayList galleryItems = new ArrayList();
                    Iterator itr = dbItems.iterator();

                    while (itr.hasNext()) {
                        ItemEntity entity = (ItemEntity) itr.next();
                        String url = entity.url;

                        // Rows without a url or time are skipped, since ItemsAppender calls equals
                        // on time when it restores the position.
                        if (url != null && entity.time != null) {
                            GalleryItem gi = new GalleryItem();
                            gi.lid = entity.lid;
                            gi.thumbUrl = url;
                            gi.setUrl(url);
                            gi.time = entity.time;
                            gi.pageUrl = entity.pageUrl;
                            galleryItems.add(gi);
                        } else {
                            Log.w("---", "Skipping invalid database entry: id=" + entity.lid + ", url=" + entity.url + ", time=" + entity.time);
                        }
                    }

                    handler.post(new ItemsAppender(activity, galleryItems, 0));

                    if (activity.isMemoryImages) {
                        activity.lastImageId = database.userStateDao().getLastIdSync(1);
                        activity.lastImageDate = database.userStateDao().getLastDateSync(1);
                        Log.d("---", "Last Anekdot ID from DB: " + activity.lastImageId);
                        String dateStr = activity.lastImageDate;
                        if (dateStr == null) {
                            dateStr = "null";
                        }
                        Log.d("---", "Last Anekdot date from DB: " + dateStr);

                        // The saved position becomes the paging cursor only when both id and date
                        // exist; otherwise afterId and afterDate keep their previous values.
                        if (activity.lastImageId != null && activity.lastImageDate != null) {
                            activity.afterId = activity.lastImageId;
                            activity.afterDate = activity.lastImageDate;
                        }
                    } else {
                        // Without position memory, paging starts from the beginning with id 0 and
                        // no date.
                        activity.afterId = 0;
                        activity.afterDate = null;
                    }

                    // If the activity already holds items, the cursor moves past the last one
                    // shown; for example, a last item with lid 57 sets afterId to 57.
                    if (!items.isEmpty()) {
                        activity.afterId = ((GalleryItem) items.get(items.size() - 1)).lid;
                        activity.afterDate = ((GalleryItem) items.get(items.size() - 1)).time;
                    }

                    // Called only after the cursor fields are set, in the same order
                    // PageChangeListener uses.
                    activity.fetchNextPage();
                }
                break;
            case 8:
                // ClearOldDatabaseEntries
                AppDatabase db = activity.appController.getDatabase();
                if (db != null) {
                    db.itemDao().clearOldEntries();
                } else {
                    Log.e("MainActivity", "Database is null when trying to clear old entries");
                }
                break;
            default:
                // ShowDbError
                activity.progressIndicator.setVisibility(View.GONE);
                Toast.makeText(activity, "Ошибка доступа к базе данных", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
