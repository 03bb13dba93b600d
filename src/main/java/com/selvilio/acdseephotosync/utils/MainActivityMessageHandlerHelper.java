/*
 * Handles the main activity's handler messages on its behalf, updating transfer dialogs, the
 * displayed item list, the local databases and the background loaders. Nearly every method first
 * checks that the activity exists and is not finishing, then casts msg.obj to the payload type its
 * message carries. requestToDoAutoSync posts a REQUEST_TO_SEND_FILES message to the activity's
 * handler, and its RequestToSendFilesParm payload is what requestToSendFiles reads.
 * startToLoadItems creates the content observers and the PhotoVideoPreviewer that itemAdded and
 * itemDeleteOutside later reuse. All shared state lives in the activity's fields and in
 * MainActivity's static managers.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.classes.DialogBuilder;
import com.selvilio.acdseephotosync.classes.ItemChangeContentObserver;

/**
 * Keeps no fields of its own. Everything it reads or changes belongs to the MainActivity passed in
 * or to MainActivity's static members.
 */
public class MainActivityMessageHandlerHelper extends ActivityMessageHandlerHelper {
  /**
   * Refreshes the default target's name, the status bar and the send dialog. It does nothing until
   * the activity's nsdServiceBrowser has been created.
   */
  public void NSDChanged(MainActivity mActivity) {
    if (mActivity != null && !mActivity.isFinishing() && mActivity.nsdServiceBrowser != null) {
      MainActivityRuntimeUtil.setDefaultTargetName(mActivity);
      MainActivityRuntimeUtil.setDefaultTargetStatusBar(mActivity);
      MainActivityRuntimeUtil.updateSendDialog(mActivity);
    }
  }

  /**
   * Has three outcomes. If the default target loads and is online, it posts a send request. If the
   * target loads but is offline, it shows the offline dialog with false. If no default target
   * loads, it shows the same dialog with true.
   */
  public void requestToDoAutoSync(MainActivity mActivity) {
    TargetInfo defaultTarget;
    if ((defaultTarget = DefaultTargetParams.LoadDefaultTargetIntoTargetInfo(mActivity, mActivity.nsdServiceBrowser)) != null) {
      if (ServerStatusManager.isTargetOnline(defaultTarget)) {
        // New items are selected only when nothing is selected, so a selection the user already
        // made is sent as it is.
        if (MainActivity.itemDisplayManager.getItemSelectedCount() == 0) {
          MainActivityRuntimeUtil.selectNewItems(mActivity);
        }
        Message message = mActivity.mHandle.obtainMessage();
        message.what = MessageType.REQUEST_TO_SEND_FILES;
        // A Bonjour entry is preferred over paired-target info. Each constructor leaves the other
        // field null.
        if (defaultTarget.m_bonjourInfo != null)
          message.obj = new MessageType.RequestToSendFilesParm(defaultTarget.m_bonjourInfo);
        else
          message.obj = new MessageType.RequestToSendFilesParm(defaultTarget.m_pairedTargetInfo);
        // The request goes through the handler instead of a direct call, so the send runs on a
        // later dispatch of the message.
        mActivity.mHandle.sendMessage(message);
      }
      else {
        DialogBuilder.createAndShowDefaultTargetOffline(mActivity, false);
      }
    }
    else {
      DialogBuilder.createAndShowDefaultTargetOffline(mActivity, true);
    }
  }

