package app.listeners;

import android.graphics.BlendMode;
import android.graphics.Insets;
import android.util.Log;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calbero.images.MainActivity;
import com.calbero.images.ui.FavActivity;
import com.calbero.images.ui.License;
import com.yandex.div.core.Div2ImageStubProvider;
import com.yandex.div.core.DivPreloader;
import com.yandex.div.core.downloader.DivDownloader;
import com.yandex.div.internal.widget.tabs.DynamicCardHeightCalculator;
import com.yandex.div.internal.widget.tabs.HeightCalculatorFactory;
import com.yandex.div.internal.widget.tabs.MaxCardHeightCalculator;
import com.yandex.div.internal.widget.tabs.ViewPagerFixedSizeLayout;
import com.yandex.mobile.ads.common.InitializationListener;

/**
 * Shared callback for the ads SDK initialisation, Volley errors and Div kit hooks; type selects the behaviour.
 */
public final class AdsCallbacks implements InitializationListener, Response.ErrorListener, Div2ImageStubProvider, DivPreloader.Callback, DivDownloader, HeightCalculatorFactory {
    /**
     * Selects behaviour: onInitializationCompleted logs for every type except 2. Only type 22
     * changes the card height calculator.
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
    public ViewPagerFixedSizeLayout.HeightCalculator getCardHeightCalculator(ViewGroup viewGroup, HeightCalculatorFactory.MeasureTabHeightFn measureTabHeightFn, HeightCalculatorFactory.GetTabCountFn getTabCountFn) {
        // Type 22 gets DynamicCardHeightCalculator; every other type, including 0, gets
        // MaxCardHeightCalculator.
        switch (type) {
            case 22:
                return new DynamicCardHeightCalculator(viewGroup, measureTabHeightFn, getTabCountFn);
            default:
                return new MaxCardHeightCalculator(viewGroup, measureTabHeightFn, getTabCountFn);
        }
    }

    @Override
    public void finish(boolean z) {
        // Behaves the same for every type.
        DivPreloader.a(z);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Volley errors are only printed, with no UI feedback.
        error.printStackTrace();
    }

    /**
     * These static helpers use android.graphics.Insets and BlendMode, which exist only from API
     * 29.
     */
    public static int insetLeft(Insets insets) {
        return insets.left;
    }

    public static BlendMode sourceAtopMode() {
        return BlendMode.SRC_ATOP;
    }

    public static int insetTop(Insets insets) {
        return insets.top;
    }

    public static int insetRight(Insets insets) {
        return insets.right;
    }

    public static int insetBottom(Insets insets) {
        return insets.bottom;
    }
}
