/*
 * Click handler that, for kind 0, opens AddActivity from the adapter's host context; any other
 * kind ignores the click.
 */
package app.images.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.calbero.images.ui.AddActivity;

public final class DispatchClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public DispatchClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (kind) {
            case 0:
                // For kind 0 the target must be an ImagesAdapter, and its host is the context that
                // starts the activity.
                ImagesAdapter adapter = (ImagesAdapter) this.target;
                Context context = adapter.host;
                Intent intent = new Intent(context, AddActivity.class);
                context.startActivity(intent);
                break;
        }
    }
}
