// Stand-in for the Yandex mobile ads SDK's InitializationListener (not the real library).
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
