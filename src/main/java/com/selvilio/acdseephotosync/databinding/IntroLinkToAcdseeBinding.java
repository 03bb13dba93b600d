/*
 * Binds the intro_link_to_acdsee layout: inflates it, finds the app icon, a ListView and nine
 * TextViews by ID, and keeps them with the RelativeLayout root in final public fields. Both
 * inflate overloads end in bind, the only caller of the private constructor, so a binding never
 * holds a missing view. The first view that cannot be found stops the process with a
 * NullPointerException naming its resource.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;

public final class IntroLinkToAcdseeBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the very view passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView introAddPairing;

  /**
   * Typed as ListView, so callers need no cast to use it; the binding only locates it and sets no
   * adapter.
   */
  @NonNull
  public final ListView introDefaultTargetListView;

  @NonNull
  public final TextView introLinkToAcdseeBullet1;

  @NonNull
  public final TextView introLinkToAcdseeBullet2;

  @NonNull
  public final TextView introLinkToAcdseeBullet3;

  @NonNull
  public final TextView introLinkToAcdseeContent;

  @NonNull
  public final TextView introLinkToAcdseeHowtofix;

  @NonNull
  public final TextView introLinkToAcdseeSkip;

  @NonNull
  public final TextView introLinkToAcdseeTitle;

  @NonNull
  public final TextView introMoreInformation;

  private IntroLinkToAcdseeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appIcon,
      @NonNull TextView introAddPairing, @NonNull ListView introDefaultTargetListView,
      @NonNull TextView introLinkToAcdseeBullet1, @NonNull TextView introLinkToAcdseeBullet2,
      @NonNull TextView introLinkToAcdseeBullet3, @NonNull TextView introLinkToAcdseeContent,
      @NonNull TextView introLinkToAcdseeHowtofix, @NonNull TextView introLinkToAcdseeSkip,
      @NonNull TextView introLinkToAcdseeTitle, @NonNull TextView introMoreInformation) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.introAddPairing = introAddPairing;
    this.introDefaultTargetListView = introDefaultTargetListView;
    this.introLinkToAcdseeBullet1 = introLinkToAcdseeBullet1;
    this.introLinkToAcdseeBullet2 = introLinkToAcdseeBullet2;
    this.introLinkToAcdseeBullet3 = introLinkToAcdseeBullet3;
    this.introLinkToAcdseeContent = introLinkToAcdseeContent;
    this.introLinkToAcdseeHowtofix = introLinkToAcdseeHowtofix;
    this.introLinkToAcdseeSkip = introLinkToAcdseeSkip;
    this.introLinkToAcdseeTitle = introLinkToAcdseeTitle;
    this.introMoreInformation = introMoreInformation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout params from one and stays detached until the
   * caller adds it.
   */
  @NonNull
  public static IntroLinkToAcdseeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false so the inflater returns the layout root that bind expects. When
   * attachToParent is true the root is added afterwards, which needs a non-null parent.
   */
  @NonNull
  public static IntroLinkToAcdseeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.intro_link_to_acdsee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroLinkToAcdseeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Eleven lookups, each preceded by setting id, so a break exits with id naming the view that
    // was not found. The first missing one in this order wins: a layout lacking both
    // intro_add_pairing and intro_more_information reports only intro_add_pairing, the second
    // check.
    missingId: {
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.intro_add_pairing;
      TextView introAddPairing = ViewBindings.findChildViewById(rootView, id);
      if (introAddPairing == null) {
        break missingId;
      }

      id = R.id.intro_default_target_list_view;
      ListView introDefaultTargetListView = ViewBindings.findChildViewById(rootView, id);
      if (introDefaultTargetListView == null) {
        break missingId;
      }

      id = R.id.intro_link_to_acdsee_bullet_1;
      TextView introLinkToAcdseeBullet1 = ViewBindings.findChildViewById(rootView, id);
      if (introLinkToAcdseeBullet1 == null) {
        break missingId;
      }

      id = R.id.intro_link_to_acdsee_bullet_2;
      TextView introLinkToAcdseeBullet2 = ViewBindings.findChildViewById(rootView, id);
      if (introLinkToAcdseeBullet2 == null) {
        break missingId;
      }

      id = R.id.intro_link_to_acdsee_bullet_3;
      TextView introLinkToAcdseeBullet3 = ViewBindings.findChildViewById(rootView, id);
      if (introLinkToAcdseeBullet3 == null) {
        break missingId;
      }

      id = R.id.intro_link_to_acdsee_content;
      TextView introLinkToAcdseeContent = ViewBindings.findChildViewById(rootView, id);
      if (introLinkToAcdseeContent == null) {
        break missingId;
      }

      id = R.id.intro_link_to_acdsee_howtofix;
      TextView introLinkToAcdseeHowtofix = ViewBindings.findChildViewById(rootView, id);
      if (introLinkToAcdseeHowtofix == null) {
        break missingId;
      }

      id = R.id.intro_link_to_acdsee_skip;
      TextView introLinkToAcdseeSkip = ViewBindings.findChildViewById(rootView, id);
      if (introLinkToAcdseeSkip == null) {
        break missingId;
      }

      id = R.id.intro_link_to_acdsee_title;
      TextView introLinkToAcdseeTitle = ViewBindings.findChildViewById(rootView, id);
      if (introLinkToAcdseeTitle == null) {
        break missingId;
      }

      id = R.id.intro_more_information;
      TextView introMoreInformation = ViewBindings.findChildViewById(rootView, id);
      if (introMoreInformation == null) {
        break missingId;
      }

      // All eleven children were found. Only now is the root cast, so a missing child is reported
      // before a wrong root type.
      return new IntroLinkToAcdseeBinding((RelativeLayout) rootView, appIcon, introAddPairing,
          introDefaultTargetListView, introLinkToAcdseeBullet1, introLinkToAcdseeBullet2,
          introLinkToAcdseeBullet3, introLinkToAcdseeContent, introLinkToAcdseeHowtofix,
          introLinkToAcdseeSkip, introLinkToAcdseeTitle, introMoreInformation);
    }
    // The ID is turned into its package:type/name resource name. The String shares the label's
    // name, which Java allows because labels live in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
