/*
 * Inflates the activity_pair_manually layout, or wraps an existing copy, and returns typed
 * references to its root LinearLayout and eleven child views. Two of those views are the EditText
 * fields pairManuallyHostInput and pairManuallyPortInput. Both inflate overloads route through
 * bind, which resolves every id in the order the fields are declared and fails on the first one
 * that is absent. The class only holds view references and never reads or checks the text typed
 * into the inputs.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;

/**
 * The constructor is private, so a binding comes only from inflate or bind, and each of those
 * checks all eleven views first.
 */
public final class ActivityPairManuallyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pairManuallyBack;

  @NonNull
  public final TextView pairManuallyBackText;

  @NonNull
  public final RelativeLayout pairManuallyBackToSetting;

  @NonNull
  public final TextView pairManuallyExplain;

  @NonNull
  public final TextView pairManuallyHeaderText;

  @NonNull
  public final EditText pairManuallyHostInput;

  @NonNull
  public final TextView pairManuallyHostName;

  @NonNull
  public final TextView pairManuallyHostPortSeparator;

  @NonNull
  public final TextView pairManuallyPairTarget;

  @NonNull
  public final EditText pairManuallyPortInput;

  @NonNull
  public final TextView pairManuallyServerName;

  /**
   * Only stores references; it runs after bind has checked every view for null, which is why the
   * fields can carry NonNull.
   */
  private ActivityPairManuallyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView pairManuallyBack, @NonNull TextView pairManuallyBackText,
      @NonNull RelativeLayout pairManuallyBackToSetting, @NonNull TextView pairManuallyExplain,
      @NonNull TextView pairManuallyHeaderText, @NonNull EditText pairManuallyHostInput,
      @NonNull TextView pairManuallyHostName, @NonNull TextView pairManuallyHostPortSeparator,
      @NonNull TextView pairManuallyPairTarget, @NonNull EditText pairManuallyPortInput,
      @NonNull TextView pairManuallyServerName) {
    this.rootView = rootView;
    this.pairManuallyBack = pairManuallyBack;
    this.pairManuallyBackText = pairManuallyBackText;
    this.pairManuallyBackToSetting = pairManuallyBackToSetting;
    this.pairManuallyExplain = pairManuallyExplain;
    this.pairManuallyHeaderText = pairManuallyHeaderText;
    this.pairManuallyHostInput = pairManuallyHostInput;
    this.pairManuallyHostName = pairManuallyHostName;
    this.pairManuallyHostPortSeparator = pairManuallyHostPortSeparator;
    this.pairManuallyPairTarget = pairManuallyPairTarget;
    this.pairManuallyPortInput = pairManuallyPortInput;
    this.pairManuallyServerName = pairManuallyServerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairManuallyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, giving a root that has no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairManuallyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of the flag, so inflate returns the layout's root
    // instead of parent, which bind needs as its rootView.
    View root = inflater.inflate(R.layout.activity_pair_manually, parent, false);
    if (attachToParent) {
      // Runs only when requested; with attachToParent true, a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairManuallyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives a single exit for every failed lookup: any null result breaks to the
    // shared error path below, while success returns from inside the block.
    missingId: {
      id = R.id.pair_manually_back;
      TextView pairManuallyBack = ViewBindings.findChildViewById(rootView, id);
      if (pairManuallyBack == null) {
        break missingId;
      }

      id = R.id.pair_manually_back_text;
      TextView pairManuallyBackText = ViewBindings.findChildViewById(rootView, id);
      if (pairManuallyBackText == null) {
        break missingId;
      }

      id = R.id.pair_manually_back_to_setting;
      RelativeLayout pairManuallyBackToSetting = ViewBindings.findChildViewById(rootView, id);
      if (pairManuallyBackToSetting == null) {
        break missingId;
      }

      id = R.id.pair_manually_explain;
      TextView pairManuallyExplain = ViewBindings.findChildViewById(rootView, id);
      if (pairManuallyExplain == null) {
        break missingId;
      }

      id = R.id.pair_manually_header_text;
      TextView pairManuallyHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (pairManuallyHeaderText == null) {
        break missingId;
      }

      id = R.id.pair_manually_host_input;
      // The lookup result is cast to EditText on assignment, so a view of another type under this
      // id throws ClassCastException here instead of taking the missing-id path.
      EditText pairManuallyHostInput = ViewBindings.findChildViewById(rootView, id);
      if (pairManuallyHostInput == null) {
        break missingId;
      }

      id = R.id.pair_manually_host_name;
      TextView pairManuallyHostName = ViewBindings.findChildViewById(rootView, id);
      if (pairManuallyHostName == null) {
        break missingId;
      }

      id = R.id.pair_manually_host_port_separator;
      TextView pairManuallyHostPortSeparator = ViewBindings.findChildViewById(rootView, id);
      if (pairManuallyHostPortSeparator == null) {
        break missingId;
      }

      id = R.id.pair_manually_pair_target;
      TextView pairManuallyPairTarget = ViewBindings.findChildViewById(rootView, id);
      if (pairManuallyPairTarget == null) {
        break missingId;
      }

      id = R.id.pair_manually_port_input;
      EditText pairManuallyPortInput = ViewBindings.findChildViewById(rootView, id);
      if (pairManuallyPortInput == null) {
        break missingId;
      }

      id = R.id.pair_manually_server_name;
      TextView pairManuallyServerName = ViewBindings.findChildViewById(rootView, id);
      if (pairManuallyServerName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Arguments must follow the
      // constructor's parameter order, because several neighbours share the TextView type and a
      // swap between them would still compile.
      return new ActivityPairManuallyBinding((LinearLayout) rootView, pairManuallyBack,
          pairManuallyBackText, pairManuallyBackToSetting, pairManuallyExplain,
          pairManuallyHeaderText, pairManuallyHostInput, pairManuallyHostName,
          pairManuallyHostPortSeparator, pairManuallyPairTarget, pairManuallyPortInput,
          pairManuallyServerName);
    }
    // id still holds the last id tried. For example, if pair_manually_host_input is absent, the
    // first five views were found and the message names pair_manually_host_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
