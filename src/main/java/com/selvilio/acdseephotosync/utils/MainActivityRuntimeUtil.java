/*
 * Static helpers that drive the main photo screen. Each one reads and changes fields of the
 * MainActivity passed in, and several also use the static MainActivity.itemDisplayManager,
 * itemCacheManager and iconBitmaps. The selection helpers follow one path: change the selection in
 * the display manager, refresh the grid, list and recycler adapters, then call
 * updateButtonStatusBarAppBadge so the toolbar sync icon, its count and the app badge match.
 * Sending goes from showAvailableTargets (the destination dialog) to a REQUEST_TO_SEND_FILES
 * handler message. sendFiles then saves a Gson-serialised SyncServiceParam in SharedPreferences
 * and starts SyncService. startJmDNS and endJmDNS start and stop service discovery and Wi-Fi
 * listening, and clearUp releases all of this at the end.
 */
package com.selvilio.acdseephotosync.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.AlbumListActivity;
import com.selvilio.acdseephotosync.activities.CalendarPickerActivity;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.classes.DialogBuilder;
import com.selvilio.acdseephotosync.classes.MainDefaultServerBonjourServerAdapter;
import com.selvilio.acdseephotosync.classes.ShowType;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Set;

/**
 * Holds no state of its own. Every method is static and takes the activity as its first argument.
 * Most return at once when that activity is null or finishing, so they can be posted from handlers
 * that run after the screen has begun closing.
 */
public class MainActivityRuntimeUtil 
{
    
    
    /**
     * Tears down the activity's runtime state: drops view and adapter references, clears and nulls
     * the static item managers, stops discovery, dismisses open dialogs, and unregisters content
     * observers and local broadcast receivers. A null activity is ignored.
     */
    public static void clearUp(MainActivity m_mainActivityRef)
    {
        if(m_mainActivityRef == null)
        {
            return;
        }
        
        
        // After these fields are nulled, the helpers in this class that guard on them (for example
        // folderInfo, showType or spinnerFolders) return early instead of touching released views.
        m_mainActivityRef.buttonShowWithGridView = null;
        m_mainActivityRef.buttonShowWithListView = null;
        m_mainActivityRef.buttonSettings = null;
        m_mainActivityRef.textViewTotalItems = null;
        m_mainActivityRef.textViewNewItems = null;
        m_mainActivityRef.spinnerFolders = null;
        m_mainActivityRef.folderInfo = null;
        m_mainActivityRef.spinnerFolderListAdapter = null;
        m_mainActivityRef.showType = null;
        m_mainActivityRef.selectionRange = null;
        m_mainActivityRef.gridView = null;
        m_mainActivityRef.listView = null;
        m_mainActivityRef.gridAdapter = null;
        m_mainActivityRef.listAdapter = null;
        m_mainActivityRef.viewMediaPermissionControl = null;
        m_mainActivityRef.btnRequestPermission = null;
        m_mainActivityRef.textViewPermissionStatus = null;
        // Loading is stopped here, before the item managers are cleared below. The previewer
        // itself is only cleaned and dropped after discovery has been ended.
        if (m_mainActivityRef.photoVideoPreviewer != null)
        {
            m_mainActivityRef.photoVideoPreviewer.stopLoading();
        }
        
               
        m_mainActivityRef.itemDefault = null;
        
        // The managers are static, so they outlive this activity instance. Clearing and nulling
        // them means the next screen must build new ones, and every helper here that checks them
        // for null becomes a no-op until then.
        if(MainActivity.itemDisplayManager != null)
        {
            MainActivity.itemDisplayManager.clear();
            MainActivity.itemDisplayManager = null;
        }
        
        if(MainActivity.itemCacheManager != null)
        {
            MainActivity.itemCacheManager.clear();
            MainActivity.itemCacheManager = null;
        }
        

        
        m_mainActivityRef.syncDatabaseDbHelper = null;
        // Stops the discovery browser and the Wi-Fi listener and sets SyncHelper's discovery flag
        // to false. This happens even if some other fields are already null.
        endJmDNS(m_mainActivityRef);
       
        if (m_mainActivityRef.photoVideoPreviewer != null)
        {
            m_mainActivityRef.photoVideoPreviewer.clean();
            m_mainActivityRef.photoVideoPreviewer = null;
        }
        
        // A progress dialog is dismissed only if it is showing, but the reference is dropped
        // either way.
        if(m_mainActivityRef.progressDialog != null)
        {
            if(m_mainActivityRef.progressDialog.isShowing() == true)
            { 
                m_mainActivityRef.progressDialog.dismiss();
            }
            
            m_mainActivityRef.progressDialog = null;
        }
        
        // When a license dialog exists, SyncService is marked cancelled and then resumed, in that
        // order. This happens whether or not the dialog was still visible.
        if(m_mainActivityRef.licenseStateDialog != null)
        {
            if(m_mainActivityRef.licenseStateDialog.isShowing() == true)
            { 
                m_mainActivityRef.licenseStateDialog.dismiss();
            }
          
            SyncService.setCancel(true);
            SyncService.resumeTransfer();
            
            m_mainActivityRef.licenseStateDialog = null;
        }  
        
        // Both media observers are unregistered through the same resolver before it is nulled. The
        // auto-sync receiver is unregistered inside this branch too, so that step also depends on
        // mContentResolver being non-null.
        if (m_mainActivityRef.mContentResolver != null)
        {
            if (m_mainActivityRef.photoContentObserver != null)
            {
                m_mainActivityRef.mContentResolver.unregisterContentObserver(m_mainActivityRef.photoContentObserver);
                m_mainActivityRef.photoContentObserver = null;
            }
            if (m_mainActivityRef.videoContentObserver != null)
            {
                m_mainActivityRef.mContentResolver.unregisterContentObserver(m_mainActivityRef.videoContentObserver);
                m_mainActivityRef.videoContentObserver = null;
            }
            
            m_mainActivityRef.mContentResolver = null;
            
            if (m_mainActivityRef.autoSyncRequestReceiver != null)
            {
                LocalBroadcastManager.getInstance(m_mainActivityRef).unregisterReceiver(m_mainActivityRef.autoSyncRequestReceiver);
                m_mainActivityRef.autoSyncRequestReceiver = null;
            }
        }
        
 
        m_mainActivityRef.deleteResultsRef = null;
        
        // With mHandle null, the long-press listener on the sync icon returns without posting
        // anything.
        m_mainActivityRef.mainActivityMessageHandler = null;
        m_mainActivityRef.mHandle = null;
        

        // The progress receiver is unregistered apart from the resolver check, so it is released
        // even when no content resolver was set.
        if (m_mainActivityRef.syncServiceProgressReceiver != null)
        {
            LocalBroadcastManager.getInstance(m_mainActivityRef).unregisterReceiver(m_mainActivityRef.syncServiceProgressReceiver);
            m_mainActivityRef.syncServiceProgressReceiver = null;

        }
        
        m_mainActivityRef.syncMenuItemImageButton = null;
        m_mainActivityRef.syncMenuItem = null;
        
        // setTopRightSyncButton checks this static field for null before using its sync drawable.
        MainActivity.iconBitmaps = null;

    }
    
    
    
