/*
 * Binds the choice_item layout, whose root is a CheckableLinearLayout holding one TextView.
 * inflate builds the layout and passes its root to bind, which finds the text view under the
 * framework id android.R.id.text1 rather than an app id. bind throws if that view is absent and
 * otherwise builds the instance from the cast root and the text view.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.classes.CheckableLinearLayout;

public final class ChoiceItemBinding implements ViewBinding {
  @NonNull
  private final CheckableLinearLayout rootView;

  /**
   * Looked up by the platform id text1, so the layout must give its text view that framework id.
   */
  @NonNull
  public final TextView text1;

  private ChoiceItemBinding(@NonNull CheckableLinearLayout rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; addView below attaches, so attachToParent set to true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.choice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoiceItemBinding bind(@NonNull View rootView) {
    // Only one view is looked up, so there is no labelled block or running id; the error is raised
    // right here.
    TextView text1 = ViewBindings.findChildViewById(rootView, android.R.id.text1);
    if (text1 == null) {
      // A framework id resolves to a name in the android package, so the message ends in
      // android:id/text1.
      String missingId = rootView.getResources().getResourceName(android.R.id.text1);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a CheckableLinearLayout, or this cast throws ClassCastException.
    return new ChoiceItemBinding((CheckableLinearLayout) rootView, text1);
  }
}