  public void requestToSendFiles(MainActivity mActivity, Message msg) {
    if (mActivity != null && !mActivity.isFinishing() && msg != null) {
      MessageType.RequestToSendFilesParm parm = (MessageType.RequestToSendFilesParm) msg.obj;
      // A null payload means cancel. The send dialog is closed, the forced-repeat search counter
      // is reset to 0, and nothing is sent.
      if (parm == null) {
        if (mActivity.sendDialog != null && mActivity.sendDialog.isShowing())
          mActivity.sendDialog.dismiss();
        /// Cancel the transfer.
        MainActivity.transferForceRepeatSearchServerCount = 0;

        return;
      }

      if (mActivity.sendDialog != null && mActivity.sendDialog.isShowing())
        mActivity.sendDialog.dismiss();

      // Without the Wi-Fi permission this returns without sending. It only asks for the permission
      // when the OS version is above M.
      if (!PermissionHelper.checkPermission(mActivity, PermissionHelper.WIFI_PERMISSION)) {
        if (GlobalUtils.osVersionHigherThan(Build.VERSION_CODES.M))
          PermissionHelper.askPermission(mActivity, PermissionHelper.WIFI_PERMISSION);
        return;
      }

      // The name is the Bonjour service name or the paired target's key. Its last-use time is
      // stored in targetUsageDBHelper before sending, as a new entry the first time and as an
      // update after that.
      String serverName = parm.GetServiceNameForAppIdentification();
      if (serverName != null && !serverName.isEmpty()) {
        long theTime = System.currentTimeMillis();
        if (!mActivity.targetUsageDBHelper.hasTargetName(serverName)) {
          // server (.local) never seen before, add it.
          mActivity.targetUsageDBHelper.addEntry(serverName, theTime, false);
        }
        else
          mActivity.targetUsageDBHelper.updateEntry(serverName, theTime, false);
      }

      // Files are always sent with the "http" scheme from here.
      MainActivityRuntimeUtil.sendFiles(mActivity, "http", parm);
    }
  }

  public void licenseExpire(MainActivity mActivity, Message msg) {
    if (mActivity != null && !mActivity.isFinishing() && msg != null) {
      SyncServiceLicenseState state = (SyncServiceLicenseState) msg.obj;
      // The expiry dialog is shown only when checkNull accepts the state.
      if (!SyncServiceLicenseState.checkNull(state))
        DialogBuilder.createAndShowLicenseExpire(mActivity, state);
    }
  }

  public void getSingleItemTransferStatus(MainActivity mActivity, Message msg) {
    // Progress messages are dropped once SyncService reports a cancel, so a late update cannot
    // reopen the dialog.
    if (mActivity != null && !mActivity.isFinishing() && msg != null && !SyncService.isCanceled()) {
      SyncServiceStatusSingleItemProgress progress = (SyncServiceStatusSingleItemProgress) msg.obj;
      if (!SyncServiceStatusSingleItemProgress.checkNull(progress)) {
        // Example: 3 finished and 7 left give a total of 10, shown as item 3 of 10.
        int total = progress.finishedCount + progress.leftCount;
        // This is the fraction of the current item sent. For example, 512 of 2048 bytes gives
        // 0.25. An item size of 0 gives 0, which avoids dividing by zero.
        double percent = progress.itemSize > 0 ? ((double)progress.itemFinishedSize) / progress.itemSize : 0;

        // The dialog is created only if none is showing. The status update below runs either way,
        // so an open dialog is reused.
        if (mActivity.progressDialog == null || !mActivity.progressDialog.isShowing()) {
          DialogBuilder.createSendProgressDialog(mActivity, progress.serverName, progress.itemAbsPath, progress.itemType,
              progress.rotation, progress.isFlipped,
              percent, progress.finishedCount, total);
        }
        DialogBuilder.setTransferDialogStatus(mActivity,
            progress.itemAbsPath, progress.itemType, progress.rotation, progress.isFlipped,
            progress.finishedCount, total,
            percent);
      }
    }
  }

  public void sendOneFileFinished(MainActivity mActivity, Message msg) {
    if (mActivity != null && !mActivity.isFinishing() && msg != null) {
      SyncServiceStatusSingleItemFinished itemFinished = (SyncServiceStatusSingleItemFinished) msg.obj;
      if (!mActivity.isFinishing() && itemFinished != null && itemFinished.itemHashCodeStr != null) {
        // The finished item is marked synced first and then deselected, so it drops out of the
        // selection still pending.
        MainActivityRuntimeUtil.markSyncedOrNewOnOne(mActivity, itemFinished.itemHashCodeStr, true);
        MainActivityRuntimeUtil.selectDeselectOneByHashCode(mActivity, itemFinished.itemHashCodeStr, false);
      }
    }
  }

