/*
 * Reads a server's host, IP and port out of the query parameters of scanned QR text and packs them
 * into a server record.
 */
package com.selvilio.acdseephotosync.utils;

import android.net.UrlQuerySanitizer;

public class QRCodeUtil {
    private static final String GET_PARAM_HOST = "host";
    private static final String GET_PARAM_IP = "ip";
    private static final String GET_PARAM_PORT = "port";

    public static QRCodeServerInfo ParseServerInfo(String scannedText)
    {
        QRCodeServerInfo scannedCode = null;

        try {
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
            // Without this the sanitizer drops parameter names that have no registered rule, and
            // all three lookups would read null.
            sanitizer.setAllowUnregisteredParamaters(true);
            sanitizer.parseUrl(scannedText);

            String host = sanitizer.getValue(GET_PARAM_HOST);
            String ip = sanitizer.getValue(GET_PARAM_IP);
            String port_string = sanitizer.getValue(GET_PARAM_PORT);

            if (host != null && ip != null && port_string != null) {
                try
                {
                    int port = Integer.parseInt(port_string);

                    if (port > 0)
                    {
                        scannedCode = new QRCodeServerInfo(host, ip, port);
                    }
                }
                catch (NumberFormatException nfe) {
                    // error
                }
            }
        }
        catch (Exception e) {
            // error
        }

        return scannedCode;
    }

    public void HandleQRCodeText(String qrCode)
    {

    }
}
