/*
 * Keeps a SQLite record of which media items have been synced, one row per path-hash key with its
 * added and modified times. It also mirrors the stored keys in a process-wide in-memory set, so
 * membership checks skip the database. Every add, update and delete first checks that set, then
 * changes the set and the table together while holding a static write lock. The set starts empty
 * and only getSyncedItems(false) loads it from the table; until then adds treat every key as new,
 * and updates and deletes skip every key. Each public operation runs its private worker either
 * inline or on a new Thread. When a Handler was given, the worker reports through a Message
 * carrying the caller's what code.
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

/**
 * All instances share the static cache and locks below, so helpers built with different Handlers
 * still see one cache and serialise on one lock; only mHandler belongs to each instance.
 */
public class SyncDatabaseDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which drops Synced_Item
     * and recreates it empty, losing every sync record; lowering it goes through onDowngrade to
     * the same drop.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "SyncDb.db";

    /**
     * Cache of the Path_Hash_Code values held in the table, changed by the workers under
     * databaseWriteLock and read by getSyncedItems(true) under databaseReadLock; HashSet is not
     * thread-safe, so any new access must take one of these locks.
     */
    private static final Set<String> syncedItemsSet = new HashSet<>();

    /**
     * A single lock for the whole process guards both the database work and syncedItemsSet; it is
     * reentrant, so a thread holding the write lock can take it again, as onDowngrade does when
     * calling onUpgrade.
     */
    private static final ReadWriteLock databaseReadWriteLock = new ReentrantReadWriteLock();
    private static final Lock databaseWriteLock = databaseReadWriteLock.writeLock();
    private static final Lock databaseReadLock = databaseReadWriteLock.readLock();

    /**
     * Path_Hash_Code has no UNIQUE constraint, so one row per key depends on every insert path
     * first checking syncedItemsSet.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE Synced_Item (_id INTEGER PRIMARY KEY,Path_Hash_Code TEXT,Create_Time INTEGER,Modified_Time INTEGER)";

    private static final String SQL_DELETE_TABLE =
            "DROP TABLE IF EXISTS Synced_Item";

    /**
     * For keys built by String.valueOf of an int hash, the argument holds only digits and a minus
     * sign, none of them LIKE wildcards, so it matches just the equal key; only
     * updateEntryItemInfoList uses this constant, the other deletes spell out the same clause.
     */
    private static final String SQL_DELETE_ENTRY_SELECTION = "Path_Hash_Code LIKE?";

    /**
     * Columns read by updateEntryItemInfoList; their indexes are looked up by name, so the order
     * here does not matter.
     */
    private static final String[] entryProjection = {"Path_Hash_Code"
            , "Create_Time"
            , "Modified_Time"};

    /**
     * May be null; every notification checks it first, so a null handler silences all messages
     * without changing the database work.
     */
    private final Handler mHandler;

    /**
     * Only stores the handler; SQLiteOpenHelper defers opening or creating the file until the
     * first getReadableDatabase or getWritableDatabase call.
     */
    public SyncDatabaseDbHelper(Handler handler, Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        mHandler = handler;
    }

    /**
     * Runs when SQLiteOpenHelper finds a new database file, and again from onUpgrade after the
     * drop.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * Drops and rebuilds the table whatever the two versions are, discarding every row;
     * syncedItemsSet is not cleared here, and any exception is printed and swallowed.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        databaseWriteLock.lock();
        try {
            db.execSQL(SQL_DELETE_TABLE);
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseWriteLock.unlock();
        }
    }

    /**
     * Reuses the upgrade path; the nested lock() inside onUpgrade succeeds because the write lock
     * is reentrant, and each lock() is paired with its own unlock().
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        databaseWriteLock.lock();
        try {
            onUpgrade(db, oldVersion, newVersion);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseWriteLock.unlock();
        }
    }

    /**
     * Closes whatever database this helper has opened.
     */
    protected void onDestroy() {
        close();
    }

    /**
     * Opens and closes the database once so that the file exists, creating the table through
     * onCreate when new, before other work; failures are printed and swallowed.
     */
    public void initial() {
        databaseReadLock.lock();
        try {
            SQLiteDatabase db = getReadableDatabase();
            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseReadLock.unlock();
        }
    }

    /**
     * Empties Synced_Item but keeps the table. syncedItemsSet is left unchanged, so until
     * getSyncedItems(false) reloads it, adding a still-cached key counts as a duplicate and writes
     * nothing.
     */
    public void deleteTable() {
        databaseWriteLock.lock();
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from Synced_Item");
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseWriteLock.unlock();
        }
    }

    /**
     * Stores one item and then notifies. A cached key writes nothing and posts the hash string as
     * obj. An uncached key with ItemInfo is cached, inserted and posts event as obj. An uncached
     * key with null ItemInfo writes nothing but still posts event. A null item posts nothing.
     */
    private void addEntryItem(Item item, String event, int what) {
        databaseWriteLock.lock();
        try {
            if (item != null) {
                SQLiteDatabase db = getWritableDatabase();

                if (db != null) {
                    String pathHashCodeStr = item.getHashCodeStr();

                    // The cache alone decides duplicates; the return below sits inside try, so
                    // finally still releases the write lock.
                    if (syncedItemsSet.contains(pathHashCodeStr)) {
                        db.close();

                        // Already stored: report the item's hash code instead of the event
                        if (mHandler != null) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = what;
                            msg.obj = item.getHashCodeStr();
                            mHandler.sendMessage(msg);
                        }
                        return;
                    } else {
                        ItemInfo itemInfo = item.getItemInfo();
                        if (itemInfo != null) {
                            // The key is cached before the insert, so later calls in this process
                            // treat it as stored from this point on.
                            syncedItemsSet.add(pathHashCodeStr);

                            ContentValues values = new ContentValues();
                            values.put("Path_Hash_Code", pathHashCodeStr);
                            values.put("Create_Time", itemInfo.DATE_ADDED_LONG);
                            values.put("Modified_Time", itemInfo.DATE_MODIFIED_LONG);

                            // Insert the new row
                            db.insert("Synced_Item", null, values);
                        }
                    }
                }

                // Reached for every uncached key, whether or not a row was written, and on the
                // rare null database too.
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = what;
                    msg.obj = event;
                    mHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseWriteLock.unlock();
        }
    }

    /**
     * With createNewThread the call returns at once and the write lock is taken on the new thread,
     * so callers cannot rely on the row or cache being updated on return; otherwise it blocks
     * until the worker has finished and posted.
     */
    public void addEntryItem(final Item item, final String event, final int what, boolean createNewThread) {
        if (createNewThread) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    addEntryItem(item, event, what);
                }
            });
            t.start();
        } else {
            addEntryItem(item, event, what);
        }
    }

    /**
     * Same duplicate check and insert as the single-item add, but from fields already extracted
     * into ItemInfoSimple, and it never sends a message.
     */
    private void addEntryItemInfoSimple(ItemInfoSimple itemInfoSimple) {
        databaseWriteLock.lock();
        try {
            if (itemInfoSimple != null) {
                SQLiteDatabase db = getWritableDatabase();

                if (db != null) {
                    if (syncedItemsSet.contains(itemInfoSimple.itemHashCodeStr)) {
                        db.close();
                    } else {
                        syncedItemsSet.add(itemInfoSimple.itemHashCodeStr);

                        ContentValues values = new ContentValues();
                        values.put("Path_Hash_Code", itemInfoSimple.itemHashCodeStr);
                        values.put("Create_Time", itemInfoSimple.dateAdded);
                        values.put("Modified_Time", itemInfoSimple.dateModified);

                        // Insert the new row
                        db.insert("Synced_Item", null, values);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseWriteLock.unlock();
        }
    }

    /**
     * Thread choice works as in addEntryItem; no notification is sent either way.
     */
    public void addEntryItemInfoSimple(final ItemInfoSimple itemInfoSimple, boolean createNewThread) {
        if (createNewThread) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    addEntryItemInfoSimple(itemInfoSimple);
                }
            });
            t.start();
        } else {
            addEntryItemInfoSimple(itemInfoSimple);
        }
    }

    /**
     * Inserts, in list order, each non-null item whose key is uncached and whose ItemInfo is
     * present. Each new key is cached before the next item is checked, so a key repeated in the
     * list is written once: [A, B, A] with nothing cached inserts A and B only. A null list
     * returns without locking or notifying.
     */
    private void addEntryItem(ArrayList<Item> itemList, int what, boolean uiUpdate) {
        if (itemList != null) {
            databaseWriteLock.lock();
            try {
                SQLiteDatabase db = getWritableDatabase();

                if (db != null) {
                    for (Item item : itemList) {
                        if (item != null) {
                            String pathHashCodeStr = item.getHashCodeStr();

                            if (syncedItemsSet.contains(pathHashCodeStr)) {
                                continue;
                            }
                            ItemInfo itemInfo = item.getItemInfo();
                            if (itemInfo != null) {
                                syncedItemsSet.add(pathHashCodeStr);

                                ContentValues values = new ContentValues();
                                values.put("Path_Hash_Code", pathHashCodeStr);
                                values.put("Create_Time", itemInfo.DATE_ADDED_LONG);
                                values.put("Modified_Time", itemInfo.DATE_MODIFIED_LONG);

                                // Insert the new row
                                db.insert("Synced_Item", null, values);
                            }
                        }
                    }
                } else {
                    // A null database is reported through AppAssert; the completion message below
                    // still follows.
                    AppAssert.appAssert(false);
                }

                // obj true is posted when uiUpdate is set, even if every item was skipped.
                if (uiUpdate && mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = what;
                    msg.obj = true;
                    mHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                databaseWriteLock.unlock();
            }
        }
    }

    /**
     * uiUpdate only controls the completion message; createNewThread behaves as in the single-item
     * addEntryItem.
     */
    public void addEntryItem(final ArrayList<Item> itemList, final int what, boolean createNewThread, boolean uiUpdate) {
        if (createNewThread) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    addEntryItem(itemList, what, uiUpdate);
                }
            });
            t.start();
        } else {
            addEntryItem(itemList, what, uiUpdate);
        }
    }

    /**
     * Rewrites the times only for items whose key is already cached, so this never creates rows.
     * The loop stops at the first item found with the database closed.
     */
    private void updateEntryItem(ArrayList<Item> itemList, int what, boolean uiUpdate) {
        databaseWriteLock.lock();
        try {
            if (itemList != null) {
                SQLiteDatabase db = getWritableDatabase();

                if (db != null) {
                    for (Item item : itemList) {
                        if (item != null) {
                            if (!db.isOpen()) {
                                break;
                            }

                            String pathHashCodeStr = item.getHashCodeStr();

                            if (!syncedItemsSet.contains(pathHashCodeStr)) {
                                continue;
                            }

                            ItemInfo itemInfo = item.getItemInfo();
                            if (itemInfo != null) {
                                ContentValues values = new ContentValues();
                                values.put("Path_Hash_Code", pathHashCodeStr);
                                values.put("Create_Time", itemInfo.DATE_ADDED_LONG);
                                values.put("Modified_Time", itemInfo.DATE_MODIFIED_LONG);

                                // The assertion expects at most one matching row, which holds
                                // while every insert path keeps one row per key.
                                int affectRow = db.update("Synced_Item", values, "Path_Hash_Code LIKE ?", new String[]{item.getHashCodeStr()});
                                AppAssert.appAssert(affectRow == 1 || affectRow == 0);
                            }
                        }
                    }
                }
            }

            // No obj is set; this is posted whenever uiUpdate is set, including for a null list.
            if (uiUpdate && mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = what;
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseWriteLock.unlock();
        }
    }

    /**
     * Runs the update on a new thread when asked, else inline and blocking.
     */
    public void updateEntryItem(final ArrayList<Item> itemList, final int what, boolean createNewThread, boolean uiUpdate) {
        if (createNewThread) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    updateEntryItem(itemList, what, uiUpdate);
                }
            });
            t.start();
        } else {
            updateEntryItem(itemList, what, uiUpdate);
        }
    }

    /**
     * Acts only on a cached key. It removes the key from the cache, deletes the row if the
     * database is open, then posts obj true when uiUpdate is set. An uncached or null item sends
     * no message.
     */
    private void deleteEntryItem(Item item, int what, boolean uiUpdate) {
        databaseWriteLock.lock();
        try {
            if (item != null) {
                String pathHashCodeStr = item.getHashCodeStr();

                if (syncedItemsSet.contains(pathHashCodeStr)) {
                    syncedItemsSet.remove(pathHashCodeStr);

                    SQLiteDatabase db = getWritableDatabase();

                    if (db != null) {
                        if (db.isOpen()) {
                            int affectRow = db.delete("Synced_Item", "Path_Hash_Code LIKE ?", new String[]{item.getHashCodeStr()});
                            AppAssert.appAssert(affectRow == 1 || affectRow == 0);
                        }
                    }

                    if (uiUpdate && mHandler != null) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = what;
                        msg.obj = true;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseWriteLock.unlock();
        }
    }

    /**
     * Inline or on a new thread, as with the other wrappers.
     */
    public void deleteEntryItem(Item item, final int what, boolean createNewThread, boolean uiUpdate) {
        if (createNewThread) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    deleteEntryItem(item, what, uiUpdate);
                }
            });
            t.start();
        } else {
            deleteEntryItem(item, what, uiUpdate);
        }
    }

    /**
     * Like deleteEntryItem but takes the key directly and posts obj false. If getWritableDatabase
     * gave null, the cache is untouched yet the message is still posted.
     */
    private void deleteEntryHashCode(String hashCodeStr, int what, boolean uiUpdate) {
        databaseWriteLock.lock();
        try {
            if (hashCodeStr != null) {
                SQLiteDatabase db = getWritableDatabase();

                if (db != null) {
                    // Nothing stored for this hash code: no notification
                    if (!syncedItemsSet.contains(hashCodeStr)) {
                        return;
                    }
                    syncedItemsSet.remove(hashCodeStr);

                    int affectRow = db.delete("Synced_Item", "Path_Hash_Code LIKE ?", new String[]{hashCodeStr});
                    AppAssert.appAssert(affectRow == 1 || affectRow == 0);
                }

                if (uiUpdate && mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = what;
                    msg.obj = false;
                    mHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseWriteLock.unlock();
        }
    }

    /**
     * Inline or on a new thread, as with the other wrappers.
     */
    public void deleteEntryHashCode(final String hashCodeStr, final int what, boolean createNewThread, boolean uiUpdate) {
        if (createNewThread) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    deleteEntryHashCode(hashCodeStr, what, uiUpdate);
                }
            });
            t.start();
        } else {
            deleteEntryHashCode(hashCodeStr, what, uiUpdate);
        }
    }

    /**
     * Deletes each non-null, cached key of the set from cache and table, stops if the database is
     * found closed, and closes the database once after the loop. Any non-null set posts obj false
     * when uiUpdate is set, even if no key matched.
     */
    private void deleteEntryHashCode(Set<String> hashCodeStrSet, int what, boolean uiUpdate) {
        databaseWriteLock.lock();
        try {
            if (hashCodeStrSet != null) {
                SQLiteDatabase db = getWritableDatabase();

                if (db != null) {
                    for (String itemHashCodeStr : hashCodeStrSet) {
                        if (!db.isOpen()) {
                            break;
                        }
                        if (itemHashCodeStr != null) {
                            if (syncedItemsSet.contains(itemHashCodeStr)) {

                                syncedItemsSet.remove(itemHashCodeStr);

                                int affectRow = db.delete("Synced_Item", "Path_Hash_Code LIKE ?", new String[]{itemHashCodeStr});
                                AppAssert.appAssert(affectRow == 1 || affectRow == 0);
                            }
                        }
                    }

                    db.close();
                }
                if (uiUpdate && mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = what;
                    msg.obj = false;
                    mHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseWriteLock.unlock();
        }
    }

    /**
     * The Thread is built in both branches. start() runs the worker on that thread, while a direct
     * run() executes the Runnable on the caller's thread and blocks, matching the other wrappers'
     * inline call.
     */
    public void deleteEntryHashCode(final Set<String> hashCodeStrSet, final int what, boolean createNewThread, boolean uiUpdate) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                deleteEntryHashCode(hashCodeStrSet, what, uiUpdate);
            }
        });
        if (createNewThread) {
            t.start();
        } else {
            t.run();
        }
    }

    /**
     * Removes cached keys of the listed items from cache and table. The isOpen test comes after
     * the cache test but before removal, so a key reached once the database is closed stays
     * cached. Example: items [A, B] with only B cached skips A and removes B from both.
     */
    private void deleteEntryItem(ArrayList<Item> itemList, int what, boolean uiUpdate) {
        databaseWriteLock.lock();
        try {
            if (itemList != null) {
                SQLiteDatabase db = getWritableDatabase();

                if (db != null) {
                    for (Item item : itemList) {
                        if (item != null) {
                            String pathHashCodeStr = item.getHashCodeStr();

                            if (!syncedItemsSet.contains(pathHashCodeStr)) {
                                continue;
                            }
                            if (!db.isOpen()) {
                                break;
                            }
                            syncedItemsSet.remove(pathHashCodeStr);

                            String selection = "Path_Hash_Code LIKE ?";
                            String[] selectionArgs = {pathHashCodeStr};

                            int affectRow = db.delete("Synced_Item", selection, selectionArgs);
                            AppAssert.appAssert(affectRow == 1 || affectRow == 0);
                        }
                    }
                }

                if (uiUpdate && mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = what;
                    msg.obj = false;
                    mHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseWriteLock.unlock();
        }
    }

    /**
     * Inline or on a new thread, as with the other wrappers.
     */
    public void deleteEntryItem(final ArrayList<Item> itemList, int what, boolean createNewThread, boolean uiUpdate) {
        if (createNewThread) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    deleteEntryItem(itemList, what, uiUpdate);
                }
            });
            t.start();
        } else {
            deleteEntryItem(itemList, what, uiUpdate);
        }
    }

    /**
     * Reconciles the table against the current media, and both lists must be non-null or only the
     * notification runs. Current keys are built from each item's ABS_PATH hash. A key is marked
     * when its item is current but its stored times differ, or when it is cached but no longer
     * current. Marked keys leave the table, then the cache. Nothing is inserted, so a changed item
     * has no record until it is added again.
     */
    private void updateEntryItemInfoList(ArrayList<ItemInfo> photoInfoList, ArrayList<ItemInfo> videoInfoList, final int what, boolean uiUpdate) {
        databaseWriteLock.lock();
        try {
            if (photoInfoList != null && videoInfoList != null) {
                //get Stored data from database
                Map<String, Pair<Long, Long>> storedDbDataMap = new HashMap<>();
                SQLiteDatabase db = getWritableDatabase();
                if (db != null && db.isOpen()) {
                    Cursor cursor = db.query("Synced_Item", entryProjection, null, null, null, null, null);
                    if (cursor != null) {
                        int indexHashCode = cursor.getColumnIndex("Path_Hash_Code");
                        int indexCreateTime = cursor.getColumnIndex("Create_Time");
                        int indexModifiedTime = cursor.getColumnIndex("Modified_Time");
                        // If any column is missing nothing is reconciled, but the cursor is still
                        // closed below.
                        if (indexHashCode != -1 && indexCreateTime != -1 && indexModifiedTime != -1) {
                            while (db.isOpen() && cursor.moveToNext()) {
                                // Extract data.
                                String sItemHashCode = cursor.getString(indexHashCode);
                                long itemDateAdded = cursor.getLong(indexCreateTime);
                                long itemDateModified = cursor.getLong(indexModifiedTime);
                                storedDbDataMap.put(sItemHashCode, new Pair<>(itemDateAdded, itemDateModified));
                            }

                            // currentDbKeySet collects the keys of all current photos and videos;
                            // deleteKeySet collects the keys to drop, so a key marked twice is
                            // deleted once.
                            Set<String> currentDbKeySet = new HashSet<>();
                            Set<String> deleteKeySet = new HashSet<>();
                            for (ItemInfo photoInfo : photoInfoList) {
                                if (photoInfo != null) {
                                    String photoHashCode = String.valueOf(photoInfo.ABS_PATH.hashCode());
                                    currentDbKeySet.add(photoHashCode);

                                    // Only keys already in the table can be marked here. Example:
                                    // stored (100, 200) against a current item with added 100 and
                                    // modified 250 fails the second equals, so the key is marked.
                                    if (storedDbDataMap.containsKey(photoHashCode)) {
                                        Pair<Long, Long> storedDbData = storedDbDataMap.get(photoHashCode);
                                        if (!storedDbData.first.equals(photoInfo.DATE_ADDED_LONG)
                                                || !storedDbData.second.equals(photoInfo.DATE_MODIFIED_LONG)) {
                                            deleteKeySet.add(photoHashCode);
                                        }
                                    }
                                }
                            }

                            // Same test for videos; a path in both lists adds the same key to each
                            // set.
                            for (ItemInfo videoInfo : videoInfoList) {
                                if (videoInfo != null) {
                                    String videoHashCode = String.valueOf(videoInfo.ABS_PATH.hashCode());
                                    currentDbKeySet.add(videoHashCode);

                                    if (storedDbDataMap.containsKey(videoHashCode)) {
                                        Pair<Long, Long> storedDbData = storedDbDataMap.get(videoHashCode);
                                        if (!storedDbData.first.equals(videoInfo.DATE_ADDED_LONG)
                                                || !storedDbData.second.equals(videoInfo.DATE_MODIFIED_LONG)) {
                                            deleteKeySet.add(videoHashCode);
                                        }
                                    }
                                }
                            }

                            // Stale keys come from the cache, not from storedDbDataMap, so a row
                            // whose key is neither cached nor current stays. Example: cache {111,
                            // 222} with current keys {111} marks 222.
                            for (String itemHashCodeStr : syncedItemsSet) {
                                if (!currentDbKeySet.contains(itemHashCodeStr)) {
                                    deleteKeySet.add(itemHashCodeStr);
                                }
                            }

                            if (deleteKeySet.size() > 0) {
                                for (String itemHashCodeStr : deleteKeySet) {
                                    String selection = SQL_DELETE_ENTRY_SELECTION;
                                    String[] selectionArgs = {itemHashCodeStr};

                                    // Once the database is found closed, deleting stops, yet the
                                    // removeAll below still runs for every marked key.
                                    if (!db.isOpen()) {
                                        break;
                                    }
                                    int affectRow = db.delete("Synced_Item", selection, selectionArgs);
                                    AppAssert.appAssert(affectRow == 1 || affectRow == 0);
                                }

                                // The cache changes only after the table, and only when at least
                                // one key was marked.
                                syncedItemsSet.removeAll(deleteKeySet);
                            }
                        }
                        cursor.close();
                    }
                }
            }

            // No obj is set; this is posted when uiUpdate is set, including when either list was
            // null.
            if (uiUpdate && mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = what;
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseWriteLock.unlock();
        }
    }

    /**
     * Inline or on a new thread, as with the other wrappers.
     */
    public void updateEntryItemInfoList(final ArrayList<ItemInfo> photoInfoList, final ArrayList<ItemInfo> videoInfoList, final int what, boolean createNewThread, boolean uiUpdate) {
        if (createNewThread) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    updateEntryItemInfoList(photoInfoList, videoInfoList, what, uiUpdate);
                }
            });
            t.start();
        } else {
            updateEntryItemInfoList(photoInfoList, videoInfoList, what, uiUpdate);
        }
    }

    /**
     * Reloads the cache from every row and takes no lock itself, relying on getSyncedItems(false)
     * to hold the write lock. The cache is cleared only after the query returns, so a failing
     * query keeps the old contents. A null or closed database leaves the cache unchanged, and the
     * finished message is posted whenever no exception is thrown.
     */
    private void getSyncedItems() {
        try {
            SQLiteDatabase db = getReadableDatabase();
            if (db != null && db.isOpen()) {
                // Query
                String query = "SELECT Path_Hash_Code FROM Synced_Item";
                Cursor cursor = db.rawQuery(query, null);
                syncedItemsSet.clear();

                if (cursor != null) {
                    int index = cursor.getColumnIndex("Path_Hash_Code");
                    if (index != -1) {
                        while (db.isOpen() && cursor.moveToNext()) {
                            // Extract data.
                            String sItemHashCode = cursor.getString(index);
                            syncedItemsSet.add(sItemHashCode);
                        }
                    }
                    cursor.close();
                }
            }

            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = MessageType.GET_ALL_SYNCED_ITEM_HASH_CODE_FINISHED;
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a copy, so callers may change it freely. true copies the cache under the read lock,
     * with no database access and no message, so it is only as fresh as the last reload or change.
     * false rebuilds the cache from the table under the write lock, which posts
     * GET_ALL_SYNCED_ITEM_HASH_CODE_FINISHED, then copies it.
     */
    public Set<String> getSyncedItems(boolean multiThread) {
        Set<String> tmpSet = new HashSet<>();

        if (multiThread) {
            databaseReadLock.lock();
            tmpSet.addAll(syncedItemsSet);
            databaseReadLock.unlock();
        } else {
            databaseWriteLock.lock();
            getSyncedItems();
            tmpSet.addAll(syncedItemsSet);
            databaseWriteLock.unlock();
        }

        return tmpSet;
    }
}
