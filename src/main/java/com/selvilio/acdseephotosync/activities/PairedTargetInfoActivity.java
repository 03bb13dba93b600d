/*
 * Shows the stored details of one paired target, chosen by the "PairedTargetServiceName" intent
 * extra, keeps its online status current and lets the user unpair it. onCreate parses the key,
 * loads the target from PairedTargetsManager and fills the views. Between onResume and onPause the
 * activity registers a callback and runs ServerStatusManager, so status and data updates arrive
 * only while it is in the foreground. The callback drops events for other targets using
 * shownTargetKey and posts view changes to the UI thread.
 */
package com.selvilio.acdseephotosync.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.classes.DeepLinkManager;
import com.selvilio.acdseephotosync.classes.PairedTargetProperties;
import com.selvilio.acdseephotosync.utils.PairedTargetKey;
import com.selvilio.acdseephotosync.utils.PairedTargetsCallback;
import com.selvilio.acdseephotosync.utils.PairedTargetsManager;
import com.selvilio.acdseephotosync.utils.ScreenHelper;
import com.selvilio.acdseephotosync.utils.ServerStatusManager;

public class PairedTargetInfoActivity extends AppCompatActivity {
    public static final String TAG = "MS-" + PairedTargetInfoActivity.class.getSimpleName();

