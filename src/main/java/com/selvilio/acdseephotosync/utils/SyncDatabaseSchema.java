/*
 * Table and column names for a table of synced items, each row keyed by a path hash and holding
 * modified and created times.
 */
package com.selvilio.acdseephotosync.utils;

import android.provider.BaseColumns;

public class SyncDatabaseSchema {

    /**
     * A private constructor, so the schema holder is never instantiated.
     */
    private SyncDatabaseSchema() {
    }
    /**
     * Implementing BaseColumns brings in the standard _ID and _COUNT column names alongside the
     * ones below.
     */
    public static class SyncDatabaseEntry implements BaseColumns {
        public static final String TABLE_NAME = "Synced_Item";
        public static final String PATH_HASH_CODE = "Path_Hash_Code";
        public static final String MODIFIED_TIME = "Modified_Time";
        public static final String CREATED_TIME = "Create_Time";
    }
}
