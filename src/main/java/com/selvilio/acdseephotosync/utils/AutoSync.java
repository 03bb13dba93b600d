/*
 * Decides whether a broadcast should start a background upload of not-yet-synced photos and videos
 * to the stored default target, and runs that upload. onReceive checks the shared SyncHelper
 * flags, the permissions and the default target, then sets the auto-sync flag and either schedules
 * AutoSyncJobService (API 26+) or runs the transfer on a new thread. The transfer collects new
 * items from the selected albums, starts the mDNS browser and retries a few times until the target
 * is online. It then stores the serialized SyncServiceParam in preferences and starts or calls
 * SyncService. Every path that ends the worker thread clears the auto-sync flag.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.selvilio.acdseephotosync.classes.AutoSyncJobService;
import com.selvilio.acdseephotosync.classes.DialogBuilder;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

public class AutoSync extends BroadcastReceiver{
    public final static String TAG = "MS-AutomaticSyncService";

    //retry wait interval
    private final static long sleepTime = 400L;  //unit is ms
    /**
     * Number of online checks before giving up; with the doubling wait below, the total wait is at
     * most 800 + 1600 + 3200 = 5600 ms.
     */
    private final static int repeatSearchTimes = 3;

    @Override
    public void onReceive(Context context, Intent intent) {

        // This flag is the only guard against two auto syncs running at once; it is set just
        // before the work starts and cleared by the worker when it finishes.
        if (SyncHelper.isIsAutoSyncWorking())
        {
            //Auto sync service is working
            return;
        }

        if (SyncHelper.isIsForegroundTransferRunning())
        {
            //不要在transfer的过程中还开启transfer
            return;
        }

        // Needs both media access and every permission in internetPermission; if any is missing
        // the broadcast is ignored and the flag stays unset.
        if (!checkPermissions(context))
        {
            return;
        }

        //有default target才进行自动传输
        TargetInfo defaultTarget = DefaultTargetParams.LoadDefaultTargetIntoTargetInfo(context, NSDServiceBrowser.getInstance());
        // Null when no default target is stored or it matches neither a browsed mDNS service nor a
        // paired target.
        if (defaultTarget == null)
        {
            return;
        }

        if (SyncHelper.isAppInForeground())
        {
            //auto sync is not started from here while the App is in foreground
            SyncHelper.setIsAutoSyncWorking(false);
            return;
        }

        // Set before the work is handed off, so a broadcast that arrives while the job or thread
        // is still starting returns at the first check.
        SyncHelper.setIsAutoSyncWorking(true);
        doAutoSync(context, defaultTarget, true);
    }


    /**
     * Starts the automatic transfer: via a job on Android O and later, otherwise on a new thread
     */
    private static void doAutoSync(final Context context, final TargetInfo defaultTarget, final boolean useIntent)
    {

        // On API 26 and later the job service is scheduled with only the context; the resolved
        // target and useIntent are not passed to it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // in Android O(api level 26) the background is limited for service
            // we start the job service here
            AutoSyncJobService.scheduleJob(context);
        }
        else
        {
            // to start a new thread to do auto sync
            // to avoid the Android.os.Network should not run in main thread
            asyncDoAutoSync(context, defaultTarget, useIntent);
        }
    }



    /**
     * Runs the transfer on a plain thread because it does network work and sleeps between retries,
     * which must not happen on the main thread.
     */
    public static void asyncDoAutoSync(final Context context, final TargetInfo defaultTarget, final boolean useIntent){

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                doTransferWhileAppInBackgroundOrClosed(context, defaultTarget, useIntent);
            }
        });
        thread.start();
    }


    /**
     * The sync what triggered when App in background
     * It AutoSync can still works when App is closed
     */
    public static void doTransferWhileAppInBackgroundOrClosed(Context context, TargetInfo defaultTarget, boolean useIntent)
    {
        // fetchNewItems clears this list and fills it, so an empty list means nothing new is
        // waiting in the selected albums.
        ArrayList<ItemInfoSimple> newItemsList = new ArrayList<ItemInfoSimple>();
        fetchNewItems(context, newItemsList);
        if (newItemsList.size() == 0)
        {
            //no item should be transfer
            SyncHelper.setIsAutoSyncWorking(false);
            return;
        }

        NSDServiceBrowser nsdServiceBrowser = NSDServiceBrowser.getInstance();
        // The browser is started before the first wait, so the sleeps give mDNS time to discover
        // the target before it is checked.
        nsdServiceBrowser.startService(context);
        for (int i = 1; i <= repeatSearchTimes; ++i) {
            try {
                long waitTime = (long) (sleepTime * Math.pow(2, i));    //800, 1600, 3200 ms
                Thread.sleep(waitTime);
            }catch (Exception e){
                e.printStackTrace();
            }
            // true means only that the target was online and sendFiles was called, not that the
            // files arrived.
            boolean isSuccess = findDefaultAndSend(context, defaultTarget, newItemsList, useIntent);
            //如果发送成功，则停止重试
            if (isSuccess) {
                break;
            }
        }
        // Cleared whether or not any attempt succeeded, so the next broadcast can start a new
        // sync.
        SyncHelper.setIsAutoSyncWorking(false);

        //End the mDNS service only if no services are currently known to the NSDServiceBrowser
        if (nsdServiceBrowser.getSize() == 0)
        {
            nsdServiceBrowser.endService(false, false);
        }
    }

    /**
     * A null context counts as missing permissions.
     */
    private static boolean checkPermissions(Context context) {
        if (context == null) return false;
        if (!PermissionHelper.checkMediaPermission(context)) return false;
        for (String perm : PermissionHelper.internetPermission) {
            if (ActivityCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * Appends to newItemsList each item whose folder is a selected album and whose path key is not
     * in syncItemHashSet. The key is the decimal text of ABS_PATH.hashCode(), negative values
     * included, e.g. a hash of -42 is looked up as "-42".
     */
    private static void addItemInfoSimple(Set<String> albumAbsPathList, Set<String> syncItemHashSet,
                                          ArrayList<ItemInfo> originPhotoItemList,
                                          int type,
                                          ArrayList<ItemInfoSimple> newItemsList){
        if (albumAbsPathList == null || syncItemHashSet == null ||
                originPhotoItemList == null || newItemsList == null){return;}

        for (ItemInfo photoItem : originPhotoItemList) {
            // A null entry stops the scan of this list, so items after it are not added.
            if (photoItem == null){return;}
            if (!albumAbsPathList.contains(photoItem.FOLDER_ABS_PATH)) continue;
            int absPathHashCode = photoItem.ABS_PATH.hashCode();
            if (!syncItemHashSet.contains(String.valueOf(absPathHashCode))) {
                File file = new File(photoItem.ABS_PATH);
                // File.length() is 0 when the file does not exist, so such an item is still added
                // with size 0.
                ItemInfoSimple itemInfoSimple = new ItemInfoSimple(photoItem, type, file.length());
                newItemsList.add(itemInfoSimple);
            }
        }
    }

    // newItemList must be non-null; it is cleared and then filled with the
    // items of the selected albums that have not been synced yet
    private static void fetchNewItems(Context context, ArrayList<ItemInfoSimple> newItemList) {
        if (newItemList == null) {return;}

        newItemList.clear();



        //get desired photo and video list
        AlbumDBHelper albumDBHelper = new AlbumDBHelper(context, null);
        // The selected album set is read after this initialisation call.
        albumDBHelper.initialAlbumAbsPathSet();
        Set<String> albumAbsPathList = albumDBHelper.getAlbumSetSelected();
        // If either set cannot be loaded, newItemList stays empty and the caller treats that as
        // nothing to sync.
        if (albumAbsPathList == null){return;}

        //get sync item hash list
        SyncDatabaseDbHelper syncDBHelper = new SyncDatabaseDbHelper(null, context);
        Set<String> syncItemHashSet = syncDBHelper.getSyncedItems(false);
        if (syncItemHashSet == null){return;}


        //get item list(subItemList) from mediaStore
        PhotoVideoPreviewer photoVideoPreviewer = new PhotoVideoPreviewer(null, context.getContentResolver(), null,null,null,null);
        //get desired photoList and newItemList
        ArrayList<ItemInfo> photoList = photoVideoPreviewer.getBasicItemInfoFromGallery(ItemType.PHOTO);
        // Photos are appended before videos, so the transfer list keeps that order.
        addItemInfoSimple(albumAbsPathList, syncItemHashSet,
                photoList, ItemType.PHOTO,
                newItemList);


        //get desired videoList and newItemList
        ArrayList<ItemInfo> videoList = photoVideoPreviewer.getBasicItemInfoFromGallery(ItemType.VIDEO);
        addItemInfoSimple(albumAbsPathList, syncItemHashSet,
                videoList, ItemType.VIDEO,
                newItemList);
    }

    private static boolean findDefaultAndSend(Context context, TargetInfo defaultTarget, ArrayList<ItemInfoSimple> newItemsList, boolean useIntent){

        if (context == null || defaultTarget == null || newItemsList == null) {
            return false;
        }
        // A target that is offline counts as a failed attempt, and the caller waits longer and
        // tries again.
        if (!ServerStatusManager.isTargetOnline(defaultTarget)) {
            return false;
        }

        //start a new transfer
        String protocol = "http";
        sendFiles(context, defaultTarget, protocol, newItemsList, useIntent);
        return true;
    }

    private static void sendFiles(Context context, TargetInfo defaultTarget, String protocol, ArrayList<ItemInfoSimple> newItemsList, boolean useIntent){

        if (context == null|| protocol == null || defaultTarget == null || newItemsList == null){return;}

        SyncServiceParam param;
        // A target found through mDNS takes precedence over paired-target data when building the
        // parameters.
        if (defaultTarget.m_bonjourInfo != null) {
            param = new SyncServiceParam(defaultTarget.m_bonjourInfo, protocol, true);
        } else {
            param = new SyncServiceParam(defaultTarget.m_pairedTargetInfo, protocol, true);
        }

        SharedPreferences sharedPrefFileName = context.getSharedPreferences("Pref_FileName", Context.MODE_PRIVATE);
        int defaultFilenameId = 0;
        // Each stored setting is an index into a fixed array; a value stored with another type
        // makes getInt throw, and the default is kept.
        try {
            defaultFilenameId = sharedPrefFileName.getInt("Data_FileName", 0);
        } catch (Exception e) {}
        param.m_fileNameMethod = SettingsTargetNameCodes.fileNameDataInternal[defaultFilenameId];

        SharedPreferences sharedPrefSubFolder = context.getSharedPreferences("Pref_SubFolder", Context.MODE_PRIVATE);
        int defaultSubFolderId = 0;
        try {
            defaultSubFolderId = sharedPrefSubFolder.getInt("Data_SubFolder", 0);
        } catch (Exception e) {}
        param.m_pathNameMethod = SettingsTargetNameCodes.subFolderDataInternal[defaultSubFolderId];

        SharedPreferences sharedPrefCollisionMethod = context.getSharedPreferences("Pref_FileCollision", Context.MODE_PRIVATE);
        int defaultCollisionId = 3;
        try {
            defaultCollisionId = sharedPrefCollisionMethod.getInt("Data_FileCollision", 3);
        } catch (Exception e) {}
        param.m_fileCollisionHandle = SettingsTargetNameCodes.collisionHandleDataInternal[defaultCollisionId];
        // Index 3, which is also the default, is replaced by "Auto" whatever the array holds at
        // that position.
        if (defaultCollisionId == 3){
            param.m_fileCollisionHandle = "Auto";
        }

        param.m_definedName = context.getSharedPreferences("Pref_SubFolder", Context.MODE_PRIVATE).getString("Data_SubFolderAsk", "");

        //add all new items to the param's item list
        param.m_itemInfoArrayList.addAll(newItemsList);

        // The items were all added just above, so this is false only when newItemsList is empty.
        if(param.m_itemInfoArrayList.size() > 0 ){
            try{
                DialogBuilder.initialTransferStaticVars();

                //clear the saved parameters, then save the new ones
                SharedPreferences clearSharedPrefSyncServiceParam = context.getSharedPreferences("PREF_SYNC_SERVICE_PARAM", Context.MODE_PRIVATE);
                SharedPreferences.Editor clearEditor = clearSharedPrefSyncServiceParam.edit();
                // The old value is removed first, then the new JSON is written below; with apply()
                // the in-memory value is updated at once, so the service sees the new param even
                // before the disk write finishes.
                clearEditor.putString("DATA_SYNC_SERVICE_PARAM",null);
                clearEditor.apply();


                String paramStr = new Gson().toJson(param);

                SharedPreferences sharedPrefSyncServiceParam = context.getSharedPreferences("PREF_SYNC_SERVICE_PARAM", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefSyncServiceParam.edit();
                editor.putString("DATA_SYNC_SERVICE_PARAM", paramStr);
                editor.apply();


                // The intent path lets the system start SyncService; the other path builds an
                // instance and drives it on this thread, and sends files only if
                // initializeSyncServiceParams returns true.
                if (useIntent) {
                    Intent intent = new Intent(context, SyncService.class);
                    intent.setAction("ACTION_START_SERVICE");
                    context.startService(intent);
                } else {
                    //use the service object directly instead of startService(intent)
                    final SyncService objService = new SyncService();
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    {
                        objService.initChannelAndroidO(context);
                    }
                    boolean returnStart = objService.initializeSyncServiceParams(context);
                    if (returnStart)
                    {
                        //show auto sync icon in notification if auto sync
                        if (param.m_isAutoSync) {
                            objService.setAutoSyncNotificationAndroidO(context);
                        }
                        objService.sendBinaryFiles(context);
                    }
                }

            }catch (Exception e){

                // Any failure while storing or sending is only logged, and findDefaultAndSend has
                // already reported success.
                e.printStackTrace();
            }
        }
    }

}