    /**
     * Compared against each new status in SetStatusText so a repeated report of the same status
     * leaves the text alone; it starts as false until the first forced update.
     */
    private boolean online = false; // last shown online status of the target
    /**
     * Stays null when the extra is missing or empty, and IsShownTarget then rejects every callback
     * event.
     */
    private PairedTargetKey shownTargetKey; // key of the target on screen

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //
        //  Do Base Class Stuff
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paired_target_info);

        //
        //  Get Application Context
        final Context context = getApplicationContext();

        //
        //  Setup Back To Paired Targets
        View backToPairedTargets = findViewById(R.id.paired_target_info_back_to_paired_targets);

        backToPairedTargets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //
        //  Fetch Target using paired target name
        String pairedTargetName = getIntent().getStringExtra("PairedTargetServiceName");

        // With no extra, the views keep their layout defaults and the unpair button gets no
        // listener.
        if(pairedTargetName != null && !pairedTargetName.isEmpty()){
            // If the key cannot be parsed, no data is loaded, but the unpair listener below is
            // still set with that key.
            final PairedTargetKey targetKey = PairedTargetProperties.GetKeyFromKeyVal(pairedTargetName);
            final PairedTargetsManager pairedTargetsManager =PairedTargetsManager.getInstance();
            shownTargetKey = targetKey;

            if(targetKey != null){
                // SetTargetData ignores a null result, so an unknown key leaves the screen
                // unfilled.
                PairedTargetProperties targetData = pairedTargetsManager.GetPairedTarget(targetKey, context);

                SetTargetData(targetData);
            }

            //
            //  Set up unpair button onClick
            View unpairButton = findViewById(R.id.paired_target_info_unpair);

            unpairButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowDeleteConfirmDialog(targetKey, context);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        //
        //  Do Base Class Stuff
        super.onResume();

        // Paired with UnregisterCallback in onPause so the manager does not call into this
        // activity while it is in the background.
        PairedTargetsManager.getInstance().RegisterCallback(callback);

        //
        //  Start server status manager service
        ServerStatusManager.getInstance().startService(getApplicationContext());

        //
        //  Handle deep link data
        DeepLinkManager.getInstance().HandleDeepLinkRequestData(this);
    }

    @Override
    protected void onPause() {
        //
        //  Do Base Class Stuff
        super.onPause();

        //
        //  Stop ServerStatusManager
        ServerStatusManager.getInstance().stopService();

        PairedTargetsManager.getInstance().UnregisterCallback(callback);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        final TextView backText = findViewById(R.id.paired_target_info_back_text);
        final TextView headerText = findViewById(R.id.paired_target_info_header_text);

        if(backText != null && headerText != null) {
            // Ensure they're visible for measuring, then toggle visibility as required for if they may overlap or not
            backText.setVisibility(View.VISIBLE);
            headerText.setVisibility(View.VISIBLE);

            if (ScreenHelper.isViewOverlapHorizontal(backText, headerText, 10))
                backText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set Data on Screen for Target
     * @param target - target that we're setting on screen
     */
    private void SetTargetData(PairedTargetProperties target){
        // A null target returns without touching any view.
        if(target != null){
            String targetName;

            // Determine naming convention given legacy and non-legacy
            if(target.isLegacyServer)
                targetName = MainActivity.m_legacyDisplayName;
            else
                targetName = target.targetName;

            TextView headerText = findViewById(R.id.paired_target_info_header_text);
            TextView targetNameText = findViewById(R.id.paired_target_info_target_name_text);
            TextView hostNameText = findViewById(R.id.paired_target_info_host_name_text);
            TextView hostAddressText = findViewById(R.id.paired_target_info_host_address_text);
            TextView portText =  findViewById(R.id.paired_target_info_port_text);

            headerText.setText(targetName);
            targetNameText.setText(targetName);
            hostNameText.setText(target.hostName);
            hostAddressText.setText(target.ipAddress);
            portText.setText(String.valueOf(target.port));

            // Forced because the stored status may equal the field even though the text was never
            // set; for example, an offline target on first display has online == false and
            // newStatus == false, so without forcing, the status text would keep its layout
            // default.
            SetStatusText(target.online, true);
        }
    }

    /**
     * Set Status Text
     * @param newStatus - new status of target
     * @param forceUpdate - flag to indicate if we want to force updating of the status text
     */
    private void SetStatusText(boolean newStatus, boolean forceUpdate){
        // See if online status has changed
        if(online != newStatus || forceUpdate){
            // Update status flag
            online = newStatus;

            // Update status text
            TextView statusText = findViewById(R.id.paired_target_info_status_text);

            if(newStatus)
                statusText.setText(getResources().getString(R.string.online));
            else
                statusText.setText(getResources().getString(R.string.offline));

            statusText.invalidate();
        }
    }

    /**
     * Is the key that of the target on screen
     * @param key - key of the target a change is about
     */
    private boolean IsShownTarget(PairedTargetKey key){
        // Matches on keyVal strings rather than on key identity, so a target object rebuilt by the
        // manager with an equal key still counts as shown.
        return key != null && shownTargetKey != null && shownTargetKey.keyVal.equals(key.keyVal);
    }

    //
    //  Callback for Paired Target status
    private PairedTargetsCallback callback = new PairedTargetsCallback() {
        @Override
        public void PairedTargetUpdated(final PairedTargetProperties newTargetData) {
            // The filter runs on the calling thread, so no UI work is queued for targets that are
            // not on screen.
            if(newTargetData == null || !IsShownTarget(newTargetData.targetKey))
                return;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SetTargetData(newTargetData);
                }
            });
        }

        @Override
        public void ServerStatusChanged(PairedTargetProperties target) {
            // Delegates to the key-based overload so both status paths share the same filter and
            // UI-thread hop.
            if(target != null)
                ServerStatusChanged(target.targetKey, target.online);
        }

        @Override
        public void ServerStatusChanged(PairedTargetKey targetKey, final boolean newStatus) {
            if(!IsShownTarget(targetKey))
                return;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Not forced, so two reports of "offline" in a row change the text only once.
                    SetStatusText(newStatus, false);
                }
            });
        }

        @Override
        public void PairedTargetAdded(PairedTargetProperties target) {
            // Nothing to do here
        }

        @Override
        public void PairedTargetRemoved(PairedTargetKey target) {
            // Nothing to do here
        }
    };

    //
    //  Show Delete Confirmation Dialog
    private void ShowDeleteConfirmDialog(final PairedTargetKey key, final Context applicationContext){
        // The activity itself is passed rather than the application context, because a dialog
        // needs an activity window to attach to.
        AlertDialog.Builder builder = new AlertDialog.Builder(PairedTargetInfoActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_confirm_delete_pair_target,null);

        builder.setView(dialogLayout);

        Button okButton = dialogLayout.findViewById(R.id.okButton);
        Button cancelButton = dialogLayout.findViewById(R.id.cancelButton);

        // With cancelling disabled, back presses and outside touches do nothing; only OK or Cancel
        // closes the dialog.
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The target is removed by key through the manager, then the activity finishes, so
                // the user leaves a screen whose target no longer exists.
                PairedTargetsManager.getInstance().RemovePairedTarget(key, applicationContext);

                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and leaves the pairing and this screen as they
                // were.
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
