/*
 * Gives each picture page typed references to its twenty-six child views plus the FrameLayout
 * root. inflate builds one page without attaching it, adds it to parent only when asked and passes
 * it to bind. bind fetches every child by ID in declaration order and stops at the first absent
 * one, reporting it by resource name in a NullPointerException. Otherwise it builds the binding
 * through the private constructor. Every view is required, so a layout lacking any of them cannot
 * bind at all, and a binding never holds a null reference.
 */
package com.calbero.images.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calbero.images.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binds one item_images page of the picture pager. The root is public as root, the name its caller
 * reads. Lookups are scoped to the given root, so every page finds its own views.
 */
public final class ItemImagesBinding implements ViewBinding {
  /**
   * The same object getRoot returns; bind fills it by casting the rootView it was given.
   */
  @NonNull
  public final FrameLayout root;

  /**
   * Both floating buttons are FloatingActionButtons in the layout; a plain ImageView at either ID
   * fails the typed lookup with ClassCastException.
   */
  @NonNull
  public final FloatingActionButton autoScrollFab;

  @NonNull
  public final ImageView commentButton;

  @NonNull
  public final FloatingActionButton addFab;

  @NonNull
  public final TextView infoText;

  /**
   * The layout LinearLayouts are separate references from the same-named buttons, so layoutLike
   * and likeButton, for example, can be changed independently.
   */
  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final LinearLayout layoutComments;

  @NonNull
  public final LinearLayout layoutDownload;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final LinearLayout layoutLike;

  @NonNull
  public final LinearLayout layoutReport;

  @NonNull
  public final LinearLayout layoutShare;

  @NonNull
  public final LinearLayout layoutZoomIn;

  @NonNull
  public final LinearLayout layoutZoomOut;

  /**
   * Typed only as View, so any widget at like_badge satisfies the lookup, and callers get only
   * View methods.
   */
  @NonNull
  public final View likeBadge;

  @NonNull
  public final ImageView likeButton;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ImageView likeIcon;

  /**
   * A PhotoView, so the view at photo_view must be that class or a subclass for the lookup's cast
   * to hold.
   */
  @NonNull
  public final PhotoView photoView;

