/*
 * Binds the main_display_type_spinner layout, a RelativeLayout root with two required TextViews,
 * to typed fields. Inflate creates the tree and passes its root to bind. bind looks up the
 * dropdown and text views and throws naming the first one missing. The third field is the root
 * itself, so this binding stores the root view twice.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;

public final class MainDisplayTypeSpinnerBinding implements ViewBinding {
  /**
   * Same object as mainDisplayTypeSpinnerRelativeLayout; both come from the one root passed to
   * bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mainDisplayTypeSpinnerDropdown;

  @NonNull
  public final RelativeLayout mainDisplayTypeSpinnerRelativeLayout;

  @NonNull
  public final TextView mainDisplayTypeSpinnerText;

  private MainDisplayTypeSpinnerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView mainDisplayTypeSpinnerDropdown,
      @NonNull RelativeLayout mainDisplayTypeSpinnerRelativeLayout,
      @NonNull TextView mainDisplayTypeSpinnerText) {
    this.rootView = rootView;
    this.mainDisplayTypeSpinnerDropdown = mainDisplayTypeSpinnerDropdown;
    this.mainDisplayTypeSpinnerRelativeLayout = mainDisplayTypeSpinnerRelativeLayout;
    this.mainDisplayTypeSpinnerText = mainDisplayTypeSpinnerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDisplayTypeSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDisplayTypeSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.main_display_type_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDisplayTypeSpinnerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.main_display_type_spinner_dropdown;
      // Checked before the root cast below, so when this view is missing the error names it even
      // if the root has the wrong type.
      TextView mainDisplayTypeSpinnerDropdown = ViewBindings.findChildViewById(rootView, id);
      if (mainDisplayTypeSpinnerDropdown == null) {
        break missingId;
      }

      // This field is the root itself, taken by cast rather than by lookup, so it needs no
      // missing-id check. Because the cast comes after the dropdown lookup, a non-RelativeLayout
      // root with the dropdown present throws ClassCastException here, before the text lookup.
      RelativeLayout mainDisplayTypeSpinnerRelativeLayout = (RelativeLayout) rootView;

      // Second lookup: with both TextViews absent, the exception names the dropdown, not this id.
      id = R.id.main_display_type_spinner_text;
      TextView mainDisplayTypeSpinnerText = ViewBindings.findChildViewById(rootView, id);
      if (mainDisplayTypeSpinnerText == null) {
        break missingId;
      }

      return new MainDisplayTypeSpinnerBinding((RelativeLayout) rootView,
          mainDisplayTypeSpinnerDropdown, mainDisplayTypeSpinnerRelativeLayout,
          mainDisplayTypeSpinnerText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