  public void updateAllFilesTransferStatus(MainActivity mActivity, Message msg) {
    if (mActivity != null && !mActivity.isFinishing() && msg != null && !SyncService.isCanceled()) {
      SyncServiceStatusAllFilesProgress progress = (SyncServiceStatusAllFilesProgress) msg.obj;
      if (SyncServiceStatusAllFilesProgress.checkNull(progress))
        return;

      // Counts come from the hash lists. For example, 4 finished and 6 left show as 4 of 10.
      int finishedCount = progress.finishedItemsHashCodeStrArrayList.size();
      int total = progress.finishedItemsHashCodeStrArrayList.size() + progress.leftItemsHashCodeStrArrayList.size();
      // No per-item byte progress is available for this message, so the item bar is shown full.
      double percent = 1.;

      if (mActivity.progressDialog == null || !mActivity.progressDialog.isShowing()) {
        DialogBuilder.createSendProgressDialog(mActivity, progress.serverName, progress.currentItemAbsPath, progress.itemType,
            progress.rotation, progress.isFlipped,
            percent, finishedCount, total);

        // Finished items are marked synced only when the dialog had to be created here, which
        // brings a freshly built view in line with items already sent.
        for (String s : progress.finishedItemsHashCodeStrArrayList) {
          MainActivityRuntimeUtil.markSyncedOrNewOnOne(mActivity, s, true);
        }
      }
      DialogBuilder.setTransferDialogStatus(mActivity,
          progress.currentItemAbsPath, progress.itemType, progress.rotation, progress.isFlipped,
          finishedCount, total,
          percent);
    }
  }

  public void skipTransfer(MainActivity mActivity, Message msg) {
    if (mActivity != null && !mActivity.isFinishing() && msg != null && !SyncService.isCanceled()) {
      SyncServiceStatusSingleItemSkipped progress = (SyncServiceStatusSingleItemSkipped) msg.obj;
      if (SyncServiceStatusSingleItemSkipped.checkNull(progress))
        return;

      // Uses the same totals as the other progress handlers. The skipped item is shown as fully
      // done (percent 1).
      int total = progress.itemFinishedCount + progress.itemLeftCount;
      double percent = 1.;

      if (mActivity.progressDialog == null || !mActivity.progressDialog.isShowing()) {
        DialogBuilder.createSendProgressDialog(mActivity, progress.serverName, progress.itemAbsPath, progress.itemType,
            progress.rotation, progress.isFlipped,
            percent, progress.itemFinishedCount, total);
      }
      DialogBuilder.setTransferDialogStatus(mActivity,
          progress.itemAbsPath, progress.itemType, progress.rotation, progress.isFlipped,
          progress.itemFinishedCount, total,
          percent);
    }
  }

  public void sendAllFilesFinished(MainActivity mActivity, Message msg) {
    if (mActivity != null && !mActivity.isFinishing() && msg != null) {
      // The progress dialog is dismissed before the report is checked, so it closes even when the
      // report is empty.
      if (mActivity.progressDialog != null && mActivity.progressDialog.isShowing()) {
        mActivity.progressDialog.dismiss();
      }
      SyncServiceResultReport report = (SyncServiceResultReport) msg.obj;
      if (SyncServiceResultReport.checkNull(report))
        return;
      // A copy of the report is kept in MainActivity's static field, and the completion dialog is
      // built from that copy.
      MainActivity.syncServiceResultReport = new SyncServiceResultReport(report);
      DialogBuilder.createAndShowCompleteDialog(mActivity, MainActivity.syncServiceResultReport);
    }
  }

