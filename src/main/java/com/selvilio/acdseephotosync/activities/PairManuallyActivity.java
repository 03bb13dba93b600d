package com.selvilio.acdseephotosync.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.classes.DeepLinkManager;
import com.selvilio.acdseephotosync.classes.PairedTargetProperties;
import com.selvilio.acdseephotosync.utils.DefaultTargetParams;
import com.selvilio.acdseephotosync.utils.PairedTargetsManager;
import com.selvilio.acdseephotosync.utils.ScreenHelper;
import com.selvilio.acdseephotosync.utils.ServerStatusInfo;
import com.selvilio.acdseephotosync.utils.ServerStatusManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen for pairing a target by typing a host and port. Each edit schedules a delayed status
 * check, and the pair button appears only after a server answers as a mobile sync server.
 */
public class PairManuallyActivity extends AppCompatActivity {
    public static final String TAG = "MS-" + PairManuallyActivity.class.getSimpleName();

    /**
     * Used whenever the port field is empty. After a successful check this value becomes the port
     * field's hint, e.g. an empty field shows "22052".
     */
    private static final String DEFAULT_PORT = "22052";
    private static String PROTOCOL = "http";
    private static String IP_ADDRESS_REGEX = "^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";

    private static final int SERVER_CHECK_DELAY = 500; // Check server status after 500ms of inactivity in host/port

    //
    //  Members
    private ScheduledExecutorService m_serverStatusCheckExecutor = null;
    private ScheduledFuture<?> m_serverStatusCheckTask = null;

    private String programmaticallySetPort = null; // Keeps track of programmatically set port, so we don't run unnecessary status checks that may cause inf recursion

