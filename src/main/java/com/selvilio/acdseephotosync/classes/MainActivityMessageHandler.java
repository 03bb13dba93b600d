/*
 * A Handler bound to the activity's main looper takes integer-coded messages from background work
 * and hands each code, with the activity, to a shared MainActivityMessageHandlerHelper, to a
 * static MainActivityRuntimeUtil method, or to an inline SD-card delete branch. Because the
 * Handler uses the main looper, every UI change these targets make runs on the main thread, one
 * message at a time in the order posted. Senders reach this class only through the public mHandler
 * field, and each one must post a message code that this switch knows.
 */
package com.selvilio.acdseephotosync.classes;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.utils.DeleteFileOnSDCardThread;
import com.selvilio.acdseephotosync.utils.GlobalUtils;
import com.selvilio.acdseephotosync.utils.MainActivityMessageHandlerHelper;
import com.selvilio.acdseephotosync.utils.MainActivityRuntimeUtil;
import com.selvilio.acdseephotosync.utils.PhotoVideoPreviewer;

public class MainActivityMessageHandler {
    private static final String TAG = "MS-MessageHandler";

    /**
     * These codes are matched against msg.what. They are private, so senders must post the same
     * integer values. The numbering is not contiguous, and any code without a case below is
     * dropped without effect.
     */
    private static final int MSG_MAIN_GET_ONE_ITEM_FINISHED = 1;
    private static final int MSG_MAIN_GET_ALL_ITEMS_FINISHED = 2;
    private static final int MSG_MAIN_REFRESH_VIEWS = 3;
    private static final int MSG_UPDATE_FOLDER_LIST_SPINNER = 4;
    private static final int MSG_MAIN_SWITCH_FOLDER = 5;
    private static final int MSG_MAIN_START_TO_LOAD_ITEMS = 6;
    private static final int MSG_MAIN_DELETE_ITEMS_FINISHED = 7;
    private static final int MSG_BUTTONS_STATUS_BAR_APP_BADGE_OPTION_MENU_UPDATE = 8;
    private static final int MSG_DELETE_FILES_ON_SD_CARD = 9;
    private static final int MSG_REQUEST_SELECT_SD_CARD_ROOT = 10;
    private static final int MSG_ITEM_ADDED_FOR_IMAGE = 11;
    private static final int MSG_ITEM_ADDED_FOR_VIDEO = 12;
    private static final int MSG_ITEM_DELETE_OUTSIDE = 13;
    private static final int MSG_MEDIA_DATABASE_REFRESH = 14;
    private static final int MSG_MAIN_REFRESH_ITEM_VIEWS = 15;
    private static final int MSG_PREVIEWER_ITEM_FILTER_FINISHED = 16;
    private static final int MSG_SDCARD_ROOT_NOT_MATCH = 17;
    private static final int MSG_REQUEST_TO_SEND_FILES = 18;
    private static final int MSG_MAIN_DELETE_ITEM_URI_TREE_FINISHED = 19;
    private static final int MSG_GET_SINGLE_ITEM_TRANSFER_STATUS_FINISHED = 20;
    private static final int START_OR_STOP_JM_DNS = 21;
    private static final int MSG_IVE_SYNC_LICENSE_EXPIRE = 23;
    private static final int MSG_MAIN_SELECTED_DESELECTED_ALL = 24;
    private static final int MSG_SEND_ONE_FILE_FINISHED = 51;
    private static final int MSG_SEND_ALL_FILES_FINISHED = 52;
    private static final int MSG_TRANSFER_CANCELED = 54;
    private static final int MSG_TRANSFER_SKIP_TRANSFER = 55;
    private static final int MSG_ALL_FILES_TRANSFER_STATUS_UPDATE = 56;
    private static final int MSG_TRANSFER_FAIL = 57;
    private static final int MSG_REQUEST_TO_DO_AUTO_SYNC = 58;
    private static final int MSG_MAIN_MARK_ALL_SYNCED_NEW_FINISHED = 102;
    private static final int MSG_MAIN_MARK_SELECTED_SYNCED_NEW = 103;
    private static final int MSG_MAIN_MARK_ONE_SELECTED_NEW_SYNCED = 104;
    private static final int MSG_GET_ALL_SYNCED_ITEM_HASH_CODE_FINISHED = 105;
    private static final int MSG_REFRESH_ITEM_VIEWS = 107;
    private static final int MSG_JmDNS_FOUND_NEW_DEVICE = 151;
    private static final int NSD_CHANGED = 154;