  /**
   * An android.widget.ProgressBar, unlike the Material indicator the favourites screen binds.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final ImageView reportButton;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView zoomInButton;

  @NonNull
  public final ImageView zoomOutButton;

  /**
   * Takes 27 positional references in bind's lookup order; many share a type, so swapping two
   * ImageView arguments would still compile and fill the wrong fields.
   */
  private ItemImagesBinding(@NonNull FrameLayout root, @NonNull FloatingActionButton autoScrollFab,
      @NonNull ImageView commentButton, @NonNull FloatingActionButton addFab,
      @NonNull TextView infoText, @NonNull LinearLayout layoutButtons,
      @NonNull LinearLayout layoutComments, @NonNull LinearLayout layoutDownload,
      @NonNull LinearLayout layoutInfo, @NonNull LinearLayout layoutLike,
      @NonNull LinearLayout layoutReport, @NonNull LinearLayout layoutShare,
      @NonNull LinearLayout layoutZoomIn, @NonNull LinearLayout layoutZoomOut,
      @NonNull View likeBadge, @NonNull ImageView likeButton, @NonNull TextView errorText,
      @NonNull ImageView likeIcon, @NonNull PhotoView photoView, @NonNull ProgressBar progressBar,
      @NonNull ImageView shareButton, @NonNull ImageView downloadButton,
      @NonNull ImageView reportButton, @NonNull ImageView statusIcon, @NonNull TextView titleText,
      @NonNull ImageView zoomInButton, @NonNull ImageView zoomOutButton) {
    this.root = root;
    this.autoScrollFab = autoScrollFab;
    this.commentButton = commentButton;
    this.addFab = addFab;
    this.infoText = infoText;
    this.layoutButtons = layoutButtons;
    this.layoutComments = layoutComments;
    this.layoutDownload = layoutDownload;
    this.layoutInfo = layoutInfo;
    this.layoutLike = layoutLike;
    this.layoutReport = layoutReport;
    this.layoutShare = layoutShare;
    this.layoutZoomIn = layoutZoomIn;
    this.layoutZoomOut = layoutZoomOut;
    this.likeBadge = likeBadge;
    this.likeButton = likeButton;
    this.errorText = errorText;
    this.likeIcon = likeIcon;
    this.photoView = photoView;
    this.progressBar = progressBar;
    this.shareButton = shareButton;
    this.downloadButton = downloadButton;
    this.reportButton = reportButton;
    this.statusIcon = statusIcon;
    this.titleText = titleText;
    this.zoomInButton = zoomInButton;
    this.zoomOutButton = zoomOutButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemImagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the page root keeps no LayoutParams from a container until one is
    // added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind always receives the layout root. A null parent with
    // attachToParent true throws NullPointerException below.
    View root = inflater.inflate(R.layout.item_images, parent, false);
    // Attaches only on request; addView places the root last in parent, with LayoutParams
    // generated from parent during inflate.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws while the root is already a child of
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemImagesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are absent the first one here, such as
      // auto_scroll_fab before comment_button, is the one named.
      id = R.id.auto_scroll_fab;
      // findChildViewById searches only rootView's children, so a root that is not a ViewGroup
      // finds nothing and auto_scroll_fab is reported; a view of another type at this ID throws
      // ClassCastException on assignment.
      FloatingActionButton autoScrollFab = ViewBindings.findChildViewById(rootView, id);
      if (autoScrollFab == null) {
        break missingId;
      }

      id = R.id.comment_button;
      ImageView commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.add_fab;
      FloatingActionButton addFab = ViewBindings.findChildViewById(rootView, id);
      if (addFab == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.layout_comments;
      LinearLayout layoutComments = ViewBindings.findChildViewById(rootView, id);
      if (layoutComments == null) {
        break missingId;
      }

      id = R.id.layout_download;
      LinearLayout layoutDownload = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownload == null) {
        break missingId;
      }

      id = R.id.layout_info;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.layout_like;
      LinearLayout layoutLike = ViewBindings.findChildViewById(rootView, id);
      if (layoutLike == null) {
        break missingId;
      }

      id = R.id.layout_report;
      LinearLayout layoutReport = ViewBindings.findChildViewById(rootView, id);
      if (layoutReport == null) {
        break missingId;
      }

      id = R.id.layout_share;
      LinearLayout layoutShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutShare == null) {
        break missingId;
      }

      id = R.id.layout_zoom_in;
      LinearLayout layoutZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (layoutZoomIn == null) {
        break missingId;
      }

      id = R.id.layout_zoom_out;
      LinearLayout layoutZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (layoutZoomOut == null) {
        break missingId;
      }

      id = R.id.like_badge;
      // Accepts any view class, so this step fails only on an absent like_badge.
      View likeBadge = ViewBindings.findChildViewById(rootView, id);
      if (likeBadge == null) {
        break missingId;
      }

      id = R.id.like_button;
      ImageView likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.like_icon;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.photo_view;
      // The typed assignment checks the class; an ImageView that is not a PhotoView throws here
      // rather than breaking out.
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.download_button;
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.report_button;
      ImageView reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.zoom_in_button;
      ImageView zoomInButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomInButton == null) {
        break missingId;
      }

      id = R.id.zoom_out_button;
      ImageView zoomOutButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomOutButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root throws ClassCastException after all 26
      // lookups succeed.
      return new ItemImagesBinding((FrameLayout) rootView, autoScrollFab, commentButton, addFab,
          infoText, layoutButtons, layoutComments, layoutDownload, layoutInfo, layoutLike,
          layoutReport, layoutShare, layoutZoomIn, layoutZoomOut, likeBadge, likeButton, errorText,
          likeIcon, photoView, progressBar, shareButton, downloadButton, reportButton, statusIcon,
          titleText, zoomInButton, zoomOutButton);
    }
    // Reached only by a break, with id still the last ID tried, so the message names the exact
    // view, such as title_text, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException, not a resource exception, so callers see the same type as for any
    // null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
