/*
 * Runnable that AdHelper posts with a delay; it attaches an event listener to the shared banner
 * view, requests an ad and swallows any failure.
 */
package app.ui;

import com.yandex.mobile.ads.common.AdRequest;

public final class BannerAdLoadTask implements Runnable {
    @Override
    public final void run() {
        try {
            AdHelper.bannerView.setBannerAdEventListener(new listeners.BannerEventListener(3));
            AdRequest adRequest = new AdRequest.Builder().build();
            AdHelper.bannerView.loadAd(adRequest);
        } catch (Throwable ignored) {}
    }
}