    private final MainActivity mActivity;
    /**
     * Created once per handler and shared by every case, so any state the helper keeps lasts
     * across messages.
     */
    private final MainActivityMessageHandlerHelper mainActivityMessageHandlerHelper = new MainActivityMessageHandlerHelper();
    /**
     * Public so worker threads and utilities can post or send messages to the activity through it.
     */
    public final Handler mHandler;   // main message handler

    /**
     * The activity is stored in mActivity and also captured by the anonymous Handler as activity;
     * both names refer to the same object.
     */
    public MainActivityMessageHandler(final MainActivity activity) { //take in the mainActivity as an argument
        mActivity = activity;
        // Passing getMainLooper() makes handleMessage run on the UI thread even when the message
        // was sent from a background thread.
        mHandler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // There is no default branch: unrecognised codes leave the UI unchanged.
                switch (msg.what) {

                    case MSG_MAIN_GET_ONE_ITEM_FINISHED:
                        mainActivityMessageHandlerHelper.getOneItemFinished(activity, msg);
                        break;

                    case MSG_MAIN_GET_ALL_ITEMS_FINISHED:
                        mainActivityMessageHandlerHelper.getAllItemsFinished(activity, msg);
                        break;

                    case MSG_MAIN_SWITCH_FOLDER:
                        mainActivityMessageHandlerHelper.switchFolder(activity, msg);
                        break;

                    case MSG_MAIN_START_TO_LOAD_ITEMS:
                        mainActivityMessageHandlerHelper.startToLoadItems(activity);
                        break;

                    case MSG_MAIN_DELETE_ITEMS_FINISHED:
                        mainActivityMessageHandlerHelper.deleteItemsFinished(activity, msg);
                        break;

                    case MSG_MAIN_DELETE_ITEM_URI_TREE_FINISHED:
                        mainActivityMessageHandlerHelper.deleteItemURITreeFinished(activity);
                        break;

                    case MSG_BUTTONS_STATUS_BAR_APP_BADGE_OPTION_MENU_UPDATE:
                        MainActivityRuntimeUtil.updateButtonStatusBarAppBadge(activity);
                        break;

                    case MSG_ITEM_ADDED_FOR_IMAGE:
                        // Image and video additions share one helper method and differ only in the
                        // LoadType passed, GET_NEW_IMAGES here and GET_NEW_VIDEOS below.
                        mainActivityMessageHandlerHelper.itemAdded(activity, PhotoVideoPreviewer.LoadType.GET_NEW_IMAGES);
                        break;

                    case MSG_ITEM_ADDED_FOR_VIDEO:
                        mainActivityMessageHandlerHelper.itemAdded(activity, PhotoVideoPreviewer.LoadType.GET_NEW_VIDEOS);
                        break;

                    case MSG_ITEM_DELETE_OUTSIDE:
                        mainActivityMessageHandlerHelper.itemDeleteOutside(activity);
                        break;

                    case MSG_MEDIA_DATABASE_REFRESH:
                        mainActivityMessageHandlerHelper.refreshMediaDatabase(activity, msg);
                        break;

                    case MSG_PREVIEWER_ITEM_FILTER_FINISHED:
                        mainActivityMessageHandlerHelper.filterItemFinished(activity);
                        break;

                    case MSG_MAIN_REFRESH_ITEM_VIEWS:
                        // MSG_MAIN_REFRESH_ITEM_VIEWS (15) and MSG_REFRESH_ITEM_VIEWS (107) both
                        // lead to the same refreshItemViews call, so a sender may use either code.
                        MainActivityRuntimeUtil.refreshItemViews(activity);
                        break;

                    case MSG_REFRESH_ITEM_VIEWS:
                        MainActivityRuntimeUtil.refreshItemViews(activity);
                        break;

                    case MSG_DELETE_FILES_ON_SD_CARD:
                        // Above Lollipop, as reported by GlobalUtils.osVersionHigherThan, the
                        // deletion runs on a DeleteFileOnSDCardThread, which is given
                        // mActivity.mHandle and deleteResultsRef, so this handler does not block.
                        // On older versions nothing is deleted; instead the progress bar is hidden
                        // and a dialog about the OS version is shown.
                        if (GlobalUtils.osVersionHigherThan(Build.VERSION_CODES.LOLLIPOP)) {
                            new DeleteFileOnSDCardThread(activity, mActivity.mHandle, mActivity.deleteResultsRef).start();
                        } else {
                            // The progress bar may not exist yet, so it is hidden only when
                            // non-null.
                            if (mActivity.deleteProgressBar != null) {
                                mActivity.deleteProgressBar.setVisibility(View.INVISIBLE);
                            }
                            DialogBuilder.createAndShowOSVersionDialog(activity);
                        }
                        break;

                    case MSG_REQUEST_SELECT_SD_CARD_ROOT:
                        mainActivityMessageHandlerHelper.showSelectSDCardRootDialog(activity, msg);
                        break;

                    case MSG_SDCARD_ROOT_NOT_MATCH:
                        mainActivityMessageHandlerHelper.showSDCardRootNotMatchDialog(activity, msg);
                        break;

                    case MSG_JmDNS_FOUND_NEW_DEVICE:
                        mainActivityMessageHandlerHelper.showAvailableDevices(activity);
                        break;

                    case MSG_REQUEST_TO_SEND_FILES:
                        mainActivityMessageHandlerHelper.requestToSendFiles(activity, msg);
                        break;

                    case MSG_REQUEST_TO_DO_AUTO_SYNC:
                        // requestToDoAutoSync gets only the activity, while the send request that
                        // follows receives msg, so any payload an auto-sync sender attaches goes
                        // to requestToSendFiles.
                        mainActivityMessageHandlerHelper.requestToDoAutoSync(activity);
                        // an auto sync request is followed by a send request
                        mainActivityMessageHandlerHelper.requestToSendFiles(activity, msg);
                        break;

                    case MSG_SEND_ONE_FILE_FINISHED:
                        mainActivityMessageHandlerHelper.sendOneFileFinished(activity, msg);
                        break;

                    case MSG_SEND_ALL_FILES_FINISHED:
                        mainActivityMessageHandlerHelper.sendAllFilesFinished(activity, msg);
                        break;

                    case MSG_GET_ALL_SYNCED_ITEM_HASH_CODE_FINISHED:
                        // The code's name marks it as the completion signal for the synced-item
                        // hash codes; the follow-up work is done by the runtime utility.
                        MainActivityRuntimeUtil.getAllSyncedItemHashCodeFinished(activity);
                        break;

                    case MSG_UPDATE_FOLDER_LIST_SPINNER:
                        MainActivityRuntimeUtil.updateFolderListSpinner(activity);
                        break;

                    case START_OR_STOP_JM_DNS:
                        // Although the code's name mentions stopping, this case only calls
                        // MainActivityRuntimeUtil.startJmDNS.
                        MainActivityRuntimeUtil.startJmDNS(activity);
                        break;

                    case NSD_CHANGED:
                        // NSD service changes and JmDNS device discoveries (151) are handled by
                        // separate helper methods.
                        mainActivityMessageHandlerHelper.NSDChanged(activity);
                        break;

                    case MSG_GET_SINGLE_ITEM_TRANSFER_STATUS_FINISHED:
                        mainActivityMessageHandlerHelper.getSingleItemTransferStatus(activity, msg);
                        break;

                    case MSG_ALL_FILES_TRANSFER_STATUS_UPDATE:
                        // The transfer messages (51–58) report per-file and overall progress of a
                        // send; each one forwards msg so the helper can read its payload.
                        mainActivityMessageHandlerHelper.updateAllFilesTransferStatus(activity, msg);
                        break;

                    case MSG_TRANSFER_CANCELED:
                        mainActivityMessageHandlerHelper.transferCanceled(activity);
                        break;

                    case MSG_TRANSFER_FAIL:
                        mainActivityMessageHandlerHelper.transferFail(activity);
                        break;

                    case MSG_TRANSFER_SKIP_TRANSFER:
                        mainActivityMessageHandlerHelper.skipTransfer(activity, msg);
                        break;

                    case MSG_IVE_SYNC_LICENSE_EXPIRE:
                        mainActivityMessageHandlerHelper.licenseExpire(activity, msg);
                        break;

                    case MSG_MAIN_SELECTED_DESELECTED_ALL:
                        mainActivityMessageHandlerHelper.selectDeselectAll(activity, msg);
                        break;

                    case MSG_MAIN_REFRESH_VIEWS:
                        mainActivityMessageHandlerHelper.requestToRefreshViews(activity);
                        break;

                    case MSG_MAIN_MARK_SELECTED_SYNCED_NEW:
                        // Marking selected items and a single item as synced or new each has its
                        // own helper method, and the completion of "mark all" (102) arrives as a
                        // third code.
                        mainActivityMessageHandlerHelper.markSelectedItemsSyncedNew(activity, msg);
                        break;

                    case MSG_MAIN_MARK_ONE_SELECTED_NEW_SYNCED:
                        mainActivityMessageHandlerHelper.markOneSelectedSyncedNew(activity, msg);
                        break;

                    case MSG_MAIN_MARK_ALL_SYNCED_NEW_FINISHED:
                        mainActivityMessageHandlerHelper.markAllItemsSyncedNewInDatabaseFinished(activity, msg);
                        break;
                }
            }
        };
    }
}