    /**
     * The result of the last successful check and the host and port it used. They are written only
     * on the UI thread, so the pair button's click handler reads a matching set.
     */
    private ServerStatusInfo m_mostRecentResponse = null;
    private String m_mostRecentHost = null;
    private String m_mostRecentPort = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //
        //  Do Base class stuff
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair_manually);

        //
        //  Set Up Back To Paired Targets
        View backToPairedTargets = findViewById(R.id.pair_manually_back_to_setting);

        backToPairedTargets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //
        //  Set Up Change Text Listeners for Host and Port
        final EditText editHost = findViewById(R.id.pair_manually_host_input);
        final EditText editPort = findViewById(R.id.pair_manually_port_input);

        editHost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable portEdit = editPort.getText();

                // Every host edit triggers a check using whatever the port field holds at that
                // moment, empty included.
                if(s != null && portEdit != null)
                    HostPortChanged(s.toString(), portEdit.toString());
            }
        });

        editPort.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-null value swallows exactly one port change event and is then cleared. The
                // next real edit is checked as usual.
                if(programmaticallySetPort != null) // This is a programmatically set port, so skip
                    programmaticallySetPort = null; // clear programmatically set port field as we've seen it
                else{
                    Editable hostEdit = editHost.getText();

                    if(hostEdit != null && s != null)
                        HostPortChanged(hostEdit.toString(), s.toString());
                }
            }
        });

        //
        //  Initial Server Name, Host Name, and Pair Button visibility should be invisible, click event for button too
        TextView serverName = findViewById(R.id.pair_manually_server_name);
        TextView hostName = findViewById(R.id.pair_manually_host_name);
        TextView pairButton = findViewById(R.id.pair_manually_pair_target);

        serverName.setVisibility(View.INVISIBLE);
        hostName.setVisibility(View.INVISIBLE);
        pairButton.setVisibility(View.INVISIBLE);

        pairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PairTarget();
            }
        });
    }

    @Override
    protected void onResume() {
        //
        //  Do Base Class Stuff
        super.onResume();

        //
        //  Handle deep link data
        DeepLinkManager.getInstance().HandleDeepLinkRequestData(this);
    }

    @Override
    protected void onPause() {
        //
        //  Do Base Class Stuff
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops any pending check and interrupts a running one so no result is posted once the
        // screen is gone.
        if(m_serverStatusCheckExecutor != null)
            m_serverStatusCheckExecutor.shutdownNow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs again on every focus change. The header always stays visible and only the back text
        // is hidden when the two would collide.
        final TextView backText = findViewById(R.id.pair_manually_back_text);
        final TextView headerText = findViewById(R.id.pair_manually_header_text);

        if(backText != null && headerText != null) {
            // Ensure they're visible for measuring, then toggle visibility as required for if they may overlap or not
            backText.setVisibility(View.VISIBLE);
            headerText.setVisibility(View.VISIBLE);

            if (ScreenHelper.isViewOverlapHorizontal(backText, headerText, 10))
                backText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Host and Port Field Change Callback
     */
    private void HostPortChanged(String host, String port){
        if(m_serverStatusCheckTask != null)
            m_serverStatusCheckTask.cancel(true); // interrupt any previous requests for performance (invalid data)

        if(host != null && !host.isEmpty()){ // host must be present to check for server status
            if(port == null || port.isEmpty())
                port = DEFAULT_PORT;

            // Created on the first non-empty host and reused, so checks run one at a time in the
            // order scheduled.
            if(m_serverStatusCheckExecutor == null)
                m_serverStatusCheckExecutor = Executors.newSingleThreadScheduledExecutor();

            // Needed because port may be replaced by the default above and the Runnable can only
            // capture an effectively final value.
            final String finalPort = port;
            m_serverStatusCheckTask = m_serverStatusCheckExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    // Runs on the executor thread, so both outcomes post their view changes to the
                    // UI thread. A server that connects but is not a mobile sync server counts as
                    // a failure.
                    ServerStatusInfo isTargetOnlineResponse = ServerStatusManager.IsTargetOnline(GetConnectionString(host, finalPort), ServerStatusManager.IsOnlineCheckType.EITHER, false);

                    if(isTargetOnlineResponse != null && isTargetOnlineResponse.ableToConnect && isTargetOnlineResponse.isMobileSyncServer)
                        SuccessfulConnection(isTargetOnlineResponse, host, finalPort);
                    else
                        FailedConnection();
                }
            }, SERVER_CHECK_DELAY, TimeUnit.MILLISECONDS); // one thread for all checks, so the newest result comes last
        }
        else
            FailedConnection(); // no host: drop the last check's result and the pair button
    }

    //
    //  Server Status Check Results
    private void SuccessfulConnection(final ServerStatusInfo response, final String host, final String port){
        //
        //  Prepare Server Name
        String serverName;

        // Legacy servers, and servers with no status body, have no name of their own, so the
        // shared legacy display name is shown.
        if(response.isLegacy || response.statusResponse == null)
            serverName = MainActivity.m_legacyDisplayName;
        else
            serverName = response.statusResponse.server;

        final String finalServerName = serverName;

        //
        //  Return to UI Thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //
                //  Most Recent Response
                m_mostRecentResponse = response;
                m_mostRecentHost = host;
                m_mostRecentPort = port;

                //
                //  Green Edit Texts
                EditText hostEdit = findViewById(R.id.pair_manually_host_input);
                EditText portEdit = findViewById(R.id.pair_manually_port_input);

                hostEdit.setBackgroundResource(R.drawable.edittext_rounded_corners_green);
                portEdit.setBackgroundResource(R.drawable.edittext_rounded_corners_green);

                //
                //  Show the port in use as the port field hint
                if(port != null){
                    Editable portEditText = portEdit.getText();
                    // Only when the port used differs from the field text. This is typically the
                    // empty field falling back to the default port.
                    if(portEditText != null && !port.equals(portEditText.toString())){
                        portEdit.setHint(port); // a hint fires no text change, so the next port edit is checked as usual
                        portEdit.invalidate();
                    }
                }

                //
                //  Set Server Name, Host / IP, and Pair Target
                TextView serverName = findViewById(R.id.pair_manually_server_name);
                TextView hostName = findViewById(R.id.pair_manually_host_name);
                TextView pairButton = findViewById(R.id.pair_manually_pair_target);

                serverName.setVisibility(View.VISIBLE);
                hostName.setVisibility(View.VISIBLE);
                pairButton.setVisibility(View.VISIBLE);

                serverName.setText(finalServerName);
                hostName.setText(host);

                serverName.invalidate();
                hostName.invalidate();
            }
        });
    }

    /**
     * Also used when the host is emptied. Clearing the response makes the pair button a no-op
     * until the next successful check. The host and port are kept.
     */
    private void FailedConnection(){
        //
        //  Return to UI Thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //
                //  Reset Edit Texts
                EditText hostEdit = findViewById(R.id.pair_manually_host_input);
                EditText portEdit = findViewById(R.id.pair_manually_port_input);

                hostEdit.setBackgroundResource(R.drawable.edittext_rounded_corners);
                portEdit.setBackgroundResource(R.drawable.edittext_rounded_corners);

                // Remove server name, host, and pair button
                TextView serverName = findViewById(R.id.pair_manually_server_name);
                TextView hostName = findViewById(R.id.pair_manually_host_name);
                TextView pairButton = findViewById(R.id.pair_manually_pair_target);

                serverName.setVisibility(View.INVISIBLE);
                hostName.setVisibility(View.INVISIBLE);
                pairButton.setVisibility(View.INVISIBLE);

                m_mostRecentResponse = null;
            }
        });
    }

    //
    //  Pair Target
    private void PairTarget(){
        // All three are set together on success, and a failure clears the response. A click
        // therefore pairs only the most recent successful check.
        if(m_mostRecentResponse != null && m_mostRecentHost != null && m_mostRecentPort != null){
            //
            //  Attempt To Add/Update Paired Target
            addOrUpdateTargetRet pairtargetRet = addOrUpdateTarget(m_mostRecentResponse, m_mostRecentHost, m_mostRecentPort);

            //
            //  Handle Result
            if(pairtargetRet != null){
                // Switch over various cases
                switch(pairtargetRet.result){
                    // Broadcasts the "FinishActivity" action to any receivers registered for it,
                    // then closes this screen.
                    case NEW_TARGET:
                        sendBroadcast(new Intent("FinishActivity"));

                        finish();
                    break;

                    case TARGET_ONLINE_STATUS_UPDATED:
                        // fall through intentional

                    case TARGET_EXISTS:
                        String alreadyPairedMsg;

                        // Legacy targets have no name, so the message shows host:port as typed.
                        // Otherwise it shows the stored name and whichever address the target
                        // favours.
                        if(pairtargetRet.propPairedTarget.isLegacyServer){
                            Object[] messageParams = new Object[1];

                            messageParams[0] = m_mostRecentHost + ":" + m_mostRecentPort;

                            alreadyPairedMsg = getApplicationContext().getString(R.string.pair_manually_message_already_paired_legacy,messageParams);
                        }
                        else{
                            Object[] messageParams = new Object[2];

                            String hostToShow = pairtargetRet.propPairedTarget.favourHostName ? pairtargetRet.propPairedTarget.hostName : pairtargetRet.propPairedTarget.ipAddress;

                            messageParams[0] = pairtargetRet.propPairedTarget.targetName;
                            messageParams[1] = hostToShow;

                            alreadyPairedMsg = getApplicationContext().getString(R.string.pair_manually_message_already_paired_non_legacy,messageParams);
                        }

                        ShowMessageDlg(R.string.pair_with_qr_message_title,alreadyPairedMsg, false);
                    break;

                    // Passing true closes this screen and broadcasts "FinishActivity" once the
                    // user taps OK.
                    case TARGET_UPDATED:
                        ShowMessageDlg(R.string.pair_with_qr_message_title, R.string.pair_with_qr_message_target_updated, true);
                    break;

                    // On ERROR, propPairedTarget may be null, so this branch must not read it.
                    case ERROR:
                        ShowMessageDlg(R.string.pair_with_qr_message_title, R.string.pair_manually_error, false);
                    break;
                }
            }
        }
    }

    /**
     * Return Class Used in addOrUpdateTarget Function
     */
    private static class addOrUpdateTargetRet{
        /**
         * Starts as ERROR so any exception in addOrUpdateTarget still yields a usable result with
         * a null target.
         */
        public PairedTargetsManager.AddPairedTargetResult result = PairedTargetsManager.AddPairedTargetResult.ERROR;
        public PairedTargetProperties propPairedTarget = null;

        public addOrUpdateTargetRet(){

        }
    }

    /**
     * Add or Update Target
     */
    private addOrUpdateTargetRet addOrUpdateTarget(ServerStatusInfo status, String host, String port){
        // Builds a target from the last successful check and stores it through
        // PairedTargetsManager. Any exception, e.g. a non-numeric port, yields ERROR.
        addOrUpdateTargetRet ret = new addOrUpdateTargetRet();

        try {
            // Determine if host is IP address
            Pattern pattern = Pattern.compile(IP_ADDRESS_REGEX);
            Matcher matcher = pattern.matcher(host);
            boolean isIPAddress = matcher.matches();

            //
            //  Create Paired Target Object
            PairedTargetProperties newPairedTarget;

            // Legacy servers report no details, so the typed host and port are stored. The host
            // goes into exactly one of ipAddress or hostName, and the other is set to null.
            if(status.statusResponse == null){ // Legacy server
                int portInt = Integer.parseInt(port);

                newPairedTarget = new PairedTargetProperties(host, portInt);

                newPairedTarget.favourHostName = !isIPAddress; // favour whichever field the user entered
                newPairedTarget.port = portInt;
                newPairedTarget.online = true; // we assume online since we see that it is

                if(isIPAddress){
                    newPairedTarget.ipAddress = host;
                    newPairedTarget.hostName = null;
                }
                else{
                    newPairedTarget.hostName = host;
                    newPairedTarget.ipAddress = null;
                }
            }
            else{ // Non legacy server
                newPairedTarget = new PairedTargetProperties(status.statusResponse.serviceName);
                newPairedTarget.targetName = status.statusResponse.server;
                newPairedTarget.serviceName = status.statusResponse.serviceName;
                newPairedTarget.hostName = status.statusResponse.host;
                newPairedTarget.ipAddress = status.statusResponse.ipAddress;

                newPairedTarget.favourHostName = !isIPAddress; // favour whichever field the user entered
                newPairedTarget.port = status.statusResponse.port;
                newPairedTarget.online = true; // we assume the target is currently online
            }

            //
            //  Insert Paired Target
            ret.result = PairedTargetsManager.getInstance().AddOrUpdatePairedTarget(newPairedTarget, getApplicationContext());
            ret.propPairedTarget = newPairedTarget;

            //
            //  Set As Default Target if no default is set yet
            if(PairedTargetsManager.AddPairedTargetResult.NEW_TARGET == ret.result)
                DefaultTargetParams.SetDefaultTargetIfNotSet(newPairedTarget,getApplicationContext());

        }
        catch(Exception e){
            // in case of an exception, return AddPairedTargetResult.ERROR
        }

        return ret;
    }

    /**
     * Message Dialog
     * @param titleId - title of the dialog box (String resource)
     * @param messageId - message description of the dialog box (String resource)
     * @param finishActivity - flag to indicate if we want to finish the activity when dialog box is done
     */
    private void ShowMessageDlg(int titleId, int messageId, boolean finishActivity){
        // A resource id of 0 becomes null, which leaves that dialog field with its layout text.
        ShowMessageDlg(titleId !=0 ? getApplicationContext().getString(titleId) : null, messageId != 0 ? getApplicationContext().getString(messageId) : null, finishActivity);
    }

    /**
     * Message Dialog
     * @param title - title to use
     * @param messageId - message description of the dialog box (String resource)
     * @param finishActivity - flag to indicate if we want to finish the activity when dialog box is done
     */
    private void ShowMessageDlg(String title, int messageId, boolean finishActivity){
        ShowMessageDlg(title, messageId != 0 ? getApplicationContext().getString(messageId) : null, finishActivity);
    }

    /**
     * Message Dialog
     * @param titleId - title of the dialog box (String resource)
     * @param message - message description of the dialog box
     * @param finishActivity - flag to indicate if we want to finish the activity when dialog box is done
     */
    private void ShowMessageDlg(int titleId, String message, boolean finishActivity) {
        ShowMessageDlg(titleId !=0 ? getApplicationContext().getString(titleId) : null, message, finishActivity);
    }

    /**
     * Message Dialog
     * @param title - title of the dialog box
     * @param message - message description of the dialog box
     * @param finishActivity - flag to indicate if we want to finish the activity when dialog box is done
     */
    private void ShowMessageDlg(String title, String message, boolean finishActivity){
        androidx.appcompat.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_generic_ok_message,null);

        builder.setView(dialogView);

        // A null or empty title or message leaves the layout's own text in place.
        if(title != null && !title.isEmpty()) {
            TextView titleTextView = dialogView.findViewById(R.id.dialog_title);
            titleTextView.setText(title);
        }

        if(message != null && !message.isEmpty()) {
            TextView messageTextView = dialogView.findViewById(R.id.dialog_message);
            messageTextView.setText(message);
        }

        Button okButton = dialogView.findViewById(R.id.okButton);

        // Not cancelable, so the OK button is the only way out and the finishActivity step always
        // runs when requested.
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if(finishActivity){
                    Intent finishActivityIntent = new Intent("FinishActivity");

                    sendBroadcast(finishActivityIntent);

                    finish();
                }
            }
        });

        dialog.show();
    }

    private static String GetConnectionString(String ip, String port){
        return PROTOCOL + "://" + ip + ":" + port;
    }
}
