/*
 * Holds the server's reply to the initial request: a session id, the echoed client id, and a
 * nested block of server capabilities and license data. The constructor creates ServerInfo, so a
 * new instance never has it null. The nested constant classes list known string values for the
 * license fields.
 */
package com.selvilio.acdseephotosync.utils;

public class JsonInitialResponse {
    /**
     * Both start as empty strings rather than null.
     */
    public String SessionId = "";
    public String RequestClientId = "";

    public class ServerInfos {
        /**
         * The capability flags are boxed, so a value that is never set stays null rather than
         * false.
         */
        public Boolean EditModeSupport;
        public String ProductFullLocalized;
        public String ProductVersion;
        public String ProductSimple;
        public String OperatingSystem;
        public String OSVersion;
        public String OSVersionSimple;
        public String ServerVersion;
        public String LicenseState;
        public String LicenseKeyType;
        public Boolean DevelopModeSupport;
        public Boolean RawProcessingSupport;
        public Boolean HEIFSupport;
        public Boolean H265Support;
        public String LicenseStatus;

    }
    /**
     * Known values for ServerInfos.LicenseState; that field is a plain String, so other values
     * still load and must be compared with equals.
     */
    public class LicenseStates {
        public static final String Free = "Free";
        public static final String Trial = "Trial";
        public static final String Full = "Full";
        public static final String CLS = "CLS";
        public static final String Subscription = "Subscription";
        public static final String Pack = "Pack";
        public static final String External = "External";
        public static final String UnregisteredTrial = "UnregisteredTrial";
        public static final String NoLicense = "NoLicense";
    }

    /**
     * Known values for ServerInfos.LicenseStatus, compared the same way as the license states.
     */
    public class LicenseStatuss {
        public static final String Valid = "Valid";
        public static final String Invalid = "Invalid";
        public static final String Retired = "Retired";
        public static final String Expired = "Expired";
        public static final String Overused = "Overused";
        public static final String Pirated = "Pirated";
        public static final String Unknown = "Unknown";
    }

    public ServerInfos ServerInfo;
    public JsonInitialResponse(){
        ServerInfo = new ServerInfos();
    }
}
