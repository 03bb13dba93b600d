/*
 * Handles clicks on the main screen's toolbar: the options popup, launching settings, and
 * switching between grid and list display. A switch updates the two button drawables and the four
 * frame backgrounds, scrolls every view back to its first item, and changes which view is visible.
 * It then records the new type in showType and refreshes through itemDisplayManager with all three
 * adapters. Whether grid mode uses the GridView or the RecyclerView depends on the stored
 * selection-style preference.
 */
package com.selvilio.acdseephotosync.classes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.activities.SettingsActivity;

public class MainActivityImageButtonOnclickListener implements View.OnClickListener {
    private final MainActivity mainActivity;

    public MainActivityImageButtonOnclickListener(MainActivity mainActivityRef) {
        mainActivity = mainActivityRef;
    }

    private void seeWithGridView() {
        if (mainActivity == null || mainActivity.isFinishing()) {
            return;
        }

        // Does nothing when grid is already showing, so repeated taps keep the scroll position.
        if (mainActivity.showType.currentDisplayType != ShowType.GRID) {
            mainActivity.buttonShowWithGridView.setBackground(MainActivity.iconBitmaps.gridSelectedDrawable);
            mainActivity.buttonShowWithListView.setBackground(MainActivity.iconBitmaps.listUnselectedDrawable);

            // In grid mode, the left frame and grid background use the selected color and the
            // right frame and list background the unselected color; seeWithListView sets the
            // mirror image.
            mainActivity.viewGridListFrameLeft.setBackgroundColor(
                    ContextCompat.getColor(mainActivity.mContext, R.color.grid_list_selected_background));
            mainActivity.viewGridListFrameGridBg.setBackgroundColor(
                    ContextCompat.getColor(mainActivity.mContext, R.color.grid_list_selected_background));
            mainActivity.viewGridListFrameListBg.setBackgroundColor(
                    ContextCompat.getColor(mainActivity.mContext, R.color.grid_list_unselected_background));
            mainActivity.viewGridListFrameRight.setBackgroundColor(
                    ContextCompat.getColor(mainActivity.mContext, R.color.grid_list_unselected_background));

            // Posting defers the scroll until the view's queued work runs. The null check covers a
            // field that was cleared in the meantime.
            mainActivity.gridView.post(new Runnable() {
                @Override
                public void run() {
                    if (mainActivity.gridView == null)
                        return;
                    mainActivity.gridView.setSelection(0);
                }
            });

            mainActivity.listView.post(new Runnable() {
                @Override
                public void run() {
                    if (mainActivity.listView == null)
                        return;
                    mainActivity.listView.setSelection(0);
                }
            });

            mainActivity.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (mainActivity.recyclerView == null)
                        return;
                    mainActivity.recyclerView.scrollToPosition(0);
                }
            });

            // The preference stores a string resource id as an int. With nothing stored, the
            // default is the tap id, so the GridView is used.
            SharedPreferences selectionDataPreference = mainActivity.getSharedPreferences(
                    "Pref_SelectionStyle", Context.MODE_PRIVATE);
            int selectionStyle = selectionDataPreference.getInt("Data_SelectionStyle",
                    R.string.settings_range_selection_tap);

            // tap selection uses the grid view, drag selection the recycler view
            if(selectionStyle == R.string.settings_range_selection_tap)
            {
                // Recording gridDisplayType lets seeWithListView know which grid-style view to
                // hide.
                mainActivity.showType.gridDisplayType = ShowType.GRID_ADAPTER;
                mainActivity.gridView.setVisibility(View.VISIBLE);
                mainActivity.recyclerView.setVisibility(View.GONE);
            }
            else if(selectionStyle == R.string.settings_range_selection_drag)
            {
                mainActivity.showType.gridDisplayType = ShowType.RECYCLE_ADAPTER;
                mainActivity.gridView.setVisibility(View.GONE);
                mainActivity.recyclerView.setVisibility(View.VISIBLE);
            }
            mainActivity.listView.setVisibility(View.GONE);

            // Later calls to either switch method compare against this value to decide whether
            // anything changes.
            mainActivity.showType.currentDisplayType = ShowType.GRID;

            MainActivity.itemDisplayManager.refreshView(mainActivity.gridAdapter, mainActivity.listAdapter,
                    mainActivity.recycleViewAdapter);
        }
    }

    private void seeWithListView() {
        // Does nothing when the list is already showing, so repeated taps keep the scroll
        // position.
        if (mainActivity.showType.currentDisplayType != ShowType.LIST) {
            mainActivity.buttonShowWithGridView.setBackground(MainActivity.iconBitmaps.gridUnselectedDrawable);
            mainActivity.buttonShowWithListView.setBackground(MainActivity.iconBitmaps.listSelectedDrawable);

            mainActivity.viewGridListFrameLeft.setBackgroundColor(
                    ContextCompat.getColor(mainActivity.mContext, R.color.grid_list_unselected_background));
            mainActivity.viewGridListFrameGridBg.setBackgroundColor(
                    ContextCompat.getColor(mainActivity.mContext, R.color.grid_list_unselected_background));
            mainActivity.viewGridListFrameListBg.setBackgroundColor(
                    ContextCompat.getColor(mainActivity.mContext, R.color.grid_list_selected_background));
            mainActivity.viewGridListFrameRight.setBackgroundColor(
                    ContextCompat.getColor(mainActivity.mContext, R.color.grid_list_selected_background));

            mainActivity.gridView.post(new Runnable() {
                @Override
                public void run() {
                    if (mainActivity.gridView == null)
                        return;
                    mainActivity.gridView.setSelection(0);
                }
            });
            mainActivity.listView.post(new Runnable() {
                @Override
                public void run() {
                    if (mainActivity.listView == null)
                        return;
                    mainActivity.listView.setSelection(0);
                }
            });


            // Hides only the grid-style view that gridDisplayType names. When it names neither, no
            // grid-style view is hidden.
            if (mainActivity.showType.gridDisplayType == ShowType.GRID_ADAPTER) {
                mainActivity.gridView.setVisibility(View.GONE);
            } else if (mainActivity.showType.gridDisplayType == ShowType.RECYCLE_ADAPTER) {
                mainActivity.recyclerView.setVisibility(View.GONE);
            }
            mainActivity.listView.setVisibility(View.VISIBLE);
            mainActivity.showType.currentDisplayType = ShowType.LIST;
            MainActivity.itemDisplayManager.refreshView(mainActivity.gridAdapter, mainActivity.listAdapter,
                    mainActivity.recycleViewAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Each display mode answers to three ids, its button and two frame areas, so taps anywhere
        // on that half of the toggle switch the mode.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.options:
                mainActivity.showPopupMenu();
                break;
            case R.id.settings: {

                Intent intent = new Intent(mainActivity, SettingsActivity.class);
                // The result comes back to MainActivity under the SETTINGS_ACTIVITY request code.
                // The two statics record that settings was the last activity launched.
                mainActivity.startActivityForResult(intent, MainActivity.SETTINGS_ACTIVITY);
                MainActivity.lastActivity = "settingsActivity";
                MainActivity.isLastActivityStarted = true;
            }
            break;
            case R.id.see_with_grid_view:
            case R.id.grid_list_frame_left:
            case R.id.grid_list_frame_grid_bg:
                seeWithGridView();
                break;
            case R.id.see_with_list_view:
            case R.id.grid_list_frame_right:
            case R.id.grid_list_frame_list_bg:
                seeWithListView();
                break;
        }
    }
}
