/*
 * Page callback for FavActivity's pager that shows a long toast the first time the last favourite
 * is selected. FavActivity.lastPageToastShown holds the once-only state: onPageSelected sets it,
 * and a drag that starts before the last page clears it.
 */
package callbacks;

import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.calbero.images.R;
import com.calbero.images.ui.FavActivity;

import java.util.List;

/**
 * Mode 0 listens to the favourites ViewPager2.
 */
public final class FavPageListener extends ViewPager2.OnPageChangeCallback {
    /**
     * The only constructor sets 0, so both callbacks always run their FavActivity logic.
     */
    public final int mode;
    public Object owner;
    public final Object target;

    public FavPageListener(FavActivity favActivity, ViewPager2 viewPager2) {
        this.mode = 0;
        this.owner = favActivity;
        this.target = viewPager2;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        if (this.mode != 0) {
            return;
        }
        FavActivity favActivity = (FavActivity) this.owner;
        super.onPageScrollStateChanged(i);
        // Starting a drag from any page before the last re-arms the last-page toast.
        if (i == ViewPager2.SCROLL_STATE_DRAGGING && ((ViewPager2) this.target).getCurrentItem() < favActivity.items.size() - 1) {
            favActivity.lastPageToastShown = false;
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
        // With 5 items, selecting page 4 shows the toast; selecting page 4 again stays silent
        // until a drag starts from pages 0 to 3. An empty list gives size-1 of -1, which no page
        // index matches.
        if (i == list.size() - 1 && !list.isEmpty() && !favActivity.lastPageToastShown) {
            Toast.makeText(favActivity, favActivity.getString(R.string.load_mode), Toast.LENGTH_LONG).show();
            favActivity.lastPageToastShown = true;
        }
    }
}
