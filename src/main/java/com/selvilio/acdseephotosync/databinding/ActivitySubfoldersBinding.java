/*
 * Binds the activity_subfolders layout to five typed fields: two back texts, a back container, a
 * header text and a list. inflate produces the view tree and passes its root to bind, which looks
 * each id up under that root in order. If any lookup returns null, bind throws with the name of
 * that id and builds nothing; if all succeed, it builds the instance with the root cast to
 * LinearLayout.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;

public final class ActivitySubfoldersBinding implements ViewBinding {
  /**
   * The layout's top element, cast to LinearLayout in bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subFolderBack;

  @NonNull
  public final TextView subFolderBackText;

  @NonNull
  public final RelativeLayout subFolderBackToSetting;

  @NonNull
  public final TextView subFolderHeaderText;

  @NonNull
  public final ListView subFoldersListView;

  private ActivitySubfoldersBinding(@NonNull LinearLayout rootView,
      @NonNull TextView subFolderBack, @NonNull TextView subFolderBackText,
      @NonNull RelativeLayout subFolderBackToSetting, @NonNull TextView subFolderHeaderText,
      @NonNull ListView subFoldersListView) {
    this.rootView = rootView;
    this.subFolderBack = subFolderBack;
    this.subFolderBackText = subFolderBackText;
    this.subFolderBackToSetting = subFolderBackToSetting;
    this.subFolderHeaderText = subFolderHeaderText;
    this.subFoldersListView = subFoldersListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubfoldersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubfoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root here; attaching happens through addView,
    // which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_subfolders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubfoldersBinding bind(@NonNull View rootView) {
    // Each id is set before its lookup so a missing view can be named in the exception.
    int id;
    // A null lookup breaks to the code after this block, keeping id at the missing view; if
    // subFoldersListView is absent, the four earlier views are found and the message ends in
    // id/subFoldersListView.
    missingId: {
      id = R.id.sub_folder_back;
      TextView subFolderBack = ViewBindings.findChildViewById(rootView, id);
      if (subFolderBack == null) {
        break missingId;
      }

      id = R.id.sub_folder_back_text;
      TextView subFolderBackText = ViewBindings.findChildViewById(rootView, id);
      if (subFolderBackText == null) {
        break missingId;
      }

      id = R.id.sub_folder_back_to_setting;
      RelativeLayout subFolderBackToSetting = ViewBindings.findChildViewById(rootView, id);
      if (subFolderBackToSetting == null) {
        break missingId;
      }

      id = R.id.sub_folder_header_text;
      TextView subFolderHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (subFolderHeaderText == null) {
        break missingId;
      }

      id = R.id.subFoldersListView;
      ListView subFoldersListView = ViewBindings.findChildViewById(rootView, id);
      if (subFoldersListView == null) {
        break missingId;
      }

      // Reached only after all five views were found.
      return new ActivitySubfoldersBinding((LinearLayout) rootView, subFolderBack,
          subFolderBackText, subFolderBackToSetting, subFolderHeaderText, subFoldersListView);
    }
    // The numeric id is turned into its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
