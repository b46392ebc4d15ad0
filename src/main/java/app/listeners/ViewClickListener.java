package app.listeners;

import android.content.Intent;
import android.view.View;

import com.calbero.images.MainActivity;

/**
 * OnClickListener whose action is selected by type:
 * 0 — starts the given intent from the activity.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int type;
    public final Object first;
    public final Object second;

    /**
     * first and second are cast per type on every click, so a mismatched pair throws
     * ClassCastException at click time, not here.
     */
    public ViewClickListener(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                ((MainActivity) first).startActivity((Intent) second);
                break;
        }
    }
}
