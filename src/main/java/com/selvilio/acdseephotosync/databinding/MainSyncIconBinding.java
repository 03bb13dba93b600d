/*
 * Binds the sync icon layout, an image button paired with a selection-count text, to typed fields.
 * inflate loads the layout and hands the root to bind, which finds both children under it by id.
 * bind fails with a NullPointerException naming the first child it cannot find, and it checks the
 * button before the count text.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;

public final class MainSyncIconBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton customActionItem;

  @NonNull
  public final TextView customActionSelectionCount;

  private MainSyncIconBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton customActionItem, @NonNull TextView customActionSelectionCount) {
    this.rootView = rootView;
    this.customActionItem = customActionItem;
    this.customActionSelectionCount = customActionSelectionCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainSyncIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainSyncIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. The parent only supplies layout params
    // and gets the view added below on request, so it must not be null then.
    View root = inflater.inflate(R.layout.main_sync_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainSyncIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.customActionItem;
      ImageButton customActionItem = ViewBindings.findChildViewById(rootView, id);
      if (customActionItem == null) {
        break missingId;
      }

      id = R.id.customActionSelectionCount;
      TextView customActionSelectionCount = ViewBindings.findChildViewById(rootView, id);
      if (customActionSelectionCount == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after both children are found, so a wrong root
      // type shows up as ClassCastException rather than as a missing-id error.
      return new MainSyncIconBinding((RelativeLayout) rootView, customActionItem,
          customActionSelectionCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
