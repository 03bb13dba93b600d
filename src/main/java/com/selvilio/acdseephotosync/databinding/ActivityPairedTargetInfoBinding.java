/*
 * Inflates the activity_paired_target_info layout, or wraps an existing copy, and returns typed
 * references to its root LinearLayout and sixteen child views. Most are TextView fields in Label
 * and Text pairs for TargetName, HostName, HostAddress, Port and Status, alongside back, header
 * and unpair views. Both inflate overloads end in bind, which looks up all sixteen ids in
 * declaration order and throws on the first one that is absent, so a returned binding has no null
 * fields. Nothing here sets text on the views; the class only holds references to them.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;

/**
 * Reachable only through inflate or bind, since the constructor is private.
 */
public final class ActivityPairedTargetInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pairedTargetInfoBack;

  @NonNull
  public final TextView pairedTargetInfoBackText;

  /**
   * Two fields are RelativeLayout and the rest TextView. bind casts each lookup to its field's
   * type, so the layout must keep these types under these ids or bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout pairedTargetInfoBackToPairedTargets;

  @NonNull
  public final RelativeLayout pairedTargetInfoHeader;

  @NonNull
  public final TextView pairedTargetInfoHeaderText;

  /**
   * Label and Text fields come in pairs. All of them are TextView, so only argument order keeps
   * each field bound to its own view.
   */
  @NonNull
  public final TextView pairedTargetInfoHostAddressLabel;

  @NonNull
  public final TextView pairedTargetInfoHostAddressText;

  @NonNull
  public final TextView pairedTargetInfoHostNameLabel;

  @NonNull
  public final TextView pairedTargetInfoHostNameText;

  @NonNull
  public final TextView pairedTargetInfoPortLabel;

  @NonNull
  public final TextView pairedTargetInfoPortText;

  @NonNull
  public final TextView pairedTargetInfoStatusLabel;

  @NonNull
  public final TextView pairedTargetInfoStatusText;

  @NonNull
  public final TextView pairedTargetInfoTargetNameLabel;

  @NonNull
  public final TextView pairedTargetInfoTargetNameText;

  @NonNull
  public final TextView pairedTargetInfoUnpair;

  /**
   * Seventeen parameters, mostly runs of the same TextView type. bind passes them positionally in
   * declaration order, and swapping two TextViews would still compile while binding the wrong
   * view.
   */
  private ActivityPairedTargetInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView pairedTargetInfoBack, @NonNull TextView pairedTargetInfoBackText,
      @NonNull RelativeLayout pairedTargetInfoBackToPairedTargets,
      @NonNull RelativeLayout pairedTargetInfoHeader, @NonNull TextView pairedTargetInfoHeaderText,
      @NonNull TextView pairedTargetInfoHostAddressLabel,
      @NonNull TextView pairedTargetInfoHostAddressText,
      @NonNull TextView pairedTargetInfoHostNameLabel, @NonNull TextView pairedTargetInfoHostNameText,
      @NonNull TextView pairedTargetInfoPortLabel, @NonNull TextView pairedTargetInfoPortText,
      @NonNull TextView pairedTargetInfoStatusLabel, @NonNull TextView pairedTargetInfoStatusText,
      @NonNull TextView pairedTargetInfoTargetNameLabel,
      @NonNull TextView pairedTargetInfoTargetNameText, @NonNull TextView pairedTargetInfoUnpair) {
    this.rootView = rootView;
    this.pairedTargetInfoBack = pairedTargetInfoBack;
    this.pairedTargetInfoBackText = pairedTargetInfoBackText;
    this.pairedTargetInfoBackToPairedTargets = pairedTargetInfoBackToPairedTargets;
    this.pairedTargetInfoHeader = pairedTargetInfoHeader;
    this.pairedTargetInfoHeaderText = pairedTargetInfoHeaderText;
    this.pairedTargetInfoHostAddressLabel = pairedTargetInfoHostAddressLabel;
    this.pairedTargetInfoHostAddressText = pairedTargetInfoHostAddressText;
    this.pairedTargetInfoHostNameLabel = pairedTargetInfoHostNameLabel;
    this.pairedTargetInfoHostNameText = pairedTargetInfoHostNameText;
    this.pairedTargetInfoPortLabel = pairedTargetInfoPortLabel;
    this.pairedTargetInfoPortText = pairedTargetInfoPortText;
    this.pairedTargetInfoStatusLabel = pairedTargetInfoStatusLabel;
    this.pairedTargetInfoStatusText = pairedTargetInfoStatusText;
    this.pairedTargetInfoTargetNameLabel = pairedTargetInfoTargetNameLabel;
    this.pairedTargetInfoTargetNameText = pairedTargetInfoTargetNameText;
    this.pairedTargetInfoUnpair = pairedTargetInfoUnpair;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairedTargetInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached tree: null parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairedTargetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this call returns the inflated LinearLayout; passing parent lets
    // the root's layout parameters be generated from the parent's type.
    View root = inflater.inflate(R.layout.activity_paired_target_info, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairedTargetInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every null result breaks out of this block with id still pointing at the view that was not
    // found. The label's name is reused below as a String variable; labels and local variables
    // live in separate namespaces, so both compile.
    missingId: {
      id = R.id.paired_target_info_back;
      TextView pairedTargetInfoBack = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetInfoBack == null) {
        break missingId;
      }

      id = R.id.paired_target_info_back_text;
      TextView pairedTargetInfoBackText = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetInfoBackText == null) {
        break missingId;
      }

      id = R.id.paired_target_info_back_to_paired_targets;
      RelativeLayout pairedTargetInfoBackToPairedTargets =
          ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetInfoBackToPairedTargets == null) {
        break missingId;
      }

      id = R.id.paired_target_info_header;
      RelativeLayout pairedTargetInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetInfoHeader == null) {
        break missingId;
      }

      id = R.id.paired_target_info_header_text;
      TextView pairedTargetInfoHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetInfoHeaderText == null) {
        break missingId;
      }

      // If the layout lacked every host view from here on, the break happens at
      // paired_target_info_host_address_label, the sixth lookup, and the message names that id
      // alone.
      id = R.id.paired_target_info_host_address_label;
      TextView pairedTargetInfoHostAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetInfoHostAddressLabel == null) {
        break missingId;
      }

      id = R.id.paired_target_info_host_address_text;
      TextView pairedTargetInfoHostAddressText = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetInfoHostAddressText == null) {
        break missingId;
      }

      id = R.id.paired_target_info_host_name_label;
      TextView pairedTargetInfoHostNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetInfoHostNameLabel == null) {
        break missingId;
      }

      id = R.id.paired_target_info_host_name_text;
      TextView pairedTargetInfoHostNameText = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetInfoHostNameText == null) {
        break missingId;
      }

      id = R.id.paired_target_info_port_label;
      TextView pairedTargetInfoPortLabel = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetInfoPortLabel == null) {
        break missingId;
      }

      id = R.id.paired_target_info_port_text;
      TextView pairedTargetInfoPortText = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetInfoPortText == null) {
        break missingId;
      }

      id = R.id.paired_target_info_status_label;
      TextView pairedTargetInfoStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetInfoStatusLabel == null) {
        break missingId;
      }

      id = R.id.paired_target_info_status_text;
      TextView pairedTargetInfoStatusText = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetInfoStatusText == null) {
        break missingId;
      }

      id = R.id.paired_target_info_target_name_label;
      TextView pairedTargetInfoTargetNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetInfoTargetNameLabel == null) {
        break missingId;
      }

      id = R.id.paired_target_info_target_name_text;
      TextView pairedTargetInfoTargetNameText = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetInfoTargetNameText == null) {
        break missingId;
      }

      // Last of the sixteen lookups; only after it succeeds does control reach the return.
      id = R.id.paired_target_info_unpair;
      TextView pairedTargetInfoUnpair = ViewBindings.findChildViewById(rootView, id);
      if (pairedTargetInfoUnpair == null) {
        break missingId;
      }

      // Every local is non-null here; the LinearLayout cast throws ClassCastException if the bound
      // tree's root is another view type.
      return new ActivityPairedTargetInfoBinding((LinearLayout) rootView, pairedTargetInfoBack,
          pairedTargetInfoBackText, pairedTargetInfoBackToPairedTargets, pairedTargetInfoHeader,
          pairedTargetInfoHeaderText, pairedTargetInfoHostAddressLabel,
          pairedTargetInfoHostAddressText, pairedTargetInfoHostNameLabel,
          pairedTargetInfoHostNameText, pairedTargetInfoPortLabel, pairedTargetInfoPortText,
          pairedTargetInfoStatusLabel, pairedTargetInfoStatusText, pairedTargetInfoTargetNameLabel,
          pairedTargetInfoTargetNameText, pairedTargetInfoUnpair);
    }
    // id is the first missing id; getResourceName turns it into a readable package:type/entry name
    // for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
