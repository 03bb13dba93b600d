/*
 * Scans camera frames for QR or Code 39 codes and, when the decoded text is a valid URL, parses it
 * into server info and tries to pair with that server, first through its host name connection
 * string and then through its IP address one. Scanning is paused while an attempt runs, and the
 * dialog it leads to either finishes the activity or resumes the barcode view from its button. A
 * pairing attempt asks ServerStatusManager whether the target answers, then either asks the user
 * to confirm an unknown target or stores it through PairedTargetsManager and reports the outcome.
 * The screen also closes on the finish broadcast and offers a manual pairing screen instead.
 */
package com.selvilio.acdseephotosync.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.classes.DeepLinkManager;
import com.selvilio.acdseephotosync.classes.PairedTargetProperties;
import com.selvilio.acdseephotosync.utils.DefaultTargetParams;
import com.selvilio.acdseephotosync.utils.JsonServerStatusResponse;
import com.selvilio.acdseephotosync.utils.PairedTargetKey;
import com.selvilio.acdseephotosync.utils.PairedTargetsManager;
import com.selvilio.acdseephotosync.utils.PermissionHelper;
import com.selvilio.acdseephotosync.utils.QRCodeServerInfo;
import com.selvilio.acdseephotosync.utils.QRCodeUtil;
import com.selvilio.acdseephotosync.utils.ScreenHelper;
import com.selvilio.acdseephotosync.utils.ServerStatusInfo;
import com.selvilio.acdseephotosync.utils.ServerStatusManager;
import com.selvilio.acdseephotosync.utils.SettingsTargetNameCodes;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.journeyapps.barcodescanner.ViewfinderView;
import com.journeyapps.barcodescanner.camera.CameraSettings;

import java.util.Arrays;
import java.util.List;

public class AddPairedTargetQRActivity extends AppCompatActivity
{
    public final static String TAG = "MS-AddPairedTargetQRActivityActivity";
    /**
     * Outcome of one pairing attempt: on RESUME_DECODING the callback tries the IP address next,
     * and after both attempts shows the offline dialog, which resumes scanning.
     */
    public enum HandleServerPairingRet
    {
        RESUME_DECODING,// Target could not be reached - nothing was handled
        DIALOG_SHOWN // Resume barcode capture is decided by the dialog response
    }
    /**
     * Broadcast action the receiver below matches to close this screen.
     */
    public static final String BROADCAST_MSG_FINISH = "FinishActivity";

    private BarcodeView m_barcodeView = null;
    private ViewfinderView m_viewFinder = null;
    /**
     * Holds the text being handled so repeated decodes of the same code are skipped; it is reset
     * to null after a URL has been handled, but not after a non-URL text.
     */
    private String m_lastText = null;

    private static final String GET_PARAM_HOST = "host";
    private static final String GET_PARAM_IP= "ip";
    private static final String GET_PARAM_PORT = "port";

