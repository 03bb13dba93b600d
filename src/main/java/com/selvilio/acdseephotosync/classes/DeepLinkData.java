/*
 * Handles one scanned QR payload: parses it into server info, contacts the server, then pairs,
 * updates or confirms the target and reports the outcome in dialogs. HandleDeepLinkRequestData
 * tries the host-name connection string first and falls back to the IP-address string only when
 * the first attempt finds no server or its update reports ERROR; if both fail, an offline message
 * naming the IP and port is shown. A target already paired at the same port, host and IP is
 * updated at once, while a new target or one at a different address waits for the user to confirm.
 * The payload is cleared after one handling, so later calls do nothing.
 */
package com.selvilio.acdseephotosync.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.utils.DefaultTargetParams;
import com.selvilio.acdseephotosync.utils.JsonServerStatusResponse;
import com.selvilio.acdseephotosync.utils.PairedTargetKey;
import com.selvilio.acdseephotosync.utils.PairedTargetsManager;
import com.selvilio.acdseephotosync.utils.QRCodeServerInfo;
import com.selvilio.acdseephotosync.utils.QRCodeUtil;
import com.selvilio.acdseephotosync.utils.ServerStatusInfo;
import com.selvilio.acdseephotosync.utils.ServerStatusManager;

import java.util.Objects;

public class DeepLinkData
{
    /**
     * Raw link text; null once handled or when none was given.
     */
    private String m_qrCodeInfo;

    public final static String TAG = "MS-DeepLinkData";

    public DeepLinkData(String qrCodeInfo)
    {
        m_qrCodeInfo = qrCodeInfo;
    }

    public void HandleDeepLinkRequestData(Context context)
    {
        if (m_qrCodeInfo != null)
        {
            // A payload that does not parse yields null and is dropped with no message.
            QRCodeServerInfo serverInfo = QRCodeUtil.ParseServerInfo(m_qrCodeInfo);

            if (serverInfo != null)
            {
                if (false == HandleServerPairing(serverInfo, true, context))
                {
                    if (false == HandleServerPairing(serverInfo, false, context))
                    {
                        ShowMessageDlg(R.string.pair_with_qr_pairing_fail_title,
                                      context.getString(R.string.pair_with_qr_message_target_offline,
                                                         serverInfo.m_ipAddress,
                                                         serverInfo.m_port),
                                      context);
                    }
                }
            }

            // Cleared on every path, including parse failure, so a link is never processed twice.
            m_qrCodeInfo = null;
        }
    }

    /**
     * Builds the target's properties from the status response and hands them to
     * PairedTargetsManager, which reports whether the target was new, updated, unchanged or
     * failed. favourHostName records which connection string reached the server. Only a NEW_TARGET
     * result can make this target the sync default, and only when no default is set yet.
     */
    private PairedTargetsManager.AddPairedTargetResult addOrUpdateTarget(JsonServerStatusResponse serverStatus, boolean favourHostName, Context context)
    {
        // The service name acts as the target's key, both here and in GetKeyFromKeyVal.
        PairedTargetProperties targetProperties = new PairedTargetProperties(serverStatus.serviceName);
        targetProperties.targetName = serverStatus.server;
        targetProperties.serviceName = serverStatus.serviceName;
        targetProperties.hostName = serverStatus.host;
        targetProperties.ipAddress = serverStatus.ipAddress;
        targetProperties.favourHostName = favourHostName;
        targetProperties.port = serverStatus.port;
        // Marked online because it only gets here after answering a status request.
        targetProperties.online = true;

        PairedTargetsManager.AddPairedTargetResult addResult = PairedTargetsManager.getInstance().AddOrUpdatePairedTarget(targetProperties, context);

        // If this is the first time we've paired with a target then default to sync to this target
        if (PairedTargetsManager.AddPairedTargetResult.NEW_TARGET == addResult)
        {
            DefaultTargetParams.SetDefaultTargetIfNotSet(targetProperties, context);
        }

        return addResult;
    }

