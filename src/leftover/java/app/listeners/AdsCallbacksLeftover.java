/*
 * One object answers four Div kit hook interfaces, and the int given to its constructor steers the
 * only choice among them. getCardHeightCalculator picks the tab card height calculator from that
 * number. finish passes its flag straight on to DivPreloader.a. A few static helpers read the
 * edges of an Insets value or return a fixed BlendMode. Nothing is shared between calls except the
 * final type field.
 */
package app.listeners;

import android.graphics.BlendMode;
import android.graphics.Insets;
import android.view.ViewGroup;

import com.yandex.div.core.Div2ImageStubProvider;
import com.yandex.div.core.DivPreloader;
import com.yandex.div.core.downloader.DivDownloader;
import com.yandex.div.internal.widget.tabs.DynamicCardHeightCalculator;
import com.yandex.div.internal.widget.tabs.HeightCalculatorFactory;
import com.yandex.div.internal.widget.tabs.MaxCardHeightCalculator;
import com.yandex.div.internal.widget.tabs.ViewPagerFixedSizeLayout;

/**
 * AdsCallbacks' Div kit hooks (card height calculator, preloader callback, downloader) and its
 * API 29 Insets/BlendMode helpers, merged in from library code; nothing in the app uses them as
 * such. Kept here unchanged, out of the build.
 */
public final class AdsCallbacksLeftover implements Div2ImageStubProvider, DivPreloader.Callback, DivDownloader, HeightCalculatorFactory {
    /**
     * Fixed at construction and read only by getCardHeightCalculator; finish and the static
     * helpers ignore it.
     */
    public final int type;

    public AdsCallbacksLeftover(int i) {
        type = i;
    }

    @Override
    public ViewPagerFixedSizeLayout.HeightCalculator getCardHeightCalculator(ViewGroup viewGroup, HeightCalculatorFactory.MeasureTabHeightFn measureTabHeightFn, HeightCalculatorFactory.GetTabCountFn getTabCountFn) {
        // Type 22 gets DynamicCardHeightCalculator; every other type, including 0, gets
        // MaxCardHeightCalculator.
        switch (type) {
            case 22:
                // Both calculators receive the same three arguments unchanged, so the caller's
                // view group, measure function and tab-count function decide the actual sizes.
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