    /**
     * Registered through decodeContinuous, so it runs for every decoded frame, not only the first.
     */
    private BarcodeCallback callback = new BarcodeCallback()
    {
        @Override
        public void barcodeResult(BarcodeResult result)
        {
            String str = result.getText();
            if (str != null)
            {
                System.out.println("barcode text: " + str);
            }

            if (result.getText() != null && !result.getText().equals(m_lastText))
            {
               //Using a checked member variable ensures that we don't attempt to re-pair on re-decodings of a
               //QR code.

                m_lastText = result.getText();
                // The do-while(false) lets each break leave the handling early while still
                // reaching the reset of m_lastText after the loop.
                do
                {
                    // Returning here skips that reset, so m_lastText keeps this non-URL text and
                    // the same code is ignored until different text is decoded.
                    if (!URLUtil.isValidUrl(m_lastText))
                        return;

                    // The camera stays paused through the status check and any dialog; the dialog
                    // buttons resume it, or the activity finishes.
                    m_barcodeView.pause();
                    QRCodeServerInfo serverInfo = QRCodeUtil.ParseServerInfo(m_lastText);
                    if (serverInfo == null)
                    {
                        // No title and bFinishOnOk false, so pressing OK resumes scanning.
                        ShowMessageDlg("", R.string.pair_with_qr_message_unable_to_determine_target, false);
                        m_lastText = null;
                        break; //out of do-while
                    }
                    /* rules:
                    * 1 - Attempt a pairing with the host name connection string; if the server is online, handle the pairing with host name
                    * 2 - If offline, attempt to connect with the IP address connection string; if the server is online, handle the pairing with ip address
                    * 3 - If neither is online, show the error dialog that we cannot create a pairing - the target is offline
                    * */
                    {
                        // When this returns DIALOG_SHOWN the IP address string is never tried.
                        HandleServerPairingRet respHostname = HandleServerPairing(serverInfo, true);
                        if (HandleServerPairingRet.RESUME_DECODING == respHostname)
                        {
                            //attempt with ip address
                            HandleServerPairingRet respIpAddress = HandleServerPairing(serverInfo, false);
                            if (HandleServerPairingRet.RESUME_DECODING == respIpAddress)
                            {
                                // Both attempts failed; the message names the IP address and port
                                // read from the QR code.
                                final String szMessage = getApplicationContext().getString(R.string.pair_with_qr_message_target_offline, serverInfo.m_ipAddress, serverInfo.m_port);
                                ShowMessageDlg(R.string.pair_with_qr_pairing_fail_title, szMessage, false);
                            }
                        }
                    }
                } while (false);

                m_lastText = null;
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints)
        {
            // Hands candidate points to the viewfinder so it can draw them over the preview.
            for(ResultPoint point : resultPoints)
            {
                m_viewFinder.addPossibleResultPoint(point);
            }
        }

    };


    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair_using_qr_code);

        View backToSettings = findViewById(R.id.qr_pairing_back_to_setting);
        backToSettings.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        m_barcodeView = findViewById(R.id.zxing_barcode_surface);
        // Sets camera, formats and the continuous callback here; the camera itself starts only
        // when onResume calls resume.
        InitializeBarcodeView(getIntent());

        m_viewFinder = findViewById(R.id.zxing_viewfinder_view);
        // Links the viewfinder to this preview so its frame is drawn over the preview area.
        m_viewFinder.setCameraPreview(m_barcodeView);
        m_viewFinder.setLaserVisibility(false);

