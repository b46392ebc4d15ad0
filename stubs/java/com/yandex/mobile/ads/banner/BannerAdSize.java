// Stand-in for the Yandex mobile ads SDK's BannerAdSize (not the real library): keeps the width asked for.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    private final int widthDp;

    private BannerAdSize(int widthDp) { this.widthDp = widthDp; }

    public static BannerAdSize stickySize(Context context, int widthDp) { return new BannerAdSize(widthDp); }
}