  /**
   * Only closes an open progress dialog. The same steps run for a cancel.
   */
  public void transferFail(MainActivity mActivity) {
    if (mActivity != null && !mActivity.isFinishing() && mActivity.progressDialog != null && mActivity.progressDialog.isShowing()) {
      mActivity.progressDialog.dismiss();
    }
  }

  public void transferCanceled(MainActivity mActivity) {
    if (mActivity != null && !mActivity.isFinishing() && mActivity.progressDialog != null && mActivity.progressDialog.isShowing()) {
      mActivity.progressDialog.dismiss();
    }
  }

  public void getOneItemFinished(MainActivity mActivity, Message msg) {
    if (mActivity != null && !mActivity.isFinishing() && msg != null && MainActivity.itemDisplayManager != null) {
      // The item is added to the display and the views are refreshed at once, so items appear one
      // by one while loading.
      Item item = (Item) msg.obj;
      MainActivity.itemDisplayManager.add(item, true, false);
      MainActivityRuntimeUtil.refreshItemViews(mActivity);
    }
  }

  public void getAllItemsFinished(MainActivity mActivity, Message msg) {
    if (mActivity != null && !mActivity.isFinishing() && msg != null && MainActivity.itemDisplayManager != null
        && MainActivity.itemCacheManager != null && mActivity.folderInfo != null && mActivity.showType != null
        && mActivity.thumbnailQueueManager != null) {
      // The first two flags are false here, unlike the true used in the load paths below. The
      // other filter values come from the activity's current showType.
      FilterItemsParam filterItemsParam = new FilterItemsParam(false, false, mActivity.showType.currentOnlyNew, mActivity.showType.currentFileShown, mActivity.showType.folderAbsPath);
      // The cached items are filtered into the display manager and then sorted by modify time.
      // Thumbnail processing starts only after the views have been refreshed with that order.
      MainActivity.itemCacheManager.filterItems(MainActivity.itemDisplayManager, mActivity.folderInfo, filterItemsParam);
      MainActivity.itemDisplayManager.sortItemsByModifyTime(true);
      MainActivityRuntimeUtil.refreshItemViews(mActivity);
      mActivity.thumbnailQueueManager.startProcessing();
    }
  }

  public void switchFolder(MainActivity mActivity, Message msg) {
    if (mActivity != null && !mActivity.isFinishing() && mActivity.folderInfo != null && mActivity.showType != null && mActivity.spinnerFolders != null
        && msg != null && msg.obj != null) {
      // The payload is a folder position, which getFolderAbsPath turns into a spinner index and an
      // absolute path. If either part is missing, nothing changes.
      int folderPosition = (Integer) msg.obj;

      Pair<Integer, String> entry = mActivity.folderInfo.getFolderAbsPath(folderPosition);
      if (entry == null || entry.first == null || entry.second == null)
        return;

      // showType is updated before changeItemsDisplayType runs so that it works on the new folder.
      // The spinner is moved to match afterwards.
      mActivity.showType.spinnerPos = entry.first;
      mActivity.showType.folderAbsPath = entry.second;
      MainActivityRuntimeUtil.changeItemsDisplayType(mActivity, true);

      mActivity.spinnerFolders.setSelection(mActivity.showType.spinnerPos);
    }
  }

  public void markAllItemsSyncedNewInDatabaseFinished(MainActivity mActivity, Message msg) {
    if (mActivity != null && !mActivity.isFinishing() && msg != null && msg.obj != null && MainActivity.itemDisplayManager != null) {
      // The payload is the synced (true) or new (false) state applied to every displayed item.
      boolean isSynced = (boolean)msg.obj;
      MainActivity.itemDisplayManager.setItemsAllSyncedOrNew(isSynced);
      MainActivityRuntimeUtil.refreshItemViews(mActivity);
    }
  }

