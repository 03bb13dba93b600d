/*
 * Inflates the activity_open_source_licenses layout, or wraps an already inflated copy of it, and
 * returns typed references to its root LinearLayout and seven child views. Both inflate overloads
 * end in bind. bind looks up each child id in a fixed order and either builds the binding or
 * throws an error naming the first id it could not find. All references are final, so a binding
 * stays tied to the one view tree it was made from.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;

public final class ActivityOpenSourceLicensesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView licensesBack;

  @NonNull
  public final TextView licensesBackText;

  @NonNull
  public final RelativeLayout licensesBackToMainView;

  @NonNull
  public final RelativeLayout licensesHeader;

  @NonNull
  public final TextView licensesHeaderText;

  @NonNull
  public final ScrollView licensesList;

  @NonNull
  public final LinearLayout licensesListEntries;

  private ActivityOpenSourceLicensesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView licensesBack, @NonNull TextView licensesBackText,
      @NonNull RelativeLayout licensesBackToMainView, @NonNull RelativeLayout licensesHeader,
      @NonNull TextView licensesHeaderText, @NonNull ScrollView licensesList,
      @NonNull LinearLayout licensesListEntries) {
    this.rootView = rootView;
    this.licensesBack = licensesBack;
    this.licensesBackText = licensesBackText;
    this.licensesBackToMainView = licensesBackToMainView;
    this.licensesHeader = licensesHeader;
    this.licensesHeaderText = licensesHeaderText;
    this.licensesList = licensesList;
    this.licensesListEntries = licensesListEntries;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenSourceLicensesBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: with a null parent the inflater has no parent to take layout
    // parameters from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenSourceLicensesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and passes parent only so the root gets layout
    // parameters from it. Attaching is done separately below, so bind receives the layout's own
    // root rather than the parent, which the inflater would return if attachToRoot were true.
    View root = inflater.inflate(R.layout.activity_open_source_licenses, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpenSourceLicensesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before testing the result, so a break leaves id holding the id of the
    // view that was not found. For example, if licenses_header and licenses_list were both absent,
    // the lookups stop at licenses_header and only that id is named.
    missingId: {
      id = R.id.licenses_back;
      TextView licensesBack = ViewBindings.findChildViewById(rootView, id);
      if (licensesBack == null) {
        break missingId;
      }

      id = R.id.licenses_back_text;
      TextView licensesBackText = ViewBindings.findChildViewById(rootView, id);
      if (licensesBackText == null) {
        break missingId;
      }

      id = R.id.licenses_back_to_main_view;
      RelativeLayout licensesBackToMainView = ViewBindings.findChildViewById(rootView, id);
      if (licensesBackToMainView == null) {
        break missingId;
      }

      id = R.id.licenses_header;
      RelativeLayout licensesHeader = ViewBindings.findChildViewById(rootView, id);
      if (licensesHeader == null) {
        break missingId;
      }

      id = R.id.licenses_header_text;
      TextView licensesHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (licensesHeaderText == null) {
        break missingId;
      }

      id = R.id.licenses_list;
      ScrollView licensesList = ViewBindings.findChildViewById(rootView, id);
      if (licensesList == null) {
        break missingId;
      }

      id = R.id.licenses_list_entries;
      LinearLayout licensesListEntries = ViewBindings.findChildViewById(rootView, id);
      if (licensesListEntries == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ActivityOpenSourceLicensesBinding((LinearLayout) rootView, licensesBack,
          licensesBackText, licensesBackToMainView, licensesHeader, licensesHeaderText,
          licensesList, licensesListEntries);
    }
    // Turns the numeric id into its full package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
