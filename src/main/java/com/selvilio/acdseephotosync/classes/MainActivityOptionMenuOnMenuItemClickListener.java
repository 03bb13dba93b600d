/*
 * Turns clicks in the main screen's popup option menu into select, deselect, mark-synced/new and
 * delete actions on the MainActivity. Most items map straight to static MainActivityRuntimeUtil
 * calls; delete first opens a confirmation dialog.
 */
package com.selvilio.acdseephotosync.classes;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.utils.MainActivityRuntimeUtil;

public class MainActivityOptionMenuOnMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    private final MainActivity mainActivity;

    public MainActivityOptionMenuOnMenuItemClickListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId;

        // Clicks are ignored while the activity is finishing or when either reference is null, so
        // no action starts against an activity being torn down.
        if (mainActivity != null && !mainActivity.isFinishing() && item != null) {
            itemId = item.getItemId();

            switch (itemId) {
                case R.id.main_menu_select_all:
                    // The boolean chooses the action: true selects all items and false, below,
                    // deselects them.
                    MainActivityRuntimeUtil.selectDeselectAll(mainActivity, true);
                    break;

                case R.id.main_menu_deselect_all:
                    MainActivityRuntimeUtil.selectDeselectAll(mainActivity, false);
                    break;

                case R.id.main_menu_select_new:
                    MainActivityRuntimeUtil.selectAllNew(mainActivity);
                    break;

                case R.id.main_menu_select_by_date:
                    MainActivityRuntimeUtil.selectDateRange(mainActivity);
                    break;

                case R.id.main_menu_select_synced:
                    MainActivityRuntimeUtil.selectAllSynced(mainActivity);
                    break;

                case R.id.main_menu_mark_selected_synced:
                    // true marks the selected items as synced and false marks them as new; the
                    // "all" variants below take the same flag.
                    MainActivityRuntimeUtil.markSyncedOrNewOnSelected(mainActivity, true);
                    break;

                case R.id.main_menu_mark_selected_new:
                    MainActivityRuntimeUtil.markSyncedOrNewOnSelected(mainActivity, false);
                    break;

                case R.id.main_menu_mark_all_synced:
                    MainActivityRuntimeUtil.markSyncedOrNewOnAll(mainActivity, true);
                    break;

                case R.id.main_menu_mark_all_new:
                    MainActivityRuntimeUtil.markSyncedOrNewOnAll(mainActivity, false);
                    break;

                case R.id.main_menu_delete_selected_files:
                    // Deletion is not started here; it waits for the user to confirm in the
                    // dialog.
                    DialogBuilder.createAndShowConfirmDeleteFileDialog(mainActivity);
                    break;

                default:
                    break;
            }
        }
        // Returns true for every click, including unknown ids and clicks skipped by the guard, so
        // the event always counts as consumed.
        return true;
    }
}
