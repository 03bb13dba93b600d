package com.selvilio.acdseephotosync.utils;

import com.selvilio.acdseephotosync.classes.PairedTargetProperties;

public class QRCodeServerInfo
{
    public String m_host;
    public String m_ipAddress;
    public int m_port;

    private static String PROTOCOL = "http";

    public QRCodeServerInfo()
    {

    }

    public QRCodeServerInfo(String host, String ip, int port)
    {
        m_host = host;
        m_ipAddress = ip;
        m_port = port;
    }

    public QRCodeServerInfo(PairedTargetProperties pairedTarget) {
        m_host = pairedTarget.hostName;
        m_ipAddress = pairedTarget.ipAddress;
        m_port = pairedTarget.port;
    }

    public QRCodeServerInfo(BonjourServerInfo bonjourServer) {
        m_host = bonjourServer.hostName;
        m_ipAddress = bonjourServer.hostAddress;
        m_port = bonjourServer.port;
    }

    /**
     * Returns null when there is no host name, so callers can fall back to the IP address.
     */
    public String GetHostConnectionString()
    {
        if (m_host != null && !m_host.isEmpty())
        {
            return GetConnectionString(m_host, m_port);
        }

        return null;
    }

    public String GetIPAddressConnectionString()
    {
        if (m_ipAddress != null && !m_ipAddress.isEmpty())
        {
            return GetConnectionString(m_ipAddress, m_port);
        }

        return null;
    }

    public static String GetConnectionString(String connect_name, int port)
    {
        if (connect_name != null && !connect_name.isEmpty())
            return PROTOCOL + "://" + connect_name + ":" + port;

        return null;
    }
}
