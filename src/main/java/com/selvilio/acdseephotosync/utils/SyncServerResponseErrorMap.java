/*
 * Turns error keys from a server reply into string resource IDs so the message can be shown in the
 * app's language. initialMap must run before any lookup: until then getResId returns null and
 * hasKey returns false for every key. Calling initialMap again replaces the map with a fresh one
 * holding the same entries.
 */
package com.selvilio.acdseephotosync.utils;

import com.selvilio.acdseephotosync.R;

import java.util.HashMap;
import java.util.Map;

// this class used to handle server response like #ERR_PATH_TOO_LONG
public class SyncServerResponseErrorMap {

    /**
     * Static and shared by all callers; null until initialMap runs.
     */
    private static Map<String, Integer> errorMessageResIdMap;

    public static void initialMap() {
        // A new map is built on each call rather than added to, so repeated calls leave exactly
        // these twelve entries.
        errorMessageResIdMap = new HashMap<>();

        errorMessageResIdMap.put("ERR_PATH_TOO_LONG", R.string.ERR_PATH_TOO_LONG);
        errorMessageResIdMap.put("ERR_PATH_TOO_LONG_RENAME", R.string.ERR_PATH_TOO_LONG_RENAME);
        errorMessageResIdMap.put("ERR_ERROR_CREATING_PATH", R.string.ERR_ERROR_CREATING_PATH);
        errorMessageResIdMap.put("ERR_ERROR_CREATING_TEMP_FILE", R.string.ERR_ERROR_CREATING_TEMP_FILE);
        errorMessageResIdMap.put("ERR_ERROR_MOVING_TEMP_FILE_TO_FILE", R.string.ERR_ERROR_MOVING_TEMP_FILE_TO_FILE);
        errorMessageResIdMap.put("ERR_ERROR_CREATING_FILE_MAPPING", R.string.ERR_ERROR_CREATING_FILE_MAPPING);
        errorMessageResIdMap.put("ERR_ERROR_MAPPING_FILEVIEW", R.string.ERR_ERROR_MAPPING_FILEVIEW);
        errorMessageResIdMap.put("MS_EC_ERROR_WRITING_FILE", R.string.MS_EC_ERROR_WRITING_FILE);
        errorMessageResIdMap.put("MS_EC_TOO_MUCH_FILE_DATA", R.string.MS_EC_TOO_MUCH_FILE_DATA);
        errorMessageResIdMap.put("UNDEFINED_ERROR", R.string.UNDEFINED_ERROR);
        errorMessageResIdMap.put("ERR_INVALID_SESSIONID", R.string.ERR_INVALID_SESSIONID);
        errorMessageResIdMap.put("ERR_INVALID_FILEPATH", R.string.ERR_INVALID_FILEPATH);
    }

    /**
     * Returns null both before initialMap and for an unknown key, so callers cannot tell the two
     * apart. Keys must match exactly: getResId("ERR_PATH_TOO_LONG") gives its resource ID, while a
     * lowercase key gives null.
     */
    public static Integer getResId(String key) {
        if (errorMessageResIdMap == null) {
            return null;
        }
        return errorMessageResIdMap.get(key);
    }

    /**
     * Use this to tell a known server error from other reply text before calling getResId.
     */
    public static boolean hasKey(String key) {
        if (errorMessageResIdMap == null) {
            return false;
        }
        return errorMessageResIdMap.containsKey(key);
    }
}