        /**
         * Builds and shows the non-cancelable "send to" dialog. It lists the discovered
         * destinations through discoveredDevicesAdapter, lets the user pick one row, and on Send
         * either opens the sub-folder dialog or posts REQUEST_TO_SEND_FILES to the activity
         * handler.
         */
        public static void showAvailableTargets(final MainActivity mainActivity)
        {
            if(mainActivity == null || mainActivity.isFinishing())
            {
                return;
            }
            
            // The default target is reloaded from preferences, and the highlighted row is reset to
            // the first entry, each time the dialog opens. The send button later reads this same
            // pos.
            mainActivity.discoveredDevicesAdapter.m_defaultTargetParams.LoadParamsFromPreferences(mainActivity);
            mainActivity.discoveredDevicesAdapter.m_showTargetParams.pos = 0;

            
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            
            LayoutInflater inflater = mainActivity.getLayoutInflater();

            View view = inflater.inflate(R.layout.dialog_available_devices, null);
            builder.setView(view);
            
            // When nothing is selected, the new items are selected first and the count is read
            // again. The title and the later send then reflect whatever selection selectNewItems
            // produced.
            int numberOfFilesToSend = MainActivity.itemDisplayManager.getItemSelectedCount();
            if(numberOfFilesToSend == 0)
            {
                MainActivityRuntimeUtil.selectNewItems(mainActivity);
                numberOfFilesToSend = MainActivity.itemDisplayManager.getItemSelectedCount();
            }
            
           
            
            String file_send_text;
            // The title is the send string, a space, the count, then a space and the plural or
            // singular word. Only counts above 1 take the plural, so both 1 and 0 use the
            // singular: with 4 items the title reads send + " 4 " + items, with 0 it reads send +
            // " 0 " + item.
            file_send_text = mainActivity.getString(R.string.send) + " " +String.valueOf(numberOfFilesToSend);
            
            
            if(numberOfFilesToSend > 1)
            {
                file_send_text += " " + mainActivity.getString(R.string.items);
            }
            else
            {
                file_send_text += " " +mainActivity.getString(R.string.item);
            }
                  
            TextView linkText = (TextView) view.findViewById(R.id.more_info_text);
                
            // Without LinkMovementMethod, links in the more-info text would be drawn but would not
            // respond to taps.
            linkText.setMovementMethod(LinkMovementMethod.getInstance());
            
            TextView dialogTitleTextView = (TextView) view.findViewById(R.id.dialog_title);
            
            dialogTitleTextView.setText(file_send_text);
            
            Button cancelButton = (Button) view.findViewById(R.id.cancelButton);  
            Button sendButton = (Button) view.findViewById(R.id.sendButton);  

            ListView deviceList = (ListView) view.findViewById(R.id.availableListView);
            // The list shares the adapter that startJmDNS registers with the discovery browser, so
            // rows appear as services are found while the dialog is open.
            deviceList.setAdapter(mainActivity.discoveredDevicesAdapter);
           

            // Back presses and outside taps do not close this dialog. Only the cancel button's
            // listener dismisses it.
            builder.setCancelable(false);
            // The dialog is stored on the activity so that updateSendDialog and the listeners
            // below can reach its views and dismiss it.
            mainActivity.sendDialog = builder.create();
     
            cancelButton.setOnClickListener(new View.OnClickListener() { 
                public void onClick(View v) {
                    
                    mainActivity.sendDialog.dismiss(); 
                } 
           }); 
            
           // On Send, the highlighted target is resolved and then handled according to the stored
           // sub-folder mode. The dialog itself is not dismissed here.
           sendButton.setOnClickListener(new View.OnClickListener() { 
               
                    
               public void onClick(View v) 
               { 
                    
                   if(mainActivity.isFinishing() == true)
                   {
                       return;
                   }
                   
                   // If discovery is not running (the browser is null), the tap does nothing.
                   if(mainActivity.nsdServiceBrowser == null)
                   {
                       return;
                   }
                  
            
                   // pos can point past the end if the list has shrunk since it was set. For
                   // example, pos 2 with only two rows left (indices 0 and 1) returns without
                   // sending.
                   if(mainActivity.discoveredDevicesAdapter.m_showTargetParams.pos >= mainActivity.discoveredDevicesAdapter.getCount())
                   {
                       return;
                   }
                   
                   MainDefaultServerBonjourServerAdapter.TargetItem targetItem = mainActivity.discoveredDevicesAdapter.getItem(mainActivity.discoveredDevicesAdapter.m_showTargetParams.pos);
                   
                   if(targetItem == null)
                   {
                       return;
                   }

                   
                   // A missing key, or an exception while reading it, leaves the mode at 0, which
                   // takes the direct-send branch.
                   SharedPreferences settings = mainActivity.getSharedPreferences("Pref_SubFolder", Context.MODE_PRIVATE);
                   int dataSubFolder = 0;
                   
                   try
                   {
                       dataSubFolder = settings.getInt("Data_SubFolder", 0);
                   }
                   catch(Exception e)
                   {
                   }
                   
                   // Sub folder mode 1 asks the user for the destination sub folder first
                   if (dataSubFolder == 1)
                   {
                       DialogBuilder.createAndShowEditDestSubFolderDialog(mainActivity, targetItem.m_targetInfo);
                   }
                   else
                   {

                       // The message object carries Bonjour info when the target has it, and
                       // paired-target info otherwise. This is the same either/or order that
                       // sendFiles uses when it builds SyncServiceParam.
                       Message sendMessage = mainActivity.mHandle.obtainMessage();
                       sendMessage.what = MessageType.REQUEST_TO_SEND_FILES;
                       if(targetItem.m_targetInfo.m_bonjourInfo != null)
                       {
                          sendMessage.obj = new MessageType.RequestToSendFilesParm(targetItem.m_targetInfo.m_bonjourInfo);
                       }
                       else
                       {
                           sendMessage.obj = new MessageType.RequestToSendFilesParm(targetItem.m_targetInfo.m_pairedTargetInfo);
                       }
                       
                       mainActivity.mHandle.sendMessage(sendMessage);
                                        
                   }
                   
               } 
          
           });

           
            
            // Tapping a row only records its index and redraws the list so the highlight moves.
            // Nothing is sent until Send is pressed.
            deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {    
                   @Override    
                   public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
                   {
                       if(mainActivity.isFinishing() == true)
                       {
                           return;
                       }

                       if(mainActivity.discoveredDevicesAdapter == null)
                       {
                           return;
                       }

                       if(mainActivity.nsdServiceBrowser == null)
                       {
                           return;
                       }
                       
                       // Guards against a click position beyond the adapter's current count, which
                       // can change while discovery updates the list.
                       if(position >= mainActivity.discoveredDevicesAdapter.getCount())
                       {
                           return;
                       }
                       
                       mainActivity.discoveredDevicesAdapter.m_showTargetParams.pos = position;
                       mainActivity.discoveredDevicesAdapter.notifyDataSetChanged();
          
                       
                   }    
                
           });  
            
            
            // The dialog is shown before updateSendDialog is called, because that method returns
            // early whenever the dialog is not showing.
            mainActivity.sendDialog.show();
            MainActivityRuntimeUtil.updateSendDialog(mainActivity);
        }
    
        

        /**
         * Switches the open send dialog between two states. With no discovered targets, the list
         * is hidden, the no-target, no-server and more-info texts are shown, and Send is disabled.
         * With at least one target, the reverse happens. Does nothing if the dialog is absent or
         * closed.
         */
        public static void updateSendDialog(MainActivity mainActivity)
        {
            
            if(mainActivity == null
            || mainActivity.isFinishing() == true
            || mainActivity.sendDialog == null
            || mainActivity.sendDialog.isShowing() == false)
            {
                return;
            }

            // Each view is looked up in the dialog and checked for null on its own, so a layout
            // that lacks one of them still has the others updated.
            ListView listView = (ListView) mainActivity.sendDialog.findViewById(R.id.availableListView);
            TextView noTargetFound = (TextView) mainActivity.sendDialog.findViewById(R.id.no_target_found);
            TextView noServer = (TextView) mainActivity.sendDialog.findViewById(R.id.no_server_text);
            TextView moreInfoText = (TextView) mainActivity.sendDialog.findViewById(R.id.more_info_text);
            Button sendButton = (Button) mainActivity.sendDialog.findViewById(R.id.sendButton);
            

            if (mainActivity.discoveredDevicesAdapter.getCount() == 0)
            {
                if(listView != null)
                {
                    listView.setVisibility(View.GONE);
                }

                
                if(noTargetFound != null)
                {
                    noTargetFound.setVisibility(View.VISIBLE);
                }
                
                
                if(noServer != null)
                {
                    noServer.setVisibility(View.VISIBLE);
                }
                
                if(moreInfoText != null)
                {
                    moreInfoText.setVisibility(View.VISIBLE);
                }

                if(sendButton != null)
                {
                    sendButton.setEnabled(false);
                    sendButton.setClickable(false);
                }

            }
            else
            {
                
                if(listView != null)
                {
                    listView.setVisibility(View.VISIBLE);
                }

                
                if(noTargetFound != null)
                {
                    noTargetFound.setVisibility(View.GONE);
                }

                if(noServer != null)
                {
                    noServer.setVisibility(View.GONE);
                }

                if(moreInfoText != null)
                {
                    moreInfoText.setVisibility(View.GONE);
                }
                
                if(sendButton != null)
                {
                    sendButton.setEnabled(true);
                    sendButton.setClickable(true);
                }

                
            }
            
            
        }
        
        
        /**
         * Builds a SyncServiceParam for one destination from the naming, sub-folder and collision
         * preferences plus the currently selected items. It serialises the param with Gson into
         * SharedPreferences and starts SyncService with ACTION_START_SERVICE. Nothing starts if an
         * auto sync is running or if no items are selected.
         */
        public static void sendFiles(MainActivity mainActivity, String protocol, MessageType.RequestToSendFilesParm parm)
        {
            
            if(mainActivity == null 
            || mainActivity.isFinishing() == true
            || protocol == null
            || parm == null)
            {
                return;
            }

            
            // A running auto sync blocks a manual send completely. The request is dropped, not
            // queued.
            if (SyncHelper.isIsAutoSyncWorking() == true)
            {
                return;
            }
            
            
            SyncServiceParam sendItemsParams = null;
            
            // Bonjour server info takes precedence, and paired-target info is used only when it is
            // null. The false flag is passed the same way in both branches.
            if(parm.m_bonjourServerInfo != null)
            {
                sendItemsParams = new SyncServiceParam(parm.m_bonjourServerInfo, protocol, false);
            }
            else
            {
                sendItemsParams = new SyncServiceParam(parm.m_pairedTargetInfo, protocol, false);
            }
            
            
            // The stored value is used as an index into fileNameDataInternal. If it is missing, or
            // the read throws, index 0 is used.
            SharedPreferences fileNameSettings = mainActivity.getSharedPreferences("Pref_FileName", Context.MODE_PRIVATE);
            int fileName = 0;

            try
            {
                fileName = fileNameSettings.getInt("Data_FileName", 0);
            }
            catch (Exception e)
            {

            }

            
            sendItemsParams.m_fileNameMethod = SettingsTargetNameCodes.fileNameDataInternal[fileName];
            
            // The sub-folder mode read in the dialog is read again here and mapped through
            // subFolderDataInternal in the same way.
            SharedPreferences subfolderSettings = mainActivity.getSharedPreferences("Pref_SubFolder", Context.MODE_PRIVATE);
            int subfolder = 0;
            
            try
            {
                subfolder = subfolderSettings.getInt("Data_SubFolder", 0);
            }
            catch(Exception e)
            {
                
            }

            
            sendItemsParams.m_pathNameMethod = SettingsTargetNameCodes.subFolderDataInternal[subfolder];
            
            SharedPreferences settingsFileCollision = mainActivity.getSharedPreferences("Pref_FileCollision", Context.MODE_PRIVATE);
            // The collision setting defaults to 3 when absent. Index 3 is looked up and then
            // replaced by the literal "Auto". For example, a stored 1 yields
            // collisionHandleDataInternal[1], while a stored or default 3 yields "Auto".
            int dataFileCollision = 3;

            try
            {
                dataFileCollision = settingsFileCollision.getInt("Data_FileCollision", dataFileCollision);
            }
            catch(Exception e)
            {

            }


            sendItemsParams.m_fileCollisionHandle = SettingsTargetNameCodes.collisionHandleDataInternal[dataFileCollision];
            
            if (dataFileCollision == 3)
            {
                sendItemsParams.m_fileCollisionHandle = "Auto";
            }
            
            
            SharedPreferences settingsSubFolder = mainActivity.getSharedPreferences("Pref_SubFolder", Context.MODE_PRIVATE);
            // A free-text name is read from the same sub-folder preference file, under its own
            // key, and copied into m_definedName.
            String dataSubFolder = settingsSubFolder.getString("Data_SubFolderAsk", "");
            
            sendItemsParams.m_definedName = dataSubFolder;
            
            
            if (MainActivity.itemDisplayManager != null)
            {
                
                // Only the currently selected items are taken. The size check below means an empty
                // selection starts no service.
                sendItemsParams.m_itemInfoArrayList = MainActivity.itemDisplayManager.getItemsSelectedSimple();
                
                
                if(sendItemsParams.m_itemInfoArrayList.size() > 0)
                {
                    try
                    {

                        // Transfer-related static state in DialogBuilder is reset before the new
                        // service run begins.
                        DialogBuilder.initialTransferStaticVars();

                        
                        Intent syncService = new Intent(mainActivity, SyncService.class);
                        
                        // Parameters are passed through this preference entry rather than as
                        // intent extras. The key is first set to null and then to the fresh JSON,
                        // each write committed with apply().
                        SharedPreferences.Editor editor = mainActivity.getSharedPreferences("PREF_SYNC_SERVICE_PARAM", Context.MODE_PRIVATE).edit();
                        editor.putString("DATA_SYNC_SERVICE_PARAM", null);
                        editor.apply();
                        
                        
                        Gson gson = new Gson();
                        String jsonText = gson.toJson(sendItemsParams);
                        
                        
                        editor = mainActivity.getSharedPreferences("PREF_SYNC_SERVICE_PARAM", Context.MODE_PRIVATE).edit();
                        editor.putString("DATA_SYNC_SERVICE_PARAM", jsonText);
                        editor.apply();
                        
                        
                        // The service is started with only this action string. Everything else it
                        // is given comes through the preference written above.
                        syncService.setAction("ACTION_START_SERVICE");
                        mainActivity.startService(syncService);
                        

                    } 
                    
                    
                    
                    catch (Exception ex)
                    {
                        // Any failure while serialising or starting the service is only printed.
                        // The user gets no message, and the selection stays as it was.
                        ex.printStackTrace();
                    }

                }

            }

            

            
        }
        
        
        /**
         * Looks up the stored default target among what the browser currently knows and writes it
         * back with its current service, server and host names. A Bonjour match is rewritten from
         * its Bonjour fields, and a paired match only when it is not a legacy server.
         */
        public static void setDefaultTargetName(MainActivity mainActivity)
        {
            if(mainActivity ==  null 
            || mainActivity.isFinishing() == true
            || mainActivity.nsdServiceBrowser == null)
            {
                return;
            }

            // A null result means the stored default is not among the known targets, and the
            // stored default is left untouched.
            TargetInfo defaultTarget = DefaultTargetParams.LoadDefaultTargetIntoTargetInfo(mainActivity, mainActivity.nsdServiceBrowser);
            
            if(defaultTarget == null)
            {
                return;
            }
            
            if(defaultTarget.m_bonjourInfo != null)
            {
                DefaultTargetParams.SetDefaultTarget(defaultTarget.m_bonjourInfo.serviceName, defaultTarget.m_bonjourInfo.serverName, defaultTarget.m_bonjourInfo.hostName, mainActivity);
            }
            else if(defaultTarget.m_pairedTargetInfo != null)
            {
                if(defaultTarget.m_pairedTargetInfo.isLegacyServer == false )
                {
                    DefaultTargetParams.SetDefaultTarget(defaultTarget.m_pairedTargetInfo.serviceName, defaultTarget.m_pairedTargetInfo.targetName, defaultTarget.m_pairedTargetInfo.hostName, mainActivity);
                }
            }
            
            
            
        }
        
        
        
        /**
         * Fills the status strip under the toolbar with "<name> : online" or "<name> : offline"
         * for the default target. The strip is hidden when no default is set or when no display
         * name can be found.
         */
        public static void setDefaultTargetStatusBar(MainActivity mainActivity)
        {
            if(mainActivity == null 
            || mainActivity.isFinishing() == true)
            {
                return;
            }

            if (DefaultTargetParams.IsDefaultTargetSet(mainActivity))
            {
                
                TargetInfo defaultTarget = DefaultTargetParams.LoadDefaultTargetIntoTargetInfo(mainActivity, mainActivity.nsdServiceBrowser);
                
                // The default is stored but not currently resolvable. The strip falls back to the
                // saved display name marked offline, and is hidden if that name is null or empty.
                if(defaultTarget == null)
                {
                    DefaultTargetParams defaultTargetParams =  DefaultTargetParams.LoadDefaultTarget(mainActivity);
                    if(defaultTargetParams != null)
                    {
                        if(defaultTargetParams.serverDisplayName != null && defaultTargetParams.serverDisplayName.isEmpty() == false)
                        {
                            String ts = defaultTargetParams.serverDisplayName + " : " + mainActivity.getString(R.string.offline);
                            mainActivity.statusDefaultTarget.setText(ts);
                            mainActivity.serverStatusBackGround.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            mainActivity.serverStatusBackGround.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                       mainActivity.serverStatusBackGround.setVisibility(View.GONE);
                    }
                }
                
                else if(defaultTarget.m_bonjourInfo != null)
                {
                    
                    String ts = defaultTarget.m_bonjourInfo.serverName + " : " + mainActivity.getString(R.string.online);
                    mainActivity.statusDefaultTarget.setText(ts);
                    mainActivity.serverStatusBackGround.setVisibility(View.VISIBLE);
                    
                }
                else if(defaultTarget.m_pairedTargetInfo != null && defaultTarget.m_pairedTargetInfo.online == true)
                {
                    if(defaultTarget.m_pairedTargetInfo.isLegacyServer == true)
                    {
                        String ts = MainActivity.m_legacyDisplayName + " : " + mainActivity.getString(R.string.online);
                        mainActivity.statusDefaultTarget.setText(ts);
                        mainActivity.serverStatusBackGround.setVisibility(View.VISIBLE);

                    }
                    else
                    {
                        String ts = defaultTarget.m_pairedTargetInfo.targetName + " : " + mainActivity.getString(R.string.online);
                        mainActivity.statusDefaultTarget.setText(ts);
                        mainActivity.serverStatusBackGround.setVisibility(View.VISIBLE);
                    }
                    
                }
                else 
                {
                    DefaultTargetParams defaultTargetParams = DefaultTargetParams.LoadDefaultTarget(mainActivity);
                    String ts = defaultTargetParams.serverDisplayName + " : " + mainActivity.getString(R.string.offline);
                    mainActivity.statusDefaultTarget.setText(ts);
                    mainActivity.serverStatusBackGround.setVisibility(View.VISIBLE);
                }
               
                
            }
            else
            {
                mainActivity.serverStatusBackGround.setVisibility(View.GONE);
            }

            
            
        }
        
        
        /**
         * Starts service discovery with the application context, then registers both the
         * send-dialog adapter and the status-bar adapter with the browser so both receive
         * discovered services. It then starts and registers the Wi-Fi listener and marks discovery
         * as started in SyncHelper. Requires both the browser and the Wi-Fi listener to exist.
         */
        public static void startJmDNS(MainActivity mainActivity)
        {
            if(mainActivity == null 
            || mainActivity.isFinishing() == true
            || mainActivity.nsdServiceBrowser == null
            || mainActivity.wiFiNetworkListener == null)
            {
                return;
            }
            
            mainActivity.nsdServiceBrowser.startService(mainActivity.getApplicationContext());
            mainActivity.nsdServiceBrowser.addAdapter(mainActivity.discoveredDevicesAdapter);
            mainActivity.nsdServiceBrowser.addAdapter(mainActivity.statusBarServerAdapter);
            mainActivity.wiFiNetworkListener.startListenToWiFi(mainActivity.getApplicationContext());
            mainActivity.wiFiNetworkListener.registerCurrentListener();

            SyncHelper.setJmDNSStarted(true);
        }
        
        
        /**
         * Reverses startJmDNS. Only a null activity stops it. The started flag is cleared even
         * when the browser is already null, and the Wi-Fi listener is ended if present.
         */
        public static void endJmDNS(MainActivity mainActivity)
        {
            
            if(mainActivity == null)
            {
                return;
            }

            if(mainActivity.nsdServiceBrowser != null)
            {
                mainActivity.nsdServiceBrowser.endService(false, false);
            }
            
            SyncHelper.setJmDNSStarted(false);

            
            if(mainActivity.wiFiNetworkListener != null)
            {
                mainActivity.wiFiNetworkListener.endListenToWiFi();
            }
            
            
            
        }
        
        
        /**
         * Inflates the toolbar menu and replaces the sync item with a custom action view that
         * holds an icon and a count label. It widens the icon's touch area, wires click,
         * long-press and touch handling, and sets the starting icon state. Returns early if the
         * menu item or its action view is missing.
         */
        public static void setTopRightSyncButton(final MainActivity mainActivity, final  Menu menu)
        {
            if(mainActivity == null 
            || mainActivity.isFinishing() == true
            || menu == null)
            {
                return;
            }

            mainActivity.getMenuInflater().inflate(R.menu.main_content_header, menu);
            
            
            mainActivity.syncMenuItem = menu.findItem(R.id.main_action_sync);
            
            if(mainActivity.syncMenuItem == null)
            {
                return;
            }
            
            mainActivity.syncMenuItem.setActionView(R.layout.main_sync_icon);
            View view = MenuItemCompat.getActionView(mainActivity.syncMenuItem);
            
            if(view == null)
            {
                return;
            }
            
            mainActivity.syncMenuItemImageButton = view.findViewById(R.id.customActionItem);

            final View parent = (View) mainActivity.syncMenuItemImageButton.getParent();
            parent.post(new Runnable() {
                // Post in the parent's message queue to make sure the parent
                // lays out its children before we call getHitRect()
                public void run() {
                    
                    if(mainActivity.syncMenuItemImageButton != null)
                    {
                        Rect r = new Rect();
                        mainActivity.syncMenuItemImageButton.getHitRect(r);
                        // The hit rectangle grows by 100 pixels on every side. A 48x48 icon at
                        // (10,10)-(58,58) becomes (-90,-90)-(158,158), a 248x248 area that the
                        // parent forwards to the icon through the TouchDelegate.
                        r.top -= 100;
                        r.left -= 100;
                        r.bottom += 100;
                        r.right += 100;

                        if (parent != null)
                        {
                            parent.setTouchDelegate(new TouchDelegate(r, mainActivity.syncMenuItemImageButton));
                        }
                    }

                }
            });
            
            // The sync drawable is applied only once the shared icon bitmaps have been loaded.
            // Otherwise the layout's own background stays.
            if(MainActivity.iconBitmaps != null)
            {
                mainActivity.syncMenuItemImageButton.setBackground(MainActivity.iconBitmaps.syncDrawable); 
            }

            mainActivity.syncMenuItemCountTextView = (TextView)view.findViewById(R.id.customActionSelectionCount);
            
            // A tap opens the destination dialog through SHOW_AVAILABLE_DESTINATIONS, except in
            // the state where nothing is selected and nothing is new. In that state the icon
            // ignores taps.
            mainActivity.syncMenuItemImageButton.setOnClickListener(new View.OnClickListener() 
            {
               @Override
               public void onClick(View view) 
               {
                   if(mainActivity.syncIconState == MainActivity.SYNC_ICON_NO_SELECTION_NO_NEW)
                   {
                       return;
                   }

                   Message sendMessage = mainActivity.mHandle.obtainMessage();
                   sendMessage.what = MessageType.SHOW_AVAILABLE_DESTINATIONS;
                   mainActivity.mHandle.sendMessage(sendMessage);
               }
           });
            
            
            // A long press asks the handler for an auto sync under the same state rule as a tap.
            // Every path returns true, so the long press is consumed and the normal click does not
            // also fire.
            mainActivity.syncMenuItemImageButton.setOnLongClickListener(new View.OnLongClickListener() {
                
                public boolean onLongClick(View view) 
                {
                    
                    if(mainActivity.isFinishing() == true)
                    {
                        return true;
                    }

                    if(mainActivity.mHandle == null)
                    {
                        return true;
                    }
                    
                    if(mainActivity.syncIconState == MainActivity.SYNC_ICON_NO_SELECTION_NO_NEW)
                    {
                        return true;
                    }

                    
                    Message sendMessage = mainActivity.mHandle.obtainMessage();
                    sendMessage.what = MessageType.REQUEST_AUTO_SYNC;
                    mainActivity.mHandle.sendMessage(sendMessage);
                    
                    
                    return true;    
                }
            }        
                    );
            
            

            // The pressed drawable is shown on finger down. On finger up,
            // updateButtonStatusBarAppBadge redraws the icon for the current state. Returning
            // false lets the click and long-click listeners still receive the gesture.
            mainActivity.syncMenuItemImageButton.setOnTouchListener(new View.OnTouchListener() {

                
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) //Down
                    {
                        mainActivity.syncMenuItemImageButton.setBackground(MainActivity.iconBitmaps.syncPressedDrawable);
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP) //UP fingers
                    {
                        MainActivityRuntimeUtil.updateButtonStatusBarAppBadge(mainActivity); 
                    }
                    return false;
                }
            });
            

           
            // The icon starts in the "new items, no selection" state until the first badge update
            // computes the real one.
            mainActivity.syncIconState = MainActivity.SYNC_ICON_NO_SELECTION_NEW;
        }
        
        
        /**
         * Sets the sync icon's count label, background, visibility and syncIconState from the
         * selected and new counts. It then sets the launcher badge and refreshes the item views.
         * Every selection helper in this class ends by calling it.
         */
        public static void updateButtonStatusBarAppBadge(MainActivity mainActivity)
        {
            
            if(mainActivity == null 
            || mainActivity.isFinishing() == true
            || mainActivity.syncMenuItem == null
            || MainActivity.itemDisplayManager == null
            || MainActivity.itemCacheManager == null
            || mainActivity.folderInfo == null)
            {
                return;
            }
            
            
            int selectedCount = MainActivity.itemDisplayManager.getItemSelectedCount();
            int newCount = MainActivity.itemDisplayManager.getItemNewCount();
            // The app badge count comes from the cache manager for the current folder, not from
            // the display manager's new count used for the label.
            int appBadgeCount = MainActivity.itemCacheManager.getItemNewCount(mainActivity.folderInfo);

            
            // Selection wins over new items. With 3 selected, the label shows white "3" on the
            // selected background and the state becomes SYNC_ICON_SELECTION, whatever the new
            // count is.
            if (selectedCount > 0)
            {
                mainActivity.syncMenuItemCountTextView.setVisibility(View.VISIBLE);
                mainActivity.syncMenuItemImageButton.setVisibility(View.VISIBLE);
                

                mainActivity.syncMenuItemCountTextView.setBackground(MainActivity.iconBitmaps.countBgSelectedDrawable);
                
                mainActivity.syncMenuItemCountTextView.setText(String.valueOf(selectedCount));
                mainActivity.syncMenuItemCountTextView.setTextColor(Color.WHITE);
                // The resize runnable is posted rather than run directly, so it executes after
                // this call returns, once the label already holds the new text.
                mainActivity.syncMenuItemCountTextView.post(mainActivity.textViewResizeRunnable);

                mainActivity.syncMenuItemImageButton.setBackground(MainActivity.iconBitmaps.syncDrawable);
                
                mainActivity.syncIconState = MainActivity.SYNC_ICON_SELECTION;
            }
            else
            {
                // With nothing selected but, say, 7 new items, the label shows black "7" on the
                // unselected background. With 0 new, the label is hidden, the pressed drawable
                // stays on, and the state makes taps and long presses do nothing.
                if (newCount > 0)
                {
                    mainActivity.syncMenuItemCountTextView.setVisibility(View.VISIBLE);
                    mainActivity.syncMenuItemImageButton.setVisibility(View.VISIBLE);
                    
                    mainActivity.syncMenuItemCountTextView.setBackground(MainActivity.iconBitmaps.countBgUnselectedDrawable);
                    
                    mainActivity.syncMenuItemCountTextView.setTextColor(Color.BLACK);
                    mainActivity.syncMenuItemCountTextView.setText(String.valueOf(newCount));
                    mainActivity.syncMenuItemCountTextView.post(mainActivity.textViewResizeRunnable);

                    mainActivity.syncMenuItemImageButton.setBackground(MainActivity.iconBitmaps.syncDrawable);
                    
                    mainActivity.syncIconState = MainActivity.SYNC_ICON_NO_SELECTION_NEW;
                }
                else
                {
                    mainActivity.syncMenuItemCountTextView.setVisibility(View.INVISIBLE);
                    mainActivity.syncMenuItemImageButton.setBackground(MainActivity.iconBitmaps.syncPressedDrawable);

                    mainActivity.syncIconState = MainActivity.SYNC_ICON_NO_SELECTION_NO_NEW;
                }

            }
            



            mainActivity.appIconBadge.setAppBadge(appBadgeCount);
            
            // Refreshes all three adapters, so callers that already refreshed the views end with a
            // second refresh here.
            MainActivity.itemDisplayManager.refreshView(mainActivity.gridAdapter, mainActivity.listAdapter, mainActivity.recycleViewAdapter);
            
        }

        
        /**
         * Opens the album list screen for a result. It records it as the last started activity in
         * the static fields, which the activity can check when it regains focus.
         */
        public static void addRemoveAlbums(MainActivity mainActivity)
        {
            
            if(mainActivity == null 
            || mainActivity.isFinishing() == true)
            {
                return;
            }

            
            Intent intent = new Intent(mainActivity, AlbumListActivity.class);
            mainActivity.startActivityForResult(intent, MainActivity.ALBUM_LIST_ACTIVITY);
            MainActivity.lastActivity = "albumActivity";
            MainActivity.isLastActivityStarted = true;
        }
        
        
        
        /**
         * Selects the items flagged as new, redraws the views, then updates the icon and badge
         * counts.
         */
        public static void selectNewItems(MainActivity mainActivity)
        {
            if(mainActivity == null 
            || mainActivity.isFinishing() == true
            || MainActivity.itemDisplayManager == null)
            {
                return;
            }

            MainActivity.itemDisplayManager.selectNewItems();
            
            MainActivity.itemDisplayManager.refreshView(mainActivity.gridAdapter, mainActivity.listAdapter, mainActivity.recycleViewAdapter);
            
            MainActivityRuntimeUtil.updateButtonStatusBarAppBadge(mainActivity);

            
        }
        
        
        /**
         * Sets every displayed item's selection to the given value (true selects all, false
         * clears), then redraws and updates the badge.
         */
        public static void selectDeselectAll(MainActivity mainActivity, boolean selection)
        {
            
            if(mainActivity == null 
            || mainActivity.isFinishing() == true
            || MainActivity.itemDisplayManager == null)
            {
                return;
            }

            MainActivity.itemDisplayManager.setItemsAllSelection(selection);
            
            MainActivity.itemDisplayManager.refreshView(mainActivity.gridAdapter, mainActivity.listAdapter, mainActivity.recycleViewAdapter);
            
            MainActivityRuntimeUtil.updateButtonStatusBarAppBadge(mainActivity);  
        }
        
        
        /**
         * Opens the calendar picker for a result. The display manager's first-year difference is
         * passed as the start-date extra under its full key, and the launch is recorded in the
         * static last-activity fields.
         */
        public static void selectDateRange(MainActivity mainActivity)
        {
            if(mainActivity == null 
            || mainActivity.isFinishing() == true
            || MainActivity.itemDisplayManager == null)
            {
                return;
            }

            // The extra is an int offset from the display manager, not a calendar date. The picker
            // reads it under the exact key string below.
            int startDate = MainActivity.itemDisplayManager.getFirstYearDiff();
            
            Intent intent = new Intent(mainActivity, CalendarPickerActivity.class);
            intent.putExtra("com.selvilio.acdseephotosync.utils.CalendarRange.startDate", startDate);
            mainActivity.startActivityForResult(intent, MainActivity.CALENDAR_PICKER_ACTIVITY);
            MainActivity.lastActivity = "calendarPickerActivity";
            MainActivity.isLastActivityStarted = true;
        }
        
        
        /**
         * Selects the items whose dates fall in the given range through the display manager, then
         * refreshes the views and badge. A null range is ignored.
         */
        public static void selectByRange(MainActivity mainActivity, CalendarRange calendarRange)
        {
            if(mainActivity == null 
            || mainActivity.isFinishing() == true
            || calendarRange == null
            || MainActivity.itemDisplayManager == null)
            {
                return;
            }


            MainActivity.itemDisplayManager.selectByDateRange(calendarRange);
            
            MainActivity.itemDisplayManager.refreshView(mainActivity.gridAdapter, mainActivity.listAdapter, mainActivity.recycleViewAdapter);
            
            MainActivityRuntimeUtil.updateButtonStatusBarAppBadge(mainActivity);
        }
        
        
        /**
         * Selects all items marked synced, then redraws and updates the badge.
         */
        public static void selectAllSynced(MainActivity mainActivity)
        {
            
            if(mainActivity == null 
            || mainActivity.isFinishing() == true
            || MainActivity.itemDisplayManager == null)
            {
                return;
            }

            MainActivity.itemDisplayManager.setItemsAllSyncedSelected();
            
            MainActivity.itemDisplayManager.refreshView(mainActivity.gridAdapter, mainActivity.listAdapter, mainActivity.recycleViewAdapter);
            
            MainActivityRuntimeUtil.updateButtonStatusBarAppBadge(mainActivity);
        }
        
        
        /**
         * Selects all items marked new, then redraws and updates the badge.
         */
        public static void selectAllNew(MainActivity mainActivity)
        {
            
            if(mainActivity == null 
            || mainActivity.isFinishing() == true
            || MainActivity.itemDisplayManager == null)
            {
                return;
            }

            MainActivity.itemDisplayManager.setItemsAllNewSelected();
            
            MainActivity.itemDisplayManager.refreshView(mainActivity.gridAdapter, mainActivity.listAdapter, mainActivity.recycleViewAdapter);
            
            MainActivityRuntimeUtil.updateButtonStatusBarAppBadge(mainActivity);
        } 
        
        
        /**
         * Changes the selection of the single item with this hash code. There is no explicit
         * refresh here because updateButtonStatusBarAppBadge ends with refreshView.
         */
        public static void selectDeselectOneByHashCode(MainActivity mainActivity, String hashCode, boolean selection)
        {
            
            if(mainActivity == null 
            || mainActivity.isFinishing() == true
            || MainActivity.itemDisplayManager == null)
            {
                return;
            }

            MainActivity.itemDisplayManager.setItemSelectionHashCode(hashCode, selection);
            
            MainActivityRuntimeUtil.updateButtonStatusBarAppBadge(mainActivity);
        }
        
        
        /**
         * Marks one item in the sync database by its hash code. True adds an entry, which marks it
         * synced, and false deletes it, which marks it new. Both report completion with
         * MARK_ONE_ITEM_SYNCED_NEW_IN_DATABASE_FINISHED. A hash code not in the display list
         * (negative index) is ignored.
         */
        public static void markSyncedOrNewOnOne(MainActivity mainActivity, String hashCode, boolean toSyncedorNew)
        {
            
            if(mainActivity == null 
            || mainActivity.isFinishing() == true
            || mainActivity.syncDatabaseDbHelper == null
            || MainActivity.itemDisplayManager == null)
            {
                return;
            }
            
            
            int pos = MainActivity.itemDisplayManager.getItemIndexByHashCodeStr(hashCode);
            
            if(pos < 0)
            {
                return;
            }
            
            
            if (toSyncedorNew == true)
            {
                mainActivity.syncDatabaseDbHelper.addEntryItem(MainActivity.itemDisplayManager.getItemByPosition(pos), hashCode, MessageType.MARK_ONE_ITEM_SYNCED_NEW_IN_DATABASE_FINISHED, true);
            }
            else
            {
                mainActivity.syncDatabaseDbHelper.deleteEntryItem(MainActivity.itemDisplayManager.getItemByPosition(pos), MessageType.MARK_ONE_ITEM_SYNCED_NEW_IN_DATABASE_FINISHED, true, true);
            }

        }
        
        
        /**
         * Same as the single-item version, but applied to the whole current display list, with the
         * all-items completion message.
         */
        public static void markSyncedOrNewOnAll(MainActivity mainActivity, boolean toSyncedorNew)
        {
            if(mainActivity == null 
            || mainActivity.isFinishing() == true
            || mainActivity.syncDatabaseDbHelper == null
            || MainActivity.itemDisplayManager == null)
            {
                return;
            }
            
            
            if (toSyncedorNew == true)
            {
                mainActivity.syncDatabaseDbHelper.addEntryItem(MainActivity.itemDisplayManager.getDisplayList(), MessageType.MARK_ALL_ITEMS_SYNCED_NEW_IN_DATABASE_FINISHED, true, true);
            }
            else
            {
                mainActivity.syncDatabaseDbHelper.deleteEntryItem(MainActivity.itemDisplayManager.getDisplayList(), MessageType.MARK_ALL_ITEMS_SYNCED_NEW_IN_DATABASE_FINISHED, true, true);
            }

        }
        
        
        /**
         * Same as the single-item version, but applied to the selected items only, with the
         * selected-items completion message.
         */
        public static void markSyncedOrNewOnSelected(MainActivity mainActivity, boolean toSyncedorNew)
        {
            if(mainActivity == null 
            || mainActivity.isFinishing() == true
            || MainActivity.itemDisplayManager == null
            || mainActivity.syncDatabaseDbHelper == null)
            {
                return;
            }
            
            
            ArrayList<Item> displayList = MainActivity.itemDisplayManager.getItemsSelected();
            
            if (toSyncedorNew == true)
            {
                mainActivity.syncDatabaseDbHelper.addEntryItem(displayList, MessageType.MARK_SELECTED_ITEMS_SYNCED_NEW_IN_DATABASE_FINISHED, true, true);
            }
            else
            {
                mainActivity.syncDatabaseDbHelper.deleteEntryItem(displayList, MessageType.MARK_SELECTED_ITEMS_SYNCED_NEW_IN_DATABASE_FINISHED, true, true);
            }
        }
        
        
        /**
         * Re-filters the cached items into the display manager, using the current show type's
         * only-new flag, shown file type and folder path. When updateSelection is true, it then
         * posts a deselect-all request with obj false through the handler, instead of clearing the
         * selection directly.
         */
        public static void changeItemsDisplayType(MainActivity mainActivity, boolean updateSelection)
        {
            if(mainActivity == null 
            || mainActivity.isFinishing() == true
            || mainActivity.folderInfo == null
            || mainActivity.showType == null
            || MainActivity.itemCacheManager == null
            || MainActivity.itemDisplayManager == null)
            {
                return;
            }
            
            
            FilterItemsParam filterItemsParam = new FilterItemsParam(true, false, mainActivity.showType.currentOnlyNew, mainActivity.showType.currentFileShown, mainActivity.showType.folderAbsPath);
            
            MainActivity.itemCacheManager.filterItems(MainActivity.itemDisplayManager, mainActivity.folderInfo, filterItemsParam);
            
            if(updateSelection == true)
            {
                
                if(mainActivity.mHandle != null)
                {
                    Message sendMessage = mainActivity.mHandle.obtainMessage();
                    sendMessage.what = MessageType.REQUEST_TO_SELECT_DESELECT_ALL;
                    sendMessage.obj = false;
                    mainActivity.mHandle.sendMessage(sendMessage);
                }
                
            }
            
        }
        
        
        /**
         * Redraws the item views, updates the total and new count labels, then updates the sync
         * icon and app badge.
         */
        public static void refreshItemViews(MainActivity mainActivity)
        {
            if(mainActivity == null 
            || mainActivity.isFinishing() == true
            || MainActivity.itemDisplayManager == null)
            {
                return;
            }
            
            MainActivity.itemDisplayManager.refreshView(mainActivity.gridAdapter, mainActivity.listAdapter, mainActivity.recycleViewAdapter);
            
            MainActivity.itemDisplayManager.refreshCounts(mainActivity, mainActivity.textViewTotalItems, mainActivity.textViewNewItems);
            
            MainActivityRuntimeUtil.updateButtonStatusBarAppBadge(mainActivity);
        }
        
        
        
        /**
         * Reloads the album data for the current show type, refreshes the folder spinner, and
         * re-filters the items without touching the selection. It then moves the spinner to the
         * show type's stored position. Needs every field in the guard.
         */
        public static void updateFolderListSpinner(MainActivity mainActivity)
        {
            
            if(mainActivity == null 
            || mainActivity.isFinishing() == true
            || mainActivity.folderInfo == null
            || mainActivity.albumDBHelper == null
            || mainActivity.showType == null
            || mainActivity.spinnerFolderListAdapter == null
            || mainActivity.spinnerFolders == null)
            {
                return;
            }
            

            mainActivity.folderInfo.getAlbumDisplayData(mainActivity.albumDBHelper, mainActivity.showType);
            mainActivity.spinnerFolderListAdapter.notifyDataSetChanged();
            
            // This runs before setSelection, so the items already match the show type when the
            // spinner position is applied.
            MainActivityRuntimeUtil.changeItemsDisplayType(mainActivity, false);
            
            mainActivity.spinnerFolders.setSelection(mainActivity.showType.spinnerPos);
        }
        
        
        /**
         * Handles the end of the synced-items lookup. It reads the synced hash-code set from the
         * database helper, flags those items as synced in the display manager, and refreshes the
         * views, counts and badge.
         */
        public static void getAllSyncedItemHashCodeFinished(MainActivity mainActivity)
        {
            
            if(mainActivity == null 
            || mainActivity.isFinishing() == true
            || MainActivity.itemDisplayManager == null
            || mainActivity.syncDatabaseDbHelper == null)
            {
                return;
            }
            
            Set<String> result = mainActivity.syncDatabaseDbHelper.getSyncedItems(true);
            MainActivity.itemDisplayManager.setItemsWithHashCodeSetSyncedOrNew(result, true);
            
            MainActivityRuntimeUtil.refreshItemViews(mainActivity);
        }
 
        
        /**
         * Deletes the selected items when the OS version is above KitKat, showing the delete
         * progress bar first. The cache manager gets the handler, the display manager, the folder
         * and the current filter settings. On older versions an OS-version dialog is shown
         * instead, and nothing is deleted.
         */
        @SuppressLint("NewApi")
        public static void deleteSelectedItems(MainActivity mainActivity)
        {
            
            if(mainActivity == null 
            || mainActivity.isFinishing() == true
            || mainActivity.deleteProgressBar == null
            || MainActivity.itemCacheManager == null)
            {
                return;
            }

            
            if(GlobalUtils.osVersionHigherThan(Build.VERSION_CODES.KITKAT))
            {
                
                mainActivity.deleteProgressBar.setVisibility(View.VISIBLE);
                
                // The filter arguments mirror those in changeItemsDisplayType, so the cache
                // manager can rebuild the display list with the same filter after deleting.
                MainActivity.itemCacheManager.deleteItemsSelected(mainActivity.mHandle, MainActivity.itemDisplayManager, mainActivity.folderInfo, true, mainActivity.showType.currentOnlyNew, mainActivity.showType.currentFileShown, mainActivity.showType.folderAbsPath);

            }
            else
            {
                DialogBuilder.createAndShowOSVersionDialog(mainActivity);
            }

           
        }
        
        
       /**
        * Chooses which grid widget is visible from the selection-style preference. Tap style uses
        * the GridView adapter, and drag style uses the RecyclerView. List mode is left alone.
        */
       public static void setUseGridViewRecycleView(MainActivity mainActivity)
       {
           
           if(mainActivity == null 
           || mainActivity.isFinishing() == true)
           {
               return;
           }
           
           if (mainActivity.showType.currentDisplayType == ShowType.LIST)
           {
               return;
           }

           SharedPreferences selectionStylesettings = mainActivity.getSharedPreferences("Pref_SelectionStyle", Context.MODE_PRIVATE);
           // The preference stores a string resource id as its value, and tap style is the
           // default. A stored value matching neither id leaves the grid display type and
           // visibility unchanged.
           int selectionStyleSetting = selectionStylesettings.getInt("Data_SelectionStyle", R.string.settings_range_selection_tap);
           if (selectionStyleSetting == R.string.settings_range_selection_tap)
           {
               mainActivity.showType.gridDisplayType = ShowType.GRID_ADAPTER;

               mainActivity.gridView.setVisibility(View.VISIBLE);
               mainActivity.recyclerView.setVisibility(View.GONE);

           }
           else if (selectionStyleSetting == R.string.settings_range_selection_drag)
           {
               mainActivity.showType.gridDisplayType = ShowType.RECYCLE_ADAPTER;

               mainActivity.gridView.setVisibility(View.GONE);
               mainActivity.recyclerView.setVisibility(View.VISIBLE);
           }

       }
        
        
        
        
    
}
