/*
 * Binds the activity_main layout, whose root is a CoordinatorLayout, into typed final references
 * to its views. The inflate overloads build the tree and pass its root to bind. bind resolves ten
 * views by ID in a fixed order and, if one is absent, throws naming the first such view before any
 * object is made. Two of the twelve public fields, container and rootLayout, are not looked up at
 * all but are the root itself, so they, rootView and getRoot all refer to one object.
 */
package com.calbero.images.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calbero.images.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot; container and rootLayout hold this same object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar ProgressBarBottom;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ImageView noInternet;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ViewPager2 viewPagerImages;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar ProgressBarBottom, @NonNull ImageView backgroundImage,
      @NonNull CoordinatorLayout container, @NonNull CoordinatorLayout coordinator,
      @NonNull FloatingActionButton fab, @NonNull ImageView noInternet,
      @NonNull CircularProgressIndicator progress, @NonNull ProgressBar progressbar,
      @NonNull CoordinatorLayout rootLayout, @NonNull Toolbar toolbar,
      @NonNull ViewPager2 viewPager, @NonNull ViewPager2 viewPagerImages) {
    this.rootView = rootView;
    this.ProgressBarBottom = ProgressBarBottom;
    this.backgroundImage = backgroundImage;
    this.container = container;
    this.coordinator = coordinator;
    this.fab = fab;
    this.noInternet = noInternet;
    this.progress = progress;
    this.progressbar = progressbar;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
    this.viewPagerImages = viewPagerImages;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself, which bind must receive
    // in order to cast it; attaching happens afterwards by hand, so attachToParent true needs a
    // non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // A missing ProgressBarBottom is reported first, ahead of any later view that is also
      // absent, because the checks stop at the first null.
      id = R.id.ProgressBarBottom;
      ProgressBar ProgressBarBottom = ViewBindings.findChildViewById(rootView, id);
      if (ProgressBarBottom == null) {
        break missingId;
      }

      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      // container needs no lookup since it is the root passed in, so id is left unchanged at this
      // step; the cast throws ClassCastException if that root is not a CoordinatorLayout.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.no_internet;
      ImageView noInternet = ViewBindings.findChildViewById(rootView, id);
      if (noInternet == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      // The new version's name for the root, the same view as container.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The last check; reaching the constructor means all ten looked-up views were found.
      id = R.id.viewPagerImages;
      ViewPager2 viewPagerImages = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerImages == null) {
        break missingId;
      }

      // rootView is cast a third time here; all three casts yield the same reference.
      return new ActivityMainBinding((CoordinatorLayout) rootView, ProgressBarBottom,
          backgroundImage, container, coordinator, fab, noInternet, progress, progressbar,
          rootLayout, toolbar, viewPager, viewPagerImages);
    }
    // Runs only after a break, when id holds the resource ID of the failed lookup; getResourceName
    // turns it into package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
