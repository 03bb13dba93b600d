/*
 * Runs the app's settings screen. Each row shows a value read from its own SharedPreferences file
 * and opens a child screen with startActivityForResult, and onActivityResult rereads that
 * preference to refresh the row. Two static fields, lastActivity and isLastActivityStarted, record
 * which child screen was opened: onPause clears the started flag, and onResume starts the recorded
 * screen again while the record still names it. A result resets the record to "none". While
 * resumed, the screen listens to PairedTargetsManager and attaches a SettingsBonjourServerAdapter
 * to NSDServiceBrowser; it also asks for camera permission before QR pairing and handles picking
 * and persisting an SD card root.
 */
package com.selvilio.acdseephotosync.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.classes.DeepLinkManager;
import com.selvilio.acdseephotosync.classes.PairedTargetProperties;
import com.selvilio.acdseephotosync.classes.SettingsBonjourServerAdapter;
import com.selvilio.acdseephotosync.utils.DefaultTargetParams;
import com.selvilio.acdseephotosync.utils.GlobalUtils;
import com.selvilio.acdseephotosync.utils.NSDServiceBrowser;
import com.selvilio.acdseephotosync.utils.PairedTargetKey;
import com.selvilio.acdseephotosync.utils.PairedTargetsCallback;
import com.selvilio.acdseephotosync.utils.PairedTargetsManager;
import com.selvilio.acdseephotosync.utils.PermissionHelper;
import com.selvilio.acdseephotosync.utils.SDCardHelper;
import com.selvilio.acdseephotosync.utils.SettingsTargetNameCodes;

public class SettingsActivity extends AppCompatActivity {

    public static final String TAG = "MS-SettingsActivity";

    /**
     * Static, so the record outlives this instance and is shared by every SettingsActivity. It
     * holds a marker string set when a row launches its screen, "none" after a result, or the
     * initial empty string, which matches no branch in onResume.
     */
    public static String lastActivity = "";
    /**
     * Set true whenever a child screen is launched and reset to false by every onPause and by
     * result handling. At onResume it is therefore false unless something started a screen since
     * the last pause.
     */
    public static boolean isLastActivityStarted = false;

    public static String INTENT_RETURN_TO_SETTINGS = "ReturnToSettings";

    private TextView viewDefaultTargetSelected;
    private TextView viewDefaultTargetText;

    private TextView viewAutomaticSyncingSelected;

    private TextView viewRangeSelectionSelected;

    private TextView viewSubFolderSelected;
    private TextView viewFileNameSelected;
    private TextView viewFileCollisionSelected;

    private TextView viewSDWriteSelected;

    /**
     * Built from the two default-target label views and attached to nsdServiceBrowser only between
     * onResume and onPause.
     */
    private SettingsBonjourServerAdapter settingsBonjourServerAdapter;
    /**
     * Comes from NSDServiceBrowser.getInstance(), so adding and removing the adapter is how this
     * screen joins and leaves that shared browser.
     */
    private NSDServiceBrowser nsdServiceBrowser;

