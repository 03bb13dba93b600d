/*
 * Binds the intro_getting_started layout: inflates it, finds the app icon and five text views by
 * ID, and keeps them with the RelativeLayout root in final fields that callers read directly. Both
 * inflate overloads end in bind, the sole caller of the private constructor, so a binding exists
 * only when every listed view was found. A missing view ends in a NullPointerException naming its
 * resource, and a root of another type fails the RelativeLayout cast.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;

public final class IntroGettingStartedBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the interface's View return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView introGettingStartedAllowAccess;

  @NonNull
  public final TextView introGettingStartedContent1;

  @NonNull
  public final TextView introGettingStartedContent2;

  @NonNull
  public final TextView introGettingStartedOpenSettings;

  @NonNull
  public final TextView introGettingStartedTitle;

  private IntroGettingStartedBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appIcon,
      @NonNull TextView introGettingStartedAllowAccess, @NonNull TextView introGettingStartedContent1,
      @NonNull TextView introGettingStartedContent2,
      @NonNull TextView introGettingStartedOpenSettings,
      @NonNull TextView introGettingStartedTitle) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.introGettingStartedAllowAccess = introGettingStartedAllowAccess;
    this.introGettingStartedContent1 = introGettingStartedContent1;
    this.introGettingStartedContent2 = introGettingStartedContent2;
    this.introGettingStartedOpenSettings = introGettingStartedOpenSettings;
    this.introGettingStartedTitle = introGettingStartedTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroGettingStartedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot always false and adds the root itself when asked, so bind gets the
   * layout's own root rather than the parent that an attaching inflate would return. The parent
   * still supplies layout params for the root. attachToParent true requires a non-null parent.
   */
  @NonNull
  public static IntroGettingStartedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.intro_getting_started, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroGettingStartedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so when a lookup returns null the break leaves id holding
    // that view's ID. For example, if app_icon is found but intro_getting_started_allow_access is
    // not, the second break fires and the message names the latter.
    missingId: {
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.intro_getting_started_allow_access;
      TextView introGettingStartedAllowAccess = ViewBindings.findChildViewById(rootView, id);
      if (introGettingStartedAllowAccess == null) {
        break missingId;
      }

      id = R.id.intro_getting_started_content1;
      TextView introGettingStartedContent1 = ViewBindings.findChildViewById(rootView, id);
      if (introGettingStartedContent1 == null) {
        break missingId;
      }

      id = R.id.intro_getting_started_content2;
      TextView introGettingStartedContent2 = ViewBindings.findChildViewById(rootView, id);
      if (introGettingStartedContent2 == null) {
        break missingId;
      }

      id = R.id.intro_getting_started_open_settings;
      TextView introGettingStartedOpenSettings = ViewBindings.findChildViewById(rootView, id);
      if (introGettingStartedOpenSettings == null) {
        break missingId;
      }

      id = R.id.intro_getting_started_title;
      TextView introGettingStartedTitle = ViewBindings.findChildViewById(rootView, id);
      if (introGettingStartedTitle == null) {
        break missingId;
      }

      return new IntroGettingStartedBinding((RelativeLayout) rootView, appIcon,
          introGettingStartedAllowAccess, introGettingStartedContent1, introGettingStartedContent2,
          introGettingStartedOpenSettings, introGettingStartedTitle);
    }
    // The label and this String share the name missingId without clash, since Java keeps labels
    // and variables apart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
