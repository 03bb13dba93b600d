/*
 * Keeps an in-memory index of media items grouped by folder, and keeps it in step with the files
 * on disk, the album database and the item display list. Items enter through add, which files each
 * one under its folder path in a bucket of photo and video lists. add also records the item's hash
 * string in a second map that points back to its folder and type. Every removal path takes the
 * item out of both maps and drops a bucket once both of its lists are empty. One read-write lock
 * guards both maps: lookups, filtering and album-database sync take the read lock, while adds,
 * deletions and pruning take the write lock, and the two delete entry points also hold the display
 * manager's write lock. Deletion and filtering run on worker threads or on the caller's thread,
 * report back by posting Message objects to handlers, and apply filtered lists to the display
 * manager on the main activity's UI thread.
 */
package com.selvilio.acdseephotosync.utils;

import android.media.ExifInterface;
import android.os.Handler;
import android.os.Message;

import androidx.core.util.Pair;

import com.selvilio.acdseephotosync.activities.ItemPreviewActivity;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.classes.AppAssert;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ItemCacheManager {
    private final String TAG = "MS-ItemCacheManager";

    /**
     * One lock covers both maps below so they change together; a thread holding the write lock may
     * also take the read lock, which ReentrantReadWriteLock allows, but a thread holding only the
     * read lock cannot upgrade to the write lock.
     */
    private final ReadWriteLock itemCacheReadWriteLock = new ReentrantReadWriteLock();
    private final Lock itemCacheReadLock = itemCacheReadWriteLock.readLock();
    private final Lock itemCacheWriteLock = itemCacheReadWriteLock.writeLock();

    /**
     * Its key set doubles as the list of bucket names and of album paths synced to the album
     * database. It is kept in step with itemHashCodeFolderMap: add puts an entry in both, and each
     * removal deletes from both.
     */
    private final Map<String, BucketItems> itemCache = new HashMap<>(); // folder absPath, bucket items
    // hash code string -> (folder absPath, item type)
    private final Map<String, Pair<String, Integer>> itemHashCodeFolderMap = new HashMap<>();

    /**
     * Handler given at construction; deleteFile, the filter pass and album-database sync post
     * their messages here, while the two delete entry points send their SWITCH_FOLDER and
     * completion messages to the handler they receive as an argument.
     */
    private final Handler mHandler;
    /**
     * Used to apply filtered lists on the UI thread; if it is null or finishing, filter results
     * are dropped.
     */
    private final MainActivity mainActivity;

    /**
     * Set and cleared under the write lock by the register methods; deleteFile passes it the path
     * of each file just before that file is deleted.
     */
    private ItemPreviewActivity itemPreviewActivity;

    private static final String TAG_FOCAL_LENGTH = "FocalLength";

    /**
     * Lowercase substrings matched against the lowercased folder name in findUsefulFolders; a
     * match such as "dcim" inside "DCIM" or "picture" inside "My Pictures" marks the folder useful
     * without reading any file.
     */
    private static final String[] foldersDefault = {
            "dcim",
            "picture",
            "image",
            "camera",
    };

    public ItemCacheManager(Handler handler, MainActivity m) {
        mHandler = handler;
        mainActivity = m;
        clear();
    }

    /**
     * Empties both maps together under the write lock, so no reader sees a hash entry whose bucket
     * is already gone.
     */
    public void clear() {
        itemCacheWriteLock.lock();
        try {
            itemCache.clear();
            itemHashCodeFolderMap.clear();
        } finally {
            itemCacheWriteLock.unlock();
        }
    }

    /**
     * Answers from the hash index alone, so no bucket list is scanned.
     */
    public boolean isHashCodeStrExist(String hashCodeStr) {
        itemCacheReadLock.lock();
        try {
            return itemHashCodeFolderMap.containsKey(hashCodeStr);
        } finally {
            itemCacheReadLock.unlock();
        }
    }

    /**
     * Returns false for a null item, for a hash already indexed, or for missing item info, folder
     * path or folder name, and in those cases changes nothing. It also returns false for an item
     * whose type is neither PHOTO nor VIDEO. A true result means the item is now in both maps.
     */
    public boolean add(Item item) {
        itemCacheWriteLock.lock();

        try {
            if (null == item) return false;

            String hashCodeStr = item.getHashCodeStr();
            // Duplicate check: the same hash string is never added twice, so adding an already
            // indexed item again returns false and leaves the cache as it was.
            if (itemHashCodeFolderMap.containsKey(hashCodeStr)) return false;

            ItemInfo itemInfo = item.getItemInfo();
            if (null == itemInfo) return false;

            if (null == itemInfo.FOLDER_ABS_PATH) return false;

            if (null == itemInfo.FOLDER_NAME) return false;

            // The index entry records folder and type, so removal by hash can go straight to the
            // right bucket list without scanning other folders.
            itemHashCodeFolderMap.put(hashCodeStr, new Pair<>(item.getFolderAbsPath(), item.getType()));

            // The bucket for a folder is created on the first item from it and named from
            // FOLDER_NAME; later items of the same folder reuse it.
            if (!itemCache.containsKey(itemInfo.FOLDER_ABS_PATH)) {
                itemCache.put(itemInfo.FOLDER_ABS_PATH, new BucketItems(itemInfo.FOLDER_NAME));
            }

            if (item.getType() == ItemType.PHOTO) {
                itemCache.get(itemInfo.FOLDER_ABS_PATH).photo.add(item);
            } else if (item.getType() == ItemType.VIDEO) {
                itemCache.get(itemInfo.FOLDER_ABS_PATH).video.add(item);
            } else {
                return false;
            }
        } finally {
            itemCacheWriteLock.unlock();
        }

        return true;
    }

    /**
     * Walks one bucket list and deletes every selected item through deleteFile. deleteFile removes
     * each deleted item with this same iterator. Unselected and null entries are left in place, as
     * are items whose file delete fails.
     */
    private void deleteItemsInArrayListSelected(ArrayList<Item> items, DeleteResults deleteResults,
                                                Handler mHandler) {
        if (null == items || null == deleteResults) return;

        String hashCodeStr;
        ItemInfo itemInfo;

        for (Iterator iter = items.iterator(); iter.hasNext();) {
            Item item = (Item) iter.next();
            if (null == item) continue;

            if (!item.getIsSelected()) continue;

            hashCodeStr = item.getHashCodeStr();

            itemInfo = item.getItemInfo();

            // The iterator is handed over because deleteFile removes the current element through
            // it, which avoids a ConcurrentModificationException from removing while iterating.
            deleteFile(itemInfo, hashCodeStr, iter, deleteResults);
        } // for (Iterator iter = ...)
    }

    /**
     * Deletes every selected item in every bucket on a new thread, then re-filters the display
     * list and posts DELETE_ITEMS_FINISHED with the DeleteResults to handler. Items whose file
     * could not be deleted stay cached and are listed in the results as left.
     */
    public void deleteItemsSelected(Handler handler, ItemDisplayManager itemDisplayManager,
                                    FolderInfo folderInfo, boolean notify, boolean onlyNew,
                                    int itemType, String folderAbsPath) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (null == itemDisplayManager || null == handler) {
                    // A missing display manager or handler trips the app assertion, and nothing is
                    // deleted or posted.
                    AppAssert.appAssert(false);
                    return;
                }

                // Both delete entry points take the cache lock first and the display manager's
                // lock second; a new path that needs both should keep this order.
                itemCacheWriteLock.lock();
                itemDisplayManager.getWriteLock();
                try {
                    DeleteResults deleteResults = new DeleteResults();

                    // The key-set iterator is used so an emptied bucket can be removed in place
                    // while looping.
                    for (Iterator<String> bucketIter = itemCache.keySet().iterator(); bucketIter.hasNext();) {
                        String bucketName = bucketIter.next();
                        BucketItems bucketItems = itemCache.get(bucketName);
                        if (null == bucketItems) continue;
                        if (null == bucketItems.photo || null == bucketItems.video) continue;

                        deleteItemsInArrayListSelected(bucketItems.photo, deleteResults, handler);

                        deleteItemsInArrayListSelected(bucketItems.video, deleteResults, handler);

                        // A bucket emptied by this pass is dropped, and a SWITCH_FOLDER message
                        // with obj 0 is posted, one per emptied bucket.
                        if (bucketItems.photo.size() + bucketItems.video.size() == 0) {
                            bucketIter.remove();

                            Message msg_update_album = handler.obtainMessage();
                            msg_update_album.what = MessageType.SWITCH_FOLDER;
                            msg_update_album.obj = 0;

                            handler.sendMessage(msg_update_album);
                        }
                    } // for (Iterator<String> bucketIter = ...)

                    // The display manager's lock is released before filtering, while the cache
                    // write lock is still held until finally.
                    itemDisplayManager.releaseWriteLock();

                    FilterItemsParam filterItemsParam = new FilterItemsParam
                    (
                            notify,
                            false,
                            onlyNew,
                            itemType,
                            folderAbsPath
                    );
                    // If this filter pass runs on the current thread, its read-lock call succeeds
                    // even though this thread holds the write lock, because ReentrantReadWriteLock
                    // lets the writer also read.
                    filterItems(itemDisplayManager, folderInfo, filterItemsParam);

                    Message msg = handler.obtainMessage();
                    msg.what = MessageType.DELETE_ITEMS_FINISHED;
                    msg.obj = deleteResults;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    itemDisplayManager.releaseWriteLock();
                    e.printStackTrace();
                } finally {
                    itemCacheWriteLock.unlock();
                }
            } // run()
        }; // runnable

        (new Thread(runnable)).start();
    }

    /**
     * Deletes at most the first item whose hash string equals hashCodeStr, then stops. If none
     * matches, nothing happens and deleteResults stays empty. Returns at once if any argument is
     * null.
     */
    private void deleteItemInItemArrayByHashCode(String hashCodeStr, ArrayList<Item> items,
                                                 DeleteResults deleteResults, Handler mHandler) {
        if (null == hashCodeStr || null == items || null == deleteResults || null == mHandler) return;

        Item item;
        String itemHashCodeStr;

        ItemInfo itemInfo;

        for (Iterator iter = items.iterator(); iter.hasNext();) {
            item = (Item) iter.next();
            if (null == item) continue;

            itemHashCodeStr = item.getHashCodeStr();

            if (!hashCodeStr.equals(itemHashCodeStr)) continue;

            itemInfo = item.getItemInfo();

            deleteFile(itemInfo, hashCodeStr, iter, deleteResults);

            return;
        }
    }

    /**
     * Deletes the single item at a display position on a new thread, re-filters and posts
     * DELETE_ITEMS_FINISHED to handler. The item is resolved from the display manager before any
     * lock is taken. Several cases return early and post no completion message: a null argument,
     * an unknown position, an item without hash or folder or whose type is neither photo nor
     * video, and a folder with no bucket.
     */
    public void deleteItemByHashCode(Handler handler, int itemPosition, ItemDisplayManager itemDisplayManager,
                                     FolderInfo folderInfo, boolean notify, boolean onlyNew,
                                     int currentType, String currentBucket) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (null == handler || null == itemDisplayManager || null == folderInfo || null == currentBucket) {
                    return;
                }

                DeleteResults deleteResults;

                Item item = itemDisplayManager.getItemByPosition(itemPosition);
                if (null == item) return;

                deleteResults = new DeleteResults();

                itemCacheWriteLock.lock();
                itemDisplayManager.getWriteLock();
                try {
                    String hashCodeStr = item.getHashCodeStr();
                    String folderAbsPath = item.getFolderAbsPath();
                    int type = item.getType();

                    // Type is checked here so the else branch below can treat every remaining item
                    // as video.
                    if (null == hashCodeStr || null == folderAbsPath ||
                            ((type != ItemType.PHOTO) && (type != ItemType.VIDEO)) ) {
                        return;
                    }
                    // The bucket is found by the item's own folder path, not by currentBucket,
                    // which only drives the re-filter.
                    BucketItems bucketItems = itemCache.get(folderAbsPath);
                    if (null == bucketItems) return;

                    if (type == ItemType.PHOTO) {
                        deleteItemInItemArrayByHashCode(hashCodeStr, bucketItems.photo, deleteResults, handler);
                    } else {
                        deleteItemInItemArrayByHashCode(hashCodeStr, bucketItems.video, deleteResults, handler);
                    }

                    // Unlike the multi-item delete, emptying a bucket here removes it without
                    // posting SWITCH_FOLDER.
                    if (bucketItems.photo.size() + bucketItems.video.size() == 0) {
                        itemCache.remove(folderAbsPath);
                    }
                } finally {
                    // Returns inside the try still pass through here, so both locks are released
                    // on every path.
                    itemCacheWriteLock.unlock();
                    itemDisplayManager.releaseWriteLock();
                }

                FilterItemsParam filterItemsParam = new FilterItemsParam
                (
                        notify,
                        false,
                        onlyNew,
                        currentType,
                        currentBucket
                );
                // Filtering runs after both locks are released and takes the read lock itself.
                filterItems(itemDisplayManager, folderInfo, filterItemsParam);

                Message msg = handler.obtainMessage();
                msg.what = MessageType.DELETE_ITEMS_FINISHED;
                msg.obj = deleteResults;
                handler.sendMessage(msg);
            } // run()
        }; // runnable

        (new Thread(runnable)).start();
    }

    /**
     * Removes one item by hash without touching its file: the index gives its folder and type, so
     * only that one list is scanned. It takes no lock itself; both callers,
     * deleteItemsInMemoryWithHashCode and updateKnownFiles, hold the write lock around it. Any
     * exception is printed and swallowed, leaving the maps as far as the removal got.
     */
    private void deleteItemInMemoryWithHashCode(String hashCodeStr) {
        if (null == hashCodeStr) return;

        try {
            if (!itemHashCodeFolderMap.containsKey(hashCodeStr)) return;

            Pair<String, Integer> folderPair = itemHashCodeFolderMap.get(hashCodeStr);
            if (null == folderPair) return;
            if (null == folderPair.first || null == folderPair.second) return;

            BucketItems bucketItems = itemCache.get(folderPair.first);
            if (BucketItems.checkNull(bucketItems)) return;

            if (folderPair.second == ItemType.PHOTO) {
                for (Iterator iter = bucketItems.photo.iterator(); iter.hasNext(); ) {
                    Item item = (Item) iter.next();

                    if (Item.checkNull(item)) continue;

                    String s = item.getHashCodeStr();

                    // The index entry is removed only when the item is found in its list, so a
                    // hash whose item is missing from that list stays indexed.
                    if (s.equals(hashCodeStr)) {
                        iter.remove();
                        itemHashCodeFolderMap.remove(s);
                        break;
                    }
                }
            } else if (folderPair.second == ItemType.VIDEO) {
                for (Iterator iter = bucketItems.video.iterator(); iter.hasNext(); ) {
                    Item item = (Item) iter.next();

                    if (Item.checkNull(item)) continue;

                    String s = item.getHashCodeStr();

                    if (s.equals(hashCodeStr)) {
                        iter.remove();
                        itemHashCodeFolderMap.remove(s);
                        break;
                    }
                }
            }

            // Runs for both types, so a bucket left empty by this removal is dropped from the
            // cache.
            if (bucketItems.photo.size() + bucketItems.video.size() == 0) {
                itemCache.remove(folderPair.first);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prunes cached items whose hash strings are absent from hashCodeSetDatabase, then deletes
     * those hashes from the sync database, refreshes affected album entries and re-filters the
     * display list. For example, cached hashes {"1","2","3"} and a database set {"2","3","4"} give
     * an unused set {"1"}. "4" is ignored because this method only removes.
     */
    private void deleteItemsInMemoryWithHashCode(Set<String> hashCodeSetDatabase, ItemDisplayManager itemDisplayManager,
                                                 FolderInfo folderInfo, SyncDatabaseDbHelper syncDatabaseDbHelper,
                                                 AlbumDBHelper albumDBHelper, boolean notify, boolean onlyNew,
                                                 int currentType, String currentBucket) {
        if (null == hashCodeSetDatabase || null == itemDisplayManager ||
                null == folderInfo || null == syncDatabaseDbHelper || null == albumDBHelper) return;

        // Held only for the in-memory removal; the database calls below run after it is released,
        // and updateAlbumDBDelete then takes the read lock itself.
        itemCacheWriteLock.lock();

        // A copy is used so removeAll leaves the index alone, and so
        // deleteItemInMemoryWithHashCode can shrink the index inside the loop without a
        // ConcurrentModificationException.
        Set<String> hashCodeSetNoUsed = new HashSet<>(itemHashCodeFolderMap.keySet());

        hashCodeSetNoUsed.removeAll(hashCodeSetDatabase);

        if (hashCodeSetNoUsed.size() > 0) {
            // memory has item(s) which hashCodeSetDatabase does not have

            for (String noUsedHashCodeStr : hashCodeSetNoUsed) {
                deleteItemInMemoryWithHashCode(noUsedHashCodeStr);
            }
        }

        itemCacheWriteLock.unlock();

        if (hashCodeSetNoUsed.size() > 0) {
            // Database rows and album entries are only touched when something was pruned, while
            // the re-filter below always runs.
            syncDatabaseDbHelper.deleteEntryHashCode(hashCodeSetNoUsed, 7, false, false);
            updateAlbumDBDelete(albumDBHelper, hashCodeSetNoUsed, true);
        }

        FilterItemsParam filterItemsParam = new FilterItemsParam
                                            (
                                                    notify,
                                                    false,
                                                    onlyNew,
                                                    currentType,
                                                    currentBucket
                                            );
        filterItems(itemDisplayManager, folderInfo, filterItemsParam);
    }

    /**
     * With createNewThread false, thread.run() executes the runnable on the calling thread and
     * starts no thread, so the pruning is done before this method returns.
     */
    public void deleteItemsInMemoryWithHashCode(Set<String> hashCodeSetDatabase,
                                                ItemDisplayManager itemDisplayManager,
                                                FolderInfo folderInfo, SyncDatabaseDbHelper syncDatabaseDbHelper,
                                                AlbumDBHelper albumDBHelper, boolean notify, boolean onlyNew,
                                                int currentType, String currentBucket, boolean createNewThread) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                deleteItemsInMemoryWithHashCode(hashCodeSetDatabase, itemDisplayManager,
                                                folderInfo, syncDatabaseDbHelper, albumDBHelper,
                                                notify, onlyNew, currentType, currentBucket
                );
            }
        };

        Thread thread = new Thread(runnable);

        if (createNewThread) {
            thread.start();
        } else {
            thread.run();
        }
    }

    /**
     * Deletes one item's file and, on success, takes the following steps: it removes the item from
     * its list through itemIterator and from the hash index, records it in itemsDeletedInfoList
     * and posts REFRESH_MEDIA_DATABASE to the constructor's handler. A path that no longer exists
     * or is not a regular file counts as already deleted and gets the same steps without a delete
     * call. If File.delete returns false, the item stays cached, and a DeleteItemFailInfo with its
     * hash goes to itemsLeftInfoList. itemIterator must have just returned this item, since its
     * remove drops the last returned element.
     */
    private void deleteFile(ItemInfo itemInfo, String hashCodeStr, Iterator itemIterator,
                            DeleteResults deleteResults) {
        if (null == itemInfo) return;

        File file = new File(itemInfo.ABS_PATH);
        if (!file.exists() || !file.isFile()) {
            // already gone, counted as deleted
            itemIterator.remove();
            itemHashCodeFolderMap.remove(hashCodeStr);

            deleteResults.itemsDeletedInfoList.add(new DeleteItemSuccessInfo(
                    itemInfo.ABS_PATH, itemInfo.MIME_TYPE));
            {
                Message message = mHandler.obtainMessage();
                message.what = MessageType.REFRESH_MEDIA_DATABASE;
                message.obj = new DeleteItemSuccessInfo(
                        itemInfo.ABS_PATH, itemInfo.MIME_TYPE);
                mHandler.sendMessage(message);
            }
            return;
        }
        // The registered preview activity, if any, is told the path before the file is removed.
        notifyFileGoingToBeDeleted(file.getAbsolutePath());
        if (file.delete()) {
            itemIterator.remove();
            itemHashCodeFolderMap.remove(hashCodeStr);

            deleteResults.itemsDeletedInfoList.add(new DeleteItemSuccessInfo(
                    itemInfo.ABS_PATH, itemInfo.MIME_TYPE));
            {
                Message message = mHandler.obtainMessage();
                message.what = MessageType.REFRESH_MEDIA_DATABASE;
                message.obj = new DeleteItemSuccessInfo(
                        itemInfo.ABS_PATH, itemInfo.MIME_TYPE);
                mHandler.sendMessage(message);
            }
        } else {
            deleteResults.itemsLeftInfoList.add(new DeleteItemFailInfo(
                    hashCodeStr, itemInfo.ABS_PATH, itemInfo.MIME_TYPE));
        }
    }

    /**
     * Appends to targetItems without clearing it, so several buckets can be collected into one
     * list. With newOnly set, only items whose getIsSynced is false are kept; for example, 5 items
     * with 2 synced add 3.
     */
    private void filterItems(ArrayList<Item> origin, boolean newOnly, ArrayList<Item> targetItems) {
        if (null == origin || null == targetItems) return;

        for (Item item : origin) {
            if (newOnly) {
                if (!item.getIsSynced()) {
                    targetItems.add(item);
                }
            } else {
                targetItems.add(item);
            }
        } // for (Item item : origin)
    }

    /**
     * Collects one bucket's items of the requested type. Nothing is added for a bucket that
     * folderInfo does not report as an existing album, or that is not cached. An itemType other
     * than PHOTO, VIDEO or PHOTO_AND_VIDEO matches no case and also adds nothing. For
     * PHOTO_AND_VIDEO, photos are appended before videos.
     */
    private void filterItems(FolderInfo folderInfo, boolean newOnly, int itemType, String bucket,
                             ArrayList<Item> targetItems) {
        if (null == folderInfo || !folderInfo.albumExist(bucket) || null == targetItems) {
            return;
        }

        itemCacheReadLock.lock();
        try {
            // bucket is a folder absolute path, the same key that add uses.
            BucketItems bucketItems = itemCache.get(bucket);
            if (null == bucketItems) return;

            switch (itemType) {
                case ItemType.PHOTO:
                    filterItems(bucketItems.photo, newOnly, targetItems);
                    break;
                case ItemType.VIDEO:
                    filterItems(bucketItems.video, newOnly, targetItems);
                    break;
                case ItemType.PHOTO_AND_VIDEO:
                    filterItems(bucketItems.photo, newOnly, targetItems);
                    filterItems(bucketItems.video, newOnly, targetItems);
                    break;
            } // switch (itemType)
        } finally {
            itemCacheReadLock.unlock();
        }
    }

    /**
     * Builds the list to show for one bucket, or for every cached bucket when bucket equals
     * ITEMS_ALL_ABS_PATH. It then hands the list to the UI thread, which clears the display
     * manager and adds the list to it. REFRESH_VIEW and then FILTER_ITEMS_FINISHED are posted only
     * when notify is set.
     */
    private void filterItems(ItemDisplayManager idm, FolderInfo folderInfo,
                             String bucket, int itemType, boolean newOnly, boolean notify) {
        if (null == idm || null == folderInfo || null == bucket) return;

        final ArrayList<Item> itemsForShown = new ArrayList<>();

        if (bucket.equals(PhotoVideoPreviewer.ITEMS_ALL_ABS_PATH)) {
            // if this is All Items, need to filter out the items in different buckets
            ArrayList<String> bucketNames = getBucketNames();

            // getBucketNames returns a copy taken under its own lock, and each bucket is then read
            // under a fresh read lock; a bucket removed in between is found missing and adds
            // nothing.
            for (String bucketName: bucketNames) {
                filterItems(folderInfo, newOnly, itemType, bucketName, itemsForShown);
            }
        } else {
            // for specific bucket
            filterItems(folderInfo, newOnly, itemType, bucket, itemsForShown);
        }

        // If the activity is gone or finishing, the collected list is discarded and no message is
        // sent.
        if (null != mainActivity && !mainActivity.isFinishing()) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // ItemDisplayManager is populated from the UI thread
                    idm.clear();
                    idm.add(itemsForShown, true, false, newOnly);

                    if (notify && null != mHandler) {
                        Message msg;

                        msg = mHandler.obtainMessage();
                        msg.what = MessageType.REFRESH_VIEW;
                        mHandler.sendMessage(msg);

                        msg = mHandler.obtainMessage();
                        msg.what = MessageType.FILTER_ITEMS_FINISHED;
                        mHandler.sendMessage(msg);
                    }
                }
            });
        } // if (null != mainActivity && !mainActivity.isFinishing())
    }

    /**
     * Unpacks the filter parameters and runs the filter pass either on a new thread or, when
     * createNewThread is false, on the calling thread through thread.run(), which starts no
     * thread.
     */
    public void filterItems(ItemDisplayManager idm, FolderInfo folderInfo,
                            FilterItemsParam filterItemParam) {
        final boolean notify = filterItemParam.notify;
        final boolean newOnly = filterItemParam.showNewOnly;
        final int itemType = filterItemParam.itemType;
        final String bucket = filterItemParam.folderAbsPath;
        boolean createNewThread = filterItemParam.createNewThread;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                filterItems(idm, folderInfo, bucket, itemType, newOnly, notify);
            }
        };

        Thread thread = new Thread(runnable);

        if (createNewThread) {
            thread.start();
        } else {
            thread.run();
        }
    }

    /**
     * Returns a new list of the cached folder paths, so callers can iterate it without holding the
     * lock; later cache changes are not reflected in it.
     */
    public ArrayList<String> getBucketNames() {
        itemCacheReadLock.lock();
        try {
            ArrayList<String> bucketNames = new ArrayList<>();
            if (null != itemCache) {
                // bucketName is absolute path
                bucketNames.addAll(itemCache.keySet());
            }

            return bucketNames;
        } finally {
            itemCacheReadLock.unlock();
        }
    }

    /**
     * Brings the album database in line with the cache under the read lock. It removes albums no
     * longer cached, refreshes the count and thumbnail of remaining ones and inserts new ones. It
     * then marks checked albums and optionally asks the UI to refresh its folder list. For
     * example, cached folders {A, B} and database albums {B, C} give C to delete, A to insert and
     * B to update.
     */
    public void updateAlbumDB(AlbumDBHelper albumDBHelper, Set<String> checkedAlbumSet,
                              boolean rereshUI) {
        itemCacheReadLock.lock();
        try {
            if (null == albumDBHelper || null == itemCache) return;

            // step 1
            Set<String> albumsItemCache = new HashSet<>(itemCache.keySet());
            Set<String> albumsDatabase = albumDBHelper.getAlbumAbsPathSet();

            Set<String> albumsToBeInserted = new HashSet<>(albumsItemCache);
            albumsToBeInserted.removeAll(albumsDatabase);

            Set<String> albumsToBeDeleted = new HashSet<>(albumsDatabase);
            albumsToBeDeleted.removeAll(albumsItemCache);

            Set<String> albumsToBeUpdated = new HashSet<>(albumsDatabase);
            albumsToBeUpdated.removeAll(albumsToBeDeleted);

            // step 2, remove deleted album entries
            albumDBHelper.removeEntryByAbsPathSet(albumsToBeDeleted, MessageType.ALBUM_DB_UPDATE_FINISHED,
                    false, false);

            // step 3, update existing album entries
            ArrayList<AlbumItem> albumItems = albumDBHelper.getAlbumItems();
            // Each row re-read from the database is matched to its cached bucket; rows without a
            // usable bucket are skipped.
            for (AlbumItem albumItem : albumItems) {
                if (null == albumItem) continue;

                BucketItems bucketItems = itemCache.get(albumItem.albumAbsPath);
                if (null == bucketItems ||
                        null == bucketItems.photo || null == bucketItems.video) {
                    continue;
                }

                int itemCount = bucketItems.photo.size() + bucketItems.video.size();

                // If the album's thumbnail hash is still indexed, that item is looked up in the
                // list chosen by bitmapType. The row is written only when its add time, modify
                // time or count changed. If the item is not in this bucket, the row is left as it
                // is. If the hash is no longer indexed, the else branch picks a new thumbnail.
                if (itemHashCodeFolderMap.containsKey(albumItem.bitmapAbsPathHashCode)) {
                    if (albumItem.bitmapType == ItemType.PHOTO) {
                        for (Item item : bucketItems.photo) {
                            if (null == item) continue;

                            if (albumItem.bitmapAbsPathHashCode.equals(item.getHashCodeStr())) {
                                ItemInfo itemInfo = item.getItemInfo();

                                if (itemInfo != null) {
                                    if (albumItem.bitmapCreateTime != itemInfo.DATE_ADDED_LONG ||
                                            albumItem.bitmapModifyTime != itemInfo.DATE_MODIFIED_LONG ||
                                            albumItem.itemCount != itemCount
                                            ) {
                                        albumItem.itemCount = itemCount;

                                        albumItem.bitmapCreateTime = itemInfo.DATE_ADDED_LONG;
                                        albumItem.bitmapModifyTime = itemInfo.DATE_MODIFIED_LONG;
                                        albumDBHelper.updateEntry(albumItem, MessageType.ALBUM_DB_UPDATE_FINISHED, false, false);
                                    }
                                }

                                break;
                            }
                        }

                        // Photo thumbnails end here whether or not a match was found, so the video
                        // scan below runs only for other thumbnail types.
                        continue;
                    }

                    for (Item item : bucketItems.video) {
                        if (null == item) continue;

                        if (albumItem.bitmapAbsPathHashCode.equals(item.getHashCodeStr())) {
                            ItemInfo itemInfo = item.getItemInfo();

                            if (itemInfo != null) {
                                if (albumItem.bitmapCreateTime != itemInfo.DATE_ADDED_LONG ||
                                        albumItem.bitmapModifyTime != itemInfo.DATE_MODIFIED_LONG ||
                                        albumItem.itemCount != itemCount
                                        ) {
                                    albumItem.itemCount = itemCount;

                                    albumItem.bitmapCreateTime = itemInfo.DATE_ADDED_LONG;
                                    albumItem.bitmapModifyTime = itemInfo.DATE_MODIFIED_LONG;
                                    albumDBHelper.updateEntry(albumItem, MessageType.ALBUM_DB_UPDATE_FINISHED, false, false);
                                }
                            }

                            break;
                        } // if (albumItem.bitmapAbsPathHashCode ...)
                    } // for (Item item : bucketItems.video)
                } else {
                    // need to update thumbnail and count

                    Item item;
                    // Photos take priority as the thumbnail source, and the video list is used
                    // only when there are no photos.
                    if (bucketItems.photo.size() > 0) {
                        item = bucketItems.photo.get(0);
                    } else {
                        item = bucketItems.video.get(0);
                    }

                    if (null == item) continue;

                    ItemInfo itemInfo = item.getItemInfo();
                    if (null == itemInfo) continue;

                    albumItem.bitmapAbsPathHashCode = item.getHashCodeStr();

                    albumItem.bitmapAbsPath = itemInfo.ABS_PATH;

                    albumItem.bitmapCreateTime = itemInfo.DATE_ADDED_LONG;
                    albumItem.bitmapModifyTime = itemInfo.DATE_MODIFIED_LONG;

                    albumItem.bitmapType = item.getType();
                    albumItem.bitmapRotation = itemInfo.ROTATION_INT;
                    albumItem.isBitmapFlipped = itemInfo.IS_FLIPPED;

                    albumItem.itemCount = itemCount;
                    albumDBHelper.updateEntry(albumItem, MessageType.ALBUM_DB_UPDATE_FINISHED, false, false);
                }
            } // for (AlbumItem albumItem : albumItems)

            // step 4, insert new album entries
            albumItems = new ArrayList<>();
            // Only buckets with at least one item become rows. Each new row starts unchecked, with
            // the folder's name and item count. Its thumbnail fields are filled only if the chosen
            // item has info.
            for (String albumAbsPath: albumsToBeInserted) {
                BucketItems bucketItems = itemCache.get(albumAbsPath);
                if (null == bucketItems ||
                        null == bucketItems.photo || null == bucketItems.video) {
                    continue;
                }

                if (bucketItems.photo.size() + bucketItems.video.size() <= 0) continue;

                AlbumItem albumItem = new AlbumItem();

                albumItem.albumName = bucketItems.folderName;
                albumItem.albumAbsPath = albumAbsPath;
                albumItem.checked = 0;
                albumItem.itemCount = bucketItems.photo.size() + bucketItems.video.size();

                Item item;
                if (bucketItems.photo.size() > 0) {
                    item = bucketItems.photo.get(0);
                } else {
                    item = bucketItems.video.get(0);
                }

                if (null == item) continue;

                ItemInfo itemInfo = item.getItemInfo();
                if (null != itemInfo) {
                    albumItem.bitmapAbsPathHashCode = item.getHashCodeStr();

                    albumItem.bitmapAbsPath = itemInfo.ABS_PATH;

                    albumItem.bitmapCreateTime = itemInfo.DATE_ADDED_LONG;
                    albumItem.bitmapModifyTime = itemInfo.DATE_MODIFIED_LONG;

                    albumItem.bitmapType = item.getType();
                    albumItem.bitmapRotation = itemInfo.ROTATION_INT;
                    albumItem.isBitmapFlipped = itemInfo.IS_FLIPPED;
                }

                albumItems.add(albumItem);
            } // for (String albumAbsPath: albumsToBeInserted)

            // New rows are written in one batch after the loop.
            albumDBHelper.addEntries(albumItems, 4, false, false);

            // step 5
            // update the checked status
            if (null != checkedAlbumSet) {
                // Rows are re-read so newly inserted albums can be marked too; albums in
                // checkedAlbumSet are set to checked, while others keep their stored flag.
                albumItems = albumDBHelper.getAlbumItems();

                for (AlbumItem albumItem : albumItems) {
                    if (checkedAlbumSet.contains(albumItem.albumAbsPath)) {
                        albumItem.checked = 1;
                        albumDBHelper.updateEntry(albumItem, MessageType.ALBUM_DB_UPDATE_FINISHED,
                                false, false);
                    }
                }
            } // if (null != checkedAlbumSet)

            // step 6, refreshUI
            if (rereshUI && null != mHandler) {
                Message msg_update_album = mHandler.obtainMessage();
                msg_update_album.what = MessageType.UPDATE_FOLDER_LIST_SPINNER;
                mHandler.sendMessage(msg_update_album);
            }
        } finally {
            itemCacheReadLock.unlock();
        }
    }

    /**
     * Adds database rows for cached folders that have none and rewrites every existing row with
     * the count taken from the cache. Unlike updateAlbumDB, it removes nothing and leaves existing
     * thumbnails alone. For example, with cached {A, B} and database {B, C}, A is inserted, B gets
     * its current count, and C is written back unchanged.
     */
    public void updateAlbumDBAdd(AlbumDBHelper albumDBHelper, boolean reshreshUI) {
        itemCacheReadLock.lock();
        try {
            if (null == albumDBHelper || null == itemCache) return;

            ArrayList<AlbumItem> albumItems = albumDBHelper.getAlbumItems();

            // Holds only the database albums that also have a usable cached bucket, so the
            // difference below is exactly the cached folders without a row.
            Set<String> albumsDatabase = new HashSet<>();
            for (AlbumItem item : albumItems) {
                if (itemCache.containsKey(item.albumAbsPath)) {
                    BucketItems bucketItems = itemCache.get(item.albumAbsPath);
                    if (null != bucketItems && null != bucketItems.photo && null != bucketItems.video) {
                        albumsDatabase.add(item.albumAbsPath);

                        item.itemCount = bucketItems.photo.size() + bucketItems.video.size();
                    }
                }
            }

            Set<String> albumsToBeInserted = new HashSet<>(itemCache.keySet());
            albumsToBeInserted.removeAll(albumsDatabase);

            // Rows are added one at a time; a folder whose chosen first item is null or has no
            // info gets no row.
            for (String albumAbsPath : albumsToBeInserted) {
                BucketItems bucketItems = itemCache.get(albumAbsPath);
                if (null == bucketItems || null == bucketItems.photo || null == bucketItems.video) {
                    continue;
                }

                AlbumItem albumItem = new AlbumItem();

                albumItem.albumAbsPath = albumAbsPath;
                albumItem.albumName = bucketItems.folderName;
                albumItem.checked = 0;
                albumItem.itemCount = bucketItems.photo.size() + bucketItems.video.size();

                Item item;
                if (bucketItems.photo.size() > 0) {
                    item = bucketItems.photo.get(0);
                } else {
                    item = bucketItems.video.get(0);
                }
                if (null == item) {
                    continue;
                }

                ItemInfo itemInfo = item.getItemInfo();
                if (null == itemInfo) continue;

                albumItem.bitmapAbsPathHashCode = item.getHashCodeStr();

                albumItem.bitmapAbsPath = itemInfo.ABS_PATH;

                albumItem.bitmapCreateTime = itemInfo.DATE_ADDED_LONG;
                albumItem.bitmapModifyTime = itemInfo.DATE_MODIFIED_LONG;

                albumItem.bitmapType = item.getType();
                albumItem.bitmapRotation = itemInfo.ROTATION_INT;
                albumItem.isBitmapFlipped = itemInfo.IS_FLIPPED;

                albumDBHelper.addEntry(albumItem, MessageType.ALBUM_DB_UPDATE_FINISHED, false, false);
            }

            // Written after the inserts; albumItems still holds only the rows read at the start,
            // so new rows are not rewritten.
            albumDBHelper.updateEntries(albumItems, MessageType.ALBUM_DB_UPDATE_FINISHED, false, false);

            if (reshreshUI && null != mHandler) {
                Message msg_update_album = mHandler.obtainMessage();
                msg_update_album.what = MessageType.UPDATE_FOLDER_LIST_SPINNER;
                mHandler.sendMessage(msg_update_album);
            }
        } finally {
            itemCacheReadLock.unlock();
        }
    }

    /**
     * Re-syncs album rows after items were removed. Every database album that is still cached gets
     * its current count. Albums returned by getAlbumSetToUpdateThumbnail for these hashes get the
     * first photo, or else the first video, as their new thumbnail. Albums no longer cached lose
     * their row.
     */
    public void updateAlbumDBDelete(AlbumDBHelper albumDBHelper, Set<String> deletedItemIdsShort,
                                    boolean refreshUI) {
        if (null == albumDBHelper || null == deletedItemIdsShort) return;

        itemCacheReadLock.lock();

        try {
            Set<String> albumNeedThumbnailUpdated = albumDBHelper.getAlbumSetToUpdateThumbnail(deletedItemIdsShort);

            ArrayList<AlbumItem> albumItems = albumDBHelper.getAlbumItems();

            for (AlbumItem item : albumItems) {
                if (null == item) continue;

                if (itemCache.containsKey(item.albumAbsPath)) {
                    BucketItems bucketItems = itemCache.get(item.albumAbsPath);
                    if (BucketItems.checkNull(bucketItems)) continue;

                    item.itemCount = bucketItems.photo.size() + bucketItems.video.size();

                    // If such an album has neither photos nor videos, no branch runs and its row
                    // is not written.
                    if (albumNeedThumbnailUpdated.contains(item.albumAbsPath)) {
                        if (bucketItems.photo.size() > 0) {
                            Item tmpItem = bucketItems.photo.get(0);
                            if (null == tmpItem) continue;

                            ItemInfo itemInfo = tmpItem.getItemInfo();
                            if (null == itemInfo) continue;

                            item.bitmapAbsPathHashCode = tmpItem.getHashCodeStr();

                            item.bitmapAbsPath = itemInfo.ABS_PATH;

                            item.bitmapCreateTime = itemInfo.DATE_ADDED_LONG;
                            item.bitmapModifyTime = itemInfo.DATE_MODIFIED_LONG;

                            item.bitmapType = ItemType.PHOTO;
                            item.bitmapRotation = itemInfo.ROTATION_INT;
                            item.isBitmapFlipped = itemInfo.IS_FLIPPED;

                            albumDBHelper.updateEntry(item, MessageType.ALBUM_DB_UPDATE_FINISHED, false, false);
                        } else if (bucketItems.video.size() > 0) {
                            Item tmpItem = bucketItems.video.get(0);
                            if (null == tmpItem) continue;

                            ItemInfo itemInfo = tmpItem.getItemInfo();
                            if (null == itemInfo) continue;

                            item.bitmapAbsPathHashCode = tmpItem.getHashCodeStr();

                            item.bitmapAbsPath = itemInfo.ABS_PATH;

                            item.bitmapCreateTime = itemInfo.DATE_ADDED_LONG;
                            item.bitmapModifyTime = itemInfo.DATE_MODIFIED_LONG;

                            item.bitmapType = ItemType.VIDEO;
                            item.bitmapRotation = itemInfo.ROTATION_INT;
                            item.isBitmapFlipped = itemInfo.IS_FLIPPED;

                            albumDBHelper.updateEntry(item, MessageType.ALBUM_DB_UPDATE_FINISHED, false, false);
                        }
                    } else { // if (albumNeedThumbnailUpdated.contains(item.albumAbsPath))
                        albumDBHelper.updateEntry(item, MessageType.ALBUM_DB_UPDATE_FINISHED, false, false);
                    }
                } else {
                    albumDBHelper.removeEntryByAbsPath(item.albumAbsPath, MessageType.ALBUM_DB_UPDATE_FINISHED, false, false);
                }
            } // for (AlbumItem item : albumItems)

            // update UI
            if (refreshUI && null != mHandler) {
                Message msg_update_album = mHandler.obtainMessage();
                msg_update_album.what = MessageType.UPDATE_FOLDER_LIST_SPINNER;
                mHandler.sendMessage(msg_update_album);
            }
        } finally {
            itemCacheReadLock.unlock();
        }
    }

    /**
     * Reports true only when the file's EXIF data has a FocalLength tag. A null item, a missing
     * tag or any exception while reading, such as for a file without readable EXIF, gives false.
     */
    private boolean checkItemUseful(Item item) {
        if (null != item) {
            String absPath = item.getAbsPath();

            try {
                ExifInterface exifInterface = new ExifInterface(absPath);

                String focalLengthStr = exifInterface.getAttribute(TAG_FOCAL_LENGTH);
                if (focalLengthStr != null) {
                    return true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Returns the cached folders that pass these tests. Folders in MainActivity.excludeAlbumSet
     * are skipped. A folder whose lowercased name contains one of foldersDefault is taken at once.
     * Otherwise its photos, then its videos, are read one by one until one has a FocalLength EXIF
     * tag. The EXIF reads open files while the read lock is held, so writers wait for the whole
     * scan.
     */
    public Set<String> findUsefulFolders() {
        itemCacheReadLock.lock();
        try {
            Set<String> usefulFolders = new HashSet<>();
            if (null != itemCache) {
                for (String folderAbsPath : itemCache.keySet()) {
                    // skip folder that is in the exclude folder set
                    if (MainActivity.excludeAlbumSet.contains(folderAbsPath)) {
                        continue;
                    }

                    BucketItems bucketItems = itemCache.get(folderAbsPath);
                    if (null == bucketItems || null == bucketItems.photo || null == bucketItems.video) {
                        continue;
                    }
                    // folderName is lowercased so the lowercase candidates match regardless of
                    // case; for example, "Camera" contains "camera".
                    String folderName = bucketItems.folderName.toLowerCase();
                    boolean included = false;
                    for (String candidate : foldersDefault) {
                        if (folderName.contains(candidate)) {
                            usefulFolders.add(folderAbsPath);
                            included = true;
                            break;
                        }
                    }
                    if (!included) {
                        for (Item item : bucketItems.photo) {
                            if (checkItemUseful(item)) {
                                usefulFolders.add(folderAbsPath);
                                included = true;
                                break;
                            }
                        }
                    }
                    // included is only set before this point, so the video scan runs only when
                    // neither the name nor any photo qualified.
                    if (!included) {
                        for (Item item : bucketItems.video) {
                            if (checkItemUseful(item)) {
                                usefulFolders.add(folderAbsPath);
                                break;
                            }
                        }
                    }
                } // for (String folderAbsPath : itemCache.keySet())
            } // if (null != itemCache)
            return usefulFolders;
        } finally {
            itemCacheReadLock.unlock();
        }
    }

    /**
     * Counts items not yet synced across cached folders that folderInfo reports as existing
     * albums; null and synced items are skipped. For example, a folder with 3 photos, 1 of them
     * synced, and 2 unsynced videos adds 4. An exception stops the count, and the partial total is
     * returned.
     */
    public int getItemNewCount(FolderInfo folderInfo) {
        if (null == folderInfo) return 0;

        itemCacheReadLock.lock();

        int itemNewCount = 0;

        try {
            for (Map.Entry<String, BucketItems> entry : itemCache.entrySet()) {
                if (!folderInfo.albumExist(entry.getKey())) {
                    continue;
                }

                BucketItems bucketItems = entry.getValue();
                for (Item item : bucketItems.photo) {
                    if (item == null || item.getIsSynced()) continue;

                    itemNewCount++;
                }

                for (Item item : bucketItems.video) {
                    if (item == null || item.getIsSynced()) continue;

                    itemNewCount++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            itemCacheReadLock.unlock();
        }

        return itemNewCount;
    }

    /**
     * Prunes the cache to the files found by a scan and returns the cached hashes that are still
     * present; it removes only and never adds. Each scanned path is keyed by the decimal string of
     * its String.hashCode(), and cached hash strings are compared with these. For example, cached
     * {"11","22"} and scanned keys {"22","33"} remove "11" and return {"22"}.
     */
    public Set<String> updateKnownFiles(ArrayList<ItemInfo> photoInfos, ArrayList<ItemInfo> videoInfos) {
        Set<String> hashSetPhotosVideos = new HashSet<>();

        for (ItemInfo itemInfo : photoInfos) {
            hashSetPhotosVideos.add(Integer.toString(itemInfo.ABS_PATH.hashCode()));
        }

        for (ItemInfo itemInfo : videoInfos) {
            hashSetPhotosVideos.add(Integer.toString(itemInfo.ABS_PATH.hashCode()));
        }

        Set<String> usefulHashCodeStr = new HashSet<>();

        // getAllHashCodes reads the buckets without a lock of its own, so it runs inside this
        // write lock, and iterating its returned set lets items be removed in the loop.
        itemCacheWriteLock.lock();
        for (String hashCodeStr : getAllHashCodes()) {
            if (hashSetPhotosVideos.contains(hashCodeStr)) {
                usefulHashCodeStr.add(hashCodeStr);
                continue;
            }

            deleteItemInMemoryWithHashCode(hashCodeStr);
        }

        itemCacheWriteLock.unlock();

        return usefulHashCodeStr;
    }

    /**
     * Collects the hash strings of every item in every bucket into a new set by walking the lists
     * rather than the index. It takes no lock itself; in updateKnownFiles it runs under the write
     * lock.
     */
    protected Set<String> getAllHashCodes() {
        Set<String> hashCodeStrSet = new HashSet<>();

        for (BucketItems bucketItems : itemCache.values()) {
            for (Item item : bucketItems.photo) {
                hashCodeStrSet.add(item.getHashCodeStr());
            }

            for (Item item : bucketItems.video) {
                hashCodeStrSet.add(item.getHashCodeStr());
            }
        }

        return hashCodeStrSet;
    }

    /**
     * Copies the field once so the null check and the call use the same reference.
     */
    private void notifyFileGoingToBeDeleted(String filePathName) {
        ItemPreviewActivity previewActivity = itemPreviewActivity;
        if (previewActivity != null) {
            previewActivity.fileGoingToBeDeleted(filePathName);
        }
    }

    /**
     * Uses the cache write lock so the reference cannot change while a delete holding that same
     * lock is notifying it.
     */
    public void registerItemPreviewActivity(ItemPreviewActivity i) {
        itemCacheWriteLock.lock();
        itemPreviewActivity = i;
        itemCacheWriteLock.unlock();
    }

    /**
     * Cleared under the same lock, so a delete in progress finishes with the activity it started
     * with.
     */
    public void unRegisterItemPreviewActivity() {
        itemCacheWriteLock.lock();
        itemPreviewActivity = null;
        itemCacheWriteLock.unlock();
    }
}
