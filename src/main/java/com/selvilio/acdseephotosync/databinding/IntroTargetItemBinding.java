/*
 * Binds the intro_target_item layout: inflates it, finds two images, two text views and the
 * server_background RelativeLayout by ID, and keeps them in final fields with the root. The root
 * itself also serves as targetItemBackground, so that field and getRoot return the same object.
 * bind is the only path to the private constructor and throws a NullPointerException naming the
 * first view it cannot find.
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

public final class IntroTargetItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final TextView hostName;

  @NonNull
  public final ImageView pcImage;

  @NonNull
  public final RelativeLayout serverBackground;

  @NonNull
  public final TextView serverName;

  /**
   * Not looked up by ID: bind assigns the root view here, so it can never be the missing view.
   */
  @NonNull
  public final RelativeLayout targetItemBackground;

  private IntroTargetItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrowRight,
      @NonNull TextView hostName, @NonNull ImageView pcImage,
      @NonNull RelativeLayout serverBackground, @NonNull TextView serverName,
      @NonNull RelativeLayout targetItemBackground) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.hostName = hostName;
    this.pcImage = pcImage;
    this.serverBackground = serverBackground;
    this.serverName = serverName;
    this.targetItemBackground = targetItemBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroTargetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false so the inflater returns this layout's root. Attaching, when
   * requested, uses addView and needs a non-null parent.
   */
  @NonNull
  public static IntroTargetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.intro_target_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroTargetItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only five lookups can fail. id is set before each so a break reports the right one; for
    // example, pc_image is named when it is missing after arrow_right and host_name were found.
    missingId: {
      id = R.id.arrow_right;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.host_name;
      TextView hostName = ViewBindings.findChildViewById(rootView, id);
      if (hostName == null) {
        break missingId;
      }

      id = R.id.pc_image;
      ImageView pcImage = ViewBindings.findChildViewById(rootView, id);
      if (pcImage == null) {
        break missingId;
      }

      id = R.id.server_background;
      RelativeLayout serverBackground = ViewBindings.findChildViewById(rootView, id);
      if (serverBackground == null) {
        break missingId;
      }

      id = R.id.server_name;
      TextView serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

      // The root doubles as this field. If the root is not a RelativeLayout, this cast throws
      // ClassCastException before any binding is made.
      RelativeLayout targetItemBackground = (RelativeLayout) rootView;

      return new IntroTargetItemBinding((RelativeLayout) rootView, arrowRight, hostName, pcImage,
          serverBackground, serverName, targetItemBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