        final Button addManuallyBtn = findViewById(R.id.qr_pairing_add_manually);
        addManuallyBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(AddPairedTargetQRActivity.this, PairManuallyActivity.class);
                // The request code identifies this request when the manual pairing screen returns
                // a result.
                startActivityForResult(intent, SettingsTargetNameCodes.CODE_PAIR_MANUALLY);
            }
        });

        // From API 33 an export flag can be given; RECEIVER_NOT_EXPORTED keeps other apps from
        // sending the finish broadcast. The receiver is registered here and unregistered in
        // onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(m_broadcast_reciever, new IntentFilter(BROADCAST_MSG_FINISH), Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(m_broadcast_reciever, new IntentFilter(BROADCAST_MSG_FINISH));
        }
    }

    @Override protected void onResume()
    {
        super.onResume();
        // Without camera permission only a toast is shown; the permission is not requested and
        // resume is still called.
        if (!PermissionHelper.checkPermission(getApplicationContext(), PermissionHelper.CAMERA_PERMISSION))
        {
            PermissionHelper.showPermissionToast(PermissionHelper.CAMERA_PERMISSION, this, Toast.LENGTH_SHORT);
        }

        m_barcodeView.resume();
        // Runs on every resume so deep link data that arrives while this screen is in front gets
        // handled.
        DeepLinkManager.getInstance().HandleDeepLinkRequestData(this);
    }

    @Override protected void onPause()
    {
        super.onPause();
        // Stops the camera while the screen is not in the foreground; onResume starts it again.
        m_barcodeView.pause();
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(m_broadcast_reciever);
    }

    BroadcastReceiver m_broadcast_reciever = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action != null && action.equals(BROADCAST_MSG_FINISH))
            {
                finish();
            }
        }
    };

    /**
     * Runs once the views have been laid out: both header texts are made visible first, so a back
     * label hidden earlier can show again, and the back label is hidden only if ScreenHelper
     * reports a horizontal overlap with the header, passing it 10.
     */
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        TextView textBack = findViewById(R.id.qr_pairing_back_text);
        TextView textAdd = findViewById(R.id.qr_pairing_header);
        if (textBack != null && textAdd != null)
        {
            textBack.setVisibility(View.VISIBLE);
            textAdd.setVisibility(View.VISIBLE);
            if (ScreenHelper.isViewOverlapHorizontal(textBack, textAdd, 10))
            {
                textBack.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void InitializeBarcodeView(Intent intent)
    {
        CameraSettings cameraSettings = new CameraSettings();
        // A missing extra or a negative id leaves the library's default camera choice in place.
        if (intent.hasExtra("SCAN_CAMERA_ID"))
        {
            int cameraId = intent.getIntExtra("SCAN_CAMERA_ID", -1);
            if (cameraId >= 0)
            {
                cameraSettings.setRequestedCameraId(cameraId);
            }
        }
        m_barcodeView.setCameraSettings(cameraSettings);
        List<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
        m_barcodeView.setDecoderFactory(new DefaultDecoderFactory(formats));
        m_barcodeView.decodeContinuous(callback);
    }

    /**
     * Builds target properties keyed by the server's service name, marks the target online and
     * records in favourHostName which connection string answered; only a NEW_TARGET result may
     * make this target the default.
     */
    private PairedTargetsManager.AddPairedTargetResult addOrUpdateTarget(JsonServerStatusResponse serverResponse, boolean useHostname)
    {
        PairedTargetsManager.AddPairedTargetResult retVal;
        //our server status request completed okay, store in association list
        //create a new paired target object with key,connection string, server name, port
        PairedTargetProperties targetProperties = new PairedTargetProperties(serverResponse.serviceName);
        targetProperties.targetName = serverResponse.server;
        targetProperties.serviceName = serverResponse.serviceName;
        targetProperties.hostName = serverResponse.host;
        targetProperties.ipAddress = serverResponse.ipAddress;
        targetProperties.favourHostName = useHostname;
        targetProperties.port = serverResponse.port;
        targetProperties.online = true;
        retVal = PairedTargetsManager.getInstance().AddOrUpdatePairedTarget(targetProperties, getApplicationContext());
        if (PairedTargetsManager.AddPairedTargetResult.NEW_TARGET == retVal)
        {
            DefaultTargetParams.SetDefaultTargetIfNotSet(targetProperties, getApplicationContext());
        }
        return retVal;
    }

    /**
     * Returns RESUME_DECODING when the server gives no status response or the store fails with
     * ERROR; any other outcome returns DIALOG_SHOWN, including NEW_TARGET, where the activity
     * finishes with no dialog.
     */
    private HandleServerPairingRet HandleServerPairing(QRCodeServerInfo serverInfo, boolean useHostName)
    {
        String connectionString = useHostName ? serverInfo.GetHostConnectionString() : serverInfo.GetIPAddressConnectionString();
        HandleServerPairingRet retVal = HandleServerPairingRet.RESUME_DECODING;
        ServerStatusInfo statusInfo = ServerStatusManager.IsTargetOnline(connectionString, ServerStatusManager.IsOnlineCheckType.NON_LEGACY_SERVER, false);
        // A null status, or a status without a response, counts as offline for this connection
        // string.
        if (statusInfo != null && statusInfo.statusResponse != null)
        {
            PairedTargetKey key = PairedTargetProperties.GetKeyFromKeyVal(statusInfo.statusResponse.serviceName);
            // An unknown service name is not stored yet; the user must confirm it in the dialog
            // first.
            if (!PairedTargetsManager.getInstance().DoesPairedTargetExist(key, getApplicationContext()))
            {
                retVal = HandleServerPairingRet.DIALOG_SHOWN;
                ShowConformAddNewTargetDlg(statusInfo.statusResponse, useHostName);
            }
            else
            {
                PairedTargetsManager.AddPairedTargetResult addTargetResult = addOrUpdateTarget(statusInfo.statusResponse, useHostName);
                if (PairedTargetsManager.AddPairedTargetResult.ERROR != addTargetResult)
                {
                    retVal = HandleServerPairingRet.DIALOG_SHOWN;
                    switch (addTargetResult)
                    {
                        case NEW_TARGET:
                            AddPairedTargetQRActivity.this.finish();
                            break;
                        case TARGET_EXISTS:
                        case TARGET_ONLINE_STATUS_UPDATED:
                        {
                            // Shows the address of the connection string that answered: the host
                            // name or the IP address.
                            final String szAddrOfAlreadyPairedTarget = useHostName ? statusInfo.statusResponse.host : statusInfo.statusResponse.ipAddress;
                            final String szMessage = getApplicationContext().getString(R.string.pair_with_qr_message_already_paired, statusInfo.statusResponse.server, szAddrOfAlreadyPairedTarget);
                            ShowMessageDlg(R.string.pair_with_qr_already_paired_title, szMessage, false);
                            break;
                        }
                        case TARGET_UPDATED:
                            // bFinishOnOk true, so OK closes this screen instead of resuming the
                            // scan.
                            ShowMessageDlg(R.string.pair_with_qr_message_title, R.string.pair_with_qr_message_target_updated, true);
                            break;
                        default:
                        {
                            //Do Nothing - we should never get this case
                        }
                    }
                }
            }
        }

        return retVal;
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. OK stores the target and
     * finishes whatever the store returns; Cancel resumes scanning. The message always names the
     * host name, even when the IP address string was the one that answered.
     */
    private void ShowConformAddNewTargetDlg(final JsonServerStatusResponse serverResponse, final boolean connStringIsHost)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View convertView = inflater.inflate(R.layout.dialog_confirm_pair_target, null);
        builder.setView(convertView);
        final String szMessage = getApplicationContext().getString(R.string.pair_with_qr_confirm_message, serverResponse.server, serverResponse.host);
        TextView message = convertView.findViewById(R.id.dialog_message);
        message.setText(szMessage);
        Button btn_ok = convertView.findViewById(R.id.okButton);
        Button btn_cancel = convertView.findViewById(R.id.cancelButton);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        btn_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                addOrUpdateTarget(serverResponse, connStringIsHost);
                AddPairedTargetQRActivity.this.finish();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                Log.d(TAG, "Resuming barcodeView from reject pairing");
                m_barcodeView.resume();
            }
        });

        dialog.show();
    }

    /**
     * A resource id of 0 means no text; it becomes null, and the final overload then leaves that
     * view's layout text in place.
     */
    private void ShowMessageDlg(int szTitleResId, int messageResId, boolean bFinishOnOk)
    {
        String szTitle = szTitleResId != 0 ? getApplicationContext().getString(szTitleResId) : null;
        String szMessage = messageResId != 0 ? getApplicationContext().getString(messageResId) : null;
        ShowMessageDlg(szTitle, szMessage, bFinishOnOk);
    }

    private void ShowMessageDlg(String szTitle, int messageResId, boolean bFinishOnOk)
    {
        String szMessage = messageResId != 0 ? getApplicationContext().getString(messageResId) : null;
        ShowMessageDlg(szTitle, szMessage, bFinishOnOk);
    }

    private void ShowMessageDlg(int szTitleResId, String szMessage, boolean bFinishOnOk)
    {
        String szTitle = szTitleResId != 0 ? getApplicationContext().getString(szTitleResId) : null;
        ShowMessageDlg(szTitle, szMessage, bFinishOnOk);
    }

    /**
     * Every overload ends here; the title and message views are filled only when given non-empty
     * text, and OK either finishes the activity or restarts the camera paused by the scan
     * callback.
     */
    private void ShowMessageDlg(String szTitle, String szMessage, final boolean bFinishOnOk)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View convertView = inflater.inflate(R.layout.dialog_generic_ok_message, null);
        builder.setView(convertView);
        if (szTitle != null && !szTitle.isEmpty())
        {
            TextView textTitle = convertView.findViewById(R.id.dialog_title);
            textTitle.setText(szTitle);
        }

        if (szMessage != null && !szMessage.isEmpty())
        {
            TextView message = convertView.findViewById(R.id.dialog_message);
            message.setText(szMessage);
        }
        Button btn_ok = convertView.findViewById(R.id.okButton);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        btn_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                if (bFinishOnOk)
                {
                    AddPairedTargetQRActivity.this.finish();
                }
                else
                {
                    m_barcodeView.resume();
                }
            }
        });
        dialog.show();
    }
}
