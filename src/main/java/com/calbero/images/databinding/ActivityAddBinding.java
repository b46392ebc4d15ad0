/*
 * Holds typed references to the twelve views of the activity_add layout, whose root is a
 * CoordinatorLayout, so callers reach them without their own findViewById calls. Either inflate
 * overload builds the view tree and hands its root to bind. bind looks each view up by ID in a
 * fixed order and calls the private constructor only once every lookup has succeeded. A caller may
 * also call bind directly on a tree inflated elsewhere. Every field is final and set once, so a
 * binding always reflects the tree it was built from.
 */
package com.calbero.images.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calbero.images.R;

public final class ActivityAddBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and returned by getRoot with its concrete
   * CoordinatorLayout type; bind obtains it by casting the view it was given.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View border;

  @NonNull
  public final EditText desc;

  @NonNull
  public final Button dismiss;

  @NonNull
  public final ImageButton imgBtn;

  @NonNull
  public final ImageButton imgDelete;

  @NonNull
  public final TextView note;

  @NonNull
  public final Button save;

  @NonNull
  public final RelativeLayout screen;

  @NonNull
  public final TextView screenText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button view;

  @NonNull
  public final RelativeLayout wrapper;

  private ActivityAddBinding(@NonNull CoordinatorLayout rootView, @NonNull View border,
      @NonNull EditText desc, @NonNull Button dismiss, @NonNull ImageButton imgBtn,
      @NonNull ImageButton imgDelete, @NonNull TextView note, @NonNull Button save,
      @NonNull RelativeLayout screen, @NonNull TextView screenText, @NonNull Toolbar toolbar,
      @NonNull Button view, @NonNull RelativeLayout wrapper) {
    this.rootView = rootView;
    this.border = border;
    this.desc = desc;
    this.dismiss = dismiss;
    this.imgBtn = imgBtn;
    this.imgDelete = imgDelete;
    this.note = note;
    this.save = save;
    this.screen = screen;
    this.screenText = screenText;
    this.toolbar = toolbar;
    this.view = view;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the layout's own root rather than parent,
    // which bind needs for its cast; parent still supplies layout params. Attaching is then done
    // by hand, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The lookups run in field order, so when several views are absent the exception names only
      // the first one reached, here border before desc and the rest.
      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.desc;
      EditText desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.dismiss;
      Button dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.img_btn;
      ImageButton imgBtn = ViewBindings.findChildViewById(rootView, id);
      if (imgBtn == null) {
        break missingId;
      }

      id = R.id.img_delete;
      ImageButton imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.screen;
      RelativeLayout screen = ViewBindings.findChildViewById(rootView, id);
      if (screen == null) {
        break missingId;
      }

      id = R.id.screen_text;
      TextView screenText = ViewBindings.findChildViewById(rootView, id);
      if (screenText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view;
      Button view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.wrapper;
      RelativeLayout wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a CoordinatorLayout,
      // even though every lookup above succeeded.
      return new ActivityAddBinding((CoordinatorLayout) rootView, border, desc, dismiss, imgBtn,
          imgDelete, note, save, screen, screenText, toolbar, view, wrapper);
    }
    // id still holds the ID of the lookup that failed, so the message names that view's resource,
    // e.g. "com.calbero.images:id/save".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
