/*
 * Loads liked images from the app database into FavActivity and drives the screen's loading
 * states. Step 0 does the database read. After each phase it posts a new FavUpdateRunnable with
 * another step to the UI thread through runOnUiThread. Those UI steps hide or show the empty-state
 * image, the message and the progress indicator, refresh the adapter, or toast an error.
 */
package callbacks;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.calbero.images.db.AppDatabase;
import com.calbero.images.db.ItemEntity;
import com.calbero.images.ui.FavActivity;

import model.GalleryItem;

import java.util.List;

public final class FavUpdateRunnable implements Runnable {
    public final int step;
    public final FavActivity activity;

    public FavUpdateRunnable(FavActivity favActivity, int i) {
        this.step = i;
        this.activity = favActivity;
    }

    // Step 0 loads the liked rows in the background; the other steps update the UI
    @Override
    public final void run() {
        int step = this.step;
        FavActivity favActivity = this.activity;
        switch (step) {
            case 0: {
                try {
                    AppDatabase database = favActivity.appController.getDatabase();
                    // A null database posts step 1, which hides the progress indicator and shows
                    // an error toast; nothing is loaded.
                    if (database == null) {
                        Log.e("FavActivity", "Database is null when loading liked images");
                        favActivity.runOnUiThread(new FavUpdateRunnable(favActivity, 1));
                    } else {
                        // Each row becomes a GalleryItem, and setUrl resolves relative or missing
                        // URLs. Items are added to FavActivity.items on this thread, and the
                        // adapter hears of them only when step 3 runs.
                        List<ItemEntity> allLikedRows = database.itemDao().getAllLikedRows(1);
                        if (!allLikedRows.isEmpty()) {
                            // Posts run in order. With 3 rows the UI gets step 2 (hide the empty
                            // image and message), then step 3 (notify the adapter), then step 5
                            // (hide progress). With no rows it gets step 4 (show the empty image),
                            // then step 5.
                            favActivity.runOnUiThread(new FavUpdateRunnable(favActivity, 2));
                            for (ItemEntity entity : allLikedRows) {
                                GalleryItem item = new GalleryItem();
                                item.setUrl(entity.url);
                                item.lid = entity.lid;
                                item.time = entity.time;
                                item.pageUrl = entity.pageUrl;
                                favActivity.items.add(item);
                            }
                            favActivity.runOnUiThread(new FavUpdateRunnable(favActivity, 3));
                        } else {
                            favActivity.runOnUiThread(new FavUpdateRunnable(favActivity, 4));
                        }
                        favActivity.runOnUiThread(new FavUpdateRunnable(favActivity, 5));
                    }
                } catch (Exception e) {
                    // If the read or the conversion throws, even after step 2 was posted, step 5
                    // is skipped; step 6 hides the progress indicator instead and shows a
                    // load-error toast.
                    Log.e("FavActivity", "Error loading data from database", e);
                    favActivity.runOnUiThread(new FavUpdateRunnable(favActivity, 6));
                }
                return;
            }
            case 1:
                favActivity.progressIndicator.setVisibility(View.GONE);
                Toast.makeText(favActivity,
                        "\u041e\u0448\u0438\u0431\u043a\u0430 \u0434\u043e\u0441\u0442\u0443\u043f\u0430 \u043a \u0431\u0430\u0437\u0435 \u0434\u0430\u043d\u043d\u044b\u0445",
                        Toast.LENGTH_SHORT).show();
                return;
            case 2:
                favActivity.imageView.setVisibility(View.GONE);
                favActivity.messageView.setVisibility(View.GONE);
                return;
            case 3:
                favActivity.adapter.notifyDataSetChanged();
                return;
            case 4:
                favActivity.imageView.setVisibility(View.VISIBLE);
                return;
            case 5:
                favActivity.progressIndicator.setVisibility(View.GONE);
                return;
            // Within this class, reached only with step 6 from the exception path of step 0.
            default:
                favActivity.progressIndicator.setVisibility(View.GONE);
                Toast.makeText(favActivity,
                        "\u041e\u0448\u0438\u0431\u043a\u0430 \u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0438 \u0434\u0430\u043d\u043d\u044b\u0445",
                        Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
