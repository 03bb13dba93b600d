/*
 * Binds the intro_sending_easy layout: inflates it, finds the app icon and three text views by ID,
 * and stores them with the RelativeLayout root in final fields. The inflate overloads feed bind,
 * which alone reaches the private constructor, so each field is set and non-null. The first absent
 * view raises a NullPointerException naming its resource.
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

public final class IntroSendingEasyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView introSendingEasyContent1;

  @NonNull
  public final TextView introSendingEasyContent2;

  @NonNull
  public final TextView introSendingEasyTitle;

  private IntroSendingEasyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appIcon,
      @NonNull TextView introSendingEasyContent1, @NonNull TextView introSendingEasyContent2,
      @NonNull TextView introSendingEasyTitle) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.introSendingEasyContent1 = introSendingEasyContent1;
    this.introSendingEasyContent2 = introSendingEasyContent2;
    this.introSendingEasyTitle = introSendingEasyTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroSendingEasyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Never inflates with attachToRoot true, so bind always gets the layout root and not the parent.
   * Attaching is done by addView, which requires a non-null parent.
   */
  @NonNull
  public static IntroSendingEasyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.intro_sending_easy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroSendingEasyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each search lets a break carry the missing view's ID out of the block.
    // With app_icon and intro_sending_easy_title both absent, app_icon is reported because it is
    // checked first.
    missingId: {
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.intro_sending_easy_content1;
      TextView introSendingEasyContent1 = ViewBindings.findChildViewById(rootView, id);
      if (introSendingEasyContent1 == null) {
        break missingId;
      }

      id = R.id.intro_sending_easy_content2;
      TextView introSendingEasyContent2 = ViewBindings.findChildViewById(rootView, id);
      if (introSendingEasyContent2 == null) {
        break missingId;
      }

      id = R.id.intro_sending_easy_title;
      TextView introSendingEasyTitle = ViewBindings.findChildViewById(rootView, id);
      if (introSendingEasyTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all four lookups, so a missing child is reported
      // ahead of a wrong root type.
      return new IntroSendingEasyBinding((RelativeLayout) rootView, appIcon,
          introSendingEasyContent1, introSendingEasyContent2, introSendingEasyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
