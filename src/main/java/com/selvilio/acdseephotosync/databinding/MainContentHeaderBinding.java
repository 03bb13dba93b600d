/*
 * Binds the main_content_header layout, an AppBarLayout root holding a spinner and a toolbar, to
 * typed fields. Inflate builds the tree and hands its root to bind. bind looks up spinner_nav,
 * then toolbar, and throws naming the first one missing; only when both are found is the instance
 * built.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;
import com.google.android.material.appbar.AppBarLayout;

public final class MainContentHeaderBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final Spinner spinnerNav;

  @NonNull
  public final Toolbar toolbar;

  private MainContentHeaderBinding(@NonNull AppBarLayout rootView, @NonNull Spinner spinnerNav,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.spinnerNav = spinnerNav;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainContentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainContentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only provides layout parameters here; attaching is left to the addView
    // call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.main_content_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainContentHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Looked up first, so if both views are absent the exception names spinner_nav.
      id = R.id.spinner_nav;
      Spinner spinnerNav = ViewBindings.findChildViewById(rootView, id);
      if (spinnerNav == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The result is assigned to the androidx Toolbar type as imported, so another toolbar class
      // under this id throws ClassCastException here.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root's type is first checked by this cast, so a root that is not an AppBarLayout fails
      // only after both lookups pass.
      return new MainContentHeaderBinding((AppBarLayout) rootView, spinnerNav, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
