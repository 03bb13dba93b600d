/*
 * Main screen of the photo sync app, which keeps most of its state in public and static fields
 * that the helper classes it calls (MainActivityInitialUtil, MainActivityRuntimeUtil,
 * DialogBuilder) read and change. Work such as loading items, refreshing views, switching folders,
 * deleting and searching for servers is requested by posting MessageType codes to mHandle rather
 * than done inline. Child screens are opened with startActivityForResult and recorded in the
 * static lastActivity and isLastActivityStarted pair, which onResume reads to decide what to
 * reopen or restart. onResume and onPause bracket the paired-target callback and the server status
 * service, and each paired-target event refreshes the server adapters.
 */
package com.selvilio.acdseephotosync.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.classes.DeepLinkManager;
import com.selvilio.acdseephotosync.classes.DialogBuilder;
import com.selvilio.acdseephotosync.classes.DisplayTypeAdapter;
import com.selvilio.acdseephotosync.classes.FolderListAdapter;
import com.selvilio.acdseephotosync.classes.ItemChangeContentObserver;
import com.selvilio.acdseephotosync.classes.MainActivityMessageHandler;
import com.selvilio.acdseephotosync.classes.MainDefaultServerBonjourServerAdapter;
import com.selvilio.acdseephotosync.classes.MainItemGridViewAdapter;
import com.selvilio.acdseephotosync.classes.MainItemListViewAdapter;
import com.selvilio.acdseephotosync.classes.MainItemRecycleViewAdapter;
import com.selvilio.acdseephotosync.classes.PairedTargetProperties;
import com.selvilio.acdseephotosync.classes.SelectionRange;
import com.selvilio.acdseephotosync.classes.ShowType;
import com.selvilio.acdseephotosync.classes.StatusBarServerAdapter;
import com.selvilio.acdseephotosync.classes.SyncServiceProgressReceiver;
import com.selvilio.acdseephotosync.utils.AlbumDBHelper;
import com.selvilio.acdseephotosync.utils.AppIconBadge;
import com.selvilio.acdseephotosync.utils.AutoSyncRequestReceiver;
import com.selvilio.acdseephotosync.utils.CalendarRange;
import com.selvilio.acdseephotosync.utils.DeleteResults;
import com.selvilio.acdseephotosync.utils.FirstLaunchCheck;
import com.selvilio.acdseephotosync.utils.FolderInfo;
import com.selvilio.acdseephotosync.utils.GlobalUtils;
import com.selvilio.acdseephotosync.utils.IconBitmaps;
import com.selvilio.acdseephotosync.utils.Item;
import com.selvilio.acdseephotosync.utils.ItemCacheManager;
import com.selvilio.acdseephotosync.utils.ItemDisplayManager;
import com.selvilio.acdseephotosync.utils.MainActivityInitialUtil;
import com.selvilio.acdseephotosync.utils.MainActivityRuntimeUtil;
import com.selvilio.acdseephotosync.utils.MessageType;
import com.selvilio.acdseephotosync.utils.NSDServiceBrowser;
import com.selvilio.acdseephotosync.utils.PairedTargetKey;
import com.selvilio.acdseephotosync.utils.PairedTargetsCallback;
import com.selvilio.acdseephotosync.utils.PairedTargetsManager;
import com.selvilio.acdseephotosync.utils.PermissionHelper;
import com.selvilio.acdseephotosync.utils.PhotoVideoPreviewer;
import com.selvilio.acdseephotosync.utils.SDCardHelper;
import com.selvilio.acdseephotosync.utils.ServerStatusManager;
import com.selvilio.acdseephotosync.utils.SettingsTargetNameCodes;
import com.selvilio.acdseephotosync.utils.SyncDatabaseDbHelper;
import com.selvilio.acdseephotosync.utils.SyncServiceResultReport;
import com.selvilio.acdseephotosync.utils.TargetUsageDBHelper;
import com.selvilio.acdseephotosync.utils.ThumbnailQueueManager;
import com.selvilio.acdseephotosync.utils.WiFiNetworkListener;
import com.google.gson.Gson;
import com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener;
import com.michaelflisar.dragselectrecyclerview.DragSelectionProcessor;

import java.util.HashSet;
import java.util.Set;

