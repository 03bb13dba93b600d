/*
 * Binds the dialog_transfer layout, which has a RelativeLayout root with eight required children.
 * Among them are cancelButton, a pair of ImageViews, the title and message views, and a
 * ProgressBar. Unlike most sibling dialogs, it has no okButton. The inflate overloads build the
 * tree and pass its root to bind. bind resolves each child id in a fixed order and returns the
 * holder only when all are found. Otherwise it throws a NullPointerException naming the first id
 * it could not find.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;

/**
 * Fields are final, so the holder keeps pointing at the same views for its whole life. State such
 * as progress lives in those views, not in this object.
 */
public final class DialogTransferBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView currentTransferImage;

  /**
   * A second, separate ImageView with its own id; bind requires both image views to be present.
   */
  @NonNull
  public final ImageView currentTransferImageMask;

  @NonNull
  public final RelativeLayout dialogContent;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final RelativeLayout dialogTitleBackground;

  /**
   * The only non-TextView, non-layout widget besides the button and images; any progress updates
   * go through this view.
   */
  @NonNull
  public final ProgressBar transferProgress;

  /**
   * Eight child views plus the root are passed in the same order bind supplies them; changing one
   * list requires changing the other.
   */
  private DialogTransferBinding(@NonNull RelativeLayout rootView, @NonNull Button cancelButton,
      @NonNull ImageView currentTransferImage, @NonNull ImageView currentTransferImageMask,
      @NonNull RelativeLayout dialogContent, @NonNull TextView dialogMessage,
      @NonNull TextView dialogTitle, @NonNull RelativeLayout dialogTitleBackground,
      @NonNull ProgressBar transferProgress) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.currentTransferImage = currentTransferImage;
    this.currentTransferImageMask = currentTransferImageMask;
    this.dialogContent = dialogContent;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.dialogTitleBackground = dialogTitleBackground;
    this.transferProgress = transferProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, since neither a parent nor attachment is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so that the returned binding wraps the new root rather than the
    // parent. The parent argument still supplies matching layout params. If attachToParent is true
    // with a null parent, addView throws.
    View root = inflater.inflate(R.layout.dialog_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTransferBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in order from here, and the first null stops the block, so only one missing id
      // is ever reported.
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.current_transfer_image;
      // The lookup's return type is inferred from this variable; a view with this id that is not
      // an ImageView causes ClassCastException rather than the missing-view error.
      ImageView currentTransferImage = ViewBindings.findChildViewById(rootView, id);
      if (currentTransferImage == null) {
        break missingId;
      }

      id = R.id.current_transfer_image_mask;
      ImageView currentTransferImageMask = ViewBindings.findChildViewById(rootView, id);
      if (currentTransferImageMask == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      RelativeLayout dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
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

      id = R.id.transfer_progress;
      ProgressBar transferProgress = ViewBindings.findChildViewById(rootView, id);
      if (transferProgress == null) {
        break missingId;
      }

      // The cast expects a RelativeLayout root and throws ClassCastException otherwise.
      return new DialogTransferBinding((RelativeLayout) rootView, cancelButton, currentTransferImage,
          currentTransferImageMask, dialogContent, dialogMessage, dialogTitle,
          dialogTitleBackground, transferProgress);
    }
    // For example, with only transfer_progress absent, every earlier lookup succeeds and id ends
    // as R.id.transfer_progress. The error then reads "Missing required view with ID:
    // <package>:id/transfer_progress".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
