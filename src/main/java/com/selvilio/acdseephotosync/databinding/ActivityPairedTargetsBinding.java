/*
 * Holds typed references to the views of the activity_paired_targets layout, so callers reach them
 * without calling findViewById themselves. A caller gets an instance from inflate, which builds
 * the layout and hands its root to bind, or from bind directly on a view tree that already exists.
 * bind looks up eight ids in a fixed order under the root and throws at the first one not found;
 * otherwise it passes every view to the private constructor. All fields are final and set once, so
 * an instance keeps no other state.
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

public final class ActivityPairedTargetsBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that type, and getRoot returns it with
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pairedTargetsAddNewTarget;

  @NonNull
  public final TextView pairedTargetsBack;

  @NonNull
  public final TextView pairedTargetsBackText;

  @NonNull
  public final RelativeLayout pairedTargetsBackToSetting;

  @NonNull
  public final TextView pairedTargetsExplain;

  @NonNull
  public final TextView pairedTargetsHeaderText;

  @NonNull
  public final ListView pairedTargetsListView;

  @NonNull
  public final RelativeLayout skippedItemHeader;

  /**
   * Private, so within this class instances come only from bind, after every argument has been
   * found non-null.
   */
  private ActivityPairedTargetsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView pairedTargetsAddNewTarget, @NonNull TextView pairedTargetsBack,
      @NonNull TextView pairedTargetsBackText, @NonNull RelativeLayout pairedTargetsBackToSetting,
      @NonNull TextView pairedTargetsExplain, @NonNull TextView pairedTargetsHeaderText,
      @NonNull ListView pairedTargetsListView, @NonNull RelativeLayout skippedItemHeader) {
    this.rootView = rootView;
    this.pairedTargetsAddNewTarget = pairedTargetsAddNewTarget;
    this.pairedTargetsBack = pairedTargetsBack;
    this.pairedTargetsBackText = pairedTargetsBackText;
    this.pairedTargetsBackToSetting = pairedTargetsBackToSetting;
    this.pairedTargetsExplain = pairedTargetsExplain;
    this.pairedTargetsHeaderText = pairedTargetsHeaderText;
    this.pairedTargetsListView = pairedTargetsListView;
    this.skippedItemHeader = skippedItemHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairedTargetsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairedTargetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params for the root from parent
    // without attaching it; addView below attaches it only when asked, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_paired_targets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairedTargetsBinding bind(@NonNull View rootView) {
    // Each id is set before its lookup so a missing view can be named in the exception.
    int id;
    // Any break skips the return and lands after this block with id still holding the failed
    // lookup; if paired_targets_back is absent, the first lookup succeeds, the second returns
    // null, and the last six ids are never looked up.
    missingId: {
      id = R.id.paired_targets_add_new_target;
      TextView pairedTargetsAddNewTarget = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetsAddNewTarget == null) {
        break missingId;
      }

      id = R.id.paired_targets_back;
      TextView pairedTargetsBack = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetsBack == null) {
        break missingId;
      }

      id = R.id.paired_targets_back_text;
      TextView pairedTargetsBackText = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetsBackText == null) {
        break missingId;
      }

      id = R.id.paired_targets_back_to_setting;
      RelativeLayout pairedTargetsBackToSetting = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetsBackToSetting == null) {
        break missingId;
      }

      id = R.id.paired_targets_explain;
      TextView pairedTargetsExplain = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetsExplain == null) {
        break missingId;
      }

      id = R.id.paired_targets_header_text;
      TextView pairedTargetsHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetsHeaderText == null) {
        break missingId;
      }

      id = R.id.paired_targets_list_view;
      ListView pairedTargetsListView = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetsListView == null) {
        break missingId;
      }

      id = R.id.skipped_item_header;
      RelativeLayout skippedItemHeader = ViewBindings.findChildViewById(rootView, id);
      if (skippedItemHeader == null) {
        break missingId;
      }

      // Reached only when all eight lookups found views; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityPairedTargetsBinding((LinearLayout) rootView, pairedTargetsAddNewTarget,
          pairedTargetsBack, pairedTargetsBackText, pairedTargetsBackToSetting,
          pairedTargetsExplain, pairedTargetsHeaderText, pairedTargetsListView, skippedItemHeader);
    }
    // getResourceName turns the numeric id into package:type/entry form, such as
    // <package>:id/skipped_item_header, so the message names the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
