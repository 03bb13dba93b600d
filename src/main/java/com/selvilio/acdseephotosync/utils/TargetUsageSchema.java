/*
 * Names the SQLite table and columns for target usage records. The private constructor stops
 * instantiation, and BaseColumns supplies the _ID column name.
 */
package com.selvilio.acdseephotosync.utils;

import android.provider.BaseColumns;

public class TargetUsageSchema
{
   private TargetUsageSchema()
   {
   }
   
   public static class TargetUsageSchemaEntry implements BaseColumns
   {
      public final static String TABLE_NAME = "Target_Usage_Record";
      public final static String TARGET_NAME = "Target_Name";
      public final static String MOST_RECENT_USED_TIME = "Most_Recent_Used_Time";
   }
}
