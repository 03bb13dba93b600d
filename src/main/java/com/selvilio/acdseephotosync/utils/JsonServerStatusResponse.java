/*
 * Parses a server status JSON string into a filled instance, or returns null when the input is not
 * acceptable. ParseJson runs the required checks in one short-circuit chain, then the optional
 * loaders, whose results it ignores. Each loader writes into the shared result object only when
 * its value passes. Any exception, whether from parsing or from reading an element as a string or
 * an int, is caught and also yields null.
 */
package com.selvilio.acdseephotosync.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Status response holding the server's minimal properties.
 * "status_ver" must be a 1.x version; "server" and "service_name" are required.
 */
public class JsonServerStatusResponse {
    /**
     * Keys read by the loaders; some differ from the field they fill, e.g. service_name goes into
     * serviceName and ip_address into ipAddress.
     */
    public static final String ELEM_STATUS_RESPONSE_VER = "status_ver";
    public static final String ELEM_SERVER_KEY          = "server";
    public static final String ELEM_SOFTWARE_KEY        = "software";
    public static final String ELEM_SERVICE_NAME        = "service_name";
    public static final String ELEM_HOST                = "host";
    public static final String ELEM_IP_ADDRESS          = "ip_address";
    public static final String ELEM_PORT                = "port";

    /**
     * An optional element that is absent or rejected leaves its field null, or 0 for port.
     */
    public String      status_ver   = null;
    public String      server       = null;
    public String      software     = null;
    public String      serviceName  = null;
    public String      host         = null;
    public String      ipAddress    = null;
    public int         port         = 0;

    /**
     * A non-null result always has status_ver, server and serviceName set; malformed JSON, a top
     * level that is not an object, or any failed required check gives null.
     */
    public static JsonServerStatusResponse ParseJson(String elements) {
        JsonServerStatusResponse result = null;
        try {
            // getAsJsonObject throws when the top level is an array or a primitive, and the catch
            // turns that into null.
            JsonObject root = new JsonParser().parse(elements).getAsJsonObject();
            if (root != null) {
                result = new JsonServerStatusResponse();

                // The && chain stops at the first failed check, so later required loaders do not
                // run, and values already written are dropped along with the result.
                if (HasValidStatusVersion(root, result) && LoadServerDisplayName(root, result) && LoadServiceName(root, result)) {
                    LoadSoftware(root, result);
                    // host, ip_address, port may be empty - ignore result value
                    LoadHost(root, result);
                    LoadIpAddress(root, result);
                    LoadPort(root, result);
                } else result = null;
            }
        } catch (Exception ignored) {
            // Also covers element type errors, such as an object where a string is expected, or a
            // port that is not numeric.
            result = null;
        }

        return result;
    }

    /**
     * Accepts any string of three or more characters that starts with "1.", e.g. "1.0" passes,
     * while "1.", "2.0" and "10.1" fail.
     */
    private static boolean HasValidStatusVersion(JsonObject root, JsonServerStatusResponse result) {
        boolean isValid = false;
        JsonElement element = root.get(ELEM_STATUS_RESPONSE_VER);
        if (element != null) {
            String version = element.getAsString();
            if (version != null && version.length() >= 3 && version.charAt(0) == '1' && version.charAt(1) == '.'
            ) {
                result.status_ver = version;
                isValid = true;
            }
        }
        return isValid;
    }
    /**
     * Required: fails when the key is missing or its string value is empty.
     */
    private static boolean LoadServerDisplayName(JsonObject root, JsonServerStatusResponse result) {
        boolean isLoaded = false;
        JsonElement element = root.get(ELEM_SERVER_KEY);
        if (element != null) {
            String value = element.getAsString();
            if (value != null && !value.isEmpty()) {
                result.server = value;
                isLoaded = true;
            }
        }
        return isLoaded;
    }

    // Optional element
    private static boolean LoadSoftware(JsonObject root, JsonServerStatusResponse result) {
        boolean isLoaded = false;
        JsonElement element = root.get(ELEM_SOFTWARE_KEY);
        if (element != null) {
            String value = element.getAsString();
            if (value != null && !value.isEmpty()) {
                result.software = value;
                isLoaded = true;
            }
        }
        return isLoaded;
    }

    /**
     * Required, with the same rule as LoadServerDisplayName, applied to service_name.
     */
    private static boolean LoadServiceName(JsonObject root, JsonServerStatusResponse result) {
        boolean isLoaded = false;
        JsonElement element = root.get(ELEM_SERVICE_NAME);
        if (element != null) {
            String value = element.getAsString();
            if (value != null && !value.isEmpty()) {
                result.serviceName = value;
                isLoaded = true;
            }
        }
        return isLoaded;
    }

    // Optional element
    private static boolean LoadHost(JsonObject root, JsonServerStatusResponse result) {
        boolean isLoaded = false;
        JsonElement element = root.get(ELEM_HOST);
        if (element != null) {
            String value = element.getAsString();
            if (value != null && !value.isEmpty()) {
                result.host = value;
                isLoaded = true;
            }
        }
        return isLoaded;
    }

    // Optional element
    private static boolean LoadIpAddress(JsonObject root, JsonServerStatusResponse result) {
        boolean isLoaded = false;
        JsonElement element = root.get(ELEM_IP_ADDRESS);
        if (element != null) {
            String value = element.getAsString();
            if (value != null && !value.isEmpty()) {
                result.ipAddress = value;
                isLoaded = true;
            }
        }
        return isLoaded;
    }

    // Optional element
    private static boolean LoadPort(JsonObject root, JsonServerStatusResponse result) {
        boolean isLoaded = false;
        JsonElement element = root.get(ELEM_PORT);
        if (element != null) {
            // getAsInt also accepts a numeric string such as "8080"; a non-numeric value throws,
            // so ParseJson returns null even though port is optional.
            int value = element.getAsInt();
            // Values outside 1..65535, such as 0 or 70000, leave port at 0.
            if (value > 0 && value <= 65535) {
                result.port = value;
                isLoaded = true;
            }
        }
        return isLoaded;
    }
}
