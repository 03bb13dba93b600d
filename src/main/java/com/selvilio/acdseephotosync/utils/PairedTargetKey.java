/*
 * Identifies a paired target either by service name or by an "ip:port" string, with keyType
 * telling which form keyVal holds.
 */
package com.selvilio.acdseephotosync.utils;

public class PairedTargetKey {
    public enum KeyType {
        SERVICE_NAME,
        IP_PORT,
    }

    public KeyType keyType = KeyType.SERVICE_NAME;

    public String keyVal;

    public PairedTargetKey(){

    }

    public PairedTargetKey(String strKey) {
        keyVal = strKey;
        keyType = KeyType.SERVICE_NAME;
    }

    public PairedTargetKey(String strKeyValIP, int iKeyValPort) {
        keyVal = strKeyValIP + ":" + iKeyValPort;
        keyType = KeyType.IP_PORT;
    }

}