    /**
     * Every PairedTargetsManager event, whatever its argument, leads to the same refresh of the
     * paired-target count. The callback is registered in onResume and unregistered in onPause, so
     * refreshes happen only while this screen is in front.
     */
    private PairedTargetsCallback callback = new PairedTargetsCallback()
    {
        @Override
        public void ServerStatusChanged(PairedTargetKey pairedTargetKey, boolean isOnline)
        {
            SetPairedTargetCountFromCallback();
        }

        @Override
        public void ServerStatusChanged(PairedTargetProperties pairedTargetProperties)
        {
            SetPairedTargetCountFromCallback();
        }

        @Override
        public void PairedTargetAdded(PairedTargetProperties pairedTargetProperties)
        {
            SetPairedTargetCountFromCallback();
        }

        @Override
        public void PairedTargetUpdated(PairedTargetProperties pairedTargetProperties)
        {
            SetPairedTargetCountFromCallback();
        }

        @Override
        public void PairedTargetRemoved(PairedTargetKey pairedTargetKey)
        {
            SetPairedTargetCountFromCallback();
        }

    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        //when there is update of language, then update string files.
        SettingsTargetNameCodes.languageUpdate(this);

        // This button and onBackPressed both return RESULT_OK with an empty Intent, so the caller
        // sees the same result however the screen is left.
        TextView doneButton = findViewById(R.id.setting_done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        /******************************************* Range Selection *****************************************/
        viewRangeSelectionSelected = findViewById(R.id.setting_range_selection_select);
        // The stored value is a string resource ID rather than an index, so it is passed straight
        // to setText(int). With nothing stored, the tap-selection label is shown.
        SharedPreferences prefSelectionStyle = getSharedPreferences("Pref_SelectionStyle", Context.MODE_PRIVATE);
        int defaultStyle = prefSelectionStyle.getInt("Data_SelectionStyle", R.string.settings_range_selection_tap);
        viewRangeSelectionSelected.setText(defaultStyle);

        View rangeSelection = findViewById(R.id.setting_range_selection);
        rangeSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row handler launches its screen and then records a marker; the marker lets
                // onResume start the same screen again if this activity is resumed without a
                // result having cleared it.
                Intent intent = new Intent(SettingsActivity.this, RangeSelectionActivity.class);
                startActivityForResult(intent, SettingsTargetNameCodes.CODE_RANGE_SELECTION);
                lastActivity = "rangeSelectionActivity";
                isLastActivityStarted = true;
            }
        });

        /******************************************* Privacy: Background *****************************************/
        View background = findViewById(R.id.setting_privacy_background);
        // The privacy background row is visible only when GlobalUtils.osVersionHigherThan accepts
        // M and READ_WRITE_PERMISSION is not granted. Request code 0 in onActivityResult
        // re-evaluates it after the system settings page closes.
        boolean isOsVersionHigherThanMarshmallow = GlobalUtils.osVersionHigherThan(Build.VERSION_CODES.M);
        if (isOsVersionHigherThanMarshmallow) {
            boolean alreadyGranted = PermissionHelper.checkPermission(this, PermissionHelper.READ_WRITE_PERMISSION);
            if (alreadyGranted) {
                background.setVisibility(View.GONE);
            } else {
                background.setVisibility(View.VISIBLE);
            }
        } else {
            background.setVisibility(View.GONE);
        }

        /******************************************* Privacy: SD Card Write *****************************************/
        viewSDWriteSelected = findViewById(R.id.setting_privacy_sd_write_text);
        // The SD write label text is filled in only in onActivityResult, after a picked folder
        // passes the card-root check.
        View sdcardWrite = findViewById(R.id.setting_privacy_sd_write);
        sdcardWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the version check fails, the click does nothing.
                boolean isOsVersionHigherThanMarshmallow = GlobalUtils.osVersionHigherThan(Build.VERSION_CODES.M);

                // use application info settings when device's os version is higher than marshmallow.
                if (isOsVersionHigherThanMarshmallow) {
                    /*
                    * use system setting dialog
                    * */
                    Intent appInfoIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Opens the system app-details page for this package. Request code 0 routes
                    // its return to the branch that re-checks READ_WRITE_PERMISSION.
                    appInfoIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(appInfoIntent, 0);

                    lastActivity = "systemSettingsDialog";
                    isLastActivityStarted = true;
                }
            }
        });

        /******************************************* Automation: Default Target *****************************************/
        View defaultTargetLayout = findViewById(R.id.setting_automation_content_default_target);
        defaultTargetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same launch-and-record pattern as the range selection row, with
                // CODE_DEFAULT_TARGET.
                Intent intent = new Intent(SettingsActivity.this, DefaultTargetActivity.class);
                startActivityForResult(intent, SettingsTargetNameCodes.CODE_DEFAULT_TARGET);
                lastActivity = "defaultTargetActivity";
                isLastActivityStarted = true;
            }
        });

        // Must run before the adapter is built, because it assigns viewDefaultTargetSelected and
        // viewDefaultTargetText, which the constructor below receives. Calling it later would hand
        // the adapter null views.
        SetDefaultTargetText();

        //*******************************************************************
        // initialize adapter
        //*******************************************************************
        settingsBonjourServerAdapter = new SettingsBonjourServerAdapter(getApplicationContext(),
                viewDefaultTargetSelected, viewDefaultTargetText);

        //*******************************************************************
        // initialize nsd service browser
        //*******************************************************************
        nsdServiceBrowser = NSDServiceBrowser.getInstance();

        /******************************************* Automation: Automatic Syncing *****************************************/
        viewAutomaticSyncingSelected = findViewById(R.id.setting_automation_syncing_select);
        SharedPreferences prefAutomaticSyncing = getSharedPreferences("Pref_AutomaticSyncing", Context.MODE_PRIVATE);
        // As with range selection, the stored value is a string resource ID; with nothing stored,
        // the disabled label is shown.
        int automaticSyncingStyle = prefAutomaticSyncing.getInt("Data_AutomaticSyncing", R.string.settings_automation_syncing_disabled);
        viewAutomaticSyncingSelected.setText(automaticSyncingStyle);

        View automaticSyncingLayout = findViewById(R.id.setting_automation_syncing);
        automaticSyncingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, AutomaticSyncingActivity.class);
                startActivityForResult(intent, SettingsTargetNameCodes.CODE_AUTOMATIC_SYNCING);
                lastActivity = "automaticSyncingActivity";
                isLastActivityStarted = true;
            }
        });

        /******************************************* Paired Targets *****************************************/
        View pairedTargetsLayout = findViewById(R.id.setting_pairing_content_paired_targets);

        pairedTargetsLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(SettingsActivity.this, PairedTargetsActivity.class);
                startActivityForResult(intent, SettingsTargetNameCodes.CODE_PAIRED_TARGETS);
                lastActivity = "pairedTargetsActivity";
                isLastActivityStarted = true;
            }
        });

        // Fills the paired-target count once at creation; the callback and onResume refresh it
        // later.
        SetPairedTargetCount();

        /******************************************* Add Paired Target *****************************************/
        View addPairedTargetLayout = findViewById(R.id.setting_pairing_add_target);

        addPairedTargetLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With camera permission already granted, the QR pairing screen opens at once;
                // otherwise the system request is made on every click, and its answer arrives in
                // onRequestPermissionsResult.
                if (PermissionHelper.checkPermission(getApplicationContext(), PermissionHelper.CAMERA_PERMISSION))
                {
                    SwitchToAddPairedTargetQRActivity();
                }
                else
                {
                    PermissionHelper.askPermission(SettingsActivity.this, PermissionHelper.CAMERA_PERMISSION);

                    // A separate private preference file remembers whether the permission was ever
                    // requested. The description dialog is therefore shown next to the system
                    // prompt only on the first request, and the flag is written before the dialog
                    // appears.
                    SharedPreferences pref = getApplicationContext().getSharedPreferences("REQUEST_CAMERA_PERMISSION", Context.MODE_PRIVATE);
                    boolean wasRequested = pref.getBoolean("REQUEST_CAMERA_PERMISSION_ALREADY", false);

                    if(!wasRequested)
                    {
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("REQUEST_CAMERA_PERMISSION_ALREADY", true);
                        editor.apply();

                        ShowPermissionDescriptionDlg();
                    }
                }
            }
        });

        /******************************************* File Naming *****************************************/
        View fileNameLayout = findViewById(R.id.setting_file_handling_file_names);
        fileNameLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, FileNamesActivity.class);
                startActivityForResult(intent, SettingsTargetNameCodes.CODE_FILE_NAME);
                lastActivity = "fileNameActivity";
                isLastActivityStarted = true;
            }
        });
        viewFileNameSelected = findViewById(R.id.setting_file_handling_file_names_select);

        SharedPreferences prefFileName = getSharedPreferences("Pref_FileName", Context.MODE_PRIVATE);
        // getInt throws ClassCastException if the key holds a non-int value. The empty catch then
        // keeps the default 0, which selects the first entry of fileNameData.
        int fileNameIndex = 0;
        try {
            fileNameIndex = prefFileName.getInt("Data_FileName", 0);
        } catch (Exception e) {
        }
        // The stored integer is used directly as an index into fileNameData; the FileNamesActivity
        // screen is what writes it.
        String fileNameText = SettingsTargetNameCodes.fileNameData[fileNameIndex];
        viewFileNameSelected.setText(fileNameText);

        /******************************************* Sub folders *****************************************/
        View subFolderLayout = findViewById(R.id.setting_file_handling_sub_folders);
        subFolderLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, SubFoldersActivity.class);
                startActivityForResult(intent, SettingsTargetNameCodes.CODE_SUB_FOLDER);
                lastActivity = "subFolderActivity";
                isLastActivityStarted = true;
            }
        });
        viewSubFolderSelected = findViewById(R.id.setting_file_handling_sub_folder_select);

        SharedPreferences prefSubFolder = getSharedPreferences("Pref_SubFolder", Context.MODE_PRIVATE);
        // Same pattern as file naming. A missing or unreadable value gives index 0 into
        // subFolderData.
        int subFolderInt = 0;
        try {
            subFolderInt = prefSubFolder.getInt("Data_SubFolder", 0);
        } catch (Exception e) {
        }
        String subFolderText = SettingsTargetNameCodes.subFolderData[subFolderInt];
        viewSubFolderSelected.setText(subFolderText);

        /******************************************* File collision *****************************************/
        View fileCollisionLayout = findViewById(R.id.setting_file_handling_file_collision);
        fileCollisionLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, CollisionHandlingActivity.class);
                startActivityForResult(intent, SettingsTargetNameCodes.CODE_FILE_COLLISION);
                lastActivity = "fileCollisionActivity";
                isLastActivityStarted = true;
            }
        });
        viewFileCollisionSelected = findViewById(R.id.setting_file_handling_file_collision_select);

        SharedPreferences prefFileCollision = getSharedPreferences("Pref_FileCollision", Context.MODE_PRIVATE);
        // The default here is 3, not 0. With nothing stored, the row shows collisionHandleData[3].
        int fileCollisionInt = 3;
        try {
            fileCollisionInt = prefFileCollision.getInt("Data_FileCollision", 3);
        } catch (Exception e) {
        }
        String fileCollisionText = SettingsTargetNameCodes.collisionHandleData[fileCollisionInt];
        viewFileCollisionSelected.setText(fileCollisionText);
    }

    @Override
    public void onResume(){
        super.onResume();

        //Register for callbacks
        PairedTargetsManager.getInstance().RegisterCallback(callback);

        // assign adapter
        nsdServiceBrowser.addAdapter(settingsBonjourServerAdapter);
        // Called after addAdapter, so the refresh runs with this screen's adapter attached.
        nsdServiceBrowser.updateDataSet();

        // Starts the screen named by lastActivity again when it is not flagged as started. For
        // example, with lastActivity "fileNameActivity" and the flag false after onPause,
        // FileNamesActivity is started with CODE_FILE_NAME and the flag set true. The markers
        // "pairedTargetsActivity" and "addPairedTargetActivity" have no branch, so those screens
        // are never started here.
        if (lastActivity != null) {
            if (lastActivity.equals("defaultTargetActivity")){
                if (!isLastActivityStarted) {
                    Intent intent = new Intent(SettingsActivity.this, DefaultTargetActivity.class);
                    startActivityForResult(intent, SettingsTargetNameCodes.CODE_DEFAULT_TARGET);
                    isLastActivityStarted = true;
                }
            } else if (lastActivity.equals("fileNameActivity")) {
                if (!isLastActivityStarted) {
                    Intent intent = new Intent(SettingsActivity.this, FileNamesActivity.class);
                    startActivityForResult(intent, SettingsTargetNameCodes.CODE_FILE_NAME);
                    isLastActivityStarted = true;
                }
            } else if (lastActivity.equals("subFolderActivity")) {
                if (!isLastActivityStarted) {
                    Intent intent = new Intent(SettingsActivity.this, SubFoldersActivity.class);
                    startActivityForResult(intent, SettingsTargetNameCodes.CODE_SUB_FOLDER);
                    isLastActivityStarted = true;
                }
            } else if (lastActivity.equals("fileCollisionActivity")) {
                if (!isLastActivityStarted) {
                    Intent intent = new Intent(SettingsActivity.this, CollisionHandlingActivity.class);
                    startActivityForResult(intent, SettingsTargetNameCodes.CODE_FILE_COLLISION);
                    isLastActivityStarted = true;
                }
            } else if (lastActivity.equals("systemSettingsDialog")) {
                if (!isLastActivityStarted) {
                    // Repeats the SD write row's click handler, including its version check, so
                    // the relaunch opens the app-details page only under the same condition.
                    boolean isOsVersionHigherThanMarshmallow = GlobalUtils.osVersionHigherThan(Build.VERSION_CODES.M);

                    // use application info settings when device's os version is higher than marshmallow.
                    if (isOsVersionHigherThanMarshmallow) {
                        /*
                         * use system setting dialog
                         * */
                        Intent appInfoIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        appInfoIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(appInfoIntent, 0);

                        lastActivity = "systemSettingsDialog";
                        isLastActivityStarted = true;
                    }
                }
            } else if (lastActivity.equals("automaticSyncingActivity")) {
                if (!isLastActivityStarted) {
                    Intent intent = new Intent(SettingsActivity.this, AutomaticSyncingActivity.class);
                    startActivityForResult(intent, SettingsTargetNameCodes.CODE_AUTOMATIC_SYNCING);
                    isLastActivityStarted = true;
                }
            } else if (lastActivity.equals("rangeSelectionActivity")) {
                if (!isLastActivityStarted) {
                    Intent intent = new Intent(SettingsActivity.this, RangeSelectionActivity.class);
                    startActivityForResult(intent, SettingsTargetNameCodes.CODE_RANGE_SELECTION);
                    isLastActivityStarted = true;
                }
            }
        }

        //Set paired target count
        int pairedTargetCount = PairedTargetsManager.getInstance().GetPairedTargetCount(getApplicationContext());
        TextView viewPairedTargetCount = findViewById(R.id.setting_pairing_content_paired_targets_select);
        viewPairedTargetCount.setText(String.valueOf(pairedTargetCount));

        //Paired target via deep link
        DeepLinkManager.getInstance().HandleDeepLinkRequestData(this);
    }

    @Override
    public void onPause(){
        super.onPause();

        // Cleared on every pause, including the one caused by launching a child screen. At the
        // next onResume, lastActivity alone decides whether a screen is started again, and
        // onActivityResult resets it to "none" before onResume runs.
        isLastActivityStarted = false;

        // remove adapter
        nsdServiceBrowser.removeAdapter(settingsBonjourServerAdapter);

        //Unregister callbacks
        PairedTargetsManager.getInstance().UnregisterCallback(callback);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result is set before super.onBackPressed(), which finishes the activity, so the
        // caller receives RESULT_OK.
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // For the default target, file name, sub folder and collision rows, the markers are
        // cleared and the label reread only on RESULT_OK. Any other result leaves lastActivity
        // naming that screen, so the following onResume starts it again. The ripple on the
        // returned-from row plays whatever the result.
        if (requestCode == SettingsTargetNameCodes.CODE_DEFAULT_TARGET){
            if (resultCode == Activity.RESULT_OK) {
                lastActivity = "none";
                isLastActivityStarted = false;

                SetDefaultTargetText();
            }
            forceRippleAnimation(findViewById(R.id.setting_automation_content_default_target));

        } else if (requestCode == SettingsTargetNameCodes.CODE_FILE_NAME) {
            if (resultCode == Activity.RESULT_OK) {
                lastActivity = "none";
                isLastActivityStarted = false;

                SharedPreferences prefFileName = getSharedPreferences("Pref_FileName", Context.MODE_PRIVATE);
                int fileNameIndex = 0;
                // Reads and maps the value exactly as onCreate does, including the default 0 on a
                // missing or unreadable value.
                try { fileNameIndex = prefFileName.getInt("Data_FileName", 0); } catch (Exception e) {}
                String fileNameText = SettingsTargetNameCodes.fileNameData[fileNameIndex];
                viewFileNameSelected.setText(fileNameText);
            }
            forceRippleAnimation(findViewById(R.id.setting_file_handling_file_names));

        } else if (requestCode == SettingsTargetNameCodes.CODE_SUB_FOLDER) {
            if (resultCode == Activity.RESULT_OK) {
                lastActivity = "none";
                isLastActivityStarted = false;

                SharedPreferences prefSubFolder = getSharedPreferences("Pref_SubFolder", Context.MODE_PRIVATE);
                int subFolderInt = 0;
                try { subFolderInt = prefSubFolder.getInt("Data_SubFolder", 0); } catch (Exception e) {}
                String subFolderText = SettingsTargetNameCodes.subFolderData[subFolderInt];
                viewSubFolderSelected.setText(subFolderText);
            }
            forceRippleAnimation(findViewById(R.id.setting_file_handling_sub_folders));

        } else if (requestCode == SettingsTargetNameCodes.CODE_FILE_COLLISION) {
            if (resultCode == Activity.RESULT_OK) {
                lastActivity = "none";
                isLastActivityStarted = false;

                SharedPreferences prefFileCollision = getSharedPreferences("Pref_FileCollision", Context.MODE_PRIVATE);
                int fileCollisionInt = 3;
                // Keeps the same default of 3 as onCreate, so both places show
                // collisionHandleData[3] when nothing is stored.
                try { fileCollisionInt = prefFileCollision.getInt("Data_FileCollision", 3); } catch (Exception e) {}
                String fileCollisionText = SettingsTargetNameCodes.collisionHandleData[fileCollisionInt];
                viewFileCollisionSelected.setText(fileCollisionText);
            }
            forceRippleAnimation(findViewById(R.id.setting_file_handling_file_collision));

        } else if(requestCode == SettingsTargetNameCodes.CODE_SD_WRITE){
            /* after choose sd card */
            if (resultCode == Activity.RESULT_OK) {
                // takePersistableUriPermission keeps read and write access to the picked tree
                // across restarts; it is called before the root check, for any folder the picker
                // returns.
                Uri sdCardDocumentUri = data.getData();
                getContentResolver().takePersistableUriPermission(sdCardDocumentUri, (android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION | android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                // Only a URI that SDCardHelper accepts as a card root is stored as a string under
                // Pref_SDWrite/Data_SDWrite and shown by name. Otherwise the dialog lets the user
                // pick again, which comes back to this branch with CODE_SD_WRITE.
                if (SDCardHelper.checkIfSDCardRoot(sdCardDocumentUri)) {

                    String sdCardRootURI = sdCardDocumentUri.toString();
                    String sdCardRootName = SDCardHelper.getSDNameFromDocumentUri(sdCardRootURI);

                    SharedPreferences prefer = getSharedPreferences("Pref_SDWrite", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefer.edit();
                    editor.putString("Data_SDWrite", sdCardRootURI);
                    editor.apply();

                    viewSDWriteSelected.setText(sdCardRootName);
                } else {
                    showIncorrectSDCardRootDialog();
                }
            }
        } else if (requestCode == 0) {
            // Request code 0 is the system app-details page, launched either by the SD write row
            // or by the relaunch in onResume. This branch is reached for 0 only if none of the
            // five codes tested before it equals 0, and it clears the markers for any result.
            lastActivity = "none";
            isLastActivityStarted = false;

            View background = findViewById(R.id.setting_privacy_background);
            boolean alreadyGranted = PermissionHelper.checkPermission(this, PermissionHelper.READ_WRITE_PERMISSION);
            if (alreadyGranted) {
                background.setVisibility(View.GONE);
            } else {
                background.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == SettingsTargetNameCodes.CODE_AUTOMATIC_SYNCING) {
            // Automatic syncing and range selection clear the markers and reread their preference
            // for any result code, so these screens are never started again by onResume after
            // returning.
            lastActivity = "none";
            isLastActivityStarted = false;
            SharedPreferences prefAutomaticSyncing = getSharedPreferences("Pref_AutomaticSyncing", Context.MODE_PRIVATE);
            int automaticSyncingStyle = prefAutomaticSyncing.getInt("Data_AutomaticSyncing", R.string.settings_automation_syncing_disabled);
            viewAutomaticSyncingSelected.setText(automaticSyncingStyle);
        } else if (requestCode == SettingsTargetNameCodes.CODE_RANGE_SELECTION) {
            lastActivity = "none";
            isLastActivityStarted = false;
            SharedPreferences prefSelectionStyle = getSharedPreferences("Pref_SelectionStyle", Context.MODE_PRIVATE);
            int mSelectionStyle = prefSelectionStyle.getInt("Data_SelectionStyle", R.string.settings_range_selection_tap);
            viewRangeSelectionSelected.setText(mSelectionStyle);
        }
    }

    /**
     * Uses a custom layout and is not cancelable, so it closes only through its two buttons; OK
     * reopens the document-tree picker for another try.
     */
    public void showIncorrectSDCardRootDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_not_sd_card, null);
        builder.setView(dialogView);

        Button okButton = dialogView.findViewById(R.id.okButton);
        Button cancelButton = dialogView.findViewById(R.id.cancelButton);

        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();

                /* use document tree to list sd card */
                boolean isOsVersionHigherThanLollipop = GlobalUtils.osVersionHigherThan(Build.VERSION_CODES.LOLLIPOP);

                // The picker opens only when GlobalUtils.osVersionHigherThan accepts LOLLIPOP. On
                // other versions, OK just closes the dialog.
                if (isOsVersionHigherThanLollipop) {
                    final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    startActivityForResult(intent, SettingsTargetNameCodes.CODE_SD_WRITE);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Imitates a press on a view whose background is a RippleDrawable by setting the pressed and
     * enabled states, then clears the state one second later. Any other background is left
     * unchanged.
     */
    protected void forceRippleAnimation(final View view) {
        Drawable background = view.getBackground();
        if (background instanceof RippleDrawable) {
            final RippleDrawable ripple = (RippleDrawable) background;
            ripple.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled});
            (new Handler()).postDelayed(new Runnable() {
                @Override public void run() {
                    ripple.setState(new int[] {});
                }
            }, 1000);
        }
    }

    /**
     * Receives the answer to PermissionHelper.askPermission. For the camera request it dismisses
     * the description dialog, then opens the QR pairing screen.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == PermissionHelper.CAMERA_PERMISSION)
        {
            ClosePermissionDescriptionDlg();
            SwitchToAddPairedTargetQRActivity();
        }
    }

    /**************************************************************************************************************************************************************************************************************
     * PRIVATE FUNCTION
     * ***********************************************************************************************************************************************************************************************************/
    private void SwitchToAddPairedTargetQRActivity()
    {
        // CODE_ADD_PAIRED_TARGET has no branch in onActivityResult, and the marker has none in
        // onResume, so returning from this screen changes only the two static fields' handling
        // through onPause.
        Intent intent = new Intent(SettingsActivity.this, AddPairedTargetQRActivity.class);
        this.startActivityForResult(intent, SettingsTargetNameCodes.CODE_ADD_PAIRED_TARGET);
        lastActivity = "addPairedTargetActivity";
        isLastActivityStarted = true;
    }

    private void SetDefaultTargetText()
    {
        // The two label views are looked up again on each call and stored in the fields that the
        // adapter constructor reads in onCreate.
        viewDefaultTargetSelected = findViewById(R.id.setting_automation_content_default_target_select);
        viewDefaultTargetText = findViewById(R.id.setting_automation_content_default_target_text);

        // DefaultTargetParams formats the labels only when both views exist in the current layout.
        if(viewDefaultTargetSelected != null && viewDefaultTargetText != null) {

            DefaultTargetParams.SetDefaultTargetText(viewDefaultTargetSelected, viewDefaultTargetText, this);
        }
    }

    /**
     * Created once and reused across calls, so ClosePermissionDescriptionDlg dismisses whichever
     * instance was last shown.
     */
    private AlertDialog descriptionDialog;
    private void ShowPermissionDescriptionDlg()
    {
        if(descriptionDialog == null)
            descriptionDialog = new AlertDialog.Builder(this).create();

        // A freshly inflated view replaces the dialog's content on every show.
        View popupView = LayoutInflater.from(this).inflate(R.layout.camera_permission_description, null);
        descriptionDialog.setView(popupView);

        // Pins the dialog to the top of the screen, leaving room below for the system permission
        // prompt shown at the same time.
        descriptionDialog.getWindow().setGravity(Gravity.TOP);
        descriptionDialog.getWindow().setBackgroundDrawableResource(R.drawable.fill_stroke);

        descriptionDialog.show();

        //Size
        final Point size = new Point();
        // The width is the display width in pixels minus MainActivity.dip2px(this, 60.0f), and it
        // is applied after show(), once the dialog window is on screen.
        getWindowManager().getDefaultDisplay().getSize(size);
        int w = size.x - MainActivity.dip2px(this, 60.0f);
        WindowManager.LayoutParams lp = descriptionDialog.getWindow().getAttributes();
        lp.width = w;
        descriptionDialog.getWindow().setAttributes(lp);
    }

    private void ClosePermissionDescriptionDlg()
    {
        // Does nothing if the dialog was never created.
        if(descriptionDialog != null)
            descriptionDialog.dismiss();
    }

    private void SetPairedTargetCount()
    {
        // Reads the count from PairedTargetsManager and writes its decimal string into the
        // paired-targets row. For example, 2 targets give the text "2".
        int pairedTargetCount = PairedTargetsManager.getInstance().GetPairedTargetCount(getApplicationContext());
        TextView viewPairedTargetCount = findViewById(R.id.setting_pairing_content_paired_targets_select);
        viewPairedTargetCount.setText(String.valueOf(pairedTargetCount));
    }

    private void SetPairedTargetCountFromCallback()
    {
        // Wraps the update in runOnUiThread so the views are touched on the UI thread whichever
        // thread delivers the callback; runOnUiThread runs it at once when already on that thread
        // and posts it otherwise.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                SetPairedTargetCount();
            }
        });
    }
}
