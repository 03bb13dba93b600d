/*
 * Binds the dialog_send_complete layout, which holds ten required children under a RelativeLayout
 * root: seven TextViews, two RelativeLayouts and okButton. Five of the TextViews are separate
 * message lines, and one more is dialogErrorShowDetail. Each TextView is a distinct field that
 * callers can fill or show on its own. The inflate overloads produce the tree and call bind. bind
 * looks up all ten ids in a fixed order and returns the holder only when every one is found.
 * Otherwise it throws a NullPointerException that names the first missing id.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;

/**
 * Every public field is final and non-null once constructed, since bind rejects any layout that
 * lacks one of the views.
 */
public final class DialogSendCompleteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dialogContent;

  /**
   * Holds whatever TextView carries this id; bind requires it like every other child, so it is
   * never null.
   */
  @NonNull
  public final TextView dialogErrorShowDetail;

  @NonNull
  public final TextView dialogMessageCancelled;

  @NonNull
  public final TextView dialogMessageClientSkipped;

  @NonNull
  public final TextView dialogMessageFailed;

  @NonNull
  public final TextView dialogMessageServerSkipped;

  @NonNull
  public final TextView dialogMessageSuccess;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final RelativeLayout dialogTitleBackground;

  @NonNull
  public final Button okButton;

  /**
   * Takes all eleven views positionally, so the argument order at the call in bind must match this
   * parameter list exactly.
   */
  private DialogSendCompleteBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dialogContent, @NonNull TextView dialogErrorShowDetail,
      @NonNull TextView dialogMessageCancelled, @NonNull TextView dialogMessageClientSkipped,
      @NonNull TextView dialogMessageFailed, @NonNull TextView dialogMessageServerSkipped,
      @NonNull TextView dialogMessageSuccess, @NonNull TextView dialogTitle,
      @NonNull RelativeLayout dialogTitleBackground, @NonNull Button okButton) {
    this.rootView = rootView;
    this.dialogContent = dialogContent;
    this.dialogErrorShowDetail = dialogErrorShowDetail;
    this.dialogMessageCancelled = dialogMessageCancelled;
    this.dialogMessageClientSkipped = dialogMessageClientSkipped;
    this.dialogMessageFailed = dialogMessageFailed;
    this.dialogMessageServerSkipped = dialogMessageServerSkipped;
    this.dialogMessageSuccess = dialogMessageSuccess;
    this.dialogTitle = dialogTitle;
    this.dialogTitleBackground = dialogTitleBackground;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSendCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root has no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSendCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so that the returned binding wraps this layout's root. Passing true
    // would make the inflater hand back the parent. When attachToParent is true, a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.dialog_send_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSendCompleteBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.dialog_content;
      RelativeLayout dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      // The generic lookup infers its type from the variable. If the view with this id is not a
      // TextView, the assignment throws ClassCastException rather than reporting it as missing.
      id = R.id.dialog_error_show_detail;
      TextView dialogErrorShowDetail = ViewBindings.findChildViewById(rootView, id);
      if (dialogErrorShowDetail == null) {
        break missingId;
      }

      // Each of the five message TextViews is required separately. A layout that drops just one,
      // such as dialog_message_failed, fails here, even if all the others are present.
      id = R.id.dialog_message_cancelled;
      TextView dialogMessageCancelled = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessageCancelled == null) {
        break missingId;
      }

      id = R.id.dialog_message_client_skipped;
      TextView dialogMessageClientSkipped = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessageClientSkipped == null) {
        break missingId;
      }

      id = R.id.dialog_message_failed;
      TextView dialogMessageFailed = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessageFailed == null) {
        break missingId;
      }

      id = R.id.dialog_message_server_skipped;
      TextView dialogMessageServerSkipped = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessageServerSkipped == null) {
        break missingId;
      }

      id = R.id.dialog_message_success;
      TextView dialogMessageSuccess = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessageSuccess == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialog_title_background;
      RelativeLayout dialogTitleBackground = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleBackground == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new DialogSendCompleteBinding((RelativeLayout) rootView, dialogContent,
          dialogErrorShowDetail, dialogMessageCancelled, dialogMessageClientSkipped,
          dialogMessageFailed, dialogMessageServerSkipped, dialogMessageSuccess, dialogTitle,
          dialogTitleBackground, okButton);
    }
    // For example, if dialog_content is present but dialog_error_show_detail is not, the block
    // breaks at the second lookup. The message then ends with
    // "<package>:id/dialog_error_show_detail", and none of the later ids are checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
