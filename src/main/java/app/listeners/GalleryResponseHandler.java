/*
 * Parses one JSON array response into GalleryItems for MainActivity and updates its paging state.
 * onResponse posts MainUiTask mode 1 and walks the array. It skips lids already in activity.items,
 * collects the rest and posts them in an ItemsAppender. onErrorResponse posts mode 3 instead. Both
 * paths write isFetching, and onResponse also sets afterId, afterDate and hasMorePages on the
 * activity. All UI work goes through the activity's mainHandler rather than running here.
 */
package app.listeners;

import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calbero.images.MainActivity;

import java.util.ArrayList;

import model.GalleryItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the Volley JSON array response and error for the items request.
 * Implements both Response.Listener (onResponse) and Response.ErrorListener (onErrorResponse)
 * so a single instance can be passed for both callbacks.
 */
public final class GalleryResponseHandler implements Response.Listener, Response.ErrorListener {
    /**
     * Its items list, paging fields and mainHandler are read and written directly by both
     * callbacks.
     */
    public final MainActivity activity;

    public GalleryResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        MainActivity a = activity;
        a.mainHandler.post(new MainUiTask(a, 3));
        // Cleared on error as well as on success, so a failed request does not leave the flag set.
        a.isFetching = false;
    }

    @Override
    public void onResponse(Object response) {
        // A response that is not a JSONArray throws ClassCastException here, before any task is
        // posted.
        JSONArray jsonArray = (JSONArray) response;
        MainActivity a = activity;
        Handler handler = a.mainHandler;

        handler.post(new MainUiTask(a, 1));
        Log.w("---", "RESPONSE: " + jsonArray);

        ArrayList newItems = new ArrayList();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                // A missing or non-integer lid throws here, so the entry is dropped before any
                // GalleryItem exists.
                int lid = jsonObj.getInt("lid");

                // Lids already in the list are skipped. The check is a linear scan per entry, and
                // duplicates within one response are not compared with each other.
                boolean matchFound = a.items.stream().anyMatch(new LidMatchPredicate(lid));

                if (!matchFound) {
                    // Every getter below can throw, and the item is added only after all of them
                    // pass, so a half-filled item never reaches newItems.
                    GalleryItem gi = new GalleryItem();
                    gi.setUrl(jsonObj.getString("image"));
                    gi.time = jsonObj.getString("date");
                    gi.thumbUrl = jsonObj.getString("file_link");
                    // The values of views, total_count and has_more are discarded, but a missing
                    // key still throws and drops this entry.
                    jsonObj.getInt("views");
                    gi.lid = lid;
                    gi.pageUrl = jsonObj.getString("page");
                    jsonObj.getInt("total_count");
                    jsonObj.getBoolean("has_more");
                    newItems.add(gi);
                }
            } catch (JSONException e) {
                Log.e("---", "Error parsing JSON: " + e.getMessage());
                // Posted once per failing entry: three bad objects post mode 2 three times, and
                // the loop goes on with the next index.
                handler.post(new MainUiTask(a, 2));
            }
        }

        if (!newItems.isEmpty()) {
            // The cursor follows response order, not lid size: new lids 7, 12, 9 give afterId 9
            // with that entry's date.
            GalleryItem lastItem = (GalleryItem) newItems.get(newItems.size() - 1);
            a.afterId = lastItem.lid;
            a.afterDate = lastItem.time;
        }

        // Paging stops whenever nothing new was added, including a response made only of
        // duplicates or unparsable entries.
        a.hasMorePages = !newItems.isEmpty();
        a.isFetching = false;

        // Posted even when empty; mode 1 then notifies a zero-length range.
        handler.post(new ItemsAppender(a, newItems, 1));
    }
}
