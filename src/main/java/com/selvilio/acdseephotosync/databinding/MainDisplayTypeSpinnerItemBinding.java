/*
 * Binds the main_display_type_spinner_item layout, a RelativeLayout root with a check ImageView
 * and an item TextView, to typed fields. Inflate creates the tree and passes its root to bind.
 * bind looks up the check view, then the item view, and throws naming the first one missing. The
 * last field is the root itself, obtained by cast once both lookups pass.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;

public final class MainDisplayTypeSpinnerItemBinding implements ViewBinding {
  /**
   * Same object as mainDisplayTypeSpinnerItemRelativeLayout, since bind casts the one root for
   * both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mainDisplayTypeSpinnerCheck;

  @NonNull
  public final TextView mainDisplayTypeSpinnerItem;

  @NonNull
  public final RelativeLayout mainDisplayTypeSpinnerItemRelativeLayout;

  private MainDisplayTypeSpinnerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mainDisplayTypeSpinnerCheck,
      @NonNull TextView mainDisplayTypeSpinnerItem,
      @NonNull RelativeLayout mainDisplayTypeSpinnerItemRelativeLayout) {
    this.rootView = rootView;
    this.mainDisplayTypeSpinnerCheck = mainDisplayTypeSpinnerCheck;
    this.mainDisplayTypeSpinnerItem = mainDisplayTypeSpinnerItem;
    this.mainDisplayTypeSpinnerItemRelativeLayout = mainDisplayTypeSpinnerItemRelativeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDisplayTypeSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDisplayTypeSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lends only layout parameters; the tree is attached by addView below, which
    // requires that parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_display_type_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDisplayTypeSpinnerItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Looked up first, so if both child views are missing the exception names
      // main_display_type_spinner_check.
      id = R.id.main_display_type_spinner_check;
      ImageView mainDisplayTypeSpinnerCheck = ViewBindings.findChildViewById(rootView, id);
      if (mainDisplayTypeSpinnerCheck == null) {
        break missingId;
      }

      id = R.id.main_display_type_spinner_item;
      // A view of another type under this id throws ClassCastException at this assignment instead
      // of the missing-view message.
      TextView mainDisplayTypeSpinnerItem = ViewBindings.findChildViewById(rootView, id);
      if (mainDisplayTypeSpinnerItem == null) {
        break missingId;
      }

      // Unlike the sibling spinner binding, the root is cast only after both lookups. A root of
      // the wrong type therefore surfaces as ClassCastException only when both children exist;
      // otherwise the missing-view exception comes first.
      RelativeLayout mainDisplayTypeSpinnerItemRelativeLayout = (RelativeLayout) rootView;

      return new MainDisplayTypeSpinnerItemBinding((RelativeLayout) rootView,
          mainDisplayTypeSpinnerCheck, mainDisplayTypeSpinnerItem,
          mainDisplayTypeSpinnerItemRelativeLayout);
    }
    // The resource name gives the message a readable package:type/entry form instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
