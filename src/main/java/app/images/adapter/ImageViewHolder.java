/*
 * Holds the views of one full-screen image page and applies the user's display preferences to them
 * once, when the holder is built. Each action row is shown or hidden by a preference flag read
 * through AppController, and the whole button row disappears only when every button flag is off.
 * The holder also carries the current zoom scale; the zoom buttons step it up and down, and
 * resetZoom puts it back to 1.0 and hides the like badge and icon.
 */
package app.images.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calbero.images.R;
import com.calbero.images.databinding.ItemImagesBinding;
import com.calbero.images.util.AppController;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ImageViewHolder extends RecyclerView.ViewHolder {

    public final PhotoView photoView;
    public final ImageView statusIcon;
    public final TextView titleView;
    public final TextView infoView;
    public final ImageView likeButton;
    public final ImageView shareButton;
    public final ImageView commentButton;
    public final ImageView downloadButton;
    public final ImageView zoomInButton;
    public final ImageView zoomOutButton;
    public final ImageView reportButton;
    public final View likeBadge;
    public final ProgressBar progressBar;
    public final ImageView likeIcon;
    public final FloatingActionButton addFab;
    public final TextView errorText;
    public final FloatingActionButton autoScrollFab;
    public String selectedTag;
    /**
     * Zoom factor last set on photoView by this holder, where 1.0 means unzoomed; the zoom buttons
     * step from this value.
     */
    public float scale;

    public ImageViewHolder(ItemImagesBinding binding, AppController controller) {
        super(binding.root);
        this.scale = 1.0f;
        this.photoView = binding.photoView;
        this.statusIcon = binding.statusIcon;
        this.titleView = binding.titleText;
        this.infoView = binding.infoText;
        this.likeButton = binding.likeButton;
        this.shareButton = binding.shareButton;
        this.commentButton = binding.commentButton;
        this.downloadButton = binding.downloadButton;
        this.zoomInButton = binding.zoomInButton;
        this.zoomOutButton = binding.zoomOutButton;
        this.reportButton = binding.reportButton;
        // The layout wrappers are only toggled here, so they stay local rather than becoming
        // fields.
        View lLayoutLike = binding.layoutLike;
        View lLayoutShare = binding.layoutShare;
        View lLayoutComments = binding.layoutComments;
        View lLayoutDownload = binding.layoutDownload;
        View lLayoutZoomIn = binding.layoutZoomIn;
        View lLayoutZoomOut = binding.layoutZoomOut;
        View lLayoutReport = binding.layoutReport;
        View lLayoutInfo = binding.layoutInfo;
        View lLayoutButton = binding.layoutButtons;
        this.likeIcon = binding.likeIcon;
        this.likeBadge = binding.likeBadge;
        this.progressBar = binding.progressBar;
        this.errorText = binding.errorText;
        this.addFab = binding.addFab;
        this.autoScrollFab = binding.autoScrollFab;
        this.likeIcon.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.accent_hiliited));
        // This call must come after likeBadge, likeIcon and photoView are assigned, since it uses
        // all three. A fresh holder therefore starts at scale 1.0 with the badge and icon hidden.
        resetZoom();
        // Defaults apply when a key was never saved: every action is shown except zoom, which is
        // off.
        lLayoutLike.setVisibility(controller.getPreferences().getBoolean("dv_is_like", true) ?
                View.VISIBLE : View.GONE);
        lLayoutShare.setVisibility(controller.getPreferences().getBoolean("dv_is_share", true) ?
                View.VISIBLE : View.GONE);
        lLayoutComments.setVisibility(controller.getPreferences().getBoolean("dv_is_comments", true) ?
                View.VISIBLE : View.GONE);
        lLayoutDownload.setVisibility(controller.getPreferences().getBoolean("dv_is_download", true) ?
                View.VISIBLE : View.GONE);
        // Info uses INVISIBLE rather than GONE, so its space in the layout is kept when it is
        // hidden.
        lLayoutInfo.setVisibility(controller.getPreferences().getBoolean("dv_is_info", true) ?
                View.VISIBLE : View.INVISIBLE);
        // One flag, dv_is_zoom, drives both zoom buttons, so they always appear or vanish
        // together.
        lLayoutZoomIn.setVisibility(controller.getPreferences().getBoolean("dv_is_zoom", false) ?
                View.VISIBLE : View.GONE);
        lLayoutZoomOut.setVisibility(controller.getPreferences().getBoolean("dv_is_zoom", false) ?
                View.VISIBLE : View.GONE);
        lLayoutReport.setVisibility(controller.getPreferences().getBoolean("dv_is_report", true) ?
                View.VISIBLE : View.GONE);
        // The row hides only if all six button flags are false, using the same defaults as above.
        // For example, with everything off except dv_is_zoom, the row still shows with just the
        // two zoom buttons. Info is not part of this check.
        lLayoutButton.setVisibility(controller.getPreferences().getBoolean("dv_is_like", true) ||
                controller.getPreferences().getBoolean("dv_is_share", true) ||
                controller.getPreferences().getBoolean("dv_is_comments", true) ||
                controller.getPreferences().getBoolean("dv_is_download", true) ||
                controller.getPreferences().getBoolean("dv_is_zoom", false) ||
                controller.getPreferences().getBoolean("dv_is_report", true) ?
                View.VISIBLE : View.GONE);
        this.errorText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_md));
        this.titleView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_md));
        this.infoView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_lm));
    }

    /**
     * Called at construction and, through AnimatorCallbackListener kind 0, when an animation ends.
     * The scale is applied without animation, so the image jumps straight back to its unzoomed
     * size.
     */
    public void resetZoom() {
        this.likeBadge.setVisibility(View.GONE);
        this.likeIcon.setVisibility(View.GONE);
        this.scale = 1.0f;
        this.photoView.setScale(this.scale, false);
    }
}
