/*
 * Holds sixteen string constants: none, plus names of screens and of a settings dialog. Each value
 * is spelled exactly as its field name, so a stored or logged value maps straight back to its
 * constant.
 */
package com.selvilio.acdseephotosync.utils;

public class ActivityStackHelper {
    /**
     * none is a real value rather than null or empty, so it can be stored and compared with equals
     * like the others.
     */
    public static final String none = "none";
    public static final String automaticSyncingActivity = "automaticSyncingActivity";
    public static final String failTransferItemsActivity = "failTransferItemsActivity";
    public static final String settingsActivity = "settingsActivity";
    public static final String defaultTargetActivity = "defaultTargetActivity";
    public static final String addPairedTargetActivity = "addPairedTargetActivity";
    public static final String pairedTargetsActivity = "pairedTargetsActivity";
    public static final String rangeSelectionActivity = "rangeSelectionActivity";
    public static final String fileNameActivity = "fileNameActivity";
    public static final String subFolderActivity = "subFolderActivity";
    public static final String fileCollisionActivity = "fileCollisionActivity";
    public static final String albumActivity = "albumActivity";
    public static final String previewActivity = "previewActivity";
    public static final String firstLaunchActivity = "firstLaunchActivity";
    public static final String systemSettingsDialog = "systemSettingsDialog";
    public static final String calendarPickerActivity = "calendarPickerActivity";
}
