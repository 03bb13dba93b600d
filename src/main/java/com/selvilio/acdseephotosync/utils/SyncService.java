/*
 * Uploads a list of media items to a desktop target over HTTP and answers the status and debug
 * probes used elsewhere to find such targets. A transfer posts /initial to get a session id and
 * license status, sends each item as one file set in 1 MiB chunks to /file, and ends with
 * /complete or /cancel, posting /skip for items it gives up on. Progress goes out as local
 * broadcasts; the final report is saved to a preference, announced by a notification and a
 * broadcast. The static cancel flag and resume latch are shared between the UI and the worker
 * thread. initializeSyncServiceParams must succeed before setAutoSyncNotificationAndroidO or
 * sendBinaryFiles do anything, since both return at once while m_param is null.
 */
package com.selvilio.acdseephotosync.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Base64;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.classes.DialogBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

// Sends the items of the SyncServiceParam stored in PREF_SYNC_SERVICE_PARAM to a desktop target,
// and answers the status/debug probes used by pairing and online checks.
// Manual sends (and auto sync before Android O) start it with ACTION_START_SERVICE;
// on Android O and later AutoSync uses a plain object and calls the instance methods itself,
// so those methods use only the Context they are given.
public class SyncService extends Service
{
    /**
     * Only intents with this action start a transfer; a null intent or any other action makes
     * onStartCommand stop that start id right away.
     */
    private static final String ACTION_START_SERVICE = "ACTION_START_SERVICE";

    // body of the legacy probe; a legacy Mobile Sync server answers it with 2xx
    public static final String MESSGAE_FOR_LEGACY_TEST = "MS_LEGACY_TEST";

    /**
     * sendServerStatusRequest treats only HTTP_SUCCESS as a legacy server; HTTP_FAIL and
     * CONNECTION_FAIL both leave the info marked as not a Mobile Sync server.
     */
    public enum DebugMgsRequestRet
    {
        HTTP_SUCCESS,       // 2xx: a legacy Mobile Sync server
        HTTP_FAIL,          // another HTTP answer: something answered, not ours
        CONNECTION_FAIL     // nothing answered
    }

    /**
     * With the fallback, a target whose /status answer is not 200 or not parsable gets a second
     * probe on /debug, so the worst case is two probe timeouts in a row.
     */
    public enum ServerStatusRequestEffort
    {
        ONLY_STATUS_REQUEST,
        DO_DEBUG_MESSAGE_FALLBACK
    }

    //-------------------------------------------------------------
    // wire binding with the desktop target
    private static final String PATH_STATUS = "/status";
    private static final String PATH_DEBUG = "/debug";
    private static final String PATH_INITIAL = "/initial";
    private static final String PATH_FILE = "/file";
    private static final String PATH_SKIP = "/skip";
    private static final String PATH_CANCEL = "/cancel";
    private static final String PATH_COMPLETE = "/complete";
    /**
     * Carries the Base64 of the JsonFileMetaData JSON, so each chunk's metadata travels in a
     * header while the body holds only raw file bytes.
     */
    private static final String HEADER_FILE_META_DATA = "X-MS-FileMetaData";
    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";
    private static final String CONTENT_TYPE_TEXT = "text/plain; charset=utf-8";
    private static final String CONTENT_TYPE_BINARY = "application/octet-stream";
    /**
     * formatFileDate pairs this with Locale.US and the UTC zone, so the digits and the literal 'Z'
     * stay valid whatever the device locale.
     */
    private static final String FILE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";   // UTC
    /**
     * One buffer of this size is reused for every chunk of every item; a 2,500,000-byte file
     * becomes 3 chunks: two of 1,048,576 bytes and a last one of 402,848.
     */
    private static final int CHUNK_SIZE = 1024 * 1024;
    /**
     * The only error key that ends the whole transfer; every other error answer to a chunk fails
     * just that item.
     */
    private static final String KEY_INVALID_SESSION = "ERR_INVALID_SESSIONID";
    /**
     * Fallback key for getErrorText, and the marker initialStaticHelpers checks to decide whether
     * the error map still needs filling.
     */
    private static final String KEY_UNDEFINED_ERROR = "UNDEFINED_ERROR";

    // the probes run inside ServerStatusManager's 500 ms (1000 ms with the fallback) FutureTask
    private static final int PROBE_CONNECT_TIMEOUT = 200;     // ms
    /**
     * Connect and read timeouts of one probe add up to 450 ms, two probes to 900 ms.
     */
    private static final int PROBE_READ_TIMEOUT = 250;        // ms
    private static final int TRANSFER_CONNECT_TIMEOUT = 5000; // ms
    /**
     * A read timeout during a transfer surfaces as SocketTimeoutException, which sendItems maps to
     * CONNECTION_OUT_OF_TIME and ends the whole transfer.
     */
    private static final int TRANSFER_READ_TIMEOUT = 30000;   // ms
    /**
     * readResponseBody checks this before each read, so a body can exceed it by less than one
     * 4096-byte read and longer answers are cut off.
     */
    private static final int MAX_RESPONSE_LENGTH = 64 * 1024;

    // how often the license pause looks at the cancel flag
    private static final long LICENSE_WAIT_POLL = 1000L;      // ms

    //-------------------------------------------------------------
    // notifications; DialogBuilder cancels TRANSFER_COMPLETE_NOTIFICATION_ID when it shows the report
    private static final String NOTIFICATION_CHANNEL = "com.selvilio.acdseephotosync.sync_notification";
    /**
     * Ongoing notification posted for auto sync; publishReport removes it once the transfer is
     * over.
     */
    private static final int AUTO_SYNC_NOTIFICATION_ID = 1001;
    /**
     * Posted by setTransferCompleteNotification at the end of each transfer that reaches
     * publishReport; ClearAllNotifications removes it along with the auto sync one.
     */
    private static final int TRANSFER_COMPLETE_NOTIFICATION_ID = 1002;

