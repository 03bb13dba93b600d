/*
 * Tracks whether paired sync servers are reachable. A singleton schedules a pass every five
 * seconds that loads the paired targets, probes each at its last known host or IP, and writes its
 * online state or refreshed addresses through PairedTargetsManager. Non-legacy targets that fail
 * are gathered, together with any other service names that answered, and a second phase settles
 * them from those answers or from mDNS records. Each probe runs on its own one-thread executor
 * with a timeout. A volatile cancel flag lets stopService end a running pass between probes.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.Context;

import com.selvilio.acdseephotosync.classes.PairedTargetProperties;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class ServerStatusManager {
    public static final String TAG = "MS-ServerStatusManager";
    private static ServerStatusManager m_inst;
    /**
     * Guards creation of the single instance in getInstance.
     */
    private static final ReentrantLock m_lockInst = new ReentrantLock();

    /**
     * Seconds between the end of one pass and the start of the next, as passed to
     * scheduleWithFixedDelay.
     */
    private static final long STATUS_CHECK_DELAY = 5l;
    /**
     * Millisecond limits for one probe: 500 for a single kind of check, 1000 for EITHER.
     */
    private static final long IS_ONLINE_WAIT_TIME = 500l;
    private static final long IS_ONLINE_WITH_FALLBACK_WAIT_TIME = 1000l;

    /**
     * Created in startService; cancelled, shut down and set to null in stopService.
     */
    private ScheduledExecutorService m_serverStatusCheckExecutor;
    private ScheduledFuture<?> m_serverStatusCheckTask;

    /**
     * Read and written only inside the synchronized startService and stopService, so it needs no
     * volatile.
     */
    private boolean m_serviceRunning = false;
    /**
     * Volatile because the polling thread reads it while stopService sets it from another thread.
     */
    private volatile boolean m_isStatusCheckCancelled = false;
    private volatile boolean m_isFirstStatusCheck = true;

    /**
     * Chooses which probe IsTargetOnline sends: the legacy debug message, a status request only,
     * or a status request with debug-message fallback.
     */
    public static enum IsOnlineCheckType
    {
        LEGACY_SERVER,
        NON_LEGACY_SERVER,
        EITHER
    }

    /**
     * Lazily creates the one instance. The second null test, made under the lock, stops two
     * threads that both saw null from creating two instances.
     */
    public static ServerStatusManager getInstance()
    {
        if (m_inst == null) {
            m_lockInst.lock();
            if (m_inst == null) {
                m_inst = new ServerStatusManager();
            }
            m_lockInst.unlock();
        }
        return m_inst;
    }

    private ServerStatusManager()
    {

    }

    /**
     * Runs one probe on a fresh one-thread executor and blocks for at most the timeout. A null or
     * empty URL, a timeout, an interruption or an exception thrown by the probe each give null.
     */
    public static ServerStatusInfo IsTargetOnline(final String targetURL, final IsOnlineCheckType checkType, boolean singleFallback)
    {
        ServerStatusInfo retInfo = null;

        if (targetURL != null && !targetURL.isEmpty())
        {
            long timeOut;
            // Example: EITHER waits up to 1000 ms; LEGACY_SERVER and NON_LEGACY_SERVER wait up to
            // 500 ms.
            if (IsOnlineCheckType.EITHER == checkType) {
                timeOut = IS_ONLINE_WITH_FALLBACK_WAIT_TIME;
            }
            else
            {
                timeOut = IS_ONLINE_WAIT_TIME;
            }

            ExecutorService executor = Executors.newFixedThreadPool(1);

            FutureTask<ServerStatusInfo> future = new FutureTask<>(new Callable<ServerStatusInfo>() {
                @Override
                public ServerStatusInfo call() {
                    ServerStatusInfo funcRetInfo = null;

                    switch (checkType) {
                        case LEGACY_SERVER:
                            {
                                ServerStatusInfo i = new ServerStatusInfo();

                                final SyncService.DebugMgsRequestRet eRet = SyncService.sendServerDebugMessageRequest(targetURL, SyncService.MESSGAE_FOR_LEGACY_TEST);

                                // HTTP_FAIL is recorded as reachable but not a sync server.
                                // HTTP_SUCCESS marks a legacy sync server. Any other result keeps
                                // the defaults, which read as unreachable.
                                switch (eRet)
                                {
                                    case HTTP_FAIL:
                                        i.ableToConnect = true;
                                        i.isMobileSyncServer = false;
                                        break;
                                    case HTTP_SUCCESS:
                                        i.ableToConnect = true;
                                        i.isMobileSyncServer = true;
                                        i.isLegacy = true;
                                        break;
                                }

                                funcRetInfo = i;
                            }

                            break;
                        case NON_LEGACY_SERVER:
                            // The status result is returned unchanged, so its fields come from
                            // SyncService.
                            funcRetInfo = SyncService.sendServerStatusRequest(targetURL, SyncService.ServerStatusRequestEffort.ONLY_STATUS_REQUEST);
                            break;
                        case EITHER:
                            {
                                funcRetInfo = SyncService.sendServerStatusRequest(targetURL, SyncService.ServerStatusRequestEffort.DO_DEBUG_MESSAGE_FALLBACK);
                            }

                            break;
                    }

                    return funcRetInfo;
                }
            });

            executor.execute(future);

            try {
                // On expiry get throws TimeoutException, which the catch turns into null.
                retInfo = future.get(timeOut, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                retInfo = null;
            }
            // Interrupts a probe still running after a timeout so it does not outlive this call;
            // the executor is local and is never reused.
            executor.shutdownNow();
        }

        return retInfo;
    }

    /**
     * Returns false when there is no context or no Wi-Fi permission. A call while already running
     * returns true without scheduling a second task. Otherwise it clears the cancel flag so a
     * stopped service can start again. The first pass runs at once; each later pass starts five
     * seconds after the previous one ends, so passes never overlap on the single thread.
     */
    public synchronized boolean startService(final Context context) {

        if (context == null || !PermissionHelper.checkPermission(context, PermissionHelper.WIFI_PERMISSION))
            return false;

        if (m_serviceRunning)
            return true;

        m_isStatusCheckCancelled = false;
        m_isFirstStatusCheck = true;

        m_serverStatusCheckExecutor = Executors.newSingleThreadScheduledExecutor();

        m_serverStatusCheckTask = m_serverStatusCheckExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Checked at the start and between phases, so a pass that is running when
                // stopService is called stops at the next check instead of writing status.
                if (m_isStatusCheckCancelled)
                    return;

                // Fetched on every pass, so each pass works on the manager's current list.
                final Vector<PairedTargetProperties> listTargets = PairedTargetsManager.getInstance().GetPairedTargets(context);

                if (listTargets != null)
                {
                    // Filled by the first phase and read by the second. Online results are keyed
                    // by the service name a server reported; offline targets are keyed by their
                    // own stored service name.
                    final Map<String, DoTargetOnlineResult> onlineResultsMap = new HashMap<>();
                    final Map<String, PairedTargetProperties> offlineTargetsMap = new HashMap<>();

                    DoBasicTargetOnlineChecks(listTargets, context, onlineResultsMap, offlineTargetsMap);

                    if (m_isStatusCheckCancelled)
                        return;

                    ResolvePotentiallyOfflineTargets(onlineResultsMap, offlineTargetsMap, context);
                }
            }
        }, 0l, STATUS_CHECK_DELAY, TimeUnit.SECONDS);

        m_serviceRunning = true;
        return true;
    }

    /**
     * Sets the cancel flag first, so a pass already inside the loop exits at its next check.
     * cancel(true) interrupts the running pass, and both fields are cleared so startService builds
     * new ones.
     */
    public synchronized void stopService()
    {
        m_isStatusCheckCancelled = true;

        if (m_serverStatusCheckTask != null)
        {
            m_serverStatusCheckTask.cancel(true);
            m_serverStatusCheckTask = null;
        }

        if (m_serverStatusCheckExecutor != null)
        {
            m_serverStatusCheckExecutor.shutdownNow();
            m_serverStatusCheckExecutor = null;
        }

        m_serviceRunning = false;
    }

    /**
     * Answers for one target without updating stored state. It is online if the mDNS browser lists
     * its service name. Otherwise its paired info is probed once at the favoured address.
     */
    public static boolean isTargetOnline(TargetInfo target)
    {
        boolean bRet = false;
        // The service name comes from the mDNS info when present, else from the paired info.
        String serviceName = (target.m_bonjourInfo != null) ? target.m_bonjourInfo.serviceName : target.m_pairedTargetInfo.serviceName;

        BonjourServerInfo bonjourServer = NSDServiceBrowser.getInstance().getBonjourServerInfoByServiceName(serviceName);

        if (bonjourServer != null)
        {
            // most accurate and quick to find online ip/hostname via mDNS
            bRet = true;
        }
        else
        {
            if (target.m_pairedTargetInfo != null)
            {
                final QRCodeServerInfo connectTo = new QRCodeServerInfo(target.m_pairedTargetInfo);

                if (target.m_pairedTargetInfo.isLegacyServer)
                {
                    // favourHostName picks the host or the IP URL; if that URL is null,
                    // IsTargetOnline returns null and the result stays false.
                    ServerStatusInfo statusInfo = ServerStatusManager.IsTargetOnline(target.m_pairedTargetInfo.favourHostName ? connectTo.GetHostConnectionString() : connectTo.GetIPAddressConnectionString(), IsOnlineCheckType.LEGACY_SERVER, false);

                    if (statusInfo != null)
                        bRet = statusInfo.isMobileSyncServer;
                }
                else
                {
                    ServerStatusInfo statusInfo = ServerStatusManager.IsTargetOnline(target.m_pairedTargetInfo.favourHostName ? connectTo.GetHostConnectionString() : connectTo.GetIPAddressConnectionString(), IsOnlineCheckType.NON_LEGACY_SERVER, false);

                    if (statusInfo != null && statusInfo.statusResponse != null)
                    {
                        // A different server answering at the stored address counts as offline,
                        // because its reported service name differs.
                        if (statusInfo.statusResponse.serviceName.equals(target.m_pairedTargetInfo.serviceName))
                            bRet = statusInfo.isMobileSyncServer;
                    }
                }

            }
        }

        return bRet;
    }

    /**
     * Legacy targets are fully handled here. A non-legacy target with no result or no matching
     * connection goes into offlineTargetsMap. A reachable server that reported a different name is
     * stored under that name in onlineResultsMap. Example: target A stored at host h, server B
     * answers at h as "B": A is offline and B's answer is kept under "B". If B is also paired and
     * offline, the second phase moves B to h. A repeated name keeps only the last put.
     */
    private void DoBasicTargetOnlineChecks(Vector<PairedTargetProperties> listTargets, Context context, Map<String, DoTargetOnlineResult> onlineResultsMap, Map<String, PairedTargetProperties> offlineTargetsMap) {

        // use the last known address (hostname or ip) of each paired target to connect.
        for (PairedTargetProperties target : listTargets) {

            if (m_isStatusCheckCancelled)
                return;

            if (target == null)
                continue;

            if (target.isLegacyServer)
            {
                DoTargetOnlineLegacy(target, context);
            }
            else
            {
                DoTargetOnlineResult onlineResult = DoTargetOnlineServiceName(target, context);

                if (onlineResult == null || !onlineResult.m_successfulConnection)
                {
                    offlineTargetsMap.put(target.serviceName, target);
                }

                if (onlineResult != null && !onlineResult.m_successfulConnection && onlineResult.m_serverResponse != null) {
                    onlineResultsMap.put(onlineResult.m_serverResponse.serviceName, onlineResult);
                }
            }
        }
    }

    /**
     * Probes the favoured address with the legacy debug message. The target is online only when
     * the server is reachable, is a sync server and is legacy. A null URL counts as offline. The
     * status is written only when it differs from the stored value, which avoids a write on every
     * pass.
     */
    private void DoTargetOnlineLegacy(PairedTargetProperties target, Context context) {

        boolean online = false;

        QRCodeServerInfo connectTo = new QRCodeServerInfo(target);

        String connectString = target.favourHostName ? connectTo.GetHostConnectionString() : connectTo.GetIPAddressConnectionString();

        ServerStatusInfo statusInfo = (connectString != null) ? IsTargetOnline(connectString, IsOnlineCheckType.LEGACY_SERVER, true) : null;

        if (statusInfo != null) {
            online = (statusInfo.ableToConnect && statusInfo.isMobileSyncServer && statusInfo.isLegacy);
        }

        if (target.online != online)
        {
            PairedTargetsManager.getInstance().UpdatePairedTargetStatus(target.targetKey, online, context);
        }
    }

    /**
     * Orders the two addresses by favourHostName; the boolean passed on is true exactly when the
     * first address is the host name.
     */
    private DoTargetOnlineResult DoTargetOnlineServiceName(PairedTargetProperties target, Context context)
    {
        DoTargetOnlineResult onlineResult;

        if (target.favourHostName)
        {
            onlineResult = IsOnlineAndHandleResponse(target, target.hostName, target.ipAddress, target.port, true, context);
        }
        else
        {
            onlineResult = IsOnlineAndHandleResponse(target, target.ipAddress, target.hostName, target.port, false, context);
        }

        return onlineResult;
    }

    /**
     * On a service-name match it returns a successful result and rewrites the paired target from
     * the server's own report. The host is favoured when the answer came through the host name.
     * Trace: favoured host fails and the IP matches, so changeFavouredConnection is true and !true
     * stores favourHostName=false. A reachable mismatch returns an unsuccessful result carrying
     * that server's response; anything else returns null.
     */
    private DoTargetOnlineResult IsOnlineAndHandleResponse(PairedTargetProperties target, String connectFst, String connectAlt, int port, boolean fstFavoured, Context context)
    {
        DoTargetOnlineResult retRes = null;
        final DetermineConnRet determConnRet = IsOnline_DetermineConnection(connectFst, connectAlt, port, target, fstFavoured);

        // Probes can take up to half a second each, so the flag is checked again before anything
        // is written.
        if (m_isStatusCheckCancelled)
            return null;

        if (determConnRet.matchingServiceName)
        {
            retRes = new DoTargetOnlineResult(true, determConnRet.successfulConnInfo, determConnRet.response.statusResponse);

            if (!determConnRet.changeFavouredConnection)
            {
                UpdatePairedTarget(determConnRet, fstFavoured, context);
            }
            else
            {
                UpdatePairedTarget(determConnRet, !fstFavoured, context);
            }
        }
        else if (determConnRet.response != null)
        {
            // connected, but the service name did not match
            if (determConnRet.response.ableToConnect && determConnRet.response.statusResponse != null)
            {
                retRes = new DoTargetOnlineResult(false, determConnRet.successfulConnInfo, determConnRet.response.statusResponse);
            }
        }

        return retRes;
    }

    /**
     * Probes the first address. A status body whose service name matches the target returns at
     * once. The alternative is tried only when the first gave no response or could not connect. A
     * reachable server with the wrong name therefore ends the search.
     */
    private DetermineConnRet IsOnline_DetermineConnection(String connectFst, String connectAlt, int port, PairedTargetProperties target, boolean fstFavoured) {

        DetermineConnRet retConn = new DetermineConnRet();

        // try first option
        final String connectStringFst = QRCodeServerInfo.GetConnectionString(connectFst, port);

        if (connectStringFst != null)
        {
            retConn.response = IsTargetOnline(connectStringFst, IsOnlineCheckType.NON_LEGACY_SERVER, true);

            // Records the address that returned a status body: in the host slot when the first
            // address is the host name, otherwise in the IP slot. Later code reads that slot to
            // decide favourHostName.
            if (retConn.response != null && retConn.response.statusResponse != null) {

                if (fstFavoured)
                    retConn.successfulConnInfo = new QRCodeServerInfo(connectFst, null, port);
                else
                    retConn.successfulConnInfo = new QRCodeServerInfo(null, connectFst, port);

                // A null reported name never matches.
                if (retConn.response.statusResponse.serviceName != null && retConn.response.statusResponse.serviceName.equals(target.serviceName))
                {
                    retConn.matchingServiceName = true;
                    return retConn;
                }
            }
        }

        // couldn't make first connection, try alternative
        if (retConn.response == null || retConn.response.ableToConnect == false)
        {
            // This overwrites the first probe's response, so response always holds the last probe
            // made.
            final String connectStringAlt = QRCodeServerInfo.GetConnectionString(connectAlt, port);

            if (connectStringAlt != null) {
                retConn.response = IsTargetOnline(connectStringAlt, IsOnlineCheckType.NON_LEGACY_SERVER, true);

                if (retConn.response != null && retConn.response.statusResponse != null) {

                    if (fstFavoured)
                        retConn.successfulConnInfo = new QRCodeServerInfo(null, connectAlt, port);
                    else
                        retConn.successfulConnInfo = new QRCodeServerInfo(connectAlt, null, port);

                    if (retConn.response.statusResponse.serviceName != null && retConn.response.statusResponse.serviceName.equals(target.serviceName))
                    {
                        retConn.matchingServiceName = true;
                        // Tells the caller that the non-favoured address worked, so the stored
                        // preference flips.
                        retConn.changeFavouredConnection = true;
                    }
                }
            }
        }

        return retConn;
    }

    /**
     * Builds a new record from what the server reported (name, host, IP, port) rather than from
     * the address that was dialled, marks it online and adds or replaces it. It needs a non-null
     * statusResponse, which a name match guarantees.
     */
    private void UpdatePairedTarget(DetermineConnRet determConnRet, boolean favourHostName, Context context) {

        PairedTargetProperties pairedTargetProps = new PairedTargetProperties(determConnRet.response.statusResponse.serviceName);
        pairedTargetProps.targetName = determConnRet.response.statusResponse.server;
        pairedTargetProps.serviceName = determConnRet.response.statusResponse.serviceName;
        pairedTargetProps.hostName = determConnRet.response.statusResponse.host;
        pairedTargetProps.ipAddress = determConnRet.response.statusResponse.ipAddress;
        pairedTargetProps.favourHostName = favourHostName;
        pairedTargetProps.port = determConnRet.response.statusResponse.port;
        pairedTargetProps.online = true;

        PairedTargetsManager.getInstance().AddOrUpdatePairedTarget(pairedTargetProps, context);
    }

    /**
     * Derives favourHostName from the filled slot of the connection info: a non-null host means
     * the host name answered, else the IP did.
     */
    private void UpdatePairedTarget(DoTargetOnlineResult onlineResults, Context context) {

        PairedTargetProperties pairedTargetProps = new PairedTargetProperties(onlineResults.m_serverResponse.serviceName);
        pairedTargetProps.targetName = onlineResults.m_serverResponse.server;
        pairedTargetProps.serviceName = onlineResults.m_serverResponse.serviceName;
        pairedTargetProps.hostName = onlineResults.m_serverResponse.host;
        pairedTargetProps.ipAddress = onlineResults.m_serverResponse.ipAddress;
        pairedTargetProps.port = onlineResults.m_serverResponse.port;
        pairedTargetProps.online = true;

        if (onlineResults.m_connectionInfo.m_host != null) {
            pairedTargetProps.favourHostName = true;
        }
        else {
            pairedTargetProps.favourHostName = false;
        }

        PairedTargetsManager.getInstance().AddOrUpdatePairedTarget(pairedTargetProps, context);
    }

    /**
     * Used by the mDNS path, where the caller first replaces the reported host or IP with the mDNS
     * address that answered.
     */
    private void UpdatePairedTarget(ServerStatusInfo statusInfo, boolean favourHostName, Context context) {

        PairedTargetProperties pairedTargetProps = new PairedTargetProperties(statusInfo.statusResponse.serviceName);
        pairedTargetProps.targetName = statusInfo.statusResponse.server;
        pairedTargetProps.serviceName = statusInfo.statusResponse.serviceName;
        pairedTargetProps.hostName = statusInfo.statusResponse.host;
        pairedTargetProps.ipAddress = statusInfo.statusResponse.ipAddress;
        pairedTargetProps.favourHostName = favourHostName;
        pairedTargetProps.port = statusInfo.statusResponse.port;
        pairedTargetProps.online = true;

        PairedTargetsManager.getInstance().AddOrUpdatePairedTarget(pairedTargetProps, context);
    }

    /**
     * For each target still offline: if another probe this pass met a server reporting this
     * target's service name, the target is moved to that server's addresses. Otherwise, if mDNS
     * lists the name, the mDNS host and then its IP are probed, and a reachable sync server
     * reporting the same name is saved. In every other case the target is marked offline.
     */
    private void ResolvePotentiallyOfflineTargets(Map<String, DoTargetOnlineResult> onlineResultsMap, Map<String, PairedTargetProperties> offlineTargetsMap, Context context) {

        // now handle offlines for connectivity check.
        for (Map.Entry<String, PairedTargetProperties> entry : offlineTargetsMap.entrySet()) {
            PairedTargetProperties pairedTarget = entry.getValue();

            // Looks up by service name, the key onlineResultsMap was filled with from server
            // reports.
            final DoTargetOnlineResult onlineResults = onlineResultsMap.get(pairedTarget.serviceName);

            if (onlineResults != null)
            {
                // we found an alternate host/ip address where the serviceName matches.
                // update paired target file, most importantly it's last known host/ip addresses
                // but also prefer host connectivity method if thats the one the worked first.
                UpdatePairedTarget(onlineResults, context);

                continue;
            }

            BonjourServerInfo bonjourServer = NSDServiceBrowser.getInstance().getBonjourServerInfoByServiceName(pairedTarget.serviceName);

            if (bonjourServer != null)
            {
                // seen on bonjour, check the bonjour supplied host, then ip
                final QRCodeServerInfo connectTo = new QRCodeServerInfo(bonjourServer);
                ServerStatusInfo statusInfo;
                boolean bOnline = false;

                // A null host URL makes IsTargetOnline return null without probing, so the IP is
                // tried next.
                statusInfo = IsTargetOnline(connectTo.GetHostConnectionString(), IsOnlineCheckType.NON_LEGACY_SERVER, true);

                if (statusInfo != null && statusInfo.isMobileSyncServer && statusInfo.statusResponse != null && statusInfo.statusResponse.serviceName.equals(pairedTarget.serviceName))
                {
                    bOnline = true;
                    // Stores the mDNS host that answered so the saved record dials it on the next
                    // pass.
                    statusInfo.statusResponse.host = connectTo.m_host;
                    UpdatePairedTarget(statusInfo, true, context);
                }
                else
                {
                    statusInfo = IsTargetOnline(connectTo.GetIPAddressConnectionString(), IsOnlineCheckType.NON_LEGACY_SERVER, true);

                    if (statusInfo != null && statusInfo.isMobileSyncServer && statusInfo.statusResponse != null && statusInfo.statusResponse.serviceName.equals(pairedTarget.serviceName))
                    {
                        bOnline = true;
                        statusInfo.statusResponse.ipAddress = connectTo.m_ipAddress;
                        UpdatePairedTarget(statusInfo, false, context);
                    }
                }

                // Both mDNS addresses failed or answered with another name.
                if (!bOnline)
                {
                    // bonjourServer found but host/ip resolution unsuccesfull can't trust bonjour record, set to offline.
                    PairedTargetsManager.getInstance().UpdatePairedTargetStatus(pairedTarget.targetKey, false, context);
                }

            }
            else
            {
                // not found via mDNS, set to offline.
                PairedTargetsManager.getInstance().UpdatePairedTargetStatus(pairedTarget.targetKey, false, context);
            }
        }
    }

    /**
     * Outcome for one non-legacy target: whether the service name matched, which address answered,
     * and the server's status body. Unsuccessful results are kept only for that body.
     */
    private static class DoTargetOnlineResult
    {
        boolean m_successfulConnection;

        public DoTargetOnlineResult(boolean successfulConnection, QRCodeServerInfo serverInfo, JsonServerStatusResponse serverResponse)
        {
            m_successfulConnection = successfulConnection;
            m_connectionInfo = serverInfo;
            m_serverResponse = serverResponse;
        }

        public QRCodeServerInfo m_connectionInfo;
        JsonServerStatusResponse m_serverResponse;
    }

    /**
     * Probe state passed from IsOnline_DetermineConnection to IsOnlineAndHandleResponse. The match
     * flag is set only when a status body's name equals the target's. The flip flag is set only
     * when that match came from the alternative address.
     */
    private static class DetermineConnRet
    {
        public DetermineConnRet()
        {


        }
        public ServerStatusInfo response;
        public QRCodeServerInfo successfulConnInfo;
        boolean matchingServiceName = false;
        public boolean changeFavouredConnection = false;
    }
}
