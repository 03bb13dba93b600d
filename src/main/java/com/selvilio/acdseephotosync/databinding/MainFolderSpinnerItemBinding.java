/*
 * Binds the spinner item layout to typed view fields. inflate loads the layout resource, bind
 * finds each required child by id, and the private constructor stores the results. The root view
 * doubles as the RelativeLayout field, so it must be a RelativeLayout. A missing child stops bind
 * with a NullPointerException naming that child's resource id, so callers get either every field
 * filled or no binding at all.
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

public final class MainFolderSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mainFolderSpinnerItemCount;

  @NonNull
  public final RelativeLayout mainFolderSpinnerItemRelativeLayout;

  @NonNull
  public final TextView mainFolderSpinnerItemText;

  @NonNull
  public final View mainSpinnerItemSeparator;

  private MainFolderSpinnerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView mainFolderSpinnerItemCount,
      @NonNull RelativeLayout mainFolderSpinnerItemRelativeLayout,
      @NonNull TextView mainFolderSpinnerItemText, @NonNull View mainSpinnerItemSeparator) {
    this.rootView = rootView;
    this.mainFolderSpinnerItemCount = mainFolderSpinnerItemCount;
    this.mainFolderSpinnerItemRelativeLayout = mainFolderSpinnerItemRelativeLayout;
    this.mainFolderSpinnerItemText = mainFolderSpinnerItemText;
    this.mainSpinnerItemSeparator = mainSpinnerItemSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFolderSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFolderSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // stays false and the optional addView below does the attaching, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.main_folder_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFolderSpinnerItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so breaking out of this block lets the code after it
    // report exactly which child was absent. For example, a missing text view leaves id at
    // R.id.main_folder_spinner_item_text, and the message names that resource.
    missingId: {
      id = R.id.main_folder_spinner_item_count;
      TextView mainFolderSpinnerItemCount = ViewBindings.findChildViewById(rootView, id);
      if (mainFolderSpinnerItemCount == null) {
        break missingId;
      }

      RelativeLayout mainFolderSpinnerItemRelativeLayout = (RelativeLayout) rootView;

      id = R.id.main_folder_spinner_item_text;
      TextView mainFolderSpinnerItemText = ViewBindings.findChildViewById(rootView, id);
      if (mainFolderSpinnerItemText == null) {
        break missingId;
      }

      id = R.id.main_spinner_item_separator;
      View mainSpinnerItemSeparator = ViewBindings.findChildViewById(rootView, id);
      if (mainSpinnerItemSeparator == null) {
        break missingId;
      }

      return new MainFolderSpinnerItemBinding((RelativeLayout) rootView,
          mainFolderSpinnerItemCount, mainFolderSpinnerItemRelativeLayout, mainFolderSpinnerItemText,
          mainSpinnerItemSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
