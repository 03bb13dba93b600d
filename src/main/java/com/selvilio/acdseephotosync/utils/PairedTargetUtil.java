/*
 * Turns a discovered service into a stored paired target once a status check proves it is a
 * current sync server with the same service name. AddBonjourInfoAsPairedTarget skips records that
 * have no name or key or are already paired. It then calls IfOnlineAddPairedTarget with the host
 * name and, if nothing was saved, again with the IP address. IfOnlineAddPairedTarget builds an
 * http address, queries ServerStatusManager and, on a match, saves the record through the
 * PairedTargetsManager singleton.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.Context;

import com.selvilio.acdseephotosync.classes.PairedTargetProperties;

//////////////////////////////
//This static class is for
//comparing Bonjour records to Paired Targets
//to act appropriately.
/////////////////////////////
public class PairedTargetUtil {
    private static String PROTOCOL = "http";

    /**
     * Result of one attempt: whether a target was saved, and the status reply, which may be null.
     */
    private static class IfOnlineAddPairedTargetRet {
        boolean addedPairedTarget = false;
        ServerStatusInfo statusInfo = null;
    }

    public static void AddBonjourInfoAsPairedTarget(BonjourServerInfo bonjourServerInfo, Context ctx) {
        if (bonjourServerInfo == null || bonjourServerInfo.serviceName == null) {
            return;
        }

        PairedTargetKey pairedTargetKey = PairedTargetProperties.GetKeyFromKeyVal(bonjourServerInfo.serviceName);

        if (pairedTargetKey == null) {
            return;
        }

        boolean pairedTargetExists = PairedTargetsManager.getInstance().DoesPairedTargetExist(pairedTargetKey, ctx);

        if (pairedTargetExists) {
            return;
        }

        IfOnlineAddPairedTargetRet ret = IfOnlineAddPairedTarget(bonjourServerInfo, true, false, ctx);

        //Try an IP retrieval if a hostname retrieval fails.
        if (!ret.addedPairedTarget) {
            IfOnlineAddPairedTarget(bonjourServerInfo, false, false, ctx);
        }
    }

    public static IfOnlineAddPairedTargetRet IfOnlineAddPairedTarget(BonjourServerInfo bonjourServerInfo,
                                                                 boolean useHostName,
                                                                 boolean doBeforePairedTargetExistsCheck,
                                                                 Context ctx) {
        IfOnlineAddPairedTargetRet ret = new IfOnlineAddPairedTargetRet();

        String statusTarget = PROTOCOL + "://";
        if (useHostName) {
            statusTarget += bonjourServerInfo.hostName + ":" + bonjourServerInfo.port;
        } else {
            statusTarget += bonjourServerInfo.hostAddress + ":" + bonjourServerInfo.port;
        }

        ServerStatusInfo statusInfo = ServerStatusManager.IsTargetOnline(statusTarget,
                ServerStatusManager.IsOnlineCheckType.EITHER,
                false);

        ret.statusInfo = statusInfo;

        //Only add non-legacy Mobile Sync servers reporting the same service name.
        if (statusInfo == null ||
                !statusInfo.isMobileSyncServer ||
                statusInfo.isLegacy ||
                statusInfo.statusResponse == null ||
                statusInfo.statusResponse.serviceName == null ||
                !statusInfo.statusResponse.serviceName.equals(bonjourServerInfo.serviceName)) {
            return ret;
        }

        PairedTargetProperties pairedTargetProperties = new PairedTargetProperties(bonjourServerInfo.serviceName);

        pairedTargetProperties.targetName = bonjourServerInfo.serverName;
        pairedTargetProperties.serviceName = bonjourServerInfo.serviceName;
        pairedTargetProperties.hostName = bonjourServerInfo.hostName;
        pairedTargetProperties.ipAddress = bonjourServerInfo.hostAddress;
        // Records which address form reached the server, so the stored target knows whether the
        // host name worked.
        pairedTargetProperties.favourHostName = useHostName;
        pairedTargetProperties.port = bonjourServerInfo.port;
        pairedTargetProperties.online = true;

        PairedTargetsManager.getInstance().AddOrUpdatePairedTarget(pairedTargetProperties, ctx);

        // Set only after the save call returns, so false means the server failed one of the checks
        // above.
        ret.addedPairedTarget = true;

        return ret;
    }
}
