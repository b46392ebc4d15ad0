/*
 * Glide listener that hides a loading spinner once an image request ends. It shows the error text
 * on failure and hides it on success. Either view may be null, in which case it is skipped.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class LoadStateListener implements RequestListener<Drawable> {

    public final ProgressBar progressBar;
    public final TextView errorView;

    public LoadStateListener(ProgressBar progressBar, TextView errorView) {
        this.progressBar = progressBar;
        this.errorView = errorView;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        if (errorView != null) errorView.setVisibility(View.VISIBLE);
        // Returning false lets Glide carry on with its normal handling, such as setting the error
        // drawable or the loaded image on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        if (errorView != null) errorView.setVisibility(View.GONE);
        return false;
    }
}
