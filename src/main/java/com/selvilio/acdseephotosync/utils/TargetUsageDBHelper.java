package com.selvilio.acdseephotosync.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvilio.acdseephotosync.classes.AppAssert;
import com.selvilio.acdseephotosync.utils.TargetUsageSchema.TargetUsageSchemaEntry;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Keeps each target's last-used time in SQLite and mirrors it in a static in-memory map. Lookups
 * read only the map. Writes change both under one write lock.
 */
public class TargetUsageDBHelper extends SQLiteOpenHelper
{
   public static final int DATABASE_VERSION = 1;
   public static final String DATABASE_NAME = "TargetUsage.db";
   
   /**
    * The lock and the map are static, so every helper instance shares them.
    */
   private static final ReadWriteLock databaseReadWriteLock = new ReentrantReadWriteLock();
   private static final Lock databaseReadLock = databaseReadWriteLock.readLock();
   private static final Lock databaseWriteLock = databaseReadWriteLock.writeLock();
   
   private static final String[] readMapProjection = 
   {
      TargetUsageSchemaEntry.TARGET_NAME,
      TargetUsageSchemaEntry.MOST_RECENT_USED_TIME
   };
   
   private static final Map<String, Long> targetUsageMap = new HashMap<String, Long>();
   
   public TargetUsageDBHelper(Context context)
   {
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
   }