  public void markSelectedItemsSyncedNew(MainActivity mActivity, Message msg) {
    if (mActivity != null && !mActivity.isFinishing() && msg != null && msg.obj != null && MainActivity.itemDisplayManager != null) {
      boolean isSynced = (boolean)msg.obj;
      // Applies the payload state only to selected items, then refreshes the views.
      MainActivity.itemDisplayManager.setItemsSelectedSyncedOrNew(isSynced);
      MainActivityRuntimeUtil.refreshItemViews(mActivity);
    }
  }

  public void markOneSelectedSyncedNew(MainActivity mActivity, Message msg) {
    if (mActivity != null && !mActivity.isFinishing() && msg != null && msg.obj != null && MainActivity.itemDisplayManager != null) {
      String hashCodeStr = (String)msg.obj;
      // The item named by the hash string is always set with true, whatever else the message
      // carries.
      MainActivity.itemDisplayManager.setItemSyncedOrNew(hashCodeStr, true);
      MainActivityRuntimeUtil.refreshItemViews(mActivity);
    }
  }

  public void selectDeselectAll(MainActivity mActivity, Message msg) {
    if (mActivity != null && !mActivity.isFinishing() && msg != null && msg.obj != null) {
      // The payload chooses select (true) or deselect (false) for all items.
      boolean isSelected = (boolean)msg.obj;
      MainActivityRuntimeUtil.selectDeselectAll(mActivity, isSelected);
    }
  }

  public void refreshMediaDatabase(MainActivity mActivity, Message msg) {
    if (mActivity != null && !mActivity.isFinishing() && msg != null && msg.obj != null) {
      DeleteItemSuccessInfo successItem = (DeleteItemSuccessInfo)msg.obj;

      // The single deleted path and its MIME type are wrapped in one-element arrays to fit the
      // array form of refreshMediaDatabase.
      String[] path = new String[] { successItem.itemAbsPath };
      String[] mime = new String[] { successItem.itemMime };

      GlobalUtils.refreshMediaDatabase(mActivity, path, mime);
    }
  }

  public void showAvailableDevices(MainActivity mActivity) {
    // Targets are listed only when no send dialog is open, so a second dialog is never stacked on
    // top of one.
    if (mActivity != null && !mActivity.isFinishing() && (mActivity.sendDialog == null || !mActivity.sendDialog.isShowing())) {
      MainActivityRuntimeUtil.showAvailableTargets(mActivity);
    }
  }

  public void startToLoadItems(MainActivity mActivity) {
    if (mActivity != null && !mActivity.isFinishing() && mActivity.mHandle != null) {
      // Both observers share the activity's handler. They are registered on the external images
      // and video URIs with descendant notification turned off.
      mActivity.photoContentObserver = new ItemChangeContentObserver(mActivity.mContext, mActivity.mHandle);
      mActivity.videoContentObserver = new ItemChangeContentObserver(mActivity.mContext, mActivity.mHandle);

      Uri photoUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

      if (mActivity.mContentResolver != null) {
        if (photoUri != null && mActivity.photoContentObserver != null) {
          mActivity.mContentResolver.registerContentObserver(photoUri, false, mActivity.photoContentObserver);
        }
        if (videoUri != null && mActivity.videoContentObserver != null) {
          mActivity.mContentResolver.registerContentObserver(videoUri, false, mActivity.videoContentObserver);
        }
      }

      mActivity.photoVideoPreviewer = new PhotoVideoPreviewer(mActivity.mHandle, mActivity.mContentResolver,
          MainActivity.itemDisplayManager, MainActivity.itemCacheManager, mActivity.syncDatabaseDbHelper, mActivity.albumDBHelper);

      // On first launch the three tables are deleted before the initial calls below, so those
      // calls start from empty tables.
      if (mActivity.firstLaunchCheck.isFirstLaunch()) {
        // First launch: start with empty databases
        mActivity.syncDatabaseDbHelper.deleteTable();
        mActivity.albumDBHelper.deleteTable();
        mActivity.targetUsageDBHelper.deleteTable();
      }

      if (mActivity.syncDatabaseDbHelper != null)
        mActivity.syncDatabaseDbHelper.initial();
      if (mActivity.albumDBHelper != null)
        mActivity.albumDBHelper.initialAlbumAbsPathSet();
      if (mActivity.targetUsageDBHelper != null)
        mActivity.targetUsageDBHelper.initialize();

      // Returning here leaves the observers and the previewer in place but starts no load.
      if (mActivity.showType == null || mActivity.folderInfo == null || mActivity.firstLaunchCheck == null)
        return;

      FilterItemsParam filterItemsParam = new FilterItemsParam(true, false, mActivity.showType.currentOnlyNew, mActivity.showType.currentFileShown, mActivity.showType.folderAbsPath);

      // The first load asks for GET_NEW_ITEMS. The first-launch flag is passed along with it.
      mActivity.photoVideoPreviewer.load(mActivity.showType.currentFileShown, PhotoVideoPreviewer.LoadType.GET_NEW_ITEMS, mActivity.folderInfo, filterItemsParam, mActivity.firstLaunchCheck.isFirstLaunch());
    }
  }

