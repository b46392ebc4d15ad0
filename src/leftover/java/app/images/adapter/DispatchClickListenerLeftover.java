/*
 * Routes a view click to one of several handlers chosen by kind, passing the handler the target
 * cast to its type and the clicked view. target's type must match kind, or onClick throws
 * ClassCastException.
 */
package app.images.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.yandex.div.core.view2.errors.ErrorView;
import com.yandex.div.internal.widget.SelectView;
import com.yandex.div.internal.widget.SwitchView;
import com.yandex.div.internal.widget.menu.OverflowMenuWrapper;
import com.yandex.mobile.ads.features.debugpanel.ui.IntegrationInspectorActivity;

/**
 * DispatchClickListener's kinds 1 to 6 (Div kit, Material date picker and ads inspector click
 * handlers), merged in from library code; nothing in the app creates those kinds. Kept here
 * unchanged, out of the build.
 */
public final class DispatchClickListenerLeftover implements View.OnClickListener {

    public final Object target;
    public final int kind;

    /**
     * Any kind value is accepted here, so a mismatch between kind and target shows only at click
     * time.
     */
    public DispatchClickListenerLeftover(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(@NonNull View v) {
        // Cases 1 and up pass the clicked view unchanged to the target type's handler. Any kind
        // above 5 goes to the default.
        switch (kind) {
            case 1:
                ErrorView.a((ErrorView) this.target, v);
                break;
            case 2:
                MaterialDatePicker.g((MaterialDatePicker) this.target, v);
                break;
            case 3:
                IntegrationInspectorActivity.d((IntegrationInspectorActivity) this.target, v);
                break;
            case 4:
                SelectView.c((SelectView) this.target, v);
                break;
            case 5:
                SwitchView.a((SwitchView) this.target, v);
                break;
            default:
                // Kind 6 and every other unlisted value, including 0 and negatives, end here.
                OverflowMenuWrapper.a((OverflowMenuWrapper) this.target, v);
        }
    }
}
