/*
 * Gives the licence screen typed references to its six views. inflate creates the layout without
 * attaching it, adds it to parent when asked and hands it to bind. bind fetches each child by ID
 * and builds the binding only when all six exist. A missing child ends binding with a
 * NullPointerException naming it.
 */
package com.calbero.images.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calbero.images.R;

/**
 * Binds activity_main_lic, the licence screen. btn2 and btn3 call the activity through android:onClick.
 */
public final class ActivityMainLicBinding implements ViewBinding {
  /**
   * Private, unlike the child fields, so the root is reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btn2;

  @NonNull
  public final Button btn3;

  @NonNull
  public final TextView info;

  @NonNull
  public final Button loadLic;

  @NonNull
  public final Button requestLic;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMainLicBinding(@NonNull LinearLayout rootView, @NonNull Button btn2,
      @NonNull Button btn3, @NonNull TextView info, @NonNull Button loadLic,
      @NonNull Button requestLic, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.info = info;
    this.loadLic = loadLic;
    this.requestLic = requestLic;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainLicBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is left unattached and gets no LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainLicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind always receives the layout root. A null parent with
    // attachToParent true throws NullPointerException below.
    View root = inflater.inflate(R.layout.activity_main_lic, parent, false);
    if (attachToParent) {
      // addView appends root as parent's last child; its LayoutParams were already generated from
      // parent during inflate.
      parent.addView(root);
    }
    // bind runs after addView, so a missing view throws while the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMainLicBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Looked up in field order; with several absent, the first in this order (btn2 before btn3)
      // is the one reported.
      id = R.id.btn2;
      Button btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      Button btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.load_lic;
      Button loadLic = ViewBindings.findChildViewById(rootView, id);
      if (loadLic == null) {
        break missingId;
      }

      id = R.id.request_lic;
      Button requestLic = ViewBindings.findChildViewById(rootView, id);
      if (requestLic == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Needs a LinearLayout root; another root type fails here with ClassCastException.
      return new ActivityMainLicBinding((LinearLayout) rootView, btn2, btn3, info, loadLic,
          requestLic, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
