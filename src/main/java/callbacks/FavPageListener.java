package callbacks;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.calbero.images.R;
import com.calbero.images.ui.FavActivity;

import pager.PageTransformer;
import pager.PageTransformerBase;
import pager.PageTransformerHost;

import java.util.List;
import java.util.Locale;

/**
 * Mode 0 listens to the favourites ViewPager2. Mode 1 applies a page transformer to each visible
 * child.
 */
public final class FavPageListener extends PageTransformerBase {
    public final int mode;
    public Object owner;
    public final Object target;

    public FavPageListener(FavActivity favActivity, ViewPager2 viewPager2) {
        this.mode = 0;
        this.owner = favActivity;
        this.target = viewPager2;
    }

    private final void handleScrollEnd(int pos) {}

    private final void handleScrollStart(int pos) {}

    @Override
    public final void onPageScrollStateChanged(int i) {
        if (this.mode != 0) {
            return;
        }
        FavActivity favActivity = (FavActivity) this.owner;
        super.onPageScrollStateChanged(i);
        // Starting a drag (state 1) from any page before the last re-arms the last-page toast.
        if (i == 1 && ((ViewPager2) this.target).getCurrentItem() < favActivity.items.size() - 1) {
            favActivity.loaded = false;
        }
    }

    @Override
    public final void onPageSelected(int i) {
        if (this.mode != 0) {
            return;
        }
        super.onPageSelected(i);
        FavActivity favActivity = (FavActivity) this.owner;
        List list = favActivity.items;
        // The toast is shown once per arrival at the last page. The flag blocks repeats until the
        // user drags from an earlier page.
        if (i == list.size() - 1 && !list.isEmpty() && !favActivity.loaded) {
            Toast.makeText(favActivity, favActivity.getString(R.string.load_mode), 1).show();
            favActivity.loaded = true;
        }
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
        if (this.mode != 1) {
            super.onPageScrolled(i, f, i2);
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.target;
        if (((PageTransformer) this.owner) != null) {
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
