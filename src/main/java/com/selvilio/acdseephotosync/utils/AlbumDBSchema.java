/*
 * Names the album table and its columns for SQLite access. The nested entry class inherits _ID and
 * _COUNT from BaseColumns, so those columns come without being declared here.
 */
package com.selvilio.acdseephotosync.utils;

import android.provider.BaseColumns;

public class AlbumDBSchema {
    /**
     * We should not create a table object thus its constructor should be private.
     */
    private AlbumDBSchema() {}

    /**
     * Only holds constants, and callers use these strings directly as table and column names, so
     * renaming a value changes the schema the code reads and writes.
     */
    public static class AlbumDBSchemaEntry implements BaseColumns {
        public static final String TABLE_NAME = "Album_Information";

        public static final String ALBUM_NAME = "Album_Name";
        public static final String ALBUM_ABS_PATH = "Album_Abs_Path";
        public static final String DISPLAY = "Display";
        public static final String ITEM_COUNT = "Item_Count";

        public static final String THUMBNAIL_ABS_PATH = "Thumbnail_Abs_Path";
        public static final String THUMBNAIL_HASH_CODE = "Thumbnail_Hash_Code";
        public static final String THUMBNAIL_CREATE_TIME = "Thumbnail_Create_Time";
        public static final String THUMBNAIL_MODIFIED_TIME = "Thumbnail_Modified_Time";
        public static final String THUMBNAIL_TYPE = "Thumbnail_Type";
        public static final String THUMBNAIL_ROTATION = "Thumbnail_Rotation";
    }
}
