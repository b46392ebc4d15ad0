// Stand-in for the Yandex mobile ads SDK's MobileAds (not the real library): no network, no ads;
// initialize only reports back, on the main thread, that it is done.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context, InitializationListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }
}
