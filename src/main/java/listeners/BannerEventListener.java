/*
 * Handles the ad banner's events by writing one log line per load: a debug entry on success, and
 * an error entry with the code and description on failure. MainActionsTest looks for the failure
 * line's prefix under the same tag.
 */
package listeners;

import android.util.Log;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.common.AdRequestError;

/**
 * The banner's event listener set before each load; it reports the outcome to the log.
 */
public final class BannerEventListener implements BannerAdEventListener {
    public final int kind;

    public BannerEventListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAdLoaded() {
        Log.d("YandexMobileAds", "Баннер загружен.");
    }

    @Override
    public void onAdFailedToLoad(AdRequestError error) {
        Log.e("YandexMobileAds", "Ошибка загрузки баннера: " + error.getCode() + " " + error.getDescription());
    }
}
