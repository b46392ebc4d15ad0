/*
 * Gives the favourites screen typed references to its views. inflate builds the layout unattached,
 * adds it to parent only on request and passes it to bind. bind looks up the five children by ID
 * in a fixed order and constructs the binding only when all are found. The first absent view ends
 * the lookup and is named in a NullPointerException, so a binding never holds a null view.
 */
package com.calbero.images.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calbero.images.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Binds activity_fav, the favourites screen. The root is public as root, the name its caller reads.
 */
public final class ActivityFavBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView message;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, with every reference checked non-null.
   */
  private ActivityFavBinding(@NonNull ConstraintLayout root, @NonNull ImageView image,
      @NonNull TextView message, @NonNull ViewPager2 pager,
      @NonNull CircularProgressIndicator progress, @NonNull Toolbar toolbar) {
    this.root = root;
    this.image = image;
    this.message = message;
    this.pager = pager;
    this.progress = progress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityFavBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater makes no LayoutParams for the root, so its layout size
    // attributes are dropped until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind always receives the layout root. A null parent with
    // attachToParent true throws NullPointerException below.
    View root = inflater.inflate(R.layout.activity_fav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Checked as image, message, pager, progress, toolbar; with both pager and toolbar absent,
      // only pager is named.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other type throws ClassCastException
      // instead of the missing-view error.
      return new ActivityFavBinding((ConstraintLayout) rootView, image, message, pager, progress,
          toolbar);
    }
    // Reached only through a break, with id still set to the view that was not found; the name has
    // the form package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
