/*
 * Runs one of several deferred steps chosen by kind, with first, second and third holding that
 * step's arguments. Kind 1 builds an emoji font config from the context in first and puts the
 * executor from third on its metadata loader. It then starts loading and reports any failure to
 * the callback in second. The other kinds pass their three values to a method of the type held in
 * first.
 */
package app.images.adapter;

import android.content.Context;
import android.view.View;

import emoji.EmojiConfigFactory;
import emoji.MetadataLoaderCallback;
import emojifont.FontEmojiConfig;
import emojifont.FontMetadataLoader;
import emojifont.ShutdownLoaderCallback;

import io.appmetrica.analytics.AppMetricaConfig;
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig;
import io.appmetrica.analytics.impl.G0_2;
import io.appmetrica.analytics.impl.Z_2;
import io.appmetrica.analytics.impl.p1;
import io.appmetrica.analytics.plugins.PluginErrorDetails;

import java.util.concurrent.ThreadPoolExecutor;

import svg.SvgRoot;

/**
 * DeferredTask's kinds 1 to 5 (emoji font loading, banner mediation and AppMetrica steps), merged
 * in from library code; nothing in the app creates those kinds. Kept here unchanged, out of the
 * build.
 */
public final class DeferredTaskLeftover implements Runnable {
    /**
     * Stored unchanged. Their types must match what the chosen kind casts them to, or run throws
     * ClassCastException, for kind 1 before its try is reached.
     */
    public final Object first, second, third;
    public final int kind;

    public DeferredTaskLeftover(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                SvgRoot loader = (SvgRoot) this.first;
                MetadataLoaderCallback callback = (MetadataLoaderCallback) this.second;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
                // The try covers both creating the config and calling load, so a throw from either
                // reaches onFailed.
                try {
                    Context context = (Context) loader.context;
                    FontEmojiConfig config = EmojiConfigFactory.create(context);
                    // A null config goes to the throw below. The catch then reports it through
                    // onFailed like any other failure.
                    if (config != null) {
                        FontMetadataLoader metadataLoader = (FontMetadataLoader) config.metadataLoader;
                        // The executor is set under the loader's lock so it is in place before
                        // load is called.
                        synchronized (metadataLoader.lock) {
                            metadataLoader.executor = executor;
                        }
                        // The callback is wrapped together with the executor, so the wrapper holds
                        // both.
                        config.metadataLoader.load(new ShutdownLoaderCallback(callback, executor));
                        // On success the executor is not shut down here. It is handed to
                        // ShutdownLoaderCallback together with the callback.
                        return;
                    } else {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                } catch (java.lang.Throwable throwable) {
                    callback.onFailed(throwable);
                    // On failure the callback is told first, then the executor shuts down.
                    executor.shutdown();
                }
                break;
            case 2:
                // The remaining cases pass their three values unchanged to the target's own
                // method.
                com.monetization.ads.mediation.banner.d_2 banner = (com.monetization.ads.mediation.banner.d_2) this.first;
                View view = (View) this.second;
                com.monetization.ads.mediation.banner.d_2.a_2 bannerCallback = (com.monetization.ads.mediation.banner.d_2.a_2) this.third;
                com.monetization.ads.mediation.banner.d_2.b(banner, view, bannerCallback);
                break;
            case 3:
                G0_2.a((G0_2) this.first, (PluginErrorDetails) this.second, (String) this.third);
                break;
            case 4:
                Z_2.a((Z_2) this.first, (Context) this.second, (AppMetricaLibraryAdapterConfig) this.third);
                break;
            // Kind 5 and any other value not listed above land here.
            default:
                p1 metrica = (p1) this.first;
                Context context = (Context) this.second;
                AppMetricaConfig appMetricaConfig = (AppMetricaConfig) this.third;
                metrica.b(context, appMetricaConfig);
        }
    }
}