public class MainActivity extends AppCompatActivity {
    /**
     * Request codes passed to startActivityForResult; onActivityResult branches on
     * READ_WRITE_REQUEST_CODE, ALBUM_LIST_ACTIVITY, SETTINGS_ACTIVITY, PREVIEW_ACTIVITY,
     * FIRST_LAUNCH_ACTIVITY, FAILED_DETAIL_ACTIVITY and CALENDAR_PICKER_ACTIVITY.
     */
    public static final int READ_WRITE_REQUEST_CODE = 43;
    public static final int ALBUM_LIST_ACTIVITY = 100;
    public static final int SETTINGS_ACTIVITY = 101;
    public static final int RETURN_FROM_SETTINGS = 102;
    public static final int PREVIEW_ACTIVITY = 103;
    public static final int FIRST_LAUNCH_ACTIVITY = 104;
    public static final int FAILED_DETAIL_ACTIVITY = 105;
    public static final int CALENDAR_PICKER_ACTIVITY = 106;

    public static final String TAG = "MS-ACDSeePhotoSync";
    public static final String PREF_EXCLUDE_ALBUM = "PREF_EXCLUDE_ALBUM";
    public static final String DATA_EXCLUDE_ALBUM = "DATA_EXCLUDE_ALBUM";
    public static final String REQUEST_CAMERA_PERMISSION = "REQUEST_CAMERA_PERMISSION";
    public static final String REQUEST_CAMERA_ALREADY = "REQUEST_CAMERA_PERMISSION_ALREADY";

    /**
     * Possible values for syncIconState.
     */
    public static final int SYNC_ICON_NO_SELECTION_NEW = 0;
    public static final int SYNC_ICON_NO_SELECTION_NO_NEW = 1;
    public static final int SYNC_ICON_SELECTION = 2;

    public int syncIconState;
    /**
     * Static, so the set is shared by every instance of this activity and outlives a single
     * instance.
     */
    public static final Set<String> excludeAlbumSet = new HashSet<>();

    public static final boolean printDNS = true;
    public static final boolean printLog = false;
    public static final boolean printTime = true;

    public static final int transferForceRepeatSingleTimeTryTimes = 3;
    public static final int transferForceRepeatSearchServerMaxTimes = 1;

    /**
     * True from onResume until onPause.
     */
    public boolean runInForeground = false;
    //for first time read storage permission
    public boolean bRequestedMediaPermission = true;
    /**
     * Static pair that records the child screen last opened. lastActivity holds one of
     * "firstLaunchActivity", "albumActivity", "settingsActivity", "previewActivity",
     * "failTransferItemsActivity", "calendarPickerActivity", "none" or "systemSettingsDialog", or
     * null before anything was recorded. isLastActivityStarted stops onResume from launching the
     * same child twice, and onPause clears it.
     */
    public static boolean isLastActivityStarted = false;
    public static String lastActivity = null;

    public static IconBitmaps iconBitmaps = null;
    public static int alphaThreshold = 10;

    /**
     * Static and possibly null; several methods below check it before use.
     */
    public static ItemDisplayManager itemDisplayManager = null;
    public static ItemCacheManager itemCacheManager = null;

    public AlertDialog sendDialog;
    public AlertDialog completeDialog;
    /**
     * Rebuilt from JSON in onNewIntent; its item report list is handed to
     * FailTransferredItemsActivity when that screen is reopened.
     */
    public static SyncServiceResultReport syncServiceResultReport = null;

    public AlertDialog progressDialog;

    public String defaultTargetNameDefault;

    //For status bar
    public ImageButton buttonSettings;
    public Button btnRequestPermission;
    public ImageButton buttonShowWithGridView;
    public ImageButton buttonShowWithListView;
    public Spinner spinnerFolders;
    public ImageButton buttonPopup;
    public Spinner spinnerDisplayType;
    public View serverStatusBackGround;
    public TextView statusDefaultTarget;
    public MainDefaultServerBonjourServerAdapter discoveredDevicesAdapter;
    public StatusBarServerAdapter statusBarServerAdapter;

    public WiFiNetworkListener wiFiNetworkListener = null;

    public SyncServiceProgressReceiver syncServiceProgressReceiver = null;

    public AutoSyncRequestReceiver autoSyncRequestReceiver;

    public MainActivityMessageHandler mainActivityMessageHandler;
    /**
     * Receives every MessageType request this class posts through obtainMessage and sendMessage.
     */
    public Handler mHandle;

    public FolderInfo folderInfo;

    public ThumbnailQueueManager thumbnailQueueManager = null;
    public NSDServiceBrowser nsdServiceBrowser = null;