  public void itemAdded(MainActivity mActivity, PhotoVideoPreviewer.LoadType loadType) {
    if (mActivity != null && !mActivity.isFinishing() && mActivity.thumbnailQueueManager != null && mActivity.showType != null && mActivity.folderInfo != null && mActivity.firstLaunchCheck != null) {
      // Pending thumbnail work is cancelled before the reload, because it refers to the item set
      // that is about to be replaced.
      mActivity.thumbnailQueueManager.cancel();

      FilterItemsParam filterItemsParam = new FilterItemsParam(true, false, mActivity.showType.currentOnlyNew, mActivity.showType.currentFileShown, mActivity.showType.folderAbsPath);
      mActivity.photoVideoPreviewer.load(mActivity.showType.currentFileShown, loadType, mActivity.folderInfo, filterItemsParam, mActivity.firstLaunchCheck.isFirstLaunch());
    }
  }

  public void itemDeleteOutside(MainActivity mActivity) {
    if (mActivity != null && !mActivity.isFinishing()) {
      // Range-selection mode is ended before the reload with DELETE_ITEMS, which rebuilds the item
      // list.
      if (mActivity.selectionRange != null && mActivity.selectionRange.isInSelectionRangeModel())
        mActivity.selectionRange.reset();
      if (mActivity.thumbnailQueueManager != null)
        mActivity.thumbnailQueueManager.cancel();

      if (mActivity.showType != null) {
        FilterItemsParam filterItemsParam = new FilterItemsParam(true, false, mActivity.showType.currentOnlyNew, mActivity.showType.currentFileShown, mActivity.showType.folderAbsPath);
        mActivity.photoVideoPreviewer.load(mActivity.showType.currentFileShown, PhotoVideoPreviewer.LoadType.DELETE_ITEMS, mActivity.folderInfo, filterItemsParam, mActivity.firstLaunchCheck.isFirstLaunch());
      }
    }
  }