    /**
     * Static and volatile so the UI thread can set it and the worker thread sees it, whether the
     * transfer runs in this service or in a plain object; sendBinaryFiles resets it to false at
     * the start, so a cancel set before a transfer begins is dropped.
     */
    private static volatile boolean m_isCanceled = false;
    // released by resumeTransfer() while a transfer waits on the license dialog
    private static volatile CountDownLatch m_resumeLatch = new CountDownLatch(0);

    /**
     * Single thread, so start commands queue and run one transfer after another; shutdown in
     * onDestroy still lets queued tasks run but refuses new ones.
     */
    private ExecutorService m_worker = null;
    /**
     * Set only by initializeSyncServiceParams, which clears it first; null makes
     * setAutoSyncNotificationAndroidO and sendBinaryFiles return without work.
     */
    private SyncServiceParam m_param = null;

    // state of the running transfer
    private String m_baseUrl = null;
    private String m_sessionId = "";
    /**
     * Items 0 to m_doneCount - 1 already have a report entry; cancelTransfer and
     * failRemainingItems fill the rest and set it to the total, so no item is reported twice.
     */
    private int m_doneCount = 0;
    /**
     * Hash codes of successful items in send order, copied into every all-files progress
     * broadcast.
     */
    private ArrayList<String> m_finishedHashCodes = null;
    private SyncServiceResultReport m_report = null;
    /**
     * Opened per transfer in sendBinaryFiles and closed in its finally block; each successful item
     * is added to it.
     */
    private SyncDatabaseDbHelper m_syncDb = null;

    /**
     * Any HTTP answer, error codes included; body is "" when the connection gave no stream to
     * read.
     */
    private static final class HttpResult
    {
        final int code;
        final String body;

        HttpResult(int code, String body)
        {
            this.code = code;
            this.body = body;
        }
    }

    /**
     * Outcome of one item; CLIENT_CANCEL is never stored as is, sendItems turns it into
     * cancelTransfer, which reports this and all later items as cancelled.
     */
    private static final class ItemResult
    {
        final int failReason;       // SyncServiceItemReport.SUCCESS ... CLIENT_CANCEL
        final String errorMessage;

        ItemResult(int failReason, String errorMessage)
        {
            this.failReason = failReason;
            this.errorMessage = errorMessage;
        }
    }

    // ends the whole transfer, e.g. the target no longer knows the session
    private static final class TransferFailedException extends Exception
    {
        /**
         * failCode and the message go into the report's fail codes; itemMessage becomes the error
         * text of each item not yet reported.
         */
        final int failCode;
        final String itemMessage;

        TransferFailedException(int failCode, String message, String itemMessage)
        {
            super(message);
            this.failCode = failCode;
            this.itemMessage = itemMessage;
        }
    }

    //-------------------------------------------------------------
    // cancel flag and license pause

    public static void setCancel(boolean cancel)
    {
        // Checked before each item and before each chunk, so a cancel takes effect once the chunk
        // request in flight returns, which can take up to the read timeout.
        m_isCanceled = cancel;
    }

    public static boolean isCanceled()
    {
        return m_isCanceled;
    }

    /**
     * When no license wait is running nobody awaits the latch, so the call has no effect.
     */
    public static void resumeTransfer()
    {
        m_resumeLatch.countDown();
    }

