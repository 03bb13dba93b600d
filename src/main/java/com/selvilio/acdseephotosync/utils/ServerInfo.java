/*
 * Read-only record of a server's name, protocol, IP address and port, each set once.
 */
package com.selvilio.acdseephotosync.utils;

public class ServerInfo {
    public final String serverName;
    public final String protocolType;
    public final String ipAddr;
    public final int port;

    public ServerInfo(String name, String protocol, String ip, int port)
    {
        serverName = name;
        protocolType = protocol;
        ipAddr = ip;
        this.port = port;
    }


}
