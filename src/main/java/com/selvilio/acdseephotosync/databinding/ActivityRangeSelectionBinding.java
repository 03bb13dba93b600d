/*
 * Wraps the activity_range_selection layout in an object whose fields point straight at its six
 * named views. inflate builds the layout and forwards the root to bind, and bind can also be
 * called on a root inflated elsewhere. bind resolves the ids one after another and either builds
 * the instance from all of them or throws naming the first id it could not find. Nothing is looked
 * up again after construction.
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

public final class ActivityRangeSelectionBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rangeSelectionBack;

  @NonNull
  public final TextView rangeSelectionBackText;

  @NonNull
  public final RelativeLayout rangeSelectionBackToSetting;

  @NonNull
  public final TextView rangeSelectionExplain;

  @NonNull
  public final TextView rangeSelectionHeader;

  @NonNull
  public final ListView rangeSelectionListView;

  /**
   * Reached only from bind, which has already checked that each view is non-null.
   */
  private ActivityRangeSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rangeSelectionBack, @NonNull TextView rangeSelectionBackText,
      @NonNull RelativeLayout rangeSelectionBackToSetting, @NonNull TextView rangeSelectionExplain,
      @NonNull TextView rangeSelectionHeader, @NonNull ListView rangeSelectionListView) {
    this.rootView = rootView;
    this.rangeSelectionBack = rangeSelectionBack;
    this.rangeSelectionBackText = rangeSelectionBackText;
    this.rangeSelectionBackToSetting = rangeSelectionBackToSetting;
    this.rangeSelectionExplain = rangeSelectionExplain;
    this.rangeSelectionHeader = rangeSelectionHeader;
    this.rangeSelectionListView = rangeSelectionListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRangeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching; the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRangeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to work out layout params here; attaching is done by addView below,
    // which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_range_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRangeSelectionBinding bind(@NonNull View rootView) {
    // Each id is set before its lookup so a missing view can be named in the exception.
    int id;
    // A break leaves the block early with id set to the lookup that returned null; for example, if
    // range_selection_list_view is absent, the five earlier views are found and the message ends
    // in id/range_selection_list_view.
    missingId: {
      id = R.id.range_selection_back;
      TextView rangeSelectionBack = ViewBindings.findChildViewById(rootView, id);
      if (rangeSelectionBack == null) {
        break missingId;
      }

      id = R.id.range_selection_back_text;
      TextView rangeSelectionBackText = ViewBindings.findChildViewById(rootView, id);
      if (rangeSelectionBackText == null) {
        break missingId;
      }

      id = R.id.range_selection_back_to_setting;
      RelativeLayout rangeSelectionBackToSetting = ViewBindings.findChildViewById(rootView, id);
      if (rangeSelectionBackToSetting == null) {
        break missingId;
      }

      id = R.id.range_selection_explain;
      TextView rangeSelectionExplain = ViewBindings.findChildViewById(rootView, id);
      if (rangeSelectionExplain == null) {
        break missingId;
      }

      id = R.id.range_selection_header;
      TextView rangeSelectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (rangeSelectionHeader == null) {
        break missingId;
      }

      id = R.id.range_selection_list_view;
      ListView rangeSelectionListView = ViewBindings.findChildViewById(rootView, id);
      if (rangeSelectionListView == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded.
      return new ActivityRangeSelectionBinding((LinearLayout) rootView, rangeSelectionBack,
          rangeSelectionBackText, rangeSelectionBackToSetting, rangeSelectionExplain,
          rangeSelectionHeader, rangeSelectionListView);
    }
    // The failed id becomes its resource name, such as <package>:id/range_selection_header, so the
    // error points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
