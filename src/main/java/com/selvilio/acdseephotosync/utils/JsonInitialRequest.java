/*
 * Builds the opening file-transfer request and serializes it with Gson. The constructor sets the
 * client name, makes a new random client id for each instance, and attaches request data with the
 * Auto collision mode and a file-set count of zero.
 */
package com.selvilio.acdseephotosync.utils;

import android.os.Build;

import com.google.gson.Gson;

import java.util.UUID;

public class JsonInitialRequest {
    public class RequestDataManifest {
        public Integer FileSetCount = 0;
    }
    public class RequestData {
        public String CollisionResolution = CollisionResolutions.Auto;
        public RequestDataManifest Manifest = new RequestDataManifest();
    }

    public String Request = "FILE_TRANSFER";
    public String RequestClientId;
    public String RequestVersion = "1.0";
    /**
     * By default this is the device brand and model joined by one space; a non-null display name
     * passed to the constructor replaces it.
     */
    public String AppId = Build.BRAND + " " + Build.MODEL;
    public String DisplayName;
    public RequestData RequestData;

    /**
     * String values for RequestData.CollisionResolution; the field starts as Auto.
     */
    public class CollisionResolutions {
        public static final String Auto = "Auto";
        public static final String Overwrite = "Overwrite";
        public static final String Skip = "Skip";
        public static final String Rename = "Rename";
    }


    public JsonInitialRequest(String displayName) {
        if (displayName != null)
            AppId = displayName;
        // Copied after any override, so DisplayName and AppId always carry the same text.
        DisplayName = AppId;
        RequestClientId = UUID.randomUUID().toString();
        RequestData = new RequestData();
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