   @Override
   public void onCreate(SQLiteDatabase db) 
   {
      db.execSQL(SQL_CREATE_TABLE);
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
   {
      // An upgrade drops every stored row. No data is carried over to the new version.
      databaseWriteLock.lock();
      try
      {
         // Drop the table and re-create one.
         db.execSQL(SQL_DELETE_TABLE);
         onCreate(db);
      }
      finally
      {
         databaseWriteLock.unlock();
      }
   }
   
   /**
    * Deletes all rows but keeps the table. The map is cleared as well, so later lookups don't see
    * removed targets.
    */
   public void deleteTable()
   {
      databaseWriteLock.lock();
      try
      {
         SQLiteDatabase db = this.getWritableDatabase();
         db.execSQL("delete from "+ TargetUsageSchemaEntry.TABLE_NAME);
         db.close();
         targetUsageMap.clear();
      }
      finally
      {
         databaseWriteLock.unlock();
      }
   }
   
   /**
    * Rebuilds the map from the table. Run this before the add, update or delete calls, because
    * they check the map, not the table, to decide whether a row exists. It takes the write lock
    * because it replaces the map's contents.
    */
   public void initialize()
   {
      databaseWriteLock.lock();
      try
      {
         // Clear out all old data
         targetUsageMap.clear();
         
         // Get a read-able database handle
         SQLiteDatabase db = this.getReadableDatabase();
         
         // Query the database so we can read out all the data in the table
         if( db != null )
         {
            Cursor cursor = db.query(
               TargetUsageSchemaEntry.TABLE_NAME, // The table to query
               readMapProjection, // The columns to return
               null, // The columns for the WHERE clause
               null,  //The values for the WHERE clause
               null, // don't group the rows
               null, // don't filter by row groups
               null // The sort order
               );
            
            if( cursor != null )
            {
               // make sure the database is the way we expect it to be
               int targetNameColumn = cursor.getColumnIndex(TargetUsageSchemaEntry.TARGET_NAME);
               int mostRecentTimeColumn = cursor.getColumnIndex(TargetUsageSchemaEntry.MOST_RECENT_USED_TIME);
               // If either column is missing, the map stays empty and the method returns early.
               if( targetNameColumn == -1 | mostRecentTimeColumn == -1 )
               {
                  return;
               }
               
               // Iterate through all the entries in the database and put each entry into a map.
               while( cursor.moveToNext() )
               {
                  String targetName = cursor.getString(targetNameColumn);
                  long mostRecentTime = cursor.getLong(mostRecentTimeColumn);
                  
                  // Duplicate names in the table collapse here, and the last row read wins.
                  targetUsageMap.put(targetName, mostRecentTime);
               }
               
               // Close the cursor
               cursor.close();
            }
            
            // Close the database
            db.close();
         }
      }
      finally
      {
         databaseWriteLock.unlock();
      }
   }
   
   /**
    * Inserts only names not already in the map. A null or known name is ignored, so use
    * updateEntry to change an existing time.
    */
   private void addEntry(String targetName, long mostRecent)
   {
      databaseWriteLock.lock();
      try
      {
         // make sure the target name is not null
         if( targetName == null )
            return;
         
         // get pointer to the map to use
         Map <String, Long> map = TargetUsageDBHelper.targetUsageMap;
         
         // make sure the map doesn't contain this entry already
         if( map.containsKey(targetName) )
            return;
         
         //Create a new map of values, where column names are the keys
         ContentValues values = new ContentValues();
         values.put(TargetUsageSchemaEntry.TARGET_NAME, targetName);
         // The time is written as text to match the TEXT column. initialize reads it back with
         // getLong.
         values.put(TargetUsageSchemaEntry.MOST_RECENT_USED_TIME, String.valueOf(mostRecent));
         
         map.put(targetName, mostRecent);
         
         // Insert the new entry into the database
         SQLiteDatabase db = this.getWritableDatabase();
         if( db != null )
         {
            db.insert(
                  TargetUsageSchemaEntry.TABLE_NAME, // the table to insert the row into
                  null, // SQLite uses this when a row has no entry in the first column
                  values // values of the columns
                  );
            db.close();
         }
      }
      finally
      {
         databaseWriteLock.unlock();
      }
   }
   
   /**
    * When isInWorkerThread is true, the work runs on a new thread and this returns at once. The
    * entry may not exist yet on return, and two queued calls run in no fixed order.
    */
   public void addEntry(final String targetName, final long mostRecent, boolean isInWorkerThread)
   {
      if( isInWorkerThread )
      {
         new Thread(new Runnable()
         {
            @Override
            public void run()
            {
               addEntry(targetName, mostRecent);
            }
         }).start();
      }
      else
      {
         addEntry(targetName, mostRecent);
      }
   }
   
   /**
    * Does nothing for names not in the map. The map entry is removed only after a writable
    * database was obtained.
    */
   private void deleteEntry(String targetName)
   {
      databaseWriteLock.lock();
      try
      {
         // get pointer to the map to use
         Map <String, Long> map = TargetUsageDBHelper.targetUsageMap;
         
         // make sure the map contains this entry already
         if( !map.containsKey(targetName) )
            return;
         
         SQLiteDatabase db = this.getWritableDatabase();
         if( db != null )
         {
            // Define the WHERE clause
            String whereClause = TargetUsageSchemaEntry.TARGET_NAME + " = ?";
            
            // Specify the argument in the placeholder
            String[] whereArgs = {targetName};
            
            // Delete the entry
            int count = db.delete(
               TargetUsageSchemaEntry.TABLE_NAME, // The table to delete entry from
                  whereClause, // The columns for the WHERE clause
                  whereArgs // The values for WHERE clause
                  );
            db.close();
            // Names are kept unique through the map checks, so at most one row matches.
            AppAssert.appAssert(count == 0 | count == 1); // the count should be 0 or 1
            
            // remove this entry from the map
            map.remove(targetName);
         }
      }
      finally
      {
         databaseWriteLock.unlock();
      }
   }
   
   public void deleteEntry(final String targetName, boolean isInWorkerThread)
   {
      if( isInWorkerThread )
      {
         new Thread(new Runnable()
         {
            @Override
            public void run()
            {
               deleteEntry(targetName);
            }
         }).start();
      }
      else
      {
         deleteEntry(targetName);
      }
   }
   
   /**
    * Only changes names already in the map. Unknown or null names are ignored, so use addEntry for
    * new ones.
    */
   private void updateEntry(String targetName, long mostRecent)
   {
      databaseWriteLock.lock();
      try
      {
         if(targetName == null )
            return;
      
         // get pointer to the map to use
         Map <String, Long> map = TargetUsageDBHelper.targetUsageMap;
         
         // make sure the map contains this entry already
         if( !map.containsKey(targetName) )
            return;
      
         // update the map
         map.put(targetName, mostRecent);
      
         // New values for the row
         ContentValues values = new ContentValues();
         values.put(TargetUsageSchemaEntry.TARGET_NAME, targetName);
         values.put(TargetUsageSchemaEntry.MOST_RECENT_USED_TIME, String.valueOf(mostRecent));
      
         // Which row to update, based on the target name
         String whereClause = TargetUsageSchemaEntry.TARGET_NAME + " = ?";
         String[] whereArgs = {targetName};
      
         // Update the row
         SQLiteDatabase db = this.getWritableDatabase();
         if( db != null )
         {
            int count = db.update(
                  TargetUsageSchemaEntry.TABLE_NAME,
                  values,// The new value
                  whereClause, // The columns for the WHERE clause
                  whereArgs // The values for WHERE clause
                  );
            // Exactly one row per known name is expected.
            AppAssert.appAssert(count == 1);
            db.close();
         }
      }
      finally
      {
         databaseWriteLock.unlock();
      }
   }
   
   public void updateEntry(final String targetName, final long mostRecent, boolean isInWorkerThread)
   {
      if( isInWorkerThread )
      {
         new Thread(new Runnable()
         {
            @Override
            public void run()
            {
               updateEntry(targetName, mostRecent);
            }
         }).start();
      }
      else
      {
         updateEntry(targetName, mostRecent);
      }
   }
   
   /**
    * Returns -1 for an unknown name, otherwise the stored time. The read lock lets lookups run
    * side by side.
    */
   public long getMostRecentUsedTime(String targetName)
   {
      databaseReadLock.lock();
      try
      {
         Map <String, Long> map = TargetUsageDBHelper.targetUsageMap;
         if( map.containsKey(targetName) )
         {
            // Map values are never null, because every put boxes a primitive long.
            return map.get(targetName);
         }
         
         return -1;
      }
      finally
      {
         databaseReadLock.unlock();
      }
   }
   
   public boolean hasTargetName(String targetName)
   {
      databaseReadLock.lock();
      try
      {
         Map <String, Long> map = TargetUsageDBHelper.targetUsageMap;
         if( map.containsKey(targetName) ) // the map contains this entry already
            return true;
         return false;
      }
      finally
      {
         databaseReadLock.unlock();
      }
   }
   
   /**
    * TARGET_NAME has no unique constraint. One row per name depends on the map checks in addEntry.
    */
   private final static String SQL_CREATE_TABLE =
      "CREATE TABLE " + TargetUsageSchemaEntry.TABLE_NAME + " (" +
         TargetUsageSchemaEntry._ID + " INTEGER PRIMARY KEY, " +
         TargetUsageSchemaEntry.TARGET_NAME + " TEXT, " +
         TargetUsageSchemaEntry.MOST_RECENT_USED_TIME + " TEXT" +
         ")";
   
   private final static String SQL_DELETE_TABLE =
      "DROP TABLE IF EXISTS " + TargetUsageSchemaEntry.TABLE_NAME;
   
   private final static String SQL_DELETE_ENTRY_SELECTION =
      TargetUsageSchemaEntry.TARGET_NAME + " LIKE"+"?";
   
   private final static String SQL_UPDATE_ENTRY_SELECTION =
      TargetUsageSchemaEntry.TARGET_NAME + " LIKE ?";
}
