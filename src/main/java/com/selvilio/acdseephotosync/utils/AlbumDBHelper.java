/*
 * Keeps a SQLite table with one row per album folder path, holding that album's thumbnail details,
 * item count and display flag, and mirrors the path, thumbnail hash and thumbnail path relations
 * in three in-memory maps. The maps, the lock and the table name are static, so all instances in
 * the process share them, and one read-write lock guards both the maps and the database work. The
 * add, remove and update methods decide whether an album exists by checking the maps, not the
 * table, so initialAlbumAbsPathSet should load the maps from the table before those methods are
 * used. Each mutator has a public wrapper that runs it either inline or on a new thread, and can
 * then post a Message with the caller's code to the handler. The query methods turn rows into
 * AlbumItem objects, name/count pairs or parallel path and label lists, with an all-items entry
 * placed first.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Message;

import androidx.core.util.Pair;

import com.selvilio.acdseephotosync.classes.AppAssert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AlbumDBHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper; changing it in either direction makes onUpgrade or onDowngrade
     * drop and recreate the table, which discards every stored album row.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "AlbumDb.db";
    /**
     * Static, so every helper instance in the process waits on the same lock. It is reentrant,
     * which lets onDowngrade call onUpgrade while already holding the write lock.
     */
    private static final ReadWriteLock databaseReadWriteLock = new ReentrantReadWriteLock();
    private static final Lock databaseWriteLock = databaseReadWriteLock.writeLock();
    private static final Lock databaseReadLock = databaseReadWriteLock.readLock();
    /**
     * Album_Abs_Path has no UNIQUE constraint, so one row per album rests only on the map check
     * made before each insert. Display holds the AlbumItem checked value, and readers treat 1 as
     * shown.
     */
    private static final String SQL_CREATE_TABLE = "CREATE TABLE if not exists Album_Information (" +
            "_id INTEGER PRIMARY KEY, " +
            "Album_Name TEXT, " +
            "Album_Abs_Path TEXT, " +
            "Thumbnail_Hash_Code TEXT, " +
            "Thumbnail_Abs_Path TEXT, " +
            "Thumbnail_Create_Time INTEGER, " +
            "Thumbnail_Modified_Time INTEGER, " +
            "Thumbnail_Type INTEGER, " +
            "Thumbnail_Rotation INTEGER, " +
            "Display INTEGER, " +
            "Item_Count INTEGER)";
    private static final String SQL_DELETE_TABLE =
            "DROP TABLE IF EXISTS Album_Information";
    /**
     * One placeholder bound to the album path. SQLite's IS compares like = but also treats two
     * NULLs as equal.
     */
    private static final String SQL_DELETE_ENTRY_SELECTION =
            "Album_Abs_Path is?";
    private static final String SQL_UPDATE_ENTRY_SELECTION =
            "Album_Abs_Path is?";
    private static final String SQL_GET_ALL_ABS_PATH =
            "SELECT Album_Abs_Path FROM Album_Information";
    private static final String[] albumItemThumbnailInfoProject = new String[]{
            "Thumbnail_Hash_Code",
            "Thumbnail_Create_Time",
            "Thumbnail_Modified_Time",
            "Album_Abs_Path"
    };
    /**
     * Album path to thumbnail hash. Its key set is the set of albums the helper believes are in
     * the table, and add, update and remove consult it instead of querying.
     */
    private static final Map<String, String> albumAbsPathToThumbnailHashCodeMap = new HashMap<>();
    /**
     * Reverse of the map above, from thumbnail hash to album path. If two albums share a hash, the
     * one written last is the one stored.
     */
    private static final Map<String, String> thumbnailToAlbumAbsPathMap = new HashMap<>();
    /**
     * Thumbnail hash to thumbnail file path, kept in step with the reverse map by every method
     * that writes either of them.
     */
    private static final Map<String, String> thumbnailHashCodeAbsPathMap = new HashMap<>();
    /**
     * May be null. Completion messages are only posted when it is set.
     */
    private final Handler mHandler;

    public AlbumDBHelper(Context context, Handler handler) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mHandler = handler;
    }

    /**
     * SQLiteOpenHelper calls this when the database file is first created. The "if not exists"
     * clause also makes it harmless when onUpgrade calls it right after dropping the table.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE);
    }

    /* Delete all entries in the table */
    @SuppressWarnings("unused")
    public void deleteTable() {
        // Empties the table but keeps its schema, and clears the maps under the same lock so no
        // reader sees maps that list albums which are no longer stored.
        databaseWriteLock.lock();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from Album_Information");
            albumAbsPathToThumbnailHashCodeMap.clear();
            thumbnailToAlbumAbsPathMap.clear();
            thumbnailHashCodeAbsPathMap.clear();
        } finally {
            databaseWriteLock.unlock();
        }
    }

    /**
     * Drops and recreates the table, so every row is lost. The maps are not touched here, so they
     * only match the empty table again after initialAlbumAbsPathSet or deleteTable runs.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVerion, int newVersion) {
        databaseWriteLock.lock();
        try {
            db.execSQL(SQL_DELETE_TABLE);
            onCreate(db);
        } finally {
            databaseWriteLock.unlock();
        }
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        databaseWriteLock.lock();
        try {
            // Treats a downgrade like an upgrade. The nested call takes the same write lock a
            // second time, which the reentrant lock allows.
            onUpgrade(db, oldVersion, newVersion);
        } finally {
            databaseWriteLock.unlock();
        }
    }

    /**
     * SQLiteOpenHelper itself never calls this. It only closes the helper's open database.
     */
    protected void onDestroy() {
        close();
    }

    /**
     * Rebuilds all three maps from every table row. It takes the write lock even though it only
     * reads the database, because it replaces the shared maps. The maps are cleared first, so if
     * the database cannot be opened, the query returns null or a column is missing, they stay
     * empty. For example, rows (/a, h1, /a/x.jpg) and (/b, h2, /b/y.jpg) give /a→h1 and /b→h2,
     * h1→/a and h2→/b, and h1→/a/x.jpg and h2→/b/y.jpg. Exceptions are printed and swallowed.
     */
    public void initialAlbumAbsPathSet() {
        databaseWriteLock.lock();
        try {
            final String[] project = new String[]{
                    "Album_Abs_Path",
                    "Thumbnail_Hash_Code",
                    "Thumbnail_Abs_Path"
            };
            int indexOfAlbumAbsPath, indexOfHashCode, indexOfBitmapAbsPath;
            String albumAbsPath, bitmapHashCode, bitmapAbsPath;
            Cursor cursor;
            albumAbsPathToThumbnailHashCodeMap.clear();
            thumbnailToAlbumAbsPathMap.clear();
            thumbnailHashCodeAbsPathMap.clear();
            SQLiteDatabase db = this.getReadableDatabase();
            if (db == null || !db.isOpen())
                return;
            cursor = db.query(
                    "Album_Information",
                    project,
                    null,
                    null,
                    null,
                    null,
                    null
            );
            if (cursor == null)
                return;
            indexOfAlbumAbsPath = cursor.getColumnIndex("Album_Abs_Path");
            indexOfHashCode = cursor.getColumnIndex("Thumbnail_Hash_Code");
            indexOfBitmapAbsPath = cursor.getColumnIndex("Thumbnail_Abs_Path");
            // getColumnIndex returns -1 for a column the cursor lacks. In that case the maps are
            // left empty.
            if (indexOfAlbumAbsPath == -1 || indexOfBitmapAbsPath == -1 || indexOfHashCode == -1)
                return;
            // Checking isOpen on each step stops the scan if the database is closed while rows are
            // being read. Any rows already read stay in the maps.
            while (db.isOpen() && cursor.moveToNext()) {
                albumAbsPath = cursor.getString(indexOfAlbumAbsPath);
                bitmapHashCode = cursor.getString(indexOfHashCode);
                bitmapAbsPath = cursor.getString(indexOfBitmapAbsPath);
                albumAbsPathToThumbnailHashCodeMap.put(albumAbsPath, bitmapHashCode);
                thumbnailToAlbumAbsPathMap.put(bitmapHashCode, albumAbsPath);
                thumbnailHashCodeAbsPathMap.put(bitmapHashCode, bitmapAbsPath);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseWriteLock.unlock();
        }
    }

    /**
     * Returns a copy of the key set, so callers can iterate it after the read lock is released
     * while writers keep changing the map.
     */
    public Set<String> getAlbumAbsPathSet() {
        databaseReadLock.lock();
        try {
            return new HashSet<>(albumAbsPathToThumbnailHashCodeMap.keySet());
        } finally {
            databaseReadLock.unlock();
        }
    }

    /**
     * Finds the albums whose current thumbnail has one of the given hashes. For example, {h1, h9,
     * null} with only h1→/a known yields {/a}: h9 is unknown and null is skipped. A null set
     * returns an empty set without taking the lock.
     */
    public Set<String> getAlbumSetToUpdateThumbnail(Set<String> hashCodeSet) {
        Set<String> albumAbsPathSet = new HashSet<>();
        if (hashCodeSet == null) {
            return albumAbsPathSet;
        }
        databaseReadLock.lock();
        try {
            for (String hash : hashCodeSet) {
                if (hash == null)
                    continue;
                if (thumbnailToAlbumAbsPathMap.containsKey(hash)) {
                    String path = thumbnailToAlbumAbsPathMap.get(hash);
                    if (path == null)
                        continue;
                    albumAbsPathSet.add(path);
                }
            }
        } finally {
            databaseReadLock.unlock();
        }
        return albumAbsPathSet;
    }

    /**
     * Inserts one album row and records it in all three maps, all while holding the write lock. A
     * null item, a null database or a path already in the maps returns early and posts no message.
     */
    private void addEntry(AlbumItem albumItem, int msgID, boolean send) {
        databaseWriteLock.lock();
        try {
            SQLiteDatabase db;
            // Create a new map of values, where column names are the keys
            ContentValues values;
            db = this.getWritableDatabase();
            if (albumItem == null || db == null)
                return;
            // The duplicate check relies on the maps, so it is only reliable after
            // initialAlbumAbsPathSet has loaded them from the table.
            if (albumAbsPathToThumbnailHashCodeMap.containsKey(albumItem.albumAbsPath))
                return;
            albumAbsPathToThumbnailHashCodeMap.put(albumItem.albumAbsPath, albumItem.bitmapAbsPathHashCode);
            thumbnailToAlbumAbsPathMap.put(albumItem.bitmapAbsPathHashCode, albumItem.albumAbsPath);
            thumbnailHashCodeAbsPathMap.put(albumItem.bitmapAbsPathHashCode, albumItem.bitmapAbsPath);
            values = new ContentValues();
            values.put("Album_Name", albumItem.albumName);
            values.put("Album_Abs_Path", albumItem.albumAbsPath);
            values.put("Thumbnail_Hash_Code", albumItem.bitmapAbsPathHashCode);
            values.put("Thumbnail_Abs_Path", albumItem.bitmapAbsPath);
            values.put("Thumbnail_Type", albumItem.bitmapType);
            values.put("Thumbnail_Rotation", albumItem.bitmapRotation);
            values.put("Thumbnail_Create_Time", albumItem.bitmapCreateTime);
            values.put("Thumbnail_Modified_Time", albumItem.bitmapModifyTime);
            values.put("Item_Count", albumItem.itemCount);
            // Display is written from checked, and getFolderNameCount, getFolderInfoList and
            // getAlbumSetSelected later filter on checked or Display being 1.
            values.put("Display", albumItem.checked);
            if (db.isOpen())
                db.insert("Album_Information", null, values);
            if (send && mHandler != null) {
                Message message = mHandler.obtainMessage();
                message.what = msgID;
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseWriteLock.unlock();
        }
    }

    /**
     * When delay is true the work runs on a new thread and this returns at once, so the handler
     * message is the only sign that it finished. Separate delayed calls can run in either order.
     * When delay is false the calling thread does the work and blocks on the write lock.
     */
    public void addEntry(final AlbumItem albumItem, int msgID, boolean send, boolean delay) {
        if (delay) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    addEntry(albumItem, msgID, send);
                }
            }).start();
        } else
            addEntry(albumItem, msgID, send);
    }

    /**
     * Inserts the whole list under one hold of the write lock. Null items and paths already in the
     * maps are skipped, and a closed database stops the loop. One message is posted at the end
     * however many rows went in, even none or a null list. For example, [A(/a), null, A2(/a)] with
     * /a unknown inserts only A, and A2 is skipped as a duplicate.
     */
    private void addEntries(ArrayList<AlbumItem> albumItemArrayList, int msgID, boolean send) {
        databaseWriteLock.lock();
        try {
            SQLiteDatabase db;
            db = this.getWritableDatabase();
            if (db != null && albumItemArrayList != null) {
                for (AlbumItem album : albumItemArrayList) {
                    if (!db.isOpen())
                        break;
                    if (album == null)
                        continue;
                    if (albumAbsPathToThumbnailHashCodeMap.containsKey(album.albumAbsPath))
                        continue;
                    albumAbsPathToThumbnailHashCodeMap.put(album.albumAbsPath, album.bitmapAbsPathHashCode);
                    thumbnailToAlbumAbsPathMap.put(album.bitmapAbsPathHashCode, album.albumAbsPath);
                    thumbnailHashCodeAbsPathMap.put(album.bitmapAbsPathHashCode, album.bitmapAbsPath);
                    ContentValues values = new ContentValues();
                    values.put("Album_Name", album.albumName);
                    values.put("Album_Abs_Path", album.albumAbsPath);
                    values.put("Thumbnail_Hash_Code", album.bitmapAbsPathHashCode);
                    values.put("Thumbnail_Abs_Path", album.bitmapAbsPath);
                    values.put("Thumbnail_Type", album.bitmapType);
                    values.put("Thumbnail_Rotation", album.bitmapRotation);
                    values.put("Thumbnail_Create_Time", album.bitmapCreateTime);
                    values.put("Thumbnail_Modified_Time", album.bitmapModifyTime);
                    values.put("Item_Count", album.itemCount);
                    values.put("Display", album.checked);
                    db.insert("Album_Information", null, values);
                }
            }
            if (send && mHandler != null) {
                Message message = mHandler.obtainMessage();
                message.what = msgID;
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseWriteLock.unlock();
        }
    }

    /**
     * Works like the single-item wrapper: with delay true it runs on a new thread and returns at
     * once.
     */
    public void addEntries(final ArrayList<AlbumItem> albumItemArrayList, int msgId, boolean send, boolean delay) {
        if (delay) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    addEntries(albumItemArrayList, msgId, send);
                }
            }).start();
        } else {
            addEntries(albumItemArrayList, msgId, send);
        }
    }

    /**
     * Deletes the row for one album path and removes that album's entries from all three maps. A
     * path that is not in the maps returns at once without posting a message.
     */
    private void removeEntryByAbsPath(String absPath, int msgID, boolean send) {
        databaseWriteLock.lock();
        try {
            if (!albumAbsPathToThumbnailHashCodeMap.containsKey(absPath))
                return;
            String[] selectionArgs = {absPath};
            SQLiteDatabase db;
            db = this.getWritableDatabase();
            if (db != null && db.isOpen()) {
                int deleteNumber = db.delete("Album_Information", SQL_DELETE_ENTRY_SELECTION, selectionArgs);
                // Zero or one deleted row is accepted here, even though the maps said the album
                // existed.
                AppAssert.appAssert(deleteNumber == 0 || deleteNumber == 1);
                // The hash must be read before the path entry is removed, because it is the key
                // for the two hash-keyed maps. Any other album sharing this hash also loses its
                // entries in those two maps.
                String hash = albumAbsPathToThumbnailHashCodeMap.get(absPath);
                albumAbsPathToThumbnailHashCodeMap.remove(absPath);
                thumbnailToAlbumAbsPathMap.remove(hash);
                thumbnailHashCodeAbsPathMap.remove(hash);
            }
            if (send && mHandler != null) {
                Message message = mHandler.obtainMessage();
                message.what = msgID;
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseWriteLock.unlock();
        }
    }

    public void removeEntryByAbsPath(final String absPath, int msgId, boolean send, boolean delay) {
        if (delay) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    removeEntryByAbsPath(absPath, msgId, send);
                }
            }).start();
        } else {
            removeEntryByAbsPath(absPath, msgId, send);
        }
    }

    /**
     * Deletes a row for each path in the set, whether or not the maps know it. An empty set
     * returns without a message, and a null set throws inside the try, where the exception is
     * printed and swallowed.
     */
    private void removeEntryByAbsPathSet(Set<String> absPathSet, int msgID, boolean send) {
        databaseWriteLock.lock();
        try {
            if (absPathSet.size() <= 0)
                return;
            SQLiteDatabase db;
            db = this.getWritableDatabase();
            if (db == null || !db.isOpen())
                return;
            // The selection has a single placeholder, so each path is deleted on its own
            int number = 0;
            for (String path : absPathSet) {
                number += db.delete("Album_Information", SQL_DELETE_ENTRY_SELECTION, new String[]{path});
            }
            // Expects each path to have matched exactly one row. For example, three paths with one
            // missing from the table give a total of 2, not 3.
            AppAssert.appAssert(number == absPathSet.size());
            // For a path the maps do not know, the hash lookup gives null, and
            // HashMap.remove(null) removes any entry stored under a null key in the two hash-keyed
            // maps.
            for (String path : absPathSet) {
                String hash = albumAbsPathToThumbnailHashCodeMap.get(path);
                albumAbsPathToThumbnailHashCodeMap.remove(path);
                thumbnailToAlbumAbsPathMap.remove(hash);
                thumbnailHashCodeAbsPathMap.remove(hash);
            }
            if (send && mHandler != null) {
                Message message = mHandler.obtainMessage();
                message.what = msgID;
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseWriteLock.unlock();
        }
    }

    /**
     * With delay true, the new thread iterates this same set object later, so changes the caller
     * makes to it after the call can reach the delete loop.
     */
    public void removeEntryByAbsPathSet(final Set<String> existAbsPathSet, int msgId, boolean send, boolean delay) {
        if (delay) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    removeEntryByAbsPathSet(existAbsPathSet, msgId, send);
                }
            }).start();
        } else {
            removeEntryByAbsPathSet(existAbsPathSet, msgId, send);
        }
    }

    /**
     * Rewrites every column of an existing album's row and moves its hash entries to the new
     * thumbnail hash. Albums not in the maps, a null item or a null database return early and post
     * no message.
     */
    private void updateEntry(AlbumItem albumItem, int msgID, boolean send) {
        databaseWriteLock.lock();
        try {
            SQLiteDatabase db;
            db = this.getWritableDatabase();
            if (albumItem == null || db == null || !albumAbsPathToThumbnailHashCodeMap.containsKey(albumItem.albumAbsPath))
                return;
            // put returns the previous hash, so the old reverse entries can be removed before the
            // new ones are added. For example, if /a changes from h1 to h2, the path map becomes
            // /a→h2, h1 is dropped from both hash-keyed maps, and h2→/a and h2→its path are added.
            // If the hash is unchanged, the remove and put put back the same entries.
            String oldHash = albumAbsPathToThumbnailHashCodeMap.put(albumItem.albumAbsPath, albumItem.bitmapAbsPathHashCode);
            thumbnailToAlbumAbsPathMap.remove(oldHash);
            thumbnailHashCodeAbsPathMap.remove(oldHash);
            thumbnailToAlbumAbsPathMap.put(albumItem.bitmapAbsPathHashCode, albumItem.albumAbsPath);
            thumbnailHashCodeAbsPathMap.put(albumItem.bitmapAbsPathHashCode, albumItem.bitmapAbsPath);
            ContentValues values = new ContentValues();
            values.put("Album_Name", albumItem.albumName);
            values.put("Album_Abs_Path", albumItem.albumAbsPath);
            values.put("Thumbnail_Hash_Code", albumItem.bitmapAbsPathHashCode);
            values.put("Thumbnail_Abs_Path", albumItem.bitmapAbsPath);
            values.put("Thumbnail_Type", albumItem.bitmapType);
            values.put("Thumbnail_Rotation", albumItem.bitmapRotation);
            values.put("Thumbnail_Create_Time", albumItem.bitmapCreateTime);
            values.put("Thumbnail_Modified_Time", albumItem.bitmapModifyTime);
            values.put("Item_Count", albumItem.itemCount);
            values.put("Display", albumItem.checked);
            String[] whereArgs = {albumItem.albumAbsPath};
            if (db.isOpen()) {
                int updateCount = db.update("Album_Information", values, SQL_UPDATE_ENTRY_SELECTION, whereArgs);
                // The row is matched by path and expected to be unique. The message is only posted
                // when the database was open for the update.
                AppAssert.appAssert(updateCount == 1);
                if (send && mHandler != null) {
                    Message message = mHandler.obtainMessage();
                    message.what = msgID;
                    mHandler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseWriteLock.unlock();
        }
    }

    /**
     * Same threading choice as the other wrappers: with delay true a new thread runs the update
     * and this returns at once.
     */
    public void updateEntry(final AlbumItem albumItem, int msgId, boolean send, boolean delay) {
        if (delay) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    updateEntry(albumItem, msgId, send);
                }
            }).start();
        } else
            updateEntry(albumItem, msgId, send);
    }

    /**
     * Applies the same per-item row rewrite and hash move as updateEntry, for each known, non-null
     * item, under one lock hold. Unknown paths and nulls are skipped, and a single message follows
     * the loop. A null list throws at the for-each, which is caught, so no message is posted.
     */
    private void updateEntries(ArrayList<AlbumItem> albumItemArrayList, int msgID, boolean send) {
        databaseWriteLock.lock();
        try {
            int updateCount;
            SQLiteDatabase db;
            db = this.getWritableDatabase();
            if (db == null || !db.isOpen())
                return;
            for (AlbumItem albumItem : albumItemArrayList) {
                if (!db.isOpen())
                    break;
                if (albumItem == null || !albumAbsPathToThumbnailHashCodeMap.containsKey(albumItem.albumAbsPath))
                    continue;
                String oldHash = albumAbsPathToThumbnailHashCodeMap.put(albumItem.albumAbsPath, albumItem.bitmapAbsPathHashCode);
                thumbnailToAlbumAbsPathMap.remove(oldHash);
                thumbnailHashCodeAbsPathMap.remove(oldHash);
                thumbnailToAlbumAbsPathMap.put(albumItem.bitmapAbsPathHashCode, albumItem.albumAbsPath);
                thumbnailHashCodeAbsPathMap.put(albumItem.bitmapAbsPathHashCode, albumItem.bitmapAbsPath);
                ContentValues values = new ContentValues();
                values.put("Album_Name", albumItem.albumName);
                values.put("Album_Abs_Path", albumItem.albumAbsPath);
                values.put("Thumbnail_Hash_Code", albumItem.bitmapAbsPathHashCode);
                values.put("Thumbnail_Abs_Path", albumItem.bitmapAbsPath);
                values.put("Thumbnail_Type", albumItem.bitmapType);
                values.put("Thumbnail_Rotation", albumItem.bitmapRotation);
                values.put("Thumbnail_Create_Time", albumItem.bitmapCreateTime);
                values.put("Thumbnail_Modified_Time", albumItem.bitmapModifyTime);
                values.put("Item_Count", albumItem.itemCount);
                values.put("Display", albumItem.checked);
                String[] selectionArgs = {albumItem.albumAbsPath};
                updateCount = db.update("Album_Information", values, SQL_UPDATE_ENTRY_SELECTION, selectionArgs);
                AppAssert.appAssert(updateCount == 1);
            }
            if (send && mHandler != null) {
                Message message = mHandler.obtainMessage();
                message.what = msgID;
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseWriteLock.unlock();
        }
    }

    /**
     * With delay true, a new thread runs the batch update and this returns at once.
     */
    public void updateEntries(final ArrayList<AlbumItem> albumItems, int msgId, boolean send, boolean delay) {
        if (delay) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    updateEntries(albumItems, msgId, send);
                }
            }).start();
        } else {
            updateEntries(albumItems, msgId, send);
        }
    }

    /**
     * Reads every row into a new AlbumItem under the read lock. It returns an empty list if the
     * database cannot be opened, any expected column is missing, or an exception is thrown. It
     * does not consult the maps, so it reflects the table itself.
     */
    public ArrayList<AlbumItem> getAlbumItems() {
        databaseReadLock.lock();
        try {
            int indexAlbumName, indexAlbumAbsPath, indexBitmapHashCode;
            int indexBitmapAbsPath, indexBitmapType, indexBitmapCreateTime, indexBitmapModifyTime;
            int indexBitmapRotation;
            int indexItemCount;
            int indexDisplay;
            String albumName, albumAbsPath, bitmapHashCode, bitmapAbsPath;
            long bitmapCreateTime, bitmapModifyTime;
            int bitmapType, bitmapRotation, itemCount, display;
            ArrayList<AlbumItem> albumItems = new ArrayList<>();
            Cursor c;
            String[] projection = {
                    "Album_Name",
                    "Album_Abs_Path",
                    "Thumbnail_Hash_Code",
                    "Thumbnail_Abs_Path",
                    "Thumbnail_Create_Time",
                    "Thumbnail_Modified_Time",
                    "Thumbnail_Type",
                    "Thumbnail_Rotation",
                    "Item_Count",
                    "Display"
            };
            SQLiteDatabase db = this.getReadableDatabase();
            if (db == null || !db.isOpen())
                return albumItems;
            c = db.query(
                    "Album_Information",
                    projection,
                    null,
                    null,
                    null,
                    null,
                    null
            );
            indexAlbumName = c.getColumnIndex("Album_Name");
            indexAlbumAbsPath = c.getColumnIndex("Album_Abs_Path");
            indexBitmapHashCode = c.getColumnIndex("Thumbnail_Hash_Code");
            indexBitmapAbsPath = c.getColumnIndex("Thumbnail_Abs_Path");
            indexBitmapCreateTime = c.getColumnIndex("Thumbnail_Create_Time");
            indexBitmapModifyTime = c.getColumnIndex("Thumbnail_Modified_Time");
            indexBitmapType = c.getColumnIndex("Thumbnail_Type");
            indexBitmapRotation = c.getColumnIndex("Thumbnail_Rotation");
            indexItemCount = c.getColumnIndex("Item_Count");
            indexDisplay = c.getColumnIndex("Display");
            if (indexAlbumName == -1 || indexAlbumAbsPath == -1 || indexBitmapHashCode == -1
                    || indexBitmapAbsPath == -1 || indexBitmapCreateTime == -1 || indexBitmapModifyTime == -1
                    || indexBitmapType == -1 || indexBitmapRotation == -1 || indexItemCount == -1 || indexDisplay == -1)
                return albumItems;
            while (db.isOpen() && c.moveToNext()) {
                albumName = c.getString(indexAlbumName);
                albumAbsPath = c.getString(indexAlbumAbsPath);
                bitmapHashCode = c.getString(indexBitmapHashCode);
                bitmapAbsPath = c.getString(indexBitmapAbsPath);
                // The two times are read as long values. Type, rotation, count and Display are
                // read as int, matching the INTEGER columns.
                bitmapCreateTime = c.getLong(indexBitmapCreateTime);
                bitmapModifyTime = c.getLong(indexBitmapModifyTime);
                bitmapType = c.getInt(indexBitmapType);
                bitmapRotation = c.getInt(indexBitmapRotation);
                itemCount = c.getInt(indexItemCount);
                display = c.getInt(indexDisplay);
                AlbumItem albumItem = new AlbumItem();
                albumItem.albumName = albumName;
                albumItem.albumAbsPath = albumAbsPath;
                albumItem.bitmapAbsPathHashCode = bitmapHashCode;
                albumItem.bitmapAbsPath = bitmapAbsPath;
                albumItem.bitmapCreateTime = bitmapCreateTime;
                albumItem.bitmapModifyTime = bitmapModifyTime;
                albumItem.bitmapType = bitmapType;
                albumItem.bitmapRotation = bitmapRotation;
                albumItem.itemCount = itemCount;
                // The stored Display value goes back into checked, the same field addEntry and
                // updateEntry wrote it from.
                albumItem.checked = display;
                albumItems.add(albumItem);
            }
            c.close();
            return albumItems;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseReadLock.unlock();
        }
        return new ArrayList<>();
    }

    /**
     * Builds (album name, item count as text) pairs for rows whose Display is 1, then puts an
     * all-items pair with the summed count first. For example, rows (A,3,1), (B,5,0) and (C,2,1)
     * give [(ALL,"5"), (A,"3"), (C,"2")], with B left out. The all-items pair is only added when
     * the query and the column lookups succeed.
     */
    public ArrayList<Pair<String, String>> getFolderNameCount() {
        databaseReadLock.lock();
        try {
            int indexAlbumName, indexItemCount, indexDisplay;
            String albumName;
            int itemCount, display, totalCount;
            ArrayList<Pair<String, String>> albumItems = new ArrayList<>();
            Cursor c;
            String[] projection = {
                    "Album_Name",
                    "Item_Count",
                    "Display"
            };
            SQLiteDatabase db = this.getReadableDatabase();
            if (db == null || !db.isOpen())
                return albumItems;
            c = db.query(
                    "Album_Information",
                    projection,
                    null,
                    null,
                    null,
                    null,
                    null
            );
            indexAlbumName = c.getColumnIndex("Album_Name");
            indexItemCount = c.getColumnIndex("Item_Count");
            indexDisplay = c.getColumnIndex("Display");
            if (indexAlbumName == -1 || indexItemCount == -1 || indexDisplay == -1)
                return albumItems;
            totalCount = 0;
            while (db.isOpen() && c.moveToNext()) {
                albumName = c.getString(indexAlbumName);
                itemCount = c.getInt(indexItemCount);
                display = c.getInt(indexDisplay);
                if (display == 1) {
                    albumItems.add(new Pair<>(albumName, String.valueOf(itemCount)));
                    totalCount += itemCount;
                }
            }
            // Added after the loop because the total is only known once every shown row has been
            // summed. Inserting at index 0 places it ahead of the albums.
            albumItems.add(0, new Pair<>(PhotoVideoPreviewer.ITEMS_ALL_ABS_PATH, String.valueOf(totalCount)));
            c.close();
            return albumItems;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseReadLock.unlock();
        }
        return new ArrayList<>();
    }

    /**
     * Returns two lists that line up by index: album paths, and labels made of the name, a space
     * and the count. Only rows with Display 1 are included, and the all-items path and its total
     * label are put at index 0 of both lists. For example, rows (A,/A,3,1), (B,/B,5,0) and
     * (C,/C,2,1) give paths [ALL, /A, /C] and labels ["ALL 5", "A 3", "C 2"].
     */
    public Pair<ArrayList<String>, ArrayList<String>> getFolderInfoList() {
        databaseReadLock.lock();
        try {
            int indexAlbumName, indexAlbumAbsPath, indexItemCount, indexDisplay;
            ArrayList<String> albumPathList = new ArrayList<>();
            ArrayList<String> albumNameCountList = new ArrayList<>();
            String albumName;
            Pair<ArrayList<String>, ArrayList<String>> albumInfoList = new Pair<>(albumPathList, albumNameCountList);
            String albumAbsPath;
            int itemCount, display, totalCount;
            Cursor c;
            String[] projection = {
                    "Album_Name",
                    "Album_Abs_Path",
                    "Item_Count",
                    "Display"
            };
            SQLiteDatabase db = this.getReadableDatabase();
            if (db == null || !db.isOpen())
                return albumInfoList;
            c = db.query(
                    "Album_Information",
                    projection,
                    null,
                    null,
                    null,
                    null,
                    null
            );
            indexAlbumName = c.getColumnIndex("Album_Name");
            indexAlbumAbsPath = c.getColumnIndex("Album_Abs_Path");
            indexItemCount = c.getColumnIndex("Item_Count");
            indexDisplay = c.getColumnIndex("Display");
            if (indexAlbumName == -1 || indexAlbumAbsPath == -1 || indexItemCount == -1 || indexDisplay == -1)
                return albumInfoList;
            totalCount = 0;
            while (db.isOpen() && c.moveToNext()) {
                albumName = c.getString(indexAlbumName);
                albumAbsPath = c.getString(indexAlbumAbsPath);
                itemCount = c.getInt(indexItemCount);
                display = c.getInt(indexDisplay);
                if (display == 1) {
                    albumPathList.add(albumAbsPath);
                    albumNameCountList.add(albumName + " " + String.valueOf(itemCount));
                    totalCount += itemCount;
                }
            }
            // Both lists get the all-items entry at index 0, so each index still refers to the
            // same album in both lists.
            albumPathList.add(0, PhotoVideoPreviewer.ITEMS_ALL_ABS_PATH);
            albumNameCountList.add(0, PhotoVideoPreviewer.ITEMS_ALL_ABS_PATH + " " + String.valueOf(totalCount));
            c.close();
            return albumInfoList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseReadLock.unlock();
        }
        return new Pair<>(new ArrayList<String>(), new ArrayList<String>());
    }

    /**
     * Returns the paths of stored albums whose checked value is 1. getAlbumItems takes and
     * releases its own read lock, so the second lock here only covers filtering that local list,
     * and the table may change between the two.
     */
    public Set<String> getAlbumSetSelected() {
        ArrayList<AlbumItem> albumItems = getAlbumItems();
        if (albumItems == null) {
            return new HashSet<>();
        }
        try {
            databaseReadLock.lock();
            Set<String> selectedAlbumSet = new HashSet<>();
            for (AlbumItem item : albumItems) {
                if (item == null)
                    continue;
                if (item.checked == 1)
                    selectedAlbumSet.add(item.albumAbsPath);
            }
            return selectedAlbumSet;
        } finally {
            databaseReadLock.unlock();
        }
    }
}