    public TargetUsageDBHelper targetUsageDBHelper = null;
    public AlbumDBHelper albumDBHelper = null;
    public SyncDatabaseDbHelper syncDatabaseDbHelper = null;

    public static String m_legacyDisplayName = null;

    //Main Area
    public View viewGridListFrameLeft;
    public View viewGridListFrameGridBg;
    public View viewGridListFrameListBg;
    public View viewGridListFrameRight;
    public Runnable textViewResizeRunnable;

    public DragSelectTouchListener dragSelectTouchListener;
    public DragSelectionProcessor dragSelectionProcessor;
    /**
     * Null until assigned; while in range-selection mode it is reset by onPause and by the back
     * key.
     */
    public SelectionRange selectionRange = null;
    public TextView textViewTotalItems;
    public TextView textViewNewItems;

    public ShowType showType;
    public Item itemDefault;

    public GridView gridView;
    public ListView listView;
    public RecyclerView recyclerView;
    public MainItemGridViewAdapter gridAdapter;
    public MainItemListViewAdapter listAdapter;
    public MainItemRecycleViewAdapter recycleViewAdapter;
    public static String[] displayTypes;
    public DisplayTypeAdapter spinnerDisplayTypeAdapter;
    public FolderListAdapter spinnerFolderListAdapter;

    public ProgressBar deleteProgressBar;
    public MenuItem syncMenuItem;

    public TextView syncMenuItemCountTextView;
    public ImageButton syncMenuItemImageButton;

    public TextView textViewPermissionStatus;
    public CardView viewMediaPermissionControl;
    public DeleteResults deleteResultsRef;
    public AlertDialog licenseStateDialog;
    public AlertDialog storageDescriptionDialog;
    public AlertDialog cameraDescriptionDialog;
    public PhotoVideoPreviewer photoVideoPreviewer;

    public Context mContext = null;
    /**
     * Passed to ItemPreviewActivity as "Start_Location" when the preview screen is reopened.
     */
    public static int previewSelectedItem;

    public FirstLaunchCheck firstLaunchCheck;
    // We observe the MediaStore for changes in images and videos, and update the
    // item list accordingly.
    public ItemChangeContentObserver photoContentObserver;
    public ItemChangeContentObserver videoContentObserver;
    public ContentResolver mContentResolver;

    public static int transferForceRepeatSearchServerCount = 0;

    //For status bar application icon badge

