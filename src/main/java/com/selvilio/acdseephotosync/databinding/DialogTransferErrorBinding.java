/*
 * Binds the dialog_transfer_error layout, exposing its RelativeLayout root and six required
 * children, including dialogErrorContent and okButton. Each is held in a public final field. Both
 * inflate overloads inflate the layout and call bind on its root. bind looks up each child id in
 * turn. It either returns a fully filled holder or throws a NullPointerException that carries the
 * resource name of the first absent id.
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
 * Instances exist only when every child was found, so every public field can be used without a
 * null check.
 */
public final class DialogTransferErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dialogContent;

  @NonNull
  public final TextView dialogErrorContent;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final RelativeLayout dialogTitleBackground;

  @NonNull
  public final Button okButton;

  /**
   * Private; the only caller is bind, which passes views that are already verified.
   */
  private DialogTransferErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dialogContent, @NonNull TextView dialogErrorContent,
      @NonNull TextView dialogMessage, @NonNull TextView dialogTitle,
      @NonNull RelativeLayout dialogTitleBackground, @NonNull Button okButton) {
    this.rootView = rootView;
    this.dialogContent = dialogContent;
    this.dialogErrorContent = dialogErrorContent;
    this.dialogMessage = dialogMessage;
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
  public static DialogTransferErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTransferErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false, because with true the inflater would return the parent instead of
    // this layout's root. Attaching is done by hand afterwards, and attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_transfer_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTransferErrorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checked first, so if several views are missing, the error names dialog_content before any
      // others.
      id = R.id.dialog_content;
      RelativeLayout dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      // A TextView separate from dialogMessage; bind requires both, so a layout with only one of
      // them is rejected.
      id = R.id.dialog_error_content;
      TextView dialogErrorContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogErrorContent == null) {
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

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type makes this cast throw
      // ClassCastException.
      return new DialogTransferErrorBinding((RelativeLayout) rootView, dialogContent,
          dialogErrorContent, dialogMessage, dialogTitle, dialogTitleBackground, okButton);
    }
    // Translates the stored id into a name such as "<package>:id/okButton", so the exception says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
