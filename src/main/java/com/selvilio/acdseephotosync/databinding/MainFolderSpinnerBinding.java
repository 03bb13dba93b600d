/*
 * Binds the main_folder_spinner layout, a RelativeLayout root with two required TextViews, to
 * typed fields. Inflate creates the tree and passes its root to bind. bind looks up the expend and
 * text views and throws naming the first one missing. One field is the root itself, so it and
 * getRoot return the same view.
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

public final class MainFolderSpinnerBinding implements ViewBinding {
  /**
   * Shared with mainFolderSpinnerRelativeLayout: both are set from the single root that bind
   * receives.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mainFolderSpinnerExpend;

  @NonNull
  public final RelativeLayout mainFolderSpinnerRelativeLayout;

  @NonNull
  public final TextView mainFolderSpinnerText;

  private MainFolderSpinnerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView mainFolderSpinnerExpend,
      @NonNull RelativeLayout mainFolderSpinnerRelativeLayout,
      @NonNull TextView mainFolderSpinnerText) {
    this.rootView = rootView;
    this.mainFolderSpinnerExpend = mainFolderSpinnerExpend;
    this.mainFolderSpinnerRelativeLayout = mainFolderSpinnerRelativeLayout;
    this.mainFolderSpinnerText = mainFolderSpinnerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFolderSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFolderSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; a parent, if given, supplies only layout parameters,
    // and attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.main_folder_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFolderSpinnerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.main_folder_spinner_expend;
      // First lookup: if this view is missing, bind throws before the root is ever cast.
      TextView mainFolderSpinnerExpend = ViewBindings.findChildViewById(rootView, id);
      if (mainFolderSpinnerExpend == null) {
        break missingId;
      }

      // Taken by cast instead of lookup, so no id check applies. A root that is not a
      // RelativeLayout throws ClassCastException here, after the expend view was found but before
      // the text view is checked.
      RelativeLayout mainFolderSpinnerRelativeLayout = (RelativeLayout) rootView;

      // Checked last, so with both TextViews missing the message names main_folder_spinner_expend
      // instead.
      id = R.id.main_folder_spinner_text;
      TextView mainFolderSpinnerText = ViewBindings.findChildViewById(rootView, id);
      if (mainFolderSpinnerText == null) {
        break missingId;
      }

      return new MainFolderSpinnerBinding((RelativeLayout) rootView, mainFolderSpinnerExpend,
          mainFolderSpinnerRelativeLayout, mainFolderSpinnerText);
    }
    // getResourceName maps the id to its package:type/entry name so the exception identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