  public void filterItemFinished(final MainActivity mActivity) {
    if (mActivity != null && !mActivity.isFinishing() && mActivity.gridView != null && mActivity.listView != null
        && MainActivity.itemDisplayManager != null && mActivity.showType != null && mActivity.folderInfo != null) {
      // The scroll to the top is posted, so it runs later on the view's queue. The field is
      // checked again inside because it may be cleared by then.
      mActivity.gridView.post(new Runnable()
      {
        @Override
        public void run()
        {
          if (mActivity.gridView != null)
            mActivity.gridView.setSelection(0);
        }
      });

      mActivity.listView.post(new Runnable()
      {
        @Override
        public void run()
        {
          if (mActivity.listView != null)
            mActivity.listView.setSelection(0);
        }
      });

      // After filtering, the thumbnail queue is refreshed and the map of selected items is rebuilt
      // against the new display list.
      mActivity.refreshThumnailQueue();
      MainActivity.itemDisplayManager.rebuildHashCodeMapSelectedItemSet();

      TextView txt = (TextView) mActivity.findViewById(R.id.main_item_count_info);
      // If the count view is missing, the method returns here and the broadcast at the end is not
      // sent.
      if (txt == null)
        return;
      // The message shows only when the list is empty and the album name resolves. If
      // currentOnlyNew is true, the new-items text wins whatever type is shown. The text is that
      // string, a space, the album name and a period.
      if (MainActivity.itemDisplayManager.getDisplaySize() == 0) {
        String folderTitle = mActivity.folderInfo.getAlbumName(mActivity.showType.spinnerPos);
        if (folderTitle != null) {
          String infoStr = null;

          // currentFileShown: 1 = images, 2 = videos, 3 = all items
          if (mActivity.showType.currentOnlyNew)
            infoStr = mActivity.getResources().getString(R.string.main_none_items_new);
          else if (mActivity.showType.currentFileShown == ItemType.PHOTO_AND_VIDEO)
            infoStr = mActivity.getResources().getString(R.string.main_none_items_all);
          else if (mActivity.showType.currentFileShown == ItemType.PHOTO)
            infoStr = mActivity.getResources().getString(R.string.main_none_items_images);
          else if (mActivity.showType.currentFileShown == ItemType.VIDEO)
            infoStr = mActivity.getResources().getString(R.string.main_none_items_video);

          if (infoStr != null) {
            txt.setText(infoStr + " " + folderTitle + ".");
            txt.setVisibility(View.VISIBLE);
          }
          else
            txt.setVisibility(View.INVISIBLE);
        }
        else
          txt.setVisibility(View.INVISIBLE);
      }
      else
        txt.setVisibility(View.INVISIBLE);

      // Notify listeners that the displayed items changed.
      Intent intent = new Intent("ACTION_ITEM_DISPLAY_MANAGER_CONTENT_CHANGE");
      // Sent through LocalBroadcastManager, so only receivers in this app process get it.
      LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }
  }

  public void requestToRefreshViews(MainActivity mActivity) {
    if (mActivity != null && !mActivity.isFinishing() && MainActivity.itemDisplayManager != null) {
      // Items are sorted newest first by modify time before the views redraw.
      MainActivity.itemDisplayManager.sortItemsByModifyTime(true);
      MainActivityRuntimeUtil.refreshItemViews(mActivity);
    }
  }

  public void deleteItemsFinished(MainActivity mActivity, Message msg) {
    if (mActivity != null && !mActivity.isFinishing() && mActivity.deleteProgressBar != null && msg != null && msg.obj != null) {
      // The results are kept on the activity so the SD-card thread and later steps share the same
      // object.
      mActivity.deleteResultsRef = (DeleteResults)msg.obj;
      if (DeleteResults.checkNull(mActivity.deleteResultsRef))
        return;
      // Items still left are handed to a thread that deletes them on the SD card, with the handler
      // passed in. The progress bar is hidden here only when nothing is left.
      if (mActivity.deleteResultsRef.itemsLeftInfoList.size() > 0) {
        // To delete file on the SD card.
        DeleteFileOnSDCardThread deleteFileOnSDCardThread = new DeleteFileOnSDCardThread(mActivity, mActivity.mHandle, mActivity.deleteResultsRef);
        deleteFileOnSDCardThread.start();
      }
      else {
        mActivity.deleteProgressBar.setVisibility(View.INVISIBLE);
      }
    }
  }

  public void deleteItemURITreeFinished(MainActivity mActivity) {
    // Hides the delete progress bar that deleteItemsFinished leaves visible while SD-card deletion
    // runs.
    if (mActivity != null && !mActivity.isFinishing() && mActivity.deleteProgressBar != null) {
      mActivity.deleteProgressBar.setVisibility(View.INVISIBLE);
    }
  }
}
