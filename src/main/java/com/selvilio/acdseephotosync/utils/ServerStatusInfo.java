/*
 * Result of one status probe; the defaults read as unreachable, non-sync, legacy.
 */
package com.selvilio.acdseephotosync.utils;

public class ServerStatusInfo {
    public boolean ableToConnect = false;
    public boolean isMobileSyncServer = false;
    public boolean isLegacy = true;
    public JsonServerStatusResponse statusResponse = null;
}
