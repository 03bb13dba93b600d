/*
 * Collects typed references to the ten views of the activity_view_mode layout, including a
 * ProgressBar, two ImageButtons, a RecyclerView and a RecyclerViewPager, under a RelativeLayout
 * root. A caller obtains the object through inflate, which builds the layout and forwards its
 * root, or through bind on a root it already has. bind resolves the ids in a fixed order and
 * throws a NullPointerException naming the first one not found; otherwise every view goes into a
 * final field through the private constructor. The object keeps no state beyond these references.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.classes.RecyclerViewPager;

public final class ActivityViewModeBinding implements ViewBinding {
  /**
   * Declared as RelativeLayout because bind casts the root to that type before construction.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar viewModeDeleteFileProgress;

  @NonNull
  public final TextView viewModeHeader;

  @NonNull
  public final ImageButton viewModeOption;

  @NonNull
  public final RelativeLayout viewModelBack;

  @NonNull
  public final TextView viewModelBackArrow;

  @NonNull
  public final TextView viewModelBackText;

  @NonNull
  public final RelativeLayout viewModelHeaderBackground;

  @NonNull
  public final RecyclerView viewModelRecycleView;

  @NonNull
  public final ImageButton viewModelSelected;

  /**
   * Typed as RecyclerViewPager, so the view under view_model_view_pager in the layout must be of
   * that class or a subclass for bind to succeed.
   */
  @NonNull
  public final RecyclerViewPager viewModelViewPager;

  /**
   * Private; bind calls it only after all ten lookups have returned views.
   */
  private ActivityViewModeBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar viewModeDeleteFileProgress, @NonNull TextView viewModeHeader,
      @NonNull ImageButton viewModeOption, @NonNull RelativeLayout viewModelBack,
      @NonNull TextView viewModelBackArrow, @NonNull TextView viewModelBackText,
      @NonNull RelativeLayout viewModelHeaderBackground, @NonNull RecyclerView viewModelRecycleView,
      @NonNull ImageButton viewModelSelected, @NonNull RecyclerViewPager viewModelViewPager) {
    this.rootView = rootView;
    this.viewModeDeleteFileProgress = viewModeDeleteFileProgress;
    this.viewModeHeader = viewModeHeader;
    this.viewModeOption = viewModeOption;
    this.viewModelBack = viewModelBack;
    this.viewModelBackArrow = viewModelBackArrow;
    this.viewModelBackText = viewModelBackText;
    this.viewModelHeaderBackground = viewModelHeaderBackground;
    this.viewModelRecycleView = viewModelRecycleView;
    this.viewModelSelected = viewModelSelected;
    this.viewModelViewPager = viewModelViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent but false lets the inflater build layout params for the root without
    // attaching; addView below attaches it, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_view_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewModeBinding bind(@NonNull View rootView) {
    // Each id is set before its lookup so a missing view can be named in the exception.
    int id;
    // Any break leaves this block with id set to the lookup that failed; if view_model_back is
    // absent, the first three views are found, the fourth returns null, and the remaining six are
    // skipped.
    missingId: {
      id = R.id.view_mode_delete_file_progress;
      ProgressBar viewModeDeleteFileProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewModeDeleteFileProgress == null) {
        break missingId;
      }

      id = R.id.view_mode_header;
      TextView viewModeHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewModeHeader == null) {
        break missingId;
      }

      id = R.id.view_mode_option;
      ImageButton viewModeOption = ViewBindings.findChildViewById(rootView, id);
      if (viewModeOption == null) {
        break missingId;
      }

      id = R.id.view_model_back;
      RelativeLayout viewModelBack = ViewBindings.findChildViewById(rootView, id);
      if (viewModelBack == null) {
        break missingId;
      }

      id = R.id.view_model_back_arrow;
      TextView viewModelBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (viewModelBackArrow == null) {
        break missingId;
      }

      id = R.id.view_model_back_text;
      TextView viewModelBackText = ViewBindings.findChildViewById(rootView, id);
      if (viewModelBackText == null) {
        break missingId;
      }

      id = R.id.view_model_header_background;
      RelativeLayout viewModelHeaderBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewModelHeaderBackground == null) {
        break missingId;
      }

      id = R.id.view_model_recycle_view;
      // findChildViewById is generic, so the result is cast to the declared type on assignment; a
      // view of an unrelated class under this id throws ClassCastException rather than breaking
      // out.
      RecyclerView viewModelRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (viewModelRecycleView == null) {
        break missingId;
      }

      id = R.id.view_model_selected;
      ImageButton viewModelSelected = ViewBindings.findChildViewById(rootView, id);
      if (viewModelSelected == null) {
        break missingId;
      }

      id = R.id.view_model_view_pager;
      RecyclerViewPager viewModelViewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewModelViewPager == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ActivityViewModeBinding((RelativeLayout) rootView, viewModeDeleteFileProgress,
          viewModeHeader, viewModeOption, viewModelBack, viewModelBackArrow, viewModelBackText,
          viewModelHeaderBackground, viewModelRecycleView, viewModelSelected, viewModelViewPager);
    }
    // The failed id is resolved to a name such as <package>:id/view_model_selected so the message
    // identifies the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
