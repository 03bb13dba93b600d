/*
 * Listens on behalf of an ItemPreviewActivity for two actions: hiding its delete progress bar, and
 * resynchronising after the shared item display manager changes. For a content change it compares
 * the manager with the preview's hash-code set and, when they differ, copies the list and set
 * across. It then returns to the main view if the list is empty, or otherwise refreshes both
 * adapters and the activity.
 */
package com.selvilio.acdseephotosync.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.ItemPreviewActivity;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.utils.ItemPreviewActivityInitialUtil;

/*
    Content Receiver to receive Various Broadcast change to control what's going on in previewActivity
 */
public class MainViewContentChangeReceiver extends BroadcastReceiver {

    public static final String ACTION_HIDE_DELETE_PROGRESSBAR = "ACTION_HIDE_DELETE_PROGRESSBAR";                          //Happens when items are successfully deleted in main activity
    public static final String ACTION_ITEM_DISPLAY_MANAGER_CONTENT_CHANGE = "ACTION_ITEM_DISPLAY_MANAGER_CONTENT_CHANGE";   //Happens when items in item Display manager is changed.


    private static final String TAG = "MS-MainViewContentChangeReceiver";
    private final ItemPreviewActivity itemPreviewActivity;

    public MainViewContentChangeReceiver(ItemPreviewActivity activity) {
        itemPreviewActivity = activity;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // An intent without an action matches neither branch, so it is ignored.
            if (action == null) return;

            if (action.equals(ACTION_HIDE_DELETE_PROGRESSBAR)) {
                // A finishing activity is left alone, since its views are on the way out.
                if (itemPreviewActivity != null && !itemPreviewActivity.isFinishing()) {
                    ProgressBar progressBar = itemPreviewActivity.findViewById(R.id.view_mode_delete_file_progress);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (action.equals(ACTION_ITEM_DISPLAY_MANAGER_CONTENT_CHANGE)) {

                // Any missing piece means the preview is not fully set up yet, so the update is
                // skipped.
                if (itemPreviewActivity.itemArrayList == null || itemPreviewActivity.previewSwipeAdapter == null || itemPreviewActivity.recycleViewAdapter == null || itemPreviewActivity.itemHashCodeSet == null) {
                    return;
                }

                //quick and ugly check if same.
                if (MainActivity.itemDisplayManager.checkIfEqual(itemPreviewActivity.itemHashCodeSet)) {
                    return;
                }

                //Update the item Display Manager
                MainActivity.itemDisplayManager.copyItemArrayList(itemPreviewActivity.itemArrayList);
                MainActivity.itemDisplayManager.copyHashCodeSet(itemPreviewActivity.itemHashCodeSet);

                // An empty list after syncing leaves nothing to preview, so the activity goes back
                // to the main view instead of refreshing.
                if (itemPreviewActivity.itemArrayList.size() == 0) {
                    ItemPreviewActivityInitialUtil.backToMainView(itemPreviewActivity);
                    return;
                }

                //Refresh the preview Swipe Adapter & RecycleViewAdapter
                itemPreviewActivity.previewSwipeAdapter.posVideoViewPathMap.clear();
                itemPreviewActivity.previewSwipeAdapter.notifyDataSetChanged();

                itemPreviewActivity.recycleViewAdapter.notifyDataSetChanged();

                //Refresh the ItemPreviewActivity
                itemPreviewActivity.refreshView();
            }
        }

    }

}