    /**
     * Removes both the ongoing auto sync and the transfer complete notification; a null context is
     * ignored.
     */
    public static void ClearAllNotifications(Context context)
    {
        if (context == null)
        {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
        {
            notificationManager.cancel(AUTO_SYNC_NOTIFICATION_ID);
            notificationManager.cancel(TRANSFER_COMPLETE_NOTIFICATION_ID);
        }
    }

    //-------------------------------------------------------------
    // status and legacy probes; baseUrl is "http://host:port"

    public static ServerStatusInfo sendServerStatusRequest(String baseUrl, ServerStatusRequestEffort effort)
    {
        // Returned untouched when no connection could be made; ableToConnect is set as soon as any
        // HTTP answer arrives, even an error code.
        ServerStatusInfo info = new ServerStatusInfo();

        HttpResult result;
        try
        {
            result = httpRequest(baseUrl + PATH_STATUS, "GET", null, null, null, 0, PROBE_CONNECT_TIMEOUT, PROBE_READ_TIMEOUT);
        }
        catch (IOException e)
        {
            return info;
        }

        info.ableToConnect = true;

        JsonServerStatusResponse statusResponse = null;
        // Only exactly 200 is parsed; any other code, or a body ParseJson turns into null, falls
        // through to the fallback branch.
        if (result.code == HttpURLConnection.HTTP_OK)
        {
            statusResponse = JsonServerStatusResponse.ParseJson(result.body);
        }

        if (statusResponse != null)
        {
            info.isMobileSyncServer = true;
            info.isLegacy = false;
            info.statusResponse = statusResponse;
        }
        else if (effort == ServerStatusRequestEffort.DO_DEBUG_MESSAGE_FALLBACK
                && sendServerDebugMessageRequest(baseUrl, MESSGAE_FOR_LEGACY_TEST) == DebugMgsRequestRet.HTTP_SUCCESS)
        {
            // A legacy target leaves statusResponse unset, since its /status answer gave nothing
            // usable.
            info.isMobileSyncServer = true;
            info.isLegacy = true;
        }

        return info;
    }

    public static DebugMgsRequestRet sendServerDebugMessageRequest(String baseUrl, String message)
    {
        // A null message is sent as an empty body; fixed-length streaming gets body.length, here
        // the UTF-8 byte count.
        byte[] body = (message != null ? message : "").getBytes(StandardCharsets.UTF_8);
        try
        {
            HttpResult result = httpRequest(baseUrl + PATH_DEBUG, "POST", CONTENT_TYPE_TEXT, null, body, body.length,
                    PROBE_CONNECT_TIMEOUT, PROBE_READ_TIMEOUT);
            // Any 2xx counts here, while the /status probe accepts only exactly 200.
            if (result.code >= 200 && result.code < 300)
            {
                return DebugMgsRequestRet.HTTP_SUCCESS;
            }
            return DebugMgsRequestRet.HTTP_FAIL;
        }
        catch (IOException e)
        {
            return DebugMgsRequestRet.CONNECTION_FAIL;
        }
    }

    //-------------------------------------------------------------
    // Service

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Created once per service instance; every start command runs on it.
        m_worker = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId)
    {
        // START_NOT_STICKY keeps the system from restarting the service on its own after it is
        // killed.
        if (intent == null || !ACTION_START_SERVICE.equals(intent.getAction()))
        {
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        // network and file work must stay off the main thread; one transfer at a time
        final Context context = getApplicationContext();
        m_worker.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The channel must exist before any notification is posted on Android O and
                    // later; initChannelAndroidO checks the version itself as well.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    {
                        initChannelAndroidO(context);
                    }
                    // False when nothing is saved, the JSON can't be read or the item list is
                    // empty; then nothing is sent, but the finally block still stops this start.
                    if (initializeSyncServiceParams(context))
                    {
                        if (m_param.m_isAutoSync)
                        {
                            // Despite the name, the ongoing notification is posted on every
                            // version whenever the parameters are for auto sync.
                            setAutoSyncNotificationAndroidO(context);
                        }
                        sendBinaryFiles(context);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // stopSelf(startId) stops the service only if no later start has arrived, so a
                    // queued transfer keeps it running.
                    stopSelf(startId);
                }
            }
        });

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Started only, never bound.
        return null;
    }

    @Override
    public void onDestroy()
    {
        if (m_worker != null)
        {
            // Lets a queued transfer still run but takes no new ones.
            m_worker.shutdown();
            m_worker = null;
        }
        super.onDestroy();
    }

    //-------------------------------------------------------------
    // instance methods also called directly by AutoSync

    public void initChannelAndroidO(Context context)
    {
        // Creating a channel whose id already exists changes no more than its name, so calling
        // this before each transfer does no harm; IMPORTANCE_LOW keeps it silent.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
        {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL,
                    context.getString(R.string.sync_notification_channel), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
    }

    // reads the parameters written by MainActivityRuntimeUtil.sendFiles or AutoSync.sendFiles
    public boolean initializeSyncServiceParams(Context context)
    {
        // Cleared first so a failed read can't leave parameters of an earlier transfer in place.
        m_param = null;
        if (context == null)
        {
            return false;
        }

        SharedPreferences pref = context.getSharedPreferences(SyncServiceParam.PREF_SYNC_SERVICE_PARAM, Context.MODE_PRIVATE);
        String paramStr = pref.getString(SyncServiceParam.DATA_SYNC_SERVICE_PARAM, null);
        if (paramStr == null || paramStr.isEmpty())
        {
            return false;
        }

        SyncServiceParam param;
        try
        {
            // Malformed JSON makes Gson throw a RuntimeException, caught below as a plain failure.
            param = new Gson().fromJson(paramStr, SyncServiceParam.class);
        }
        catch (RuntimeException e)
        {
            return false;
        }

        // Rejected when checkNull reports true or there is nothing to send.
        if (SyncServiceParam.checkNull(param, true) || param.m_itemInfoArrayList.isEmpty())
        {
            return false;
        }

        m_param = param;
        return true;
    }

    public void setAutoSyncNotificationAndroidO(Context context)
    {
        if (context == null || m_param == null)
        {
            return;
        }

        // Ongoing, so the user can't swipe it away while the transfer runs; the text names the
        // target from m_param.m_serverName.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL)
                .setSmallIcon(R.drawable.navigation_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.sync_notification_auto_sync, m_param.m_serverName))
                .setOngoing(true);
        postNotification(context, AUTO_SYNC_NOTIFICATION_ID, builder);
    }

    // runs the whole transfer on the calling thread and returns when it is over
    public void sendBinaryFiles(Context context)
    {
        if (context == null || m_param == null)
        {
            return;
        }

        // Clears a cancel left over from the previous transfer, which waitOnLicenseDialog for
        // example leaves set.
        setCancel(false);
        initialStaticHelpers();
        // Only manual sends raise the foreground flag, and the finally block lowers it again under
        // the same condition.
        if (!m_param.m_isAutoSync)
        {
            SyncHelper.setIsForegroundTransferRunning(true);
        }

        // All transfer state is reset because the same object can run several transfers in a row,
        // one per queued start command.
        m_baseUrl = null;
        m_sessionId = "";
        m_doneCount = 0;
        m_finishedHashCodes = new ArrayList<>();
        m_report = new SyncServiceResultReport(m_param.m_serverName, "");
        m_syncDb = new SyncDatabaseDbHelper(null, context);

        try
        {
            // False means startSession already reported every item, so nothing more is sent.
            if (startSession(context))
            {
                sendItems(context);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            failTransfer(context, SyncServiceTransferFailCodeMessage.INTERNAL_ERROR, e.toString(),
                    getErrorText(context, KEY_UNDEFINED_ERROR));
        }
        finally
        {
            m_syncDb.close();
            m_syncDb = null;

            // Runs after success, failure or cancel alike, so a report is saved and broadcast for
            // every transfer that got this far.
            publishReport(context);

            if (!m_param.m_isAutoSync)
            {
                SyncHelper.setIsForegroundTransferRunning(false);
            }
        }
    }

    //-------------------------------------------------------------
    // transfer steps

    // FileHandleHelper and the error map are otherwise prepared by MainActivity only
    private static void initialStaticHelpers()
    {
        // Both sets are checked; either one missing refills them.
        if (DialogBuilder.invalidPathChSet == null || DialogBuilder.invalidFileSet == null)
        {
            DialogBuilder.initialStaticVars();
        }
        if (!SyncServerResponseErrorMap.hasKey(KEY_UNDEFINED_ERROR))
        {
            SyncServerResponseErrorMap.initialMap();
        }
    }

    // initial request and license check; false when the transfer is already over
    private boolean startSession(Context context)
    {
        ArrayList<ItemInfoSimple> items = m_param.m_itemInfoArrayList;

        // Each item travels as one file set, so FileSetCount is the item count and sendItem uses
        // FileNum 0 with FileCount 1.
        JsonInitialRequest request = new JsonInitialRequest(m_param.m_deviceName);
        request.RequestData.CollisionResolution = m_param.m_fileCollisionHandle;
        request.RequestData.Manifest.FileSetCount = items.size();
        byte[] body = request.toJson().getBytes(StandardCharsets.UTF_8);

        // host name first, then the IP address, as m_hostIpUsage allows
        HttpResult result = null;
        IOException connectError = null;
        // Holds the last name tried, which the failure broadcast reports.
        String host = null;
        // The first name that gives any HTTP answer wins, even an error code; only a connection
        // failure moves on to the next name, and m_baseUrl keeps the winner for all later
        // requests.
        for (String connectName : getConnectNames())
        {
            host = connectName;
            String baseUrl = QRCodeServerInfo.GetConnectionString(connectName, m_param.m_port);
            try
            {
                result = httpRequest(baseUrl + PATH_INITIAL, "POST", CONTENT_TYPE_JSON, null, body, body.length,
                        TRANSFER_CONNECT_TIMEOUT, TRANSFER_READ_TIMEOUT);
                m_baseUrl = baseUrl;
                break;
            }
            catch (IOException e)
            {
                connectError = e;
            }
        }

        JsonInitialResponse response = null;
        // Only a 200 answer is parsed; fromJson gives null for unreadable JSON, which counts as
        // failure below.
        if (result != null && result.code == HttpURLConnection.HTTP_OK)
        {
            response = fromJson(result.body, JsonInitialResponse.class);
        }

        // A RequestClientId other than the one sent means the answer does not belong to this
        // request and is rejected like a missing session.
        if (response == null || response.SessionId == null || response.SessionId.isEmpty()
                || !request.RequestClientId.equals(response.RequestClientId))
        {
            // 0 stands for no HTTP answer at all.
            int httpCode = (result != null) ? result.code : 0;
            broadcast(context, SyncServiceStatusInitialRequestFailed.BROADCAST_ACTION,
                    SyncServiceStatusInitialRequestFailed.EXTENDED_DATA_STATUS,
                    new SyncServiceStatusInitialRequestFailed("", request.RequestClientId, httpCode, host, m_param.m_port));

            // Also taken when getConnectNames returned no names; connectError is then null and
            // String.valueOf records the text "null".
            if (result == null)
            {
                failRemainingItems(context, SyncServiceTransferFailCodeMessage.IO_ERROR, String.valueOf(connectError),
                        context.getString(R.string.sync_error_connection));
            }
            else
            {
                failRemainingItems(context, SyncServiceTransferFailCodeMessage.RESPONSE_TAG_INCORRECT,
                        "initial request: HTTP " + result.code, getErrorText(context, getResponseKey(result)));
            }
            return false;
        }

        // The report carries the session id from here on, also when the license check below
        // cancels.
        m_sessionId = response.SessionId;
        m_report.sessionId = m_sessionId;

        // the expiry nag stays in force: anything but a valid license ends the transfer as cancelled
        JsonInitialResponse.ServerInfos serverInfo = response.ServerInfo;
        if (serverInfo == null || !JsonInitialResponse.LicenseStatuss.Valid.equals(serverInfo.LicenseStatus))
        {
            // After the wait, cancelTransfer posts /cancel with the new session id and reports
            // every item as cancelled.
            waitOnLicenseDialog(context, serverInfo);
            cancelTransfer(context);
            return false;
        }

        return true;
    }

    // host name and/or IP address, in the order m_hostIpUsage gives
    private ArrayList<String> getConnectNames()
    {
        // Empty strings count as missing, the same as null.
        String hostName = (m_param.m_hostName != null && !m_param.m_hostName.isEmpty()) ? m_param.m_hostName : null;
        String address = (m_param.m_hostAddress != null && !m_param.m_hostAddress.isEmpty()) ? m_param.m_hostAddress : null;

        // ONLY_USE_IPADDRESS with both set gives [address]; with the address empty it gives
        // [hostName]. USE_BOTH or a null usage gives [hostName, address]. Any other usage puts the
        // host name first and adds the address only when the host name is missing.
        boolean addressFirst = (m_param.m_hostIpUsage == BonjourServerInfo.HostIpUsage.ONLY_USE_IPADDRESS);
        String first = addressFirst ? address : hostName;
        String second = addressFirst ? hostName : address;
        boolean useBoth = (m_param.m_hostIpUsage == null || m_param.m_hostIpUsage == BonjourServerInfo.HostIpUsage.USE_BOTH);

        ArrayList<String> names = new ArrayList<>();
        if (first != null)
        {
            names.add(first);
        }
        // an "only" usage still falls back when its own value is missing
        if (second != null && (first == null || useBoth))
        {
            names.add(second);
        }
        return names;
    }

    // shows the license dialog and waits until it is closed; without UI there is nobody to wait for
    private void waitOnLicenseDialog(Context context, JsonInitialResponse.ServerInfos serverInfo)
    {
        // A fresh latch for each wait, published before the broadcast so a resume that follows the
        // dialog at once counts down this latch and not an old one.
        CountDownLatch latch = new CountDownLatch(1);
        m_resumeLatch = latch;

        String licenseState = (serverInfo != null && serverInfo.LicenseState != null) ? serverInfo.LicenseState : "";
        String licenseStatus = (serverInfo != null && serverInfo.LicenseStatus != null) ? serverInfo.LicenseStatus : "";
        String product = (serverInfo != null && serverInfo.ProductSimple != null) ? serverInfo.ProductSimple : "";
        broadcast(context, SyncServiceLicenseState.BROADCAST_ACTION, SyncServiceLicenseState.EXTENDED_DATA_STATUS,
                new SyncServiceLicenseState(licenseState, licenseStatus, m_param.m_serverName, product));

        // During auto sync or with the app in the background nobody can close the dialog, so there
        // is no wait and the transfer goes straight to cancel.
        if (!m_param.m_isAutoSync && SyncHelper.isAppInForeground())
        {
            try
            {
                // Ends when resumeTransfer releases the latch or the cancel flag is set; the flag
                // is looked at once per poll interval.
                while (!latch.await(LICENSE_WAIT_POLL, TimeUnit.MILLISECONDS) && !isCanceled())
                {
                    // the dialog's close button sets the cancel flag and resumes
                }
            }
            catch (InterruptedException e)
            {
                // Restores the interrupt flag that await cleared, then goes on to cancel.
                Thread.currentThread().interrupt();
            }
        }

        // Set in every case, so sendItems is never reached afterwards and the next sendBinaryFiles
        // clears it again.
        setCancel(true);
    }

    private void sendItems(Context context)
    {
        ArrayList<ItemInfoSimple> items = m_param.m_itemInfoArrayList;
        // Allocated once here and reused by every sendItem call.
        byte[] buffer = new byte[CHUNK_SIZE];

        try
        {
            for (int i = 0; i < items.size(); ++i)
            {
                // Checked before each item; a cancel during an item is caught by the per-chunk
                // check in sendItem.
                if (isCanceled())
                {
                    cancelTransfer(context);
                    return;
                }

                ItemInfoSimple item = items.get(i);
                ItemResult result = sendItem(context, i, item, buffer);
                // The cancelled item gets no entry here; cancelTransfer starts at m_doneCount,
                // which still points at it, and reports it as CLIENT_CANCEL.
                if (result.failReason == SyncServiceItemReport.CLIENT_CANCEL)
                {
                    cancelTransfer(context);
                    return;
                }

                // Report entry first, then the count, so the m_doneCount invariant holds if
                // anything below throws.
                addItemReport(item, result.failReason, result.errorMessage);
                ++m_doneCount;

                if (result.failReason == SyncServiceItemReport.SUCCESS)
                {
                    m_finishedHashCodes.add(item.itemHashCodeStr);
                    m_syncDb.addEntryItemInfoSimple(item, false);
                    broadcast(context, SyncServiceStatusSingleItemFinished.BROADCAST_ACTION,
                            SyncServiceStatusSingleItemFinished.EXTENDED_DATA_STATUS,
                            new SyncServiceStatusSingleItemFinished(item.itemHashCodeStr));
                }
                else
                {
                    // After SERVER_SKIP the target has already dropped the set; CLIENT_SKIP and
                    // INTERNAL_ERROR get a /skip, and an IOException from it ends the transfer.
                    if (result.failReason != SyncServiceItemReport.SERVER_SKIP)
                    {
                        // let the target drop what it has of this file set
                        postJson(PATH_SKIP, new JsonSkipData(m_sessionId, i).toJson());
                    }
                    broadcast(context, SyncServiceStatusSingleItemSkipped.BROADCAST_ACTION,
                            SyncServiceStatusSingleItemSkipped.EXTENDED_DATA_STATUS,
                            new SyncServiceStatusSingleItemSkipped(m_param.m_serverName, item.itemHashCodeStr, item.itemAbsPath,
                                    item.itemType, item.rotation, item.isFlipped, m_doneCount, items.size() - m_doneCount));
                }

                // Sent after every item, whatever its outcome, with m_doneCount already counting
                // this item.
                broadcastAllFilesProgress(context, item);
            }
        }
        catch (TransferFailedException e)
        {
            failTransfer(context, e.failCode, e.getMessage(), e.itemMessage);
            return;
        }
        catch (IOException e)
        {
            // A timeout and any other connection error both end the transfer with the same
            // connection text for each remaining item.
            int code = (e instanceof SocketTimeoutException) ? SyncServiceTransferFailCodeMessage.CONNECTION_OUT_OF_TIME
                    : SyncServiceTransferFailCodeMessage.IO_ERROR;
            failTransfer(context, code, e.toString(), context.getString(R.string.sync_error_connection));
            return;
        }

        // Reached only when the loop ran to the end; items that failed one by one do not stop
        // /complete.
        completeTransfer();
    }

    // sends one item as file set fileSetNum; an IOException here is the connection's, not the file's
    private ItemResult sendItem(Context context, int fileSetNum, ItemInfoSimple item, byte[] buffer)
            throws IOException, TransferFailedException
    {
        // A null destination skips the item without sending anything.
        DestinationInfo dest = FileHandleHelper.generateFileTransferInfoWithFileHandleOptions(item.itemName,
                m_param.m_deviceName, item.albumName, item.dateModified,
                m_param.m_fileNameMethod, m_param.m_pathNameMethod, m_param.m_definedName);

        File file = new File(item.itemAbsPath);
        // File.length gives 0 for a missing file; opening it then fails and the item is skipped.
        long fileSize = file.length();
        InputStream input = null;
        if (dest != null)
        {
            try
            {
                // FileNotFoundException is an IOException, so a missing or unreadable file lands
                // here.
                input = new FileInputStream(file);
            }
            catch (IOException e)
            {
                input = null;
            }
        }
        if (input == null)
        {
            return new ItemResult(SyncServiceItemReport.CLIENT_SKIP, "");
        }

        try
        {
            // Rounds up and sends at least one chunk: an empty file becomes one chunk of 0 bytes,
            // 2,500,000 bytes become 3 chunks.
            int chunkCount = (int) Math.max(1L, (fileSize + CHUNK_SIZE - 1) / CHUNK_SIZE);
            long offset = 0;
            JsonFileTransferResponse response = null;

            // Progress 0 before the first chunk, so the receiver can show the item at once.
            broadcastItemProgress(context, item, fileSize, 0);
            for (int chunk = 0; chunk < chunkCount; ++chunk)
            {
                if (isCanceled())
                {
                    return new ItemResult(SyncServiceItemReport.CLIENT_CANCEL, "");
                }

                // The last chunk carries the remainder, e.g. 2,500,000 - 2,097,152 = 402,848 bytes
                // for the third chunk.
                int length = (int) Math.min(CHUNK_SIZE, fileSize - offset);
                // Fails when the file got shorter since its length was read; bytes added after
                // that are not sent.
                if (!readFully(input, buffer, length))
                {
                    return new ItemResult(SyncServiceItemReport.CLIENT_SKIP, "");
                }

                JsonFileMetaData metaData = new JsonFileMetaData();
                metaData.SessionId = m_sessionId;
                metaData.FileSetNum = fileSetNum;
                metaData.FileNum = 0;
                metaData.ChunkNum = chunk;
                metaData.ChunkCount = chunkCount;
                metaData.FilePath = dest.destPath;
                metaData.FileName = dest.destName;
                // FirstByteIndex and FileSize go out as decimal strings, not numbers.
                metaData.FirstByteIndex = String.valueOf(offset);
                metaData.FileSize = String.valueOf(fileSize);
                metaData.FileCount = 1;
                // Dates of 0 or less go out as "".
                metaData.FileCreationDate = formatFileDate(item.dateAdded);
                metaData.FileModificationDate = formatFileDate(item.dateModified);
                // NO_WRAP keeps the Base64 on one line, since a header value can't contain line
                // breaks.
                String metaDataHeader = Base64.encodeToString(metaData.toGson().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

                HttpResult result = httpRequest(m_baseUrl + PATH_FILE, "POST", CONTENT_TYPE_BINARY, metaDataHeader, buffer, length,
                        TRANSFER_CONNECT_TIMEOUT, TRANSFER_READ_TIMEOUT);
                // Non-200 answers fail the item, or the whole transfer if the session is invalid.
                if (result.code != HttpURLConnection.HTTP_OK)
                {
                    return getServerError(context, result);
                }

                response = parseFileTransferResponse(result.body);
                // A missing or non-boolean FileChunkSuccess counts as an unreadable answer.
                if (response == null || response.FileChunkSuccess == null)
                {
                    addFailCode(SyncServiceTransferFailCodeMessage.RESPONSE_TAG_INCORRECT, "file set " + fileSetNum + ": " + result.body);
                    return new ItemResult(SyncServiceItemReport.INTERNAL_ERROR, getErrorText(context, KEY_UNDEFINED_ERROR));
                }
                // Skip is checked before the FileChunkSuccess value, so a skip answer wins even
                // when the chunk itself is marked failed.
                if (response.Collision != null && Boolean.TRUE.equals(response.Collision.Skip))
                {
                    return new ItemResult(SyncServiceItemReport.SERVER_SKIP, "");
                }
                if (!response.FileChunkSuccess)
                {
                    addFailCode(SyncServiceTransferFailCodeMessage.SEND_FILE_CHUNK_FAIL, "file set " + fileSetNum + " chunk " + chunk);
                    return new ItemResult(SyncServiceItemReport.INTERNAL_ERROR, getErrorText(context, KEY_UNDEFINED_ERROR));
                }

                offset += length;
                broadcastItemProgress(context, item, fileSize, offset);
            }

            // FileSetSuccess is taken from the last chunk's answer only; response is set here
            // because at least one chunk ran without returning early.
            if (!Boolean.TRUE.equals(response.FileSetSuccess))
            {
                addFailCode(SyncServiceTransferFailCodeMessage.SEND_FILE_SET_FAIL, "file set " + fileSetNum);
                return new ItemResult(SyncServiceItemReport.INTERNAL_ERROR, getErrorText(context, KEY_UNDEFINED_ERROR));
            }
            return new ItemResult(SyncServiceItemReport.SUCCESS, "");
        }
        finally
        {
            // Runs on every exit, including early returns and a thrown IOException or
            // TransferFailedException.
            try
            {
                input.close();
            }
            catch (IOException ignored)
            {
            }
        }
    }

    // an error answer fails this item only, unless the target lost the session
    private ItemResult getServerError(Context context, HttpResult result) throws TransferFailedException
    {
        String key = getResponseKey(result);
        String text = getErrorText(context, key);
        if (KEY_INVALID_SESSION.equals(key))
        {
            // Thrown rather than returned, so sendItems stops and failTransfer gives every
            // remaining item this text.
            throw new TransferFailedException(SyncServiceTransferFailCodeMessage.INTERNAL_ERROR, key, text);
        }
        return new ItemResult(SyncServiceItemReport.INTERNAL_ERROR, text);
    }

    private void completeTransfer()
    {
        try
        {
            // A failed /complete only adds a fail code; item reports stay as they are.
            HttpResult result = postJson(PATH_COMPLETE, new JsonTransferCompleteRequest(m_sessionId).toJson());
            JsonFileTransferResponse response = (result.code == HttpURLConnection.HTTP_OK) ? parseFileTransferResponse(result.body) : null;
            if (response == null || !Boolean.TRUE.equals(response.FileTransferSuccess))
            {
                addFailCode(SyncServiceTransferFailCodeMessage.RESPONSE_TAG_INCORRECT, "complete: HTTP " + result.code);
            }
        }
        catch (IOException e)
        {
            addFailCode(SyncServiceTransferFailCodeMessage.IO_ERROR, "complete: " + e);
        }
    }

    // cancel request, then the items not done yet are reported as cancelled
    private void cancelTransfer(Context context)
    {
        try
        {
            // Tells the target whether to delete what it already received; a connection error here
            // is recorded and the cancel goes on locally.
            postJson(PATH_CANCEL, new JsonCancelData(m_sessionId, m_param.m_deleteFilesWhenCanceled).toJson());
        }
        catch (IOException e)
        {
            addFailCode(SyncServiceTransferFailCodeMessage.IO_ERROR, "cancel: " + e);
        }

        int total = m_param.m_itemInfoArrayList.size();
        broadcast(context, SyncServiceStatusAllFilesCanceled.BROADCAST_ACTION, SyncServiceStatusAllFilesCanceled.EXTENDED_DATA_STATUS,
                new SyncServiceStatusAllFilesCanceled(m_doneCount, total - m_doneCount));

        // Every item without an entry yet, the interrupted one included, is reported as cancelled.
        for (int i = m_doneCount; i < total; ++i)
        {
            addItemReport(m_param.m_itemInfoArrayList.get(i), SyncServiceItemReport.CLIENT_CANCEL, "");
        }
        m_doneCount = total;
    }

    private void failTransfer(Context context, int failCode, String failMessage, String itemMessage)
    {
        int total = m_param.m_itemInfoArrayList.size();
        // The counts are taken before failRemainingItems moves m_doneCount to the total.
        broadcast(context, SyncServiceStatusTransferFailed.BROADCAST_ACTION, SyncServiceStatusTransferFailed.EXTENDED_DATA_STATUS,
                new SyncServiceStatusTransferFailed(m_doneCount, total - m_doneCount));
        failRemainingItems(context, failCode, failMessage, itemMessage);
    }

    private void failRemainingItems(Context context, int failCode, String failMessage, String itemMessage)
    {
        // One fail code for the transfer, then one INTERNAL_ERROR entry per item not yet reported.
        addFailCode(failCode, failMessage);

        int total = m_param.m_itemInfoArrayList.size();
        for (int i = m_doneCount; i < total; ++i)
        {
            addItemReport(m_param.m_itemInfoArrayList.get(i), SyncServiceItemReport.INTERNAL_ERROR, itemMessage);
        }
        m_doneCount = total;
    }

    // the report goes to its preference before the broadcast: the receiver reads it from there
    private void publishReport(Context context)
    {
        // commit writes synchronously, unlike apply, so the report is stored before the broadcast
        // below is sent.
        SharedPreferences.Editor editor = context.getSharedPreferences(SyncServiceResultReport.PREF_SEND_RESULT_REPORT, Context.MODE_PRIVATE).edit();
        editor.putString(SyncServiceResultReport.DATA_SEND_RESULT_REPORT, new Gson().toJson(m_report));
        editor.commit();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (m_param.m_isAutoSync && notificationManager != null)
        {
            // Only auto sync posted the ongoing notification, so only auto sync removes it.
            notificationManager.cancel(AUTO_SYNC_NOTIFICATION_ID);
        }
        // posted before the broadcast, so the complete dialog can take it away again
        setTransferCompleteNotification(context);

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(SyncServiceResultReport.BROADCAST_ACTION));
    }

    // tapping it opens MainActivity, whose onNewIntent shows the saved report again
    private void setTransferCompleteNotification(Context context)
    {
        // Counts only SUCCESS entries; skipped, failed and cancelled items don't count.
        int successCount = 0;
        for (SyncServiceItemReport itemReport : m_report.syncServiceItemReportArrayList)
        {
            if (itemReport.failReason == SyncServiceItemReport.SUCCESS)
            {
                ++successCount;
            }
        }

        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and delivers the intent to
        // onNewIntent instead of starting a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means each transfer replaces the extras of the
        // same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL)
                .setSmallIcon(R.drawable.navigation_icon)
                .setContentTitle(context.getString(R.string.sync_notification_complete_title))
                .setContentText(context.getString(R.string.sync_notification_complete_text, successCount,
                        m_param.m_itemInfoArrayList.size(), m_param.m_serverName))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        postNotification(context, TRANSFER_COMPLETE_NOTIFICATION_ID, builder);
    }

    private static void postNotification(Context context, int id, NotificationCompat.Builder builder)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null)
        {
            return;
        }
        try
        {
            // A SecurityException means posting notifications is not allowed.
            notificationManager.notify(id, builder.build());
        }
        catch (SecurityException e)
        {
            // notifications not allowed: the report is still saved and broadcast
        }
    }

    //-------------------------------------------------------------
    // broadcasts read by SyncServiceProgressReceiver

    private static void broadcast(Context context, String action, String extraKey, Parcelable status)
    {
        // Local broadcasts stay inside the app process.
        Intent intent = new Intent(action);
        intent.putExtra(extraKey, status);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // finishedCount is the number of items done before this one
    private void broadcastItemProgress(Context context, ItemInfoSimple item, long itemSize, long itemFinishedSize)
    {
        // The left count includes the item being sent, since m_doneCount is raised only after it
        // ends.
        broadcast(context, SyncServiceStatusSingleItemProgress.BROADCAST_ACTION, SyncServiceStatusSingleItemProgress.EXTENDED_DATA_STATUS,
                new SyncServiceStatusSingleItemProgress(m_param.m_serverName, item.itemHashCodeStr, item.itemAbsPath,
                        itemSize, itemFinishedSize, m_doneCount, m_param.m_itemInfoArrayList.size() - m_doneCount,
                        item.itemType, item.rotation, item.isFlipped));
    }

    private void broadcastAllFilesProgress(Context context, ItemInfoSimple currentItem)
    {
        // Left items start at m_doneCount, which already counts the current item, so it shows as
        // neither finished nor left.
        SyncServiceStatusAllFilesProgress progress = new SyncServiceStatusAllFilesProgress();
        progress.finishedItemsHashCodeStrArrayList.addAll(m_finishedHashCodes);
        ArrayList<ItemInfoSimple> items = m_param.m_itemInfoArrayList;
        for (int i = m_doneCount; i < items.size(); ++i)
        {
            progress.leftItemsHashCodeStrArrayList.add(items.get(i).itemHashCodeStr);
        }
        progress.currentItemAbsPath = currentItem.itemAbsPath;
        progress.serverName = m_param.m_serverName;
        progress.itemType = currentItem.itemType;
        progress.rotation = currentItem.rotation;
        progress.isFlipped = currentItem.isFlipped;
        broadcast(context, SyncServiceStatusAllFilesProgress.BROADCAST_ACTION, SyncServiceStatusAllFilesProgress.EXTENDED_DATA_STATUS, progress);
    }

    //-------------------------------------------------------------
    // report helpers

    private void addItemReport(ItemInfoSimple item, int failReason, String errorMessage)
    {
        // A null message is stored as "".
        m_report.syncServiceItemReportArrayList.add(new SyncServiceItemReport(item.itemHashCodeStr, item.itemAbsPath,
                item.dateModified, item.itemType, item.rotation, item.isFlipped, failReason,
                (errorMessage != null) ? errorMessage : ""));
    }

    private void addFailCode(int code, String message)
    {
        m_report.syncServiceTransferFailCodeMessageArrayList.add(new SyncServiceTransferFailCodeMessage(code,
                (message != null) ? message : ""));
    }

    // "ERR_PATH_TOO_LONG" or "#ERR_PATH_TOO_LONG" to its localized text
    private static String getErrorText(Context context, String key)
    {
        // Strips one leading '#'.
        if (key != null && key.startsWith("#"))
        {
            key = key.substring(1);
        }
        // Unknown keys fall back to the undefined-error text, then to the raw key, then to "".
        Integer resId = SyncServerResponseErrorMap.getResId(key);
        if (resId == null)
        {
            resId = SyncServerResponseErrorMap.getResId(KEY_UNDEFINED_ERROR);
        }
        if (resId == null)
        {
            return (key != null) ? key : "";
        }
        return context.getString(resId);
    }

    private static String getResponseKey(HttpResult result)
    {
        // An error body that is not JSON gives a null key, which getErrorText turns into the
        // undefined-error text.
        JsonResponseFail fail = fromJson(result.body, JsonResponseFail.class);
        String key = (fail != null) ? fail.StatusResponse : null;
        if (key != null && key.startsWith("#"))
        {
            key = key.substring(1);
        }
        return key;
    }

    private static String formatFileDate(long millis)
    {
        if (millis <= 0)
        {
            return "";
        }
        // A new instance per call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(FILE_DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /**
     * read may return fewer bytes than asked, hence the loop; false on end of stream before length
     * bytes or on an IOException, true at once for length 0.
     */
    private static boolean readFully(InputStream input, byte[] buffer, int length)
    {
        try
        {
            int read = 0;
            while (read < length)
            {
                int count = input.read(buffer, read, length - read);
                if (count < 0)
                {
                    return false;
                }
                read += count;
            }
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    //-------------------------------------------------------------
    // HTTP

    private HttpResult postJson(String path, String json) throws IOException
    {
        // Uses m_baseUrl from startSession, so it is only valid once a name has answered /initial.
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        return httpRequest(m_baseUrl + path, "POST", CONTENT_TYPE_JSON, null, body, body.length,
                TRANSFER_CONNECT_TIMEOUT, TRANSFER_READ_TIMEOUT);
    }

    // any HTTP answer is a result; only a failed connection throws
    private static HttpResult httpRequest(String url, String method, String contentType, String metaDataHeader,
                                          byte[] body, int bodyLength, int connectTimeout, int readTimeout) throws IOException
    {
        // openConnection does not connect yet; connection errors come from getOutputStream or
        // getResponseCode.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try
        {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setUseCaches(false);
            // A 3xx answer is returned as an ordinary result instead of being followed.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod(method);
            if (metaDataHeader != null)
            {
                connection.setRequestProperty(HEADER_FILE_META_DATA, metaDataHeader);
            }
            if (body != null)
            {
                connection.setDoOutput(true);
                connection.setRequestProperty(HEADER_CONTENT_TYPE, contentType);
                // Fixed-length streaming sets Content-Length and sends the body without buffering
                // it in memory.
                connection.setFixedLengthStreamingMode(bodyLength);
                OutputStream output = connection.getOutputStream();
                try
                {
                    output.write(body, 0, bodyLength);
                }
                finally
                {
                    output.close();
                }
            }

            int code = connection.getResponseCode();
            // Codes of 400 and up have their body in the error stream, which may be null and then
            // reads as "".
            InputStream input = (code >= HttpURLConnection.HTTP_BAD_REQUEST) ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResult(code, readResponseBody(input));
        }
        finally
        {
            // Releases the connection on every path, thrown errors included.
            connection.disconnect();
        }
    }

    private static String readResponseBody(InputStream input) throws IOException
    {
        if (input == null)
        {
            return "";
        }
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while (bytes.size() < MAX_RESPONSE_LENGTH && (count = input.read(buffer)) != -1)
            {
                bytes.write(buffer, 0, count);
            }
            // A body cut off at the length limit can end in the middle of a UTF-8 character.
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
        finally
        {
            input.close();
        }
    }

    private static <T> T fromJson(String json, Class<T> cls)
    {
        try
        {
            // Gson gives null for empty input and throws on malformed JSON; both end up as null
            // for the caller.
            return new Gson().fromJson(json, cls);
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    // by hand: Collision.Rename holds androidx Pairs, which Gson can't build; only Skip is acted on
    private static JsonFileTransferResponse parseFileTransferResponse(String body)
    {
        try
        {
            // A root that is not a JSON object throws IllegalStateException and also yields null.
            JsonObject root = JsonParser.parseString(body).getAsJsonObject();
            JsonFileTransferResponse response = new JsonFileTransferResponse();
            // Missing or non-boolean fields stay null, and callers treat null like a failure.
            response.FileChunkSuccess = getBoolean(root, "FileChunkSuccess");
            response.FileSuccess = getBoolean(root, "FileSuccess");
            response.FileSetSuccess = getBoolean(root, "FileSetSuccess");
            response.FileTransferSuccess = getBoolean(root, "FileTransferSuccess");

            JsonElement collision = root.get("Collision");
            if (collision != null && collision.isJsonObject())
            {
                response.Collision = new JsonCollisionResolutionResponse();
                response.Collision.Skip = getBoolean(collision.getAsJsonObject(), "Skip");
            }
            return response;
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    private static Boolean getBoolean(JsonObject object, String key)
    {
        JsonElement element = object.get(key);
        // A string such as "true" gives null too, so only real JSON booleans count.
        if (element == null || !element.isJsonPrimitive() || !element.getAsJsonPrimitive().isBoolean())
        {
            return null;
        }
        return element.getAsBoolean();
    }
}
