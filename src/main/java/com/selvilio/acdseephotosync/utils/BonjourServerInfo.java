package com.selvilio.acdseephotosync.utils;

import java.net.Inet4Address;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;

/**
 * Server record built from an mDNS event. Fields stay at null or -1 whenever a requirement is not
 * met.
 */
public class BonjourServerInfo {

    public enum HostIpUsage
    {
        //Job Server specs this at the start and may switch it dynamically to another value
        //
        //older servers only anounce host name
//        USE_BOTH means: servers come with host name and ip address, its default usage is host name
//                        but it will switch to use ip address once ip address is detected
        ONLY_USE_HOST,
        ONLY_USE_IPADDRESS, //older tv servers as well as later servers that anounce ip address only
        USE_BOTH;
    }


    //these are the minumum requiremnts the server info must satisfy before the sever is considered ok

    public String hostName = null;      //record in TXT
    public String hostAddress = null;   //ipv4 address:192.168.1.120
    public String serverName = null;
    public String serviceName = null;   //like NetworkVision [8eed]
    public String softwareName = null; //may be with major/minor version like NetworkVision 3.1 (106) or may be plain like NetworkVision
    public String version = null;
    /**
     * -1 marks an unset port. A valid record needs a port above zero.
     */
    public int port = -1;

    public HostIpUsage hostIpUsage = HostIpUsage.USE_BOTH; //hostNameUsage may be set TO HostNameUsage.ONLY_USE_IPADDRESS at any time by the processing


    /**
     * A null or invalid source leaves every field at its initial value, so the copy is also
     * invalid.
     */
    public BonjourServerInfo(BonjourServerInfo other)
    {
        //copy only if the other is valid
        if (!IsValidBonjourRecord(other)) return;
        this.version = other.version;
        this.serverName = other.serverName;
        this.hostName = other.hostName;
        this.serviceName = other.serviceName;
        this.hostAddress = other.hostAddress;
        this.softwareName = other.softwareName;
        this.port = other.port;
        this.hostIpUsage = other.hostIpUsage;
    }


    public BonjourServerInfo(ServiceEvent event) {

        if (null == event) return;

        ServiceInfo serviceInfo = event.getInfo();
        if (null == serviceInfo) return;

        Enumeration<String> props = serviceInfo.getPropertyNames();
        if (null == props) return;

        Map<String, String> keyValues = new HashMap<>();
        // Null keys and values are skipped and do not count toward the four required entries.
        while (props.hasMoreElements()) {

            String key = props.nextElement();
            if (null == key) continue;

            String val = serviceInfo.getPropertyString(key);
            if (null == val) continue;

            keyValues.put(key, val);
        }

        // Exactly four non-null TXT entries are required, otherwise every field stays null. Key
        // names are not checked here: a missing expected name leaves its field null, and the
        // record then fails IsValidBonjourRecord.
        if (keyValues.size() != 4) return;


        //set txt items - four of them
        hostName = keyValues.get(TXT_RECORD_HOST);
        serverName = keyValues.get(TXT_RECORD_SERVER);
        softwareName = keyValues.get(TXT_RECORD_SOFTWARE);
        version = keyValues.get(TXT_RECORD_TXTVERS);


        // Set before the address check. A service with zero or several IPv4 addresses keeps its
        // names but no address and port -1, so it fails validation.
        serviceName = serviceInfo.getName();

        //set ip address - only one
        Inet4Address[] addrs = serviceInfo.getInet4Addresses();
        if (null == addrs || addrs.length != 1) return;

        Inet4Address addr = addrs[0];
        if (null == addr) return;

        hostAddress = addr.getHostAddress();        //>=e.g.：192.168.1.120
        port = serviceInfo.getPort();            //->service port number
    }

    //valid means: hostName, hostAddress, serverName, serviceName, softwareName and version are non-null and port is positive
    public static boolean IsValidBonjourRecord(BonjourServerInfo record)
    {
        return (record != null && record.hostName != null && record.hostAddress != null && record.serverName != null &&
                record.serviceName != null && record.softwareName != null && record.version != null && record.port > 0);
    }

    //Bonjour TXT record names, case-sensitive
    public static final String TXT_RECORD_HOST = "host";
    public static final String TXT_RECORD_SERVER = "server";
    public static final String TXT_RECORD_SOFTWARE = "software";
    public static final String TXT_RECORD_TXTVERS = "txtvers";
    /**
     * Not compared with the version field anywhere in this class.
     */
    public static final String TXT_RECORD_VERSION = "1";     //a constant related to txtvrs
}
