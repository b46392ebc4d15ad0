package app.listeners;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calbero.images.MainActivity;
import com.calbero.images.ui.FavActivity;
import com.calbero.images.ui.License;
import com.yandex.mobile.ads.common.InitializationListener;

/**
 * Shared callback for the ads SDK initialisation and Volley errors; type selects the behaviour.
 */
public final class AdsCallbacks implements InitializationListener, Response.ErrorListener {
    /**
     * Selects behaviour: onInitializationCompleted logs for every type except 2.
     */
    public final int type;

    public AdsCallbacks(int i) {
        type = i;
    }
    /**
     * Called once the MobileAds SDK has finished initialising.
     */
    @Override
    public void onInitializationCompleted() {
        switch (type) {
            case 0:
                int i = MainActivity.DEFAULT_INDEX;
                Log.d("BannerClass", "MobileAds SDK инициализирован.");
                break;
            case 2:
                int value = FavActivity.initialValue;
                break;
            default:
                int mode = License.DEFAULT_MODE;
                Log.d("BannerClass", "MobileAds SDK инициализирован.");
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Volley errors are only printed, with no UI feedback.
        error.printStackTrace();
    }
}
