/*
 * Binds the intro_welcome_page layout: inflates it, finds the app icon plus title and content text
 * views by ID, and holds them with the RelativeLayout root in final fields. Both inflate overloads
 * reach bind, the only caller of the private constructor, so a binding holds only found views. The
 * first missing one raises a NullPointerException with its resource name.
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

public final class IntroWelcomePageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView introWelcomePageContent;

  @NonNull
  public final TextView introWelcomePageTitle;

  private IntroWelcomePageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appIcon,
      @NonNull TextView introWelcomePageContent, @NonNull TextView introWelcomePageTitle) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.introWelcomePageContent = introWelcomePageContent;
    this.introWelcomePageTitle = introWelcomePageTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroWelcomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so bind gets the layout root, then attaches through addView
   * only on request; that path needs a non-null parent.
   */
  @NonNull
  public static IntroWelcomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.intro_welcome_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroWelcomePageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is stored before each of the three lookups, so a break leaves the absent view's ID for
    // the message. app_icon is checked first, so it is the one reported if it and the title are
    // both missing.
    missingId: {
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.intro_welcome_page_content;
      TextView introWelcomePageContent = ViewBindings.findChildViewById(rootView, id);
      if (introWelcomePageContent == null) {
        break missingId;
      }

      id = R.id.intro_welcome_page_title;
      TextView introWelcomePageTitle = ViewBindings.findChildViewById(rootView, id);
      if (introWelcomePageTitle == null) {
        break missingId;
      }

      return new IntroWelcomePageBinding((RelativeLayout) rootView, appIcon,
          introWelcomePageContent, introWelcomePageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
