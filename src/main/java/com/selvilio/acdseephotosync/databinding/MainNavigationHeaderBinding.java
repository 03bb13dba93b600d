/*
 * Wraps the navigation header layout: inflate loads it, and bind casts the root to LinearLayout
 * and finds its one required text child. The instance holds both. The root is exposed twice, as
 * getRoot and as mainNavigationHeader, and both refer to the same view.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;

public final class MainNavigationHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainNavigationHeader;

  @NonNull
  public final TextView navigationHeaderText;

  private MainNavigationHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainNavigationHeader, @NonNull TextView navigationHeaderText) {
    this.rootView = rootView;
    this.mainNavigationHeader = mainNavigationHeader;
    this.navigationHeaderText = navigationHeaderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_navigation_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainNavigationHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The header is the root itself rather than a looked-up child, so a root that is not a
      // LinearLayout fails here with ClassCastException before any id check.
      LinearLayout mainNavigationHeader = (LinearLayout) rootView;

      id = R.id.navigation_header_text;
      TextView navigationHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeaderText == null) {
        break missingId;
      }

      return new MainNavigationHeaderBinding((LinearLayout) rootView, mainNavigationHeader,
          navigationHeaderText);
    }
    // Reached only when the text child is absent; getResourceName turns the id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