    public AppIconBadge appIconBadge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this instance is not the root of its task it finishes at once, with no layout and
        // no setup, so everything in InitialApp runs only for the task-root instance.
        if (!isTaskRoot()) {
            finish();
            //noinspection UnnecessaryReturnStatement
            return;
        } else {
            setContentView(R.layout.main_activity);
            MainActivityInitialUtil.InitialApp(this);
        }
    }

    /**
     * Queues thumbnails starting at the first visible row of whichever of the grid or list is
     * shown; for any other display type nothing is queued.
     */
    public void refreshThumnailQueue() {
        if(showType.currentDisplayType == ShowType.GRID) {
            thumbnailQueueManager.queueThumbnail(gridView.getFirstVisiblePosition());
        }
        else if(showType.currentDisplayType == ShowType.LIST) {
            thumbnailQueueManager.queueThumbnail(listView.getFirstVisiblePosition());
        }
    }

    public void clearThumbnailCache() {
        itemDisplayManager.clearThumbnailCache();
    }


    /**
     * The menu is built before the isFinishing check, so the check only stops show(); any
     * exception from show() is printed and not rethrown.
     */
    public void showPopupMenu() {
        PopupMenu popupMenu = MainActivityInitialUtil.setUpPopupMenu(this);

        if (isFinishing()) {
            return;
        }

        if (popupMenu != null) {
            try {
                popupMenu.show();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Every non-null new intent first re-reads the stored sync report. When
        // "DATA_SEND_RESULT_REPORT" is present it is parsed with Gson into the static report and
        // the completion dialog is shown, whatever the intent's action. The preference is not
        // cleared here.
        if (intent != null) {
            SharedPreferences localSyncResults = getSharedPreferences("PREF_SEND_RESULT_REPORT", Context.MODE_PRIVATE);
            if(localSyncResults == null) {
                return;
            }
            String sendDataLocalStr = localSyncResults.getString("DATA_SEND_RESULT_REPORT", null);
            if(sendDataLocalStr != null) {
                syncServiceResultReport = new Gson().fromJson(sendDataLocalStr, SyncServiceResultReport.class);
                DialogBuilder.createAndShowCompleteDialog(MainActivity.this, syncServiceResultReport);
            }

            String action = intent.getAction();
            Uri data = intent.getData();

            // Only a VIEW intent that carries a Uri is handed to the deep-link manager; onResume
            // later processes it through HandleDeepLinkRequestData.
            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                DeepLinkManager.getInstance().NotifyDeepLinkRequest(data);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Language is applied before any dialog or view text is updated below.
        SettingsTargetNameCodes.languageUpdate(this);

        runInForeground = true;

        // The permission panel is skipped during first launch and while bRequestedMediaPermission
        // is false, which lasts from the request made after the intro screen until
        // onRequestPermissionsResult answers it.
        if(!firstLaunchCheck.isFirstLaunch()) {
            if (bRequestedMediaPermission) {
                updateMediaPermissionControlStatus();
            }
        }

        // onPause stored the flag, so comparing it with a fresh read detects permission changes
        // made while the app was away. For example None to Granted_Partial, or Granted_All to
        // Granted_Partial, triggers a reload; Granted_All to None clears the item caches and
        // redraws an empty view.
        PermissionHelper.MediaPermissionFlag lastFlag = PermissionHelper.readWriteMediaFlag;
        PermissionHelper.readWriteMediaFlag = PermissionHelper.getMediaPermissionFlag(this);

        if (PermissionHelper.readWriteMediaFlag != lastFlag) {
            if (PermissionHelper.readWriteMediaFlag != PermissionHelper.MediaPermissionFlag.None) {
                if (mContentResolver != null && photoVideoPreviewer != null && videoContentObserver != null) {
                    // Both MediaStore observers are unregistered and nulled before items are
                    // loaded again.
                    mContentResolver.unregisterContentObserver(photoContentObserver);
                    mContentResolver.unregisterContentObserver(videoContentObserver);
                    photoContentObserver = null;
                    videoContentObserver = null;
                }
                Message message = mHandle.obtainMessage();
                message.what = MessageType.START_TO_LOAD_ITEMS;
                mHandle.sendMessage(message);
            } else {
                if (itemDisplayManager != null)
                    itemDisplayManager.clear();
                if (itemCacheManager != null)
                    itemCacheManager.clear();
                if (mHandle != null) {
                    Message message = mHandle.obtainMessage();
                    message.what = MessageType.REFRESH_VIEW;
                    mHandle.sendMessage(message);
                }
            }
        }

        // Each branch reopens its child only while isLastActivityStarted is false. onPause clears
        // that flag, and onActivityResult sets lastActivity to "none" only on RESULT_OK, so a
        // child that returned any other result is opened again on this resume.
        if (lastActivity != null) {
            // The intro screen is reopened only while the first-launch flag is still set.
            if(lastActivity.equals("firstLaunchActivity") && !isLastActivityStarted) {
                if(firstLaunchCheck.isFirstLaunch()) {
                    Intent intent = new Intent(this, IntroViewPagerActivity.class);
                    startActivityForResult(intent, FIRST_LAUNCH_ACTIVITY);
                    isLastActivityStarted = true;
                }
            }
            else if(lastActivity.equals("albumActivity") && !isLastActivityStarted) {
                Intent intent = new Intent(this, AlbumListActivity.class);
                startActivityForResult(intent, ALBUM_LIST_ACTIVITY);
                isLastActivityStarted = true;
            }
            else if (lastActivity.equals("settingsActivity") && !isLastActivityStarted) {
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivityForResult(intent, SETTINGS_ACTIVITY);
                isLastActivityStarted = true;
            }
            else if (lastActivity.equals("previewActivity") && !isLastActivityStarted) {
                // The preview gets the stored start position plus the current display type and
                // folder, so it shows the same set of items.
                Intent intent = new Intent(this, ItemPreviewActivity.class);
                intent.putExtra("Start_Location", previewSelectedItem);
                intent.putExtra("MS-com.selvilio.acdseephotosync.classes.ShowType", showType);
                intent.putExtra("MS-com.selvilio.acdseephotosync.utils.FolderInfo", folderInfo);
                startActivityForResult(intent, PREVIEW_ACTIVITY);
                isLastActivityStarted = true;
            }
            else if (lastActivity.equals("failTransferItemsActivity") && !isLastActivityStarted) {
                    if(syncServiceResultReport != null) {
                        Intent intent = new Intent(this, FailTransferredItemsActivity.class);
                        intent.putExtra("FailTransferredItemsActivity_Input", syncServiceResultReport.syncServiceItemReportArrayList);
                        startActivityForResult(intent, FAILED_DETAIL_ACTIVITY);
                        isLastActivityStarted = true;
                    }
            }
            else if (lastActivity.equals("calendarPickerActivity") && !isLastActivityStarted) {
                // The picker's start date comes from getFirstYearDiff; with no display manager the
                // picker is not reopened.
                if(itemDisplayManager != null) {
                    int startDate = itemDisplayManager.getFirstYearDiff();

                    Intent intent = new Intent(this, CalendarPickerActivity.class);
                    intent.putExtra("com.selvilio.acdseephotosync.utils.CalendarRange.startDate", startDate);
                    startActivityForResult(intent, CALENDAR_PICKER_ACTIVITY);
                    lastActivity = "calendarPickerActivity";
                    isLastActivityStarted = true;
                }
            }
            else if (lastActivity.equals("none") || lastActivity.equals("systemSettingsDialog")) {
                PairedTargetsManager.getInstance().RegisterCallback(m_pairedTargetscallback);
                ServerStatusManager.getInstance().startService(getApplicationContext());
                RefreshAdapterData();
                DeepLinkManager.getInstance().HandleDeepLinkRequestData(this);
            }
        } else {
            // lastActivity is null when nothing was recorded yet. The intro is launched if this is
            // a first launch, the callback and status service are started in every case, and a
            // pending deep link is handled only once first launch is over.
            if(firstLaunchCheck.isFirstLaunch()) {
                Intent intent = new Intent(this, IntroViewPagerActivity.class);
                startActivityForResult(intent, FIRST_LAUNCH_ACTIVITY);
                lastActivity = "firstLaunchActivity";
                isLastActivityStarted = true;
            }
            PairedTargetsManager.getInstance().RegisterCallback(m_pairedTargetscallback);
            ServerStatusManager.getInstance().startService(getApplicationContext());
            RefreshAdapterData();

            if(!firstLaunchCheck.isFirstLaunch()) {
                DeepLinkManager.getInstance().HandleDeepLinkRequestData(this);
            }
        }

        // The service browser's data set is refreshed on every resume, in every branch above.
        nsdServiceBrowser.updateDataSet();
    }

    @Override
    public void onPause() {
        super.onPause();

        runInForeground = false;
        // Clearing this lets the next onResume reopen the child named by lastActivity.
        isLastActivityStarted = false;
        // Snapshot read back by onResume to detect a permission change made elsewhere.
        PermissionHelper.readWriteMediaFlag = PermissionHelper.getMediaPermissionFlag(this);

        // Range-selection mode is not kept while paused; it is reset and the views redrawn.
        if (selectionRange != null) {
            if (selectionRange.isInSelectionRangeModel()) {
                selectionRange.reset();
                itemDisplayManager.refreshView(gridAdapter, listAdapter, recycleViewAdapter);
            }
        }

        // Paired with the start and registration in onResume, so no status updates reach this
        // screen while it is paused.
        ServerStatusManager.getInstance().stopService();
        PairedTargetsManager.getInstance().UnregisterCallback(m_pairedTargetscallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainActivityRuntimeUtil.clearUp(this);
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in steps. An open drawer is closed, and separately range mode is reset
        // or, if not in range mode, any selection is cleared. The default back action runs only
        // when none of these happened. For example, with the drawer open and 3 items selected, one
        // press closes the drawer and deselects all, and the activity stays.
        boolean noDrawerClosed = true, noSelectionCleared = true, noRangeReset = true;

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            noDrawerClosed = false;
        }

        if (selectionRange != null) {
            if (selectionRange.isInSelectionRangeModel()) {
                selectionRange.reset();
                itemDisplayManager.refreshView(gridAdapter, listAdapter, recycleViewAdapter);
                noRangeReset = false;
            } else {
                if (itemDisplayManager != null && itemDisplayManager.getItemSelectedCount() > 0) {
                    itemDisplayManager.deselectAll();
                    itemDisplayManager.refreshView(gridAdapter, listAdapter, recycleViewAdapter);
                    noSelectionCleared = false;
                }
            }
        }

        // The badge is updated on every press, whether or not the press was consumed.
        MainActivityRuntimeUtil.updateButtonStatusBarAppBadge(this);

        if (noDrawerClosed && noSelectionCleared && noRangeReset) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The helper adds the top-right sync button; returning true makes the menu display.
        MainActivityRuntimeUtil.setTopRightSyncButton(this, menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes other than the three permission cases return at once through default.
        switch (requestCode) {
            default:
                return;
            // Storage permission
            case PermissionHelper.READ_WRITE_PERMISSION: {
                // Marks the media request as answered so onResume updates the permission panel
                // again; items load only if the permission is now granted, and the description
                // dialog closes either way.
                bRequestedMediaPermission = true;
                if (PermissionHelper.checkPermission(this, PermissionHelper.READ_WRITE_PERMISSION)) {
                    Message message = mHandle.obtainMessage();
                    message.what = MessageType.START_TO_LOAD_ITEMS;
                    mHandle.sendMessage(message);
                }
                CloseStoragePermissionDescriptionDlg();
                break;
            }
            // Notification permission
            case PermissionHelper.WIFI_PERMISSION: {
                // A server search is posted after the Wi-Fi request is answered.
                Message message = mHandle.obtainMessage();
                message.what = MessageType.START_TO_SEARCH_SERVER;
                mHandle.sendMessage(message);
                break;
            }
            // Camera permission
            case PermissionHelper.CAMERA_PERMISSION: {
                // Closes the camera description and opens the QR pairing screen with
                // CODE_ADD_PAIRED_TARGET.
                CloseCameraPermissionDescriptionDlg();
                Intent intent = new Intent(this, AddPairedTargetQRActivity.class);
                startActivityForResult(intent, SettingsTargetNameCodes.CODE_ADD_PAIRED_TARGET);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Result of a document tree picker. On success the read and write grant is made persistent
        // so it survives restarts, and the Uri is stored only if it is an SD card root.
        if (requestCode == READ_WRITE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if ((resultData != null) && (mContentResolver != null)) {
                    Uri uri = resultData.getData();
                    if (uri != null) {
                        mContentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // Check if the selected uri is a SD Card Root or not
                        if (GlobalUtils.osVersionHigherThan(Build.VERSION_CODES.LOLLIPOP)) {
                            if (SDCardHelper.checkIfSDCardRoot(uri)) {
                                SharedPreferences prefSDCardWrite;
                                //Save the write permission
                                prefSDCardWrite = getSharedPreferences("Pref_SDWrite", MODE_PRIVATE);
                                SharedPreferences.Editor editor;
                                editor = prefSDCardWrite.edit();
                                String uriString = uri.toString();
                                // Saved under "Pref_SDWrite" / "Data_SDWrite" before the delete is
                                // posted, so the delete step can read the tree Uri.
                                editor.putString("Data_SDWrite", uriString);
                                editor.apply();
                                Message message = mHandle.obtainMessage();
                                message.what = MessageType.DELETE_SELECTED_ITEMS_BY_TREE_URI;
                                mHandle.sendMessage(message);
                            } else {
                                DialogBuilder.createAndShowNotSDCardRootDialog(MainActivity.this);
                            }
                        }
                    }
                }
            } else {
                // A cancelled or failed pick hides the delete progress bar.
                if (deleteProgressBar != null) {
                    deleteProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        } else if (requestCode == ALBUM_LIST_ACTIVITY) {
            // The folder switch with obj 0 is posted whatever the result code.
            Message message = mHandle.obtainMessage();
            message.what = MessageType.SWITCH_FOLDER;
            message.obj = 0;
            mHandle.sendMessage(message);
            if (resultCode == Activity.RESULT_OK) {
                lastActivity = "none";
                isLastActivityStarted = false;
                // On RESULT_OK the album screen's "ALBUM_DB_MESSAGE_CODE" is posted as a message
                // code; a missing extra gives 0.
                int returnCode = resultData.getIntExtra("ALBUM_DB_MESSAGE_CODE", 0);
                Message message1 = mHandle.obtainMessage();
                message1.what = returnCode;
                mHandle.sendMessage(message1);
            }
        } else if (requestCode == SETTINGS_ACTIVITY) {
            // Status bar target, target name and grid or recycler choice are re-applied whatever
            // the settings screen returned.
            MainActivityRuntimeUtil.setDefaultTargetStatusBar(this);
            MainActivityRuntimeUtil.setDefaultTargetName(this);
            MainActivityRuntimeUtil.setUseGridViewRecycleView(this);
            if (resultCode == Activity.RESULT_OK) {
                lastActivity = "none";
                isLastActivityStarted = false;
            }
        } else if (requestCode == PREVIEW_ACTIVITY) {
            // The view and badge are refreshed after every preview, whatever its result.
            Message message = mHandle.obtainMessage();
            message.what = MessageType.REFRESH_VIEW;
            mHandle.sendMessage(message);
            MainActivityRuntimeUtil.updateButtonStatusBarAppBadge(this);
            if (resultCode == Activity.RESULT_OK ) {
                lastActivity = "none";
                isLastActivityStarted = false;
            }
        } else if (requestCode == FIRST_LAUNCH_ACTIVITY) {
            // Only a RESULT_OK from the intro ends first launch. A missing Wi-Fi permission is
            // requested, and only when osVersionHigherThan(M) holds.
            if (resultCode == Activity.RESULT_OK ) {
                lastActivity = "none";
                isLastActivityStarted = false;

                if(firstLaunchCheck != null) {
                    firstLaunchCheck.updateIsFirstLaunch(false);
                }

                if (PermissionHelper.checkPermission(this, PermissionHelper.WIFI_PERMISSION)) {
                    Message message = mHandle.obtainMessage();
                    message.what = MessageType.START_TO_SEARCH_SERVER;
                    mHandle.sendMessage(message);
                } else {
                    if (GlobalUtils.osVersionHigherThan(Build.VERSION_CODES.M)) {
                        PermissionHelper.askPermission(this, PermissionHelper.WIFI_PERMISSION);
                    }
                }

                // bRequestedMediaPermission goes false before the request so onResume leaves the
                // permission panel alone until onRequestPermissionsResult sets it back.
                if (!PermissionHelper.checkPermission(this, PermissionHelper.READ_WRITE_PERMISSION)) {
                    bRequestedMediaPermission = false;
                    requestMediaPermission(true);
                } else {
                    Message message = mHandle.obtainMessage();
                    message.what = MessageType.START_TO_LOAD_ITEMS;
                    mHandle.sendMessage(message);
                }
            }
        } else if (requestCode == FAILED_DETAIL_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK ) {
                lastActivity = "none";
                isLastActivityStarted = false;
            }
        } else if(requestCode == CALENDAR_PICKER_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                lastActivity = "none";
                isLastActivityStarted = false;
                // A failure while reading the range or selecting by it is printed and leaves the
                // selection unchanged by this call.
                try {
                    CalendarRange calendarRange = resultData.getParcelableExtra("MS-com.selvilio.acdseephotosync.utils.CalendarRange");
                    MainActivityRuntimeUtil.selectByRange(this, calendarRange);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //Refreshes the server adapters whenever the paired targets change
    public PairedTargetsCallback m_pairedTargetscallback = new PairedTargetsCallback() {
        // Every callback ignores its argument and refreshes both server adapters in full.
        public void ServerStatusChanged(PairedTargetProperties deviceDetail) {
            RefreshAdapterData();
        }

        public void ServerStatusChanged(PairedTargetKey deviceDetail, boolean bOnline) {
            RefreshAdapterData();
        }

        public void PairedTargetAdded(PairedTargetProperties deviceDetail) {
            RefreshAdapterData();
        }

        public void PairedTargetUpdated(PairedTargetProperties deviceDetail) {
            RefreshAdapterData();
        }

        public void PairedTargetRemoved(PairedTargetKey deviceDetail) {
            RefreshAdapterData();
        }
    };

    /**
     * runOnUiThread runs the block at once on the UI thread and posts it from any other thread, so
     * callbacks from background threads can still notify the adapters.
     */
    void RefreshAdapterData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                discoveredDevicesAdapter.notifyDataSetChanged();
                statusBarServerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The dialog object is created once and reused, but a fresh description view is inflated on
     * each call. It is pinned to the top of the window, and after show() its width is set to the
     * screen width minus 60dp; on a 1080px-wide screen at density 3.0 that is 1080 - 180 = 900px.
     */
    public void ShowStoragePermissionDescriptionDlg() {
        if (storageDescriptionDialog == null) {
            AlertDialog.Builder warningDialog = new AlertDialog.Builder(MainActivity.this);
            storageDescriptionDialog = warningDialog.create();
        }
        LayoutInflater layoutInflater = LayoutInflater.from(MainActivity.this);
        View storageDialogView;
        storageDialogView = layoutInflater.inflate(R.layout.permission_description, null);
        storageDescriptionDialog.setView(storageDialogView);
        storageDescriptionDialog.getWindow().setGravity(Gravity.TOP);
        storageDescriptionDialog.getWindow().setBackgroundDrawableResource(R.drawable.fill_stroke);
        storageDescriptionDialog.show();

        Display display = getWindowManager().getDefaultDisplay();
        Point sizePoint = new Point();
        display.getSize(sizePoint);
        int alertDialogWidth = sizePoint.x - dip2px(this, 60);
        WindowManager.LayoutParams layoutParams = storageDescriptionDialog.getWindow().getAttributes();
        layoutParams.width = alertDialogWidth;
        storageDescriptionDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Does nothing if the dialog was never created.
     */
    private void CloseStoragePermissionDescriptionDlg() {
        if (storageDescriptionDialog != null)
            storageDescriptionDialog.dismiss();
    }

    /**
     * Same layout rules as the storage description dialog, using the camera description layout.
     */
    public void ShowCameraPermissionDescriptionDlg() {
        if (cameraDescriptionDialog == null) {
            AlertDialog.Builder warningDialog = new AlertDialog.Builder(MainActivity.this);
            cameraDescriptionDialog = warningDialog.create();
        }
        LayoutInflater layoutInflater = LayoutInflater.from(MainActivity.this);
        View cameraDialogView = layoutInflater.inflate(R.layout.camera_permission_description, null);
        cameraDescriptionDialog.setView(cameraDialogView);
        cameraDescriptionDialog.getWindow().setGravity(Gravity.TOP);
        cameraDescriptionDialog.getWindow().setBackgroundDrawableResource(R.drawable.fill_stroke);
        cameraDescriptionDialog.show();

        Display display = getWindowManager().getDefaultDisplay();
        Point sizePoint = new Point();
        display.getSize(sizePoint);
        int alertDialogWidth = sizePoint.x - dip2px(this, 60);
        WindowManager.LayoutParams layoutParams = cameraDescriptionDialog.getWindow().getAttributes();
        layoutParams.width = alertDialogWidth;
        cameraDescriptionDialog.getWindow().setAttributes(layoutParams);
    }

    private void CloseCameraPermissionDescriptionDlg() {
        if (cameraDescriptionDialog != null)
            cameraDescriptionDialog.dismiss();
    }

    /**
     * The request is issued first and the description dialog shown right after. When
     * osVersionHigherThan(M) is false, neither the request nor the dialog happens.
     */
    public void requestMediaPermission(boolean showDescription) {
        if (GlobalUtils.osVersionHigherThan(Build.VERSION_CODES.M)) {
            PermissionHelper.askPermission(this, PermissionHelper.READ_WRITE_PERMISSION);
            if (showDescription) {
                ShowStoragePermissionDescriptionDlg();
            }
        }
    }

    /**
     * The toast appears whenever READ_WRITE_PERMISSION is not granted. The panel is shown with
     * different text and button labels for None and Granted_Partial and is hidden for Granted_All.
     */
    public void updateMediaPermissionControlStatus() {
        if (!PermissionHelper.checkPermission(this, PermissionHelper.READ_WRITE_PERMISSION))
            PermissionHelper.showPermissionToast(PermissionHelper.READ_WRITE_PERMISSION, this, Toast.LENGTH_LONG);

        PermissionHelper.MediaPermissionFlag flags = PermissionHelper.getMediaPermissionFlag(this);
        switch (flags) {
            case None:
                viewMediaPermissionControl.setVisibility(View.VISIBLE);
                textViewPermissionStatus.setText(R.string.msg_storage_permission_no_granted_text);
                btnRequestPermission.setText(R.string.msg_storage_permission_no_granted_button);
                break;
            case Granted_All:
                viewMediaPermissionControl.setVisibility(View.GONE);
                break;
            case Granted_Partial:
                viewMediaPermissionControl.setVisibility(View.VISIBLE);
                textViewPermissionStatus.setText(R.string.msg_storage_permission_partial_granted_text);
                btnRequestPermission.setText(R.string.msg_storage_permission_partial_granted_button);
                break;
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 60dp at density 2.625 gives
     * 157.5 + 0.5 = 158.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Opens this app's system details page. Request code 0 has no branch in onActivityResult.
     * Recording "systemSettingsDialog" makes the next onResume take the branch that re-registers
     * the callback and restarts the status service.
     */
    public void gotoAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 0);
        lastActivity = "systemSettingsDialog";
        isLastActivityStarted = true;
    }
}
