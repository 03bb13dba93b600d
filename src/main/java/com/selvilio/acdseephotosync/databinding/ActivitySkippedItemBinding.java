/*
 * Gives code typed access to the nine views of the activity_skipped_item layout, whose root is a
 * RelativeLayout. inflate creates the view tree and passes its root to bind; bind can also be
 * applied to an existing tree of the same layout. bind checks the ids in a fixed sequence, stops
 * at the first absent one and throws a NullPointerException naming it, and otherwise stores all
 * nine views in final fields through the private constructor. After that the instance only hands
 * out those references.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;

public final class ActivitySkippedItemBinding implements ViewBinding {
  /**
   * Declared as RelativeLayout to match the cast in bind; a layout with another root type fails
   * there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelledItemsButton;

  @NonNull
  public final TextView failItemsButton;

  @NonNull
  public final RelativeLayout failTransferButtonGroup;

  @NonNull
  public final TextView failTransferCountText;

  @NonNull
  public final TextView skippedItemButton;

  @NonNull
  public final TextView skippedItemDone;

  @NonNull
  public final RelativeLayout skippedItemHeader;

  @NonNull
  public final ListView skippedItemList;

  @NonNull
  public final TextView skippedItemsHeaderText;

  /**
   * Private; bind is the only caller here and passes only views it has confirmed are present.
   */
  private ActivitySkippedItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelledItemsButton, @NonNull TextView failItemsButton,
      @NonNull RelativeLayout failTransferButtonGroup, @NonNull TextView failTransferCountText,
      @NonNull TextView skippedItemButton, @NonNull TextView skippedItemDone,
      @NonNull RelativeLayout skippedItemHeader, @NonNull ListView skippedItemList,
      @NonNull TextView skippedItemsHeaderText) {
    this.rootView = rootView;
    this.cancelledItemsButton = cancelledItemsButton;
    this.failItemsButton = failItemsButton;
    this.failTransferButtonGroup = failTransferButtonGroup;
    this.failTransferCountText = failTransferCountText;
    this.skippedItemButton = skippedItemButton;
    this.skippedItemDone = skippedItemDone;
    this.skippedItemHeader = skippedItemHeader;
    this.skippedItemList = skippedItemList;
    this.skippedItemsHeaderText = skippedItemsHeaderText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySkippedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySkippedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout params for the root; the addView below does
    // the attaching, so attachToParent set to true needs a real parent.
    View root = inflater.inflate(R.layout.activity_skipped_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySkippedItemBinding bind(@NonNull View rootView) {
    // Each id is set before its lookup so a missing view can be named in the exception.
    int id;
    // Breaking out jumps to the error path with id still set to the view that was missing; if
    // fail_transfer_count_text is absent, the first three are found, the fourth returns null, and
    // the last five are not looked up.
    missingId: {
      id = R.id.cancelled_items_button;
      TextView cancelledItemsButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelledItemsButton == null) {
        break missingId;
      }

      id = R.id.fail_items_button;
      TextView failItemsButton = ViewBindings.findChildViewById(rootView, id);
      if (failItemsButton == null) {
        break missingId;
      }

      id = R.id.fail_transfer_button_group;
      RelativeLayout failTransferButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (failTransferButtonGroup == null) {
        break missingId;
      }

      id = R.id.fail_transfer_count_text;
      TextView failTransferCountText = ViewBindings.findChildViewById(rootView, id);
      if (failTransferCountText == null) {
        break missingId;
      }

      id = R.id.skipped_item_button;
      TextView skippedItemButton = ViewBindings.findChildViewById(rootView, id);
      if (skippedItemButton == null) {
        break missingId;
      }

      id = R.id.skipped_item_done;
      TextView skippedItemDone = ViewBindings.findChildViewById(rootView, id);
      if (skippedItemDone == null) {
        break missingId;
      }

      // R.id values are shared across the app, so this is the same integer used for
      // skipped_item_header in other layouts; the search is limited to this root, so only this
      // layout's view is found.
      id = R.id.skipped_item_header;
      RelativeLayout skippedItemHeader = ViewBindings.findChildViewById(rootView, id);
      if (skippedItemHeader == null) {
        break missingId;
      }

      id = R.id.skipped_item_list;
      ListView skippedItemList = ViewBindings.findChildViewById(rootView, id);
      if (skippedItemList == null) {
        break missingId;
      }

      id = R.id.skipped_items_header_text;
      TextView skippedItemsHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (skippedItemsHeaderText == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views; a non-RelativeLayout root throws
      // ClassCastException here.
      return new ActivitySkippedItemBinding((RelativeLayout) rootView, cancelledItemsButton,
          failItemsButton, failTransferButtonGroup, failTransferCountText, skippedItemButton,
          skippedItemDone, skippedItemHeader, skippedItemList, skippedItemsHeaderText);
    }
    // getResourceName gives a readable name such as <package>:id/skipped_item_list for the message
    // instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
