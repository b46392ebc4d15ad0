// Stand-in for the Yandex mobile ads SDK's AdRequest (not the real library): an empty request.
package com.yandex.mobile.ads.common;

public final class AdRequest {
    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
