/*
 * Binds the main_content_body layout, a LinearLayout root with 27 required descendants, to public
 * final fields so callers use them without searching the tree. Inflate creates the tree and passes
 * its root to bind. bind looks up each id in a fixed order and throws at the first one not found;
 * otherwise it passes every view to the private constructor. An instance therefore exists only
 * when every view was found, which is what makes the non-null marks on the fields hold.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;

public final class MainContentBodyBinding implements ViewBinding {
  /**
   * The same view bind received. It is reachable only through getRoot, which returns it already
   * typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is the descendant whose id matches its name in snake case, e.g.
   * folderServerStatusBackground comes from R.id.folder_server_status_background. gridView,
   * listView and recycleView come from ids spelled exactly that way.
   */
  @NonNull
  public final RelativeLayout bottomCardview;

  @NonNull
  public final RelativeLayout bottomNavigation;

  @NonNull
  public final Button btnRequestPermission;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout displayArea;

  @NonNull
  public final RelativeLayout filterTools;

  @NonNull
  public final RelativeLayout folderServerStatusBackground;

  @NonNull
  public final RelativeLayout folderStatusBackground;

  @NonNull
  public final RelativeLayout gridListFrameGridBg;

  @NonNull
  public final LinearLayout gridListFrameLeft;

  @NonNull
  public final RelativeLayout gridListFrameListBg;

  @NonNull
  public final LinearLayout gridListFrameRight;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final ProgressBar mainDeleteFileProgress;

  @NonNull
  public final TextView mainItemCountInfo;

  @NonNull
  public final Spinner mainSpinnerDisplayType;

  @NonNull
  public final TextView newItems;

  @NonNull
  public final ImageButton options;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final ImageButton seeWithGridView;

  @NonNull
  public final ImageButton seeWithListView;

  @NonNull
  public final TextView serverStatus;

  @NonNull
  public final RelativeLayout serverStatusBackground;

  @NonNull
  public final ImageButton settings;

  @NonNull
  public final TextView totalItems;

  @NonNull
  public final TextView tvPermissionStatus;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is null. The parameter
   * order matches the argument order at the end of bind. Swapping two arguments of the same type,
   * such as two TextViews, would still compile but would put the wrong view in a field.
   */
  private MainContentBodyBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bottomCardview, @NonNull RelativeLayout bottomNavigation,
      @NonNull Button btnRequestPermission, @NonNull CardView cardView,
      @NonNull RelativeLayout displayArea, @NonNull RelativeLayout filterTools,
      @NonNull RelativeLayout folderServerStatusBackground,
      @NonNull RelativeLayout folderStatusBackground,
      @NonNull RelativeLayout gridListFrameGridBg, @NonNull LinearLayout gridListFrameLeft,
      @NonNull RelativeLayout gridListFrameListBg, @NonNull LinearLayout gridListFrameRight,
      @NonNull GridView gridView, @NonNull ListView listView,
      @NonNull ProgressBar mainDeleteFileProgress, @NonNull TextView mainItemCountInfo,
      @NonNull Spinner mainSpinnerDisplayType, @NonNull TextView newItems,
      @NonNull ImageButton options, @NonNull RecyclerView recycleView,
      @NonNull ImageButton seeWithGridView, @NonNull ImageButton seeWithListView,
      @NonNull TextView serverStatus, @NonNull RelativeLayout serverStatusBackground,
      @NonNull ImageButton settings, @NonNull TextView totalItems,
      @NonNull TextView tvPermissionStatus) {
    // Only references are stored; the views stay in the tree under rootView.
    this.rootView = rootView;
    this.bottomCardview = bottomCardview;
    this.bottomNavigation = bottomNavigation;
    this.btnRequestPermission = btnRequestPermission;
    this.cardView = cardView;
    this.displayArea = displayArea;
    this.filterTools = filterTools;
    this.folderServerStatusBackground = folderServerStatusBackground;
    this.folderStatusBackground = folderStatusBackground;
    this.gridListFrameGridBg = gridListFrameGridBg;
    this.gridListFrameLeft = gridListFrameLeft;
    this.gridListFrameListBg = gridListFrameListBg;
    this.gridListFrameRight = gridListFrameRight;
    this.gridView = gridView;
    this.listView = listView;
    this.mainDeleteFileProgress = mainDeleteFileProgress;
    this.mainItemCountInfo = mainItemCountInfo;
    this.mainSpinnerDisplayType = mainSpinnerDisplayType;
    this.newItems = newItems;
    this.options = options;
    this.recycleView = recycleView;
    this.seeWithGridView = seeWithGridView;
    this.seeWithListView = seeWithListView;
    this.serverStatus = serverStatus;
    this.serverStatusBackground = serverStatusBackground;
    this.settings = settings;
    this.totalItems = totalItems;
    this.tvPermissionStatus = tvPermissionStatus;
  }

  /**
   * The return type narrows the ViewBinding contract to LinearLayout, so callers get the concrete
   * root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainContentBodyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container supplies layout parameters for the root and the new tree
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainContentBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only supplies layout parameters here because attaching is left to the
    // addView below. A null parent with attachToParent true fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.main_content_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainContentBodyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is assigned before each lookup, so when a break leaves the block it still holds the id
    // that was not found. Every path inside the block either breaks or returns, so the lines after
    // it run only on failure.
    missingId: {
      // Lookups run in a fixed order, so the error names the earliest missing view in that order.
      // For example, if both bottom_cardview and settings are absent, the exception reports
      // bottom_cardview and settings is never looked up.
      id = R.id.bottom_cardview;
      RelativeLayout bottomCardview = ViewBindings.findChildViewById(rootView, id);
      if (bottomCardview == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      RelativeLayout bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btn_request_permission;
      Button btnRequestPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestPermission == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.display_area;
      RelativeLayout displayArea = ViewBindings.findChildViewById(rootView, id);
      if (displayArea == null) {
        break missingId;
      }

      id = R.id.filter_tools;
      RelativeLayout filterTools = ViewBindings.findChildViewById(rootView, id);
      if (filterTools == null) {
        break missingId;
      }

      id = R.id.folder_server_status_background;
      RelativeLayout folderServerStatusBackground = ViewBindings.findChildViewById(rootView, id);
      if (folderServerStatusBackground == null) {
        break missingId;
      }

      id = R.id.folder_status_background;
      RelativeLayout folderStatusBackground = ViewBindings.findChildViewById(rootView, id);
      if (folderStatusBackground == null) {
        break missingId;
      }

      id = R.id.grid_list_frame_grid_bg;
      RelativeLayout gridListFrameGridBg = ViewBindings.findChildViewById(rootView, id);
      if (gridListFrameGridBg == null) {
        break missingId;
      }

      id = R.id.grid_list_frame_left;
      LinearLayout gridListFrameLeft = ViewBindings.findChildViewById(rootView, id);
      if (gridListFrameLeft == null) {
        break missingId;
      }

      id = R.id.grid_list_frame_list_bg;
      RelativeLayout gridListFrameListBg = ViewBindings.findChildViewById(rootView, id);
      if (gridListFrameListBg == null) {
        break missingId;
      }

      id = R.id.grid_list_frame_right;
      LinearLayout gridListFrameRight = ViewBindings.findChildViewById(rootView, id);
      if (gridListFrameRight == null) {
        break missingId;
      }

      // Each lookup assigns the found view to the declared type without a check. A view of another
      // type under this id throws ClassCastException at this assignment rather than producing the
      // missing-view message.
      id = R.id.gridView;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.main_delete_file_progress;
      ProgressBar mainDeleteFileProgress = ViewBindings.findChildViewById(rootView, id);
      if (mainDeleteFileProgress == null) {
        break missingId;
      }

      id = R.id.main_item_count_info;
      TextView mainItemCountInfo = ViewBindings.findChildViewById(rootView, id);
      if (mainItemCountInfo == null) {
        break missingId;
      }

      id = R.id.main_spinner_display_type;
      Spinner mainSpinnerDisplayType = ViewBindings.findChildViewById(rootView, id);
      if (mainSpinnerDisplayType == null) {
        break missingId;
      }

      id = R.id.new_items;
      TextView newItems = ViewBindings.findChildViewById(rootView, id);
      if (newItems == null) {
        break missingId;
      }

      id = R.id.options;
      ImageButton options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.see_with_grid_view;
      ImageButton seeWithGridView = ViewBindings.findChildViewById(rootView, id);
      if (seeWithGridView == null) {
        break missingId;
      }

      id = R.id.see_with_list_view;
      ImageButton seeWithListView = ViewBindings.findChildViewById(rootView, id);
      if (seeWithListView == null) {
        break missingId;
      }

      id = R.id.server_status;
      TextView serverStatus = ViewBindings.findChildViewById(rootView, id);
      if (serverStatus == null) {
        break missingId;
      }

      id = R.id.server_status_background;
      RelativeLayout serverStatusBackground = ViewBindings.findChildViewById(rootView, id);
      if (serverStatusBackground == null) {
        break missingId;
      }

      id = R.id.settings;
      ImageButton settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.total_items;
      TextView totalItems = ViewBindings.findChildViewById(rootView, id);
      if (totalItems == null) {
        break missingId;
      }

      // Last lookup, so passing this check means all 27 views were found.
      id = R.id.tv_permission_status;
      TextView tvPermissionStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionStatus == null) {
        break missingId;
      }

      // The root is cast here, after every lookup. A root that is not a LinearLayout throws
      // ClassCastException only once all descendants have been found.
      return new MainContentBodyBinding((LinearLayout) rootView, bottomCardview, bottomNavigation,
          btnRequestPermission, cardView, displayArea, filterTools, folderServerStatusBackground,
          folderStatusBackground, gridListFrameGridBg, gridListFrameLeft, gridListFrameListBg,
          gridListFrameRight, gridView, listView, mainDeleteFileProgress, mainItemCountInfo,
          mainSpinnerDisplayType, newItems, options, recycleView, seeWithGridView, seeWithListView,
          serverStatus, serverStatusBackground, settings, totalItems, tvPermissionStatus);
    }
    // getResourceName resolves the numeric id to its full package:type/entry name, so the message
    // names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever holds a binding with an empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
