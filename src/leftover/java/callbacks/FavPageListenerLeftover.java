/*
 * When mode is 1, each scroll event becomes one transformPage call for every child the
 * LinearLayoutManager currently lays out, while other modes fall through to the superclass. The
 * constructor sets mode to 1 and stores the given host in target.
 */
package callbacks;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import pager.PageTransformer;
import pager.PageTransformerHost;

import java.util.Locale;

/**
 * FavPageListener's mode 1, ViewPager2's page-transformer adapter merged in from the library;
 * nothing in the app creates that kind. Kept here unchanged, out of the build.
 */
public final class FavPageListenerLeftover {
    @Override
    public void onPageScrolled(int i, float f, int i2) {
        if (this.mode != 1) {
            super.onPageScrolled(i, f, i2);
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.target;
        if (((PageTransformer) this.owner) != null) {
            // Each child's page offset is its adapter position minus the current page, minus the
            // fraction f. Example: current page 3, f 0.25 and a child at position 4 give 4 - 3 -
            // 0.25 = 0.75.
            float offset = -f;
            for (int index = 0; index < linearLayoutManager.getChildCount(); index++) {
                View childAt = linearLayoutManager.getChildAt(index);
                if (childAt != null) {
                    ((PageTransformer) this.owner).transformPage(childAt, (linearLayoutManager.getPosition(childAt) - i) + offset);
                } else {
                    Locale locale = Locale.US;
                    throw new IllegalStateException("LayoutManager returned a null child at pos " + index + "/"
                            + linearLayoutManager.getChildCount() + " while transforming pages");
                }
            }
        }
    }

    public FavPageListener(PageTransformerHost pageTransformerHost) {
        this.mode = 1;
        this.target = pageTransformerHost;
    }
}
