/*
 * Binds the intro_helpful_features layout: inflates it, looks up four LinearLayouts and nine
 * TextViews by ID, and exposes them as final fields beside the RelativeLayout root. The inflate
 * overloads delegate to bind, which alone calls the private constructor, so every field is
 * non-null once a binding exists. Lookups run in declaration order and stop at the first absent
 * view, which is reported by resource name in a NullPointerException.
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

public final class IntroHelpfulFeaturesBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot as a RelativeLayout; it is the same object that bind
   * received.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The bullet_1 to bullet_4 containers are LinearLayouts looked up under their own IDs, separate
   * from the four introHelpfulFeaturesBullet TextViews below; each is found independently under
   * the root.
   */
  @NonNull
  public final LinearLayout bullet1;

  @NonNull
  public final LinearLayout bullet2;

  @NonNull
  public final LinearLayout bullet3;

  @NonNull
  public final LinearLayout bullet4;

  @NonNull
  public final TextView introHelpfulFeaturesBullet1;

  @NonNull
  public final TextView introHelpfulFeaturesBullet2;

  @NonNull
  public final TextView introHelpfulFeaturesBullet3;

  @NonNull
  public final TextView introHelpfulFeaturesBullet4;

  @NonNull
  public final TextView introHelpfulFeaturesContent1;

  @NonNull
  public final TextView introHelpfulFeaturesContent2;

  @NonNull
  public final TextView introHelpfulFeaturesContent3;

  @NonNull
  public final TextView introHelpfulFeaturesContent4;

  @NonNull
  public final TextView introHelpfulFeaturesTitle;

  /**
   * Private, and bind is its only caller, so no instance can hold an unchecked view.
   */
  private IntroHelpfulFeaturesBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bullet1, @NonNull LinearLayout bullet2, @NonNull LinearLayout bullet3,
      @NonNull LinearLayout bullet4, @NonNull TextView introHelpfulFeaturesBullet1,
      @NonNull TextView introHelpfulFeaturesBullet2, @NonNull TextView introHelpfulFeaturesBullet3,
      @NonNull TextView introHelpfulFeaturesBullet4,
      @NonNull TextView introHelpfulFeaturesContent1,
      @NonNull TextView introHelpfulFeaturesContent2,
      @NonNull TextView introHelpfulFeaturesContent3,
      @NonNull TextView introHelpfulFeaturesContent4, @NonNull TextView introHelpfulFeaturesTitle) {
    this.rootView = rootView;
    this.bullet1 = bullet1;
    this.bullet2 = bullet2;
    this.bullet3 = bullet3;
    this.bullet4 = bullet4;
    this.introHelpfulFeaturesBullet1 = introHelpfulFeaturesBullet1;
    this.introHelpfulFeaturesBullet2 = introHelpfulFeaturesBullet2;
    this.introHelpfulFeaturesBullet3 = introHelpfulFeaturesBullet3;
    this.introHelpfulFeaturesBullet4 = introHelpfulFeaturesBullet4;
    this.introHelpfulFeaturesContent1 = introHelpfulFeaturesContent1;
    this.introHelpfulFeaturesContent2 = introHelpfulFeaturesContent2;
    this.introHelpfulFeaturesContent3 = introHelpfulFeaturesContent3;
    this.introHelpfulFeaturesContent4 = introHelpfulFeaturesContent4;
    this.introHelpfulFeaturesTitle = introHelpfulFeaturesTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place getRoot in a view tree
   * itself.
   */
  @NonNull
  public static IntroHelpfulFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes the parent to the inflater only for layout params and never lets it attach, because an
   * attaching inflate returns the parent instead of the layout root that bind needs. Attachment
   * happens afterwards through addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static IntroHelpfulFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.intro_helpful_features, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroHelpfulFeaturesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID before searching, so a break carries the ID of the view just found
    // missing out of the labeled block. The order matters for diagnosis: if both bullet_3 and
    // intro_helpful_features_content2 were absent, the third check breaks first and only bullet_3
    // is reported.
    missingId: {
      id = R.id.bullet_1;
      LinearLayout bullet1 = ViewBindings.findChildViewById(rootView, id);
      if (bullet1 == null) {
        break missingId;
      }

      id = R.id.bullet_2;
      LinearLayout bullet2 = ViewBindings.findChildViewById(rootView, id);
      if (bullet2 == null) {
        break missingId;
      }

      id = R.id.bullet_3;
      LinearLayout bullet3 = ViewBindings.findChildViewById(rootView, id);
      if (bullet3 == null) {
        break missingId;
      }

      id = R.id.bullet_4;
      LinearLayout bullet4 = ViewBindings.findChildViewById(rootView, id);
      if (bullet4 == null) {
        break missingId;
      }

      id = R.id.intro_helpful_features_bullet1;
      TextView introHelpfulFeaturesBullet1 = ViewBindings.findChildViewById(rootView, id);
      if (introHelpfulFeaturesBullet1 == null) {
        break missingId;
      }

      id = R.id.intro_helpful_features_bullet2;
      TextView introHelpfulFeaturesBullet2 = ViewBindings.findChildViewById(rootView, id);
      if (introHelpfulFeaturesBullet2 == null) {
        break missingId;
      }

      id = R.id.intro_helpful_features_bullet3;
      TextView introHelpfulFeaturesBullet3 = ViewBindings.findChildViewById(rootView, id);
      if (introHelpfulFeaturesBullet3 == null) {
        break missingId;
      }

      id = R.id.intro_helpful_features_bullet4;
      TextView introHelpfulFeaturesBullet4 = ViewBindings.findChildViewById(rootView, id);
      if (introHelpfulFeaturesBullet4 == null) {
        break missingId;
      }

      id = R.id.intro_helpful_features_content1;
      TextView introHelpfulFeaturesContent1 = ViewBindings.findChildViewById(rootView, id);
      if (introHelpfulFeaturesContent1 == null) {
        break missingId;
      }

      id = R.id.intro_helpful_features_content2;
      TextView introHelpfulFeaturesContent2 = ViewBindings.findChildViewById(rootView, id);
      if (introHelpfulFeaturesContent2 == null) {
        break missingId;
      }

      id = R.id.intro_helpful_features_content3;
      TextView introHelpfulFeaturesContent3 = ViewBindings.findChildViewById(rootView, id);
      if (introHelpfulFeaturesContent3 == null) {
        break missingId;
      }

      id = R.id.intro_helpful_features_content4;
      TextView introHelpfulFeaturesContent4 = ViewBindings.findChildViewById(rootView, id);
      if (introHelpfulFeaturesContent4 == null) {
        break missingId;
      }

      id = R.id.intro_helpful_features_title;
      TextView introHelpfulFeaturesTitle = ViewBindings.findChildViewById(rootView, id);
      if (introHelpfulFeaturesTitle == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the cast requires the layout's root
      // element to be a RelativeLayout.
      return new IntroHelpfulFeaturesBinding((RelativeLayout) rootView, bullet1, bullet2, bullet3,
          bullet4, introHelpfulFeaturesBullet1, introHelpfulFeaturesBullet2,
          introHelpfulFeaturesBullet3, introHelpfulFeaturesBullet4, introHelpfulFeaturesContent1,
          introHelpfulFeaturesContent2, introHelpfulFeaturesContent3, introHelpfulFeaturesContent4,
          introHelpfulFeaturesTitle);
    }
    // getResourceName gives the full package:type/name form, so the message identifies the absent
    // view rather than a bare integer. The String may share the label's name because Java keeps
    // labels in their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
