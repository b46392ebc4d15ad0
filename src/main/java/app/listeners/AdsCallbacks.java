package app.listeners;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calbero.images.R;
import com.calbero.images.util.AppController;
import app.ui.AdHelper;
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
                Log.d("BannerClass", "MobileAds SDK инициализирован.");
                break;
            case 2:
                break;
            default:
                Log.d("BannerClass", "MobileAds SDK инициализирован.");
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the upload screen's publish and delete requests (type 1) report here: the progress
        // dialog closes and the connection error is shown.
        error.printStackTrace();
        AdHelper.dismissDialog();
        Context context = AppController.getInstance();
        Toast.makeText(context, context.getString(R.string.main_soup_error), Toast.LENGTH_LONG).show();
    }
}
