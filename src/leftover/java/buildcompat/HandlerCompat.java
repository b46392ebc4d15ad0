/*
 * Static wrappers over two Handler calls: creating an asynchronous handler for a Looper, and
 * posting a delayed runnable tagged with a token.
 */
package buildcompat;

import android.os.Handler;
import android.os.Looper;

import com.yandex.div.core.view2.DivVisibilityActionTracker$startTracking$$inlined$postDelayed$1;

import java.util.Map;

public abstract class HandlerCompat {
    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }

    public static boolean postDelayed(Handler handler, DivVisibilityActionTracker$startTracking$$inlined$postDelayed$1 divVisibilityActionTracker$startTracking$$inlined$postDelayed$1, Map map, long delayMillis) {
        // The map is the token, so handler.removeCallbacksAndMessages(map) can cancel this post;
        // true means the runnable was queued.
        return handler.postDelayed(divVisibilityActionTracker$startTracking$$inlined$postDelayed$1, map, delayMillis);
    }
}
