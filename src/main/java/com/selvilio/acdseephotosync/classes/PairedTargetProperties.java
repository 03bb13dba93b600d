package com.selvilio.acdseephotosync.classes;

import com.selvilio.acdseephotosync.utils.PairedTargetKey;

/**
 * Connection details for one paired sync target. The key-only constructor makes a non-legacy
 * target, and the port constructor makes a legacy one.
 */
public class PairedTargetProperties
{
    public PairedTargetProperties(String key)
    {
        targetKey = new PairedTargetKey(key);
        isLegacyServer = false;
    }

    public PairedTargetProperties(String key, int legacyPort)
    {
        targetKey = new PairedTargetKey(key, legacyPort);
        isLegacyServer = true;
    }

    public static PairedTargetKey GetKeyFromKeyVal(String keyVal)
    {
        PairedTargetKey targetKey = new PairedTargetKey();
        targetKey.keyVal = keyVal;

        if (keyVal.indexOf(':') == -1)
        {
            targetKey.keyType = PairedTargetKey.KeyType.SERVICE_NAME;
        }
        else
        {
            targetKey.keyType = PairedTargetKey.KeyType.IP_PORT;
        }

        return targetKey;
    }

    /**
     * Returns false only when hostName and ipAddress are both null or empty.
     */
    public boolean HostOrIpAddressNotNull()
    {
        if (hostName == null || hostName.isEmpty())
        {
            if (ipAddress == null || ipAddress.isEmpty())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Get a display string for the connection
     * @param withPort If true and there is a port available to show, append the port number to the string.   If false, do no such thing.
     * @return the host name or IP address, optionally followed by the port
     */
    public String GetConnectionDisplayString(boolean withPort)
    {
        // The preferred field is used when it is non-empty. Otherwise the other field is used, and
        // that one may itself be null or empty.
        String strConnectionString = null;

        if (favourHostName)
        {
            //User has asked for host name to be shown
            if (hostName != null && !hostName.isEmpty())
            {
                //We have a good host name
                strConnectionString = hostName;
            }
            else
            {
                //Host name not good.  Use IP address
                strConnectionString = ipAddress;
            }
        }
        else
        {
            //User has asked for IP address to be shown
            if (ipAddress != null && !ipAddress.isEmpty())
            {
                //We have a good IP address
                strConnectionString = ipAddress;
            }
            else
            {
                strConnectionString = hostName;
            }
        }

        // The port is added only when some string was chosen. Host "nas" with port 7000 gives
        // "nas:7000"; an empty string gives ":7000".
        if (strConnectionString != null && withPort)
        {
            strConnectionString += ":" + port;
        }

        return strConnectionString;
    }

    // Holds the key information for this target i.e. service name, or IP address and port and what type of key it is.  This is
    // the string that is displayed but it also the unique identifier for this server.  If two servers with the same key are encountered
    // then they are the same server.  Note that this only needs to be unique to the group of servers being used, not in general.
    public PairedTargetKey targetKey;
    public String targetName;       // Display name for this server.  If legacy server, this will be null - use legacy display names
    public String hostName;         // host name where this service is running
    public String serviceName;      // null for legacy servers
    public boolean favourHostName = true;  // whether to use the host name, or IP address when referring to it
    public int port;                // port this service is running on
    public String ipAddress;        // IP address
    public boolean isLegacyServer;  // Is this a legacy server that only allows single transfers via drag and drop.
    public boolean online = false;  // Is this server currently online
}