    /**
     * Returns true when the server answered the status request, including when it only shows the
     * confirm dialog, and false when it did not answer or the update reported ERROR. That false
     * return is what makes the caller retry over the IP address, and then show the offline
     * message.
     */
    private boolean HandleServerPairing(QRCodeServerInfo serverInfo, boolean tryViaHostName, Context context)
    {
        boolean targetFound = false;

        String connectionString = tryViaHostName ? serverInfo.GetHostConnectionString(): serverInfo.GetIPAddressConnectionString();
        // Only non-legacy servers count as online for QR pairing.
        ServerStatusInfo serverStatusInfo = ServerStatusManager.IsTargetOnline(connectionString, ServerStatusManager.IsOnlineCheckType.NON_LEGACY_SERVER, false);

        if ((serverStatusInfo != null) && (serverStatusInfo.statusResponse != null))
        {
            JsonServerStatusResponse serverStatus = serverStatusInfo.statusResponse;

            targetFound = true;

            PairedTargetKey targetKey = PairedTargetProperties.GetKeyFromKeyVal(serverStatus.serviceName);

            boolean pairedTargetExists = PairedTargetsManager.getInstance().DoesPairedTargetExist(targetKey, context);
            PairedTargetProperties pairedTarget = PairedTargetsManager.getInstance().GetPairedTarget(targetKey, context);
            // a link only refreshes a paired target at the same address; moving it is confirmed as a new pairing is
            if (pairedTargetExists && (pairedTarget == null || (pairedTarget.port == serverStatus.port
                    && Objects.equals(pairedTarget.hostName, serverStatus.host) && Objects.equals(pairedTarget.ipAddress, serverStatus.ipAddress))))
            {
                PairedTargetsManager.AddPairedTargetResult addPairedTargetResult = addOrUpdateTarget(serverStatus, tryViaHostName, context);

                if (PairedTargetsManager.AddPairedTargetResult.ERROR != addPairedTargetResult)
                {
                    // Results not listed here, such as NEW_TARGET, show no message.
                    switch (addPairedTargetResult)
                    {
                        case TARGET_UPDATED:
                        {
                            ShowMessageDlg(R.string.pair_with_qr_message_title,
                                           R.string.pair_with_qr_message_target_updated,
                                           context);
                        }
                        break;

                        case TARGET_EXISTS:
                        case TARGET_ONLINE_STATUS_UPDATED:
                        {
                            // The address shown is the one this attempt actually reached.
                            final String targetAddress = tryViaHostName ? serverStatus.host : serverStatus.ipAddress;

                            // Target is already paired with no update required
                            ShowMessageDlg(R.string.pair_with_qr_already_paired_title,
                                           context.getString(R.string.pair_with_qr_message_already_paired,
                                                             serverStatus.server,
                                                             targetAddress),
                                           context);
                        }
                        break;
                    }
                }
                else
                {
                    // Updating the paired target failed
                    return false;
                }
            }
            else // prompt the user to confirm they want to pair (or to move the pairing to this address),
            {
                // Returns true without waiting: pairing happens only later, from the dialog's OK
                // button.
                ShowConformAddNewTargetDlg(serverStatus, tryViaHostName, context);
            }
        }

        return targetFound;
    }

    /**
     * Asks before pairing; the dialog cannot be dismissed by touching outside it or by back, so
     * only OK or Cancel closes it. OK adds or updates the target with the connection type that
     * reached it, and its result is not reported to the user. The message always names the
     * server's host, whichever connection string was used.
     */
    private void ShowConformAddNewTargetDlg(JsonServerStatusResponse serverResponse, boolean connStringIsHost, Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogView = inflater.inflate(R.layout.dialog_confirm_pair_target, null);

        builder.setView(dialogView);

        final String dlgMessage = context.getString(R.string.pair_with_qr_confirm_message,
                                                    serverResponse.server,
                                 serverResponse.host);

        // Set the message text
        TextView messageTextView = dialogView.findViewById(R.id.dialog_message);
        messageTextView.setText(dlgMessage);

        Button okButton = (Button) dialogView.findViewById(R.id.okButton);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancelButton);

        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();

        okButton.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(android.view.View v)
                                        {
                                            dialog.dismiss();

                                            addOrUpdateTarget(serverResponse, connStringIsHost, context);
                                        }
                                    }
        );

        cancelButton.setOnClickListener(new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(android.view.View v)
                                            {
                                                dialog.dismiss();
                                            }
                                        }
        );

        dialog.show();
    }

    /**
     * String-id overloads treat 0 as no text; each resolves its ids and forwards to the String
     * version.
     */
    private void ShowMessageDlg(final int titleStrId, final int messageStrID, Context context)
    {
        String title = null;
        String message = null;

        if (titleStrId != 0)
        {
            title = context.getString(titleStrId);
        }

        if (messageStrID != 0)
        {
            message = context.getString(messageStrID);
        }

        ShowMessageDlg(title, message, context);
    }

    private void ShowMessageDlg(final String title, final int messageStrId, Context context)
    {
        String message = null;

        if (messageStrId != 0)
        {
            message = context.getString(messageStrId);
        }

        ShowMessageDlg(title, message, context);
    }

    private void ShowMessageDlg(final int titleStrId, final String message, Context context)
    {
        String title = null;

        if (titleStrId != 0)
        {
            title = context.getString(titleStrId);
        }

        ShowMessageDlg(title, message, context);
    }

    /**
     * A null or empty title or message leaves that text view as the layout defines it. The dialog
     * is not cancelable, so only the OK button closes it.
     */
    private void ShowMessageDlg(final String title, final String message, Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogView = inflater.inflate(R.layout.dialog_generic_ok_message, null);

        builder.setView(dialogView);

        if ((title != null) && (title.isEmpty() == false))
        {
            TextView titleTextView = dialogView.findViewById(R.id.dialog_title);
            titleTextView.setText(title);
        }

        if ((message != null) && (message.isEmpty() == false))
        {
            // Set the message text
            TextView messageTextView = dialogView.findViewById(R.id.dialog_message);
            messageTextView.setText(message);
        }

        Button okButton = (Button) dialogView.findViewById(R.id.okButton);

        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();

        okButton.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(android.view.View v)
                                        {
                                            dialog.dismiss();
                                        }
                                    }
        );

        dialog.show();
    }
}
