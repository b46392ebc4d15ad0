/*
 * Collects the twenty-three views of the item_images_container layout, rooted in a
 * ConstraintLayout, into final typed fields. The inflate overloads create the tree, optionally
 * attach it to a parent, and pass its root to bind. bind checks every view by ID in declaration
 * order and builds the object only when none is missing; otherwise it throws, naming the first
 * absent view. Because the type of each lookup comes from the local it is assigned to, a view
 * whose ID exists but whose class differs fails with ClassCastException rather than the
 * missing-view error.
 */
package com.calbero.images.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calbero.images.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class ItemImagesContainerBinding implements ViewBinding {
  /**
   * Root of the item tree, exposed only through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View circleBg;

  @NonNull
  public final ImageView heart;

  @NonNull
  public final ImageView iconDownload;

  @NonNull
  public final ImageView iconForward;

  @NonNull
  public final ImageView iconLike;

  @NonNull
  public final ImageView iconNews;

  @NonNull
  public final ImageView iconReport;

  @NonNull
  public final ImageView iconZoomIn;

  @NonNull
  public final ImageView iconZoomOut;

  @NonNull
  public final LinearLayout layoutButts;

  @NonNull
  public final LinearLayout layoutDownload;

  @NonNull
  public final LinearLayout layoutForward;

  @NonNull
  public final RelativeLayout layoutInfo;

  @NonNull
  public final LinearLayout layoutInfoL;

  @NonNull
  public final LinearLayout layoutLike;

  @NonNull
  public final LinearLayout layoutNews;

  @NonNull
  public final LinearLayout layoutReport;

  @NonNull
  public final LinearLayout layoutZoom;

  @NonNull
  public final ImageView status;

  /**
   * Declared as PhotoView from the PhotoView library rather than a plain ImageView, so the layout
   * element with this ID must be that class or one derived from it.
   */
  @NonNull
  public final PhotoView thumbnail;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only from bind once all twenty-three lookups have succeeded; its parameters follow the
   * same order as the fields and the lookups.
   */
  private ItemImagesContainerBinding(@NonNull ConstraintLayout rootView, @NonNull View circleBg,
      @NonNull ImageView heart, @NonNull ImageView iconDownload, @NonNull ImageView iconForward,
      @NonNull ImageView iconLike, @NonNull ImageView iconNews, @NonNull ImageView iconReport,
      @NonNull ImageView iconZoomIn, @NonNull ImageView iconZoomOut,
      @NonNull LinearLayout layoutButts, @NonNull LinearLayout layoutDownload,
      @NonNull LinearLayout layoutForward, @NonNull RelativeLayout layoutInfo,
      @NonNull LinearLayout layoutInfoL, @NonNull LinearLayout layoutLike,
      @NonNull LinearLayout layoutNews, @NonNull LinearLayout layoutReport,
      @NonNull LinearLayout layoutZoom, @NonNull ImageView status, @NonNull PhotoView thumbnail,
      @NonNull TextView tvDate, @NonNull TextView tvLike, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.circleBg = circleBg;
    this.heart = heart;
    this.iconDownload = iconDownload;
    this.iconForward = iconForward;
    this.iconLike = iconLike;
    this.iconNews = iconNews;
    this.iconReport = iconReport;
    this.iconZoomIn = iconZoomIn;
    this.iconZoomOut = iconZoomOut;
    this.layoutButts = layoutButts;
    this.layoutDownload = layoutDownload;
    this.layoutForward = layoutForward;
    this.layoutInfo = layoutInfo;
    this.layoutInfoL = layoutInfoL;
    this.layoutLike = layoutLike;
    this.layoutNews = layoutNews;
    this.layoutReport = layoutReport;
    this.layoutZoom = layoutZoom;
    this.status = status;
    this.thumbnail = thumbnail;
    this.tvDate = tvDate;
    this.tvLike = tvLike;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImagesContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false: the returned root has no parent and no layout
    // params taken from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImagesContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root instead of
    // parent, while parent only informs layout params. When attachToParent is true the root is
    // added by hand, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_images_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImagesContainerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // circleBg is typed only as View, so whatever class the layout uses for this ID is accepted.
      id = R.id.circleBg;
      View circleBg = ViewBindings.findChildViewById(rootView, id);
      if (circleBg == null) {
        break missingId;
      }

      id = R.id.heart;
      ImageView heart = ViewBindings.findChildViewById(rootView, id);
      if (heart == null) {
        break missingId;
      }

      id = R.id.icon_download;
      ImageView iconDownload = ViewBindings.findChildViewById(rootView, id);
      if (iconDownload == null) {
        break missingId;
      }

      id = R.id.icon_forward;
      ImageView iconForward = ViewBindings.findChildViewById(rootView, id);
      if (iconForward == null) {
        break missingId;
      }

      id = R.id.icon_like;
      ImageView iconLike = ViewBindings.findChildViewById(rootView, id);
      if (iconLike == null) {
        break missingId;
      }

      id = R.id.icon_news;
      ImageView iconNews = ViewBindings.findChildViewById(rootView, id);
      if (iconNews == null) {
        break missingId;
      }

      id = R.id.icon_report;
      ImageView iconReport = ViewBindings.findChildViewById(rootView, id);
      if (iconReport == null) {
        break missingId;
      }

      id = R.id.icon_zoom_in;
      ImageView iconZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (iconZoomIn == null) {
        break missingId;
      }

      id = R.id.icon_zoom_out;
      ImageView iconZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (iconZoomOut == null) {
        break missingId;
      }

      id = R.id.layout_butts;
      LinearLayout layoutButts = ViewBindings.findChildViewById(rootView, id);
      if (layoutButts == null) {
        break missingId;
      }

      id = R.id.layout_download;
      LinearLayout layoutDownload = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownload == null) {
        break missingId;
      }

      id = R.id.layout_forward;
      LinearLayout layoutForward = ViewBindings.findChildViewById(rootView, id);
      if (layoutForward == null) {
        break missingId;
      }

      // layoutInfo is a RelativeLayout while its neighbours are LinearLayouts, so changing either
      // element's class in the layout means changing the type here and in the field.
      id = R.id.layout_info;
      RelativeLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.layout_info_l;
      LinearLayout layoutInfoL = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfoL == null) {
        break missingId;
      }

      id = R.id.layout_like;
      LinearLayout layoutLike = ViewBindings.findChildViewById(rootView, id);
      if (layoutLike == null) {
        break missingId;
      }

      id = R.id.layout_news;
      LinearLayout layoutNews = ViewBindings.findChildViewById(rootView, id);
      if (layoutNews == null) {
        break missingId;
      }

      id = R.id.layout_report;
      LinearLayout layoutReport = ViewBindings.findChildViewById(rootView, id);
      if (layoutReport == null) {
        break missingId;
      }

      id = R.id.layout_zoom;
      LinearLayout layoutZoom = ViewBindings.findChildViewById(rootView, id);
      if (layoutZoom == null) {
        break missingId;
      }

      id = R.id.status;
      ImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      PhotoView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_like;
      TextView tvLike = ViewBindings.findChildViewById(rootView, id);
      if (tvLike == null) {
        break missingId;
      }

      // The final check; once tvTitle is found, every field can be filled and the exception path
      // below is not reached.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the tree root is a ConstraintLayout; if bind is given a root of another
      // type, this throws ClassCastException even though all lookups succeeded.
      return new ItemImagesContainerBinding((ConstraintLayout) rootView, circleBg, heart,
          iconDownload, iconForward, iconLike, iconNews, iconReport, iconZoomIn, iconZoomOut,
          layoutButts, layoutDownload, layoutForward, layoutInfo, layoutInfoL, layoutLike, layoutNews,
          layoutReport, layoutZoom, status, thumbnail, tvDate, tvLike, tvTitle);
    }
    // Only reached through a break, so id is the ID of the failed lookup, for example R.id.status
    // if the first eighteen lookups passed and status was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException, so callers catching by type must catch that
    // class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
