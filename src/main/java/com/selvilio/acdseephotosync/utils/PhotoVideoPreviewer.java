/*
 * Reads photo and video rows from MediaStore into ItemInfo lists and feeds them into an
 * ItemCacheManager on one background thread. The constructor resolves column positions once
 * through initialCursor, and getBasicItemInfoFromGallery reuses them for each fresh query. load
 * queues a task whose path depends on LoadType. The GET_NEW types fetch the lists, mark items
 * found in the sync database's set as synced, add uncached items, update the album database and
 * post GET_ALL_ITEMS_FINISHED. DELETE_ITEMS instead hands both full lists to the cache's removal
 * path. The instance read/write lock guards the stop flag, the index fields and the running-task
 * counter, and stopLoading makes the loops return early.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PhotoVideoPreviewer {

    private static final String TAG = "MS-PhotoVideoPreviewer";

    /**
     * Column names shared by both projections. The video projection also uses the
     * MediaStore.Images.Media constants, and initialCursor checks that each one resolves in the
     * video table.
     */
    private final static String DISPLAY_NAME = MediaStore.Images.Media.DISPLAY_NAME;
    private final static String FOLDER_DISPLAY_NAME_PHOTO = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
    private final static String FOLDER_DISPLAY_NAME_VIDEO = MediaStore.Video.Media.BUCKET_DISPLAY_NAME;
    private final static String DATA = MediaStore.Images.Media.DATA;
    private final static String DATE_ADDED = MediaStore.Images.Media.DATE_ADDED;
    private final static String DATE_MODIFIED = MediaStore.Images.Media.DATE_MODIFIED;
    private final static String WIDTH = MediaStore.Images.Media.WIDTH;
    private final static String HEIGHT = MediaStore.Images.Media.HEIGHT;
    private final static String SIZE = MediaStore.Images.Media.SIZE;
    private final static String MIME_TYPE = MediaStore.Images.Media.MIME_TYPE;

    /**
     * This order fixes the cursor positions that initialCursor stores. The video projection
     * differs only in its folder column.
     */
    private final static String[] projectionPhoto = {
            DISPLAY_NAME,
            FOLDER_DISPLAY_NAME_PHOTO,
            DATA,
            DATE_ADDED,
            DATE_MODIFIED,
            WIDTH,
            HEIGHT,
            SIZE,
            MIME_TYPE
    };

    private final static String[] projectionVideo = {
            DISPLAY_NAME,
            FOLDER_DISPLAY_NAME_VIDEO,
            DATA,
            DATE_ADDED,
            DATE_MODIFIED,
            WIDTH,
            HEIGHT,
            SIZE,
            MIME_TYPE
    };

    /**
     * Static count of running load tasks across all instances. Each task adds one when it starts
     * and removes one in its finally block, and getIsLoading is true while the count is above
     * zero.
     */
    private static int threadCounter = 0;
    /**
     * A single worker thread, so queued load tasks run one at a time in submission order.
     */
    private static final int poolSize = 1;
    private static final ReadWriteLock loadReadWriteLock = new ReentrantReadWriteLock();
    private static final Lock loadReadLock = loadReadWriteLock.readLock();
    private static final Lock loadWriteLock = loadReadWriteLock.writeLock();
    private final ExecutorService pool;

    private Handler mHandler;

    // read / write lock to protect the variables below
    private final ReadWriteLock previewerReadWriteLock = new ReentrantReadWriteLock();
    private final Lock previewerReadLock = previewerReadWriteLock.readLock();
    private final Lock previewerWriteLock = previewerReadWriteLock.writeLock();

    /**
     * Reset to false at the start of every load task, so a stopLoading call made before a queued
     * task begins does not cancel that task.
     */
    private boolean toStop;
    /**
     * When false, getBasicItemInfoFromGallery returns empty lists, so every load works on no
     * MediaStore rows.
     */
    private boolean initialized = false;

    private ContentResolver contentResolver;

    private final ItemDisplayManager itemDisplayManager;
    private final ItemCacheManager itemCacheManager;

    private final SyncDatabaseDbHelper syncDatabaseDbHelper;
    private final AlbumDBHelper albumDBHelper;


    /**
     * -1 means not resolved. initialCursor fills these and clean resets them.
     */
    private int index_display_name_photo = -1;
    private int index_display_name_video = -1;
    private int index_data_photo = -1;
    private int index_data_video = -1;
    private int index_date_added_photo = -1;
    private int index_date_added_video = -1;
    private int index_date_modified_photo = -1;
    private int index_date_modified_video = -1;
    private int index_width_photo = -1;
    private int index_width_video = -1;
    private int index_height_photo = -1;
    private int index_height_video = -1;
    private int index_size_photo = -1;
    private int index_size_video = -1;
    private int index_mime_type_photo = -1;
    private int index_mime_type_video = -1;
    private int index_folder_display_name_photo = -1;
    private int index_folder_display_name_video = -1;
    public static String ITEMS_ALL_ABS_PATH;

    public enum LoadType {GET_NEW_ITEMS, GET_NEW_IMAGES, GET_NEW_VIDEOS, DELETE_ITEMS};

    public PhotoVideoPreviewer(Handler handler, ContentResolver cr, ItemDisplayManager displayManager, ItemCacheManager itemCache, SyncDatabaseDbHelper dbHelper, AlbumDBHelper albumDBHelper) {
        this.mHandler = handler;
        this.contentResolver = cr;
        this.itemDisplayManager = displayManager;
        this.itemCacheManager = itemCache;
        this.syncDatabaseDbHelper = dbHelper;
        this.albumDBHelper = albumDBHelper;
        this.toStop = false;
        this.pool = Executors.newFixedThreadPool(poolSize);

        // Only the constructor stores this result, so a later direct call to initialCursor
        // refreshes the indices but leaves this flag unchanged.
        initialized = initialCursor();
    }

    /**
     * Queries each table only to read column positions and closes each cursor at once. Returns
     * false when the resolver is null or any column is missing. A null cursor leaves that table's
     * indices at -1 without failing, and a null video cursor makes the result true. Example: the
     * photo table resolves all nine columns and the video query returns null, so the result is
     * true, the video indices stay -1, and later video reads return empty lists.
     */
    public boolean initialCursor() {

        // clean up the cursor indices
        clean();

        previewerWriteLock.lock();
        try {
            if (contentResolver == null) {
                return false;
            }

            // initialize the photo cursor indices
            Cursor cursor_photo = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionPhoto, null, null, null);
            if (cursor_photo != null) {
                index_display_name_photo = cursor_photo.getColumnIndex(DISPLAY_NAME);
                index_data_photo = cursor_photo.getColumnIndex(DATA);
                index_date_added_photo = cursor_photo.getColumnIndex(DATE_ADDED);
                index_date_modified_photo = cursor_photo.getColumnIndex(DATE_MODIFIED);
                index_width_photo = cursor_photo.getColumnIndex(WIDTH);
                index_height_photo = cursor_photo.getColumnIndex(HEIGHT);
                index_size_photo = cursor_photo.getColumnIndex(SIZE);
                index_mime_type_photo = cursor_photo.getColumnIndex(MIME_TYPE);
                index_folder_display_name_photo = cursor_photo.getColumnIndex(FOLDER_DISPLAY_NAME_PHOTO);
                cursor_photo.close();

                // check if the photo cursor indices are correctly initialized
                if (index_display_name_photo == -1
                        || index_data_photo == -1
                        || index_date_added_photo == -1
                        || index_date_modified_photo == -1
                        || index_width_photo == -1
                        || index_height_photo == -1
                        || index_size_photo == -1
                        || index_mime_type_photo == -1
                        || index_folder_display_name_photo == -1) {
                    // Returning inside try still runs the finally unlock, and the video table is
                    // then never queried.
                    return false;
                }
            }

            // initialize the video cursor indices
            Cursor cursor_video = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionVideo, null, null, null);
            if (cursor_video != null) {
                index_display_name_video = cursor_video.getColumnIndex(DISPLAY_NAME);
                index_data_video = cursor_video.getColumnIndex(DATA);
                index_date_added_video = cursor_video.getColumnIndex(DATE_ADDED);
                index_date_modified_video = cursor_video.getColumnIndex(DATE_MODIFIED);
                index_width_video = cursor_video.getColumnIndex(WIDTH);
                index_height_video = cursor_video.getColumnIndex(HEIGHT);
                index_size_video = cursor_video.getColumnIndex(SIZE);
                index_mime_type_video = cursor_video.getColumnIndex(MIME_TYPE);
                index_folder_display_name_video = cursor_video.getColumnIndex(FOLDER_DISPLAY_NAME_VIDEO);
                cursor_video.close();

                // check if the video cursor indices are correctly initialized
                return index_display_name_video != -1
                        && index_data_video != -1
                        && index_date_added_video != -1
                        && index_date_modified_video != -1
                        && index_width_video != -1
                        && index_height_video != -1
                        && index_size_video != -1
                        && index_mime_type_video != -1
                        && index_folder_display_name_video != -1;
            }

        } finally {
            previewerWriteLock.unlock();
        }
        // Reached only when the video cursor is null.
        return true;
    }

    public void clean() {
        previewerWriteLock.lock();
        try {
            index_display_name_photo = -1;
            index_display_name_video = -1;
            index_data_photo = -1;
            index_data_video = -1;
            index_date_added_photo = -1;
            index_date_added_video = -1;
            index_date_modified_photo = -1;
            index_date_modified_video = -1;
            index_width_photo = -1;
            index_width_video = -1;
            index_height_photo = -1;
            index_height_video = -1;
            index_size_photo = -1;
            index_size_video = -1;
            index_mime_type_photo = -1;
            index_mime_type_video = -1;
            index_folder_display_name_photo = -1;
            index_folder_display_name_video = -1;
        } finally {
            previewerWriteLock.unlock();
        }
    }

    /**
     * Read under the lock so a loop sees a stopLoading call made from another thread.
     */
    public boolean isToStop() {
        previewerReadLock.lock();
        try {
            return toStop;
        } finally {
            previewerReadLock.unlock();
        }
    }

    /**
     * this function will ask the loading process to stop as soon as possible
     */
    public void stopLoading() {
        previewerWriteLock.lock();
        try {
            toStop = true;
        } finally {
            previewerWriteLock.unlock();
        }
    }

    /*
     * get the raw items from system MediaStore
     * @input galleryType: 1 for IMAGE or 2 for VIDEO
     * @output basicItemInfoList that contains all the items from system API
     */
    public ArrayList<ItemInfo> getBasicItemInfoFromGallery(final int galleryType) {
        // Every early exit returns this same empty list, so callers never get null.
        ArrayList<ItemInfo> basicItemInfoList = new ArrayList<>();
        if (!initialized) return basicItemInfoList;

        if (contentResolver == null) return basicItemInfoList;

        Cursor cursor;
        int _display_name;
        int _folder_display_name;
        int _data;
        int _date_added;
        int _date_modified;
        int _width;
        int _height;
        int _mime_type;
        int _size;

        // Any other value, including the combined photo-and-video type, gives an empty list; load
        // splits the combined type itself.
        if (galleryType == ItemType.PHOTO) {
            _display_name = index_display_name_photo;
            _data = index_data_photo;
            _date_added = index_date_added_photo;
            _date_modified = index_date_modified_photo;
            _width = index_width_photo;
            _height = index_height_photo;
            _size = index_size_photo;
            _mime_type = index_mime_type_photo;
            _folder_display_name = index_folder_display_name_photo;
            // The table is queried again here, and only the column positions from initialCursor
            // are reused, which depends on the projection order staying the same.
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionPhoto, null, null, null);
        } else if (galleryType == ItemType.VIDEO) {
            _display_name = index_display_name_video;
            _data = index_data_video;
            _date_added = index_date_added_video;
            _date_modified = index_date_modified_video;
            _width = index_width_video;
            _height = index_height_video;
            _size = index_size_video;
            _mime_type = index_mime_type_video;
            _folder_display_name = index_folder_display_name_video;
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionVideo, null, null, null);
        } else {
            return basicItemInfoList;
        }


        if (cursor == null) return basicItemInfoList;
        // If any column is unresolved, the cursor is closed unread and the list stays empty.
        if (_display_name == -1
                || _folder_display_name == -1
                || _data == -1
                || _date_added == -1
                || _date_modified == -1
                || _width == -1
                || _height == -1
                || _mime_type == -1
                || _size == -1) {
            cursor.close();
            return basicItemInfoList;
        }

        // The stop flag is checked before each row, so a stop returns a partial list that callers
        // still use. A row that throws while being read is logged and skipped without ending the
        // loop.
        while (cursor.moveToNext() && !isToStop()) {
            try {
                String fileName = cursor.getString(_display_name);
                String filePath = cursor.getString(_data);
                String folderName = cursor.getString(_folder_display_name);
                String mime_type = cursor.getString(_mime_type);
                long fileSize = cursor.getLong(_size);
                long date_added = cursor.getLong(_date_added);
                long date_modified = cursor.getLong(_date_modified);

                ItemInfo itemInfo = new ItemInfo(fileName, filePath, folderName, mime_type, date_added, date_modified, fileSize);

                basicItemInfoList.add(itemInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();

        return basicItemInfoList;
    }

    /**
     * Adds each not-yet-cached item to itemCacheManager. The cache key is
     * String.valueOf(ABS_PATH.hashCode()); for example, path "a" hashes to 97 and gives key "97".
     * Items already cached under that key are skipped, and items whose getHashCodeStr() is in
     * SYNCED_ITEMS_SET are marked synced before being added. A null list or null set adds nothing
     * and returns true, and so does a stop. False comes only when itemCacheManager is null and an
     * item reaches the add step.
     */
    private boolean loadFromItemInfoList(ArrayList<ItemInfo> itemInfoList, Set<String> SYNCED_ITEMS_SET, int galleryType, FilterItemsParam filterParam) {
        if (itemInfoList == null || SYNCED_ITEMS_SET == null) return true;
        for (ItemInfo itemInfo : itemInfoList) {
            if (isToStop()) return true;
            if (itemInfo == null) continue;

            String hashCodeStr = String.valueOf(itemInfo.ABS_PATH.hashCode());
            if (itemCacheManager != null) {
                if (itemCacheManager.isHashCodeStrExist(hashCodeStr)) {
                    continue;
                }
            }

            Item curItem = new Item(galleryType, itemInfo);

            // A read lock, so adding can overlap other readers but not the counter and flag
            // updates made under the write lock.
            previewerReadLock.lock();
            try {
                if (SYNCED_ITEMS_SET.contains(curItem.getHashCodeStr())) {
                    curItem.setIsSynced(true);
                }
                if (itemCacheManager == null) {
                    return false;
                }
                itemCacheManager.add(curItem);
            } finally {
                previewerReadLock.unlock();
            }
        }

        return true;
    }

    /**
     * Merges the hash-code keys of both lists into one set, where duplicates collapse and null
     * lists are skipped.
     */
    private Set<String> getItemsHashItemInfoList(ArrayList<ItemInfo> itemInfoArrayListAllImages, ArrayList<ItemInfo> itemInfoArrayListAllVideos) {
        Set<String> set = new HashSet<>();
        if (itemInfoArrayListAllImages != null) {
            for (ItemInfo image : itemInfoArrayListAllImages) {
                set.add(String.valueOf(image.ABS_PATH.hashCode()));
            }
        }
        if (itemInfoArrayListAllVideos != null) {
            for (ItemInfo video : itemInfoArrayListAllVideos) {
                set.add(String.valueOf(video.ABS_PATH.hashCode()));
            }
        }
        return set;
    }

    public void load(final int galleryType, final LoadType loadType, final FolderInfo curFolder, final FilterItemsParam filterParam, final boolean needSaveToAlbum) {
        try {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    previewerWriteLock.lock();
                    try {
                        // Counted before any work so getIsLoading turns true as soon as the task
                        // starts. The matching decrement is in the outer finally, which also runs
                        // on every early return below.
                        ++threadCounter;
                        toStop = false;
                    } finally {
                        previewerWriteLock.unlock();
                    }

                    long ts_start, ts_end;
                    try {
                        ArrayList<ItemInfo> MS_itemInfoArrayListImages = new ArrayList<>();
                        ArrayList<ItemInfo> MS_itemInfoArrayListVideos = new ArrayList<>();

                        ts_start = SystemClock.elapsedRealtime();
                        // gallery type: 1 = images, 2 = videos, 3 = both
                        if (loadType == LoadType.DELETE_ITEMS) {
                            MS_itemInfoArrayListImages = getBasicItemInfoFromGallery(ItemType.PHOTO);
                            MS_itemInfoArrayListVideos = getBasicItemInfoFromGallery(ItemType.VIDEO);
                        } else {
                            if (galleryType == ItemType.PHOTO_AND_VIDEO) {
                                MS_itemInfoArrayListImages = getBasicItemInfoFromGallery(ItemType.PHOTO);
                                MS_itemInfoArrayListVideos = getBasicItemInfoFromGallery(ItemType.VIDEO);
                            } else if (galleryType == ItemType.PHOTO) {
                                MS_itemInfoArrayListImages = getBasicItemInfoFromGallery(galleryType);
                            } else if (galleryType == ItemType.VIDEO) {
                                MS_itemInfoArrayListVideos = getBasicItemInfoFromGallery(galleryType);
                            } else {
                                // An unknown galleryType ends the task without a message, and the
                                // finally block still lowers the counter.
                                return;
                            }
                        }

                        ts_end = SystemClock.elapsedRealtime();

                        // A stop during the queries ends the task before any cache or database
                        // change and without sending a handler message.
                        if (isToStop()) return;

                        // Stays null for DELETE_ITEMS and when syncDatabaseDbHelper is null. In
                        // the second case loadFromItemInfoList adds nothing to the cache.
                        Set<String> SYNCED_ITEMS_SET = null;
                        if (loadType == LoadType.GET_NEW_ITEMS || loadType == LoadType.GET_NEW_IMAGES || loadType == LoadType.GET_NEW_VIDEOS) {
                            // read the synced items from database
                            if (syncDatabaseDbHelper != null) {
                                SYNCED_ITEMS_SET = syncDatabaseDbHelper.getSyncedItems(false);

                                // Only the full refresh passes the fresh MediaStore lists to the
                                // sync database, with UPDATE_SYNC_DB_FINISHED as the message-type
                                // argument.
                                if (loadType == LoadType.GET_NEW_ITEMS) {
                                    syncDatabaseDbHelper.updateEntryItemInfoList(MS_itemInfoArrayListImages, MS_itemInfoArrayListVideos, MessageType.UPDATE_SYNC_DB_FINISHED, false, false);
                                }
                            }
                        }

                        if (loadType == LoadType.GET_NEW_ITEMS) {
                            // add the items from MediaStore to cache
                            boolean added = false;
                            // Images are added before videos. A stop inside either call is caught
                            // by the isToStop check that follows, before the album update.
                            added = loadFromItemInfoList(MS_itemInfoArrayListImages, SYNCED_ITEMS_SET, ItemType.PHOTO, filterParam);
                            added = loadFromItemInfoList(MS_itemInfoArrayListVideos, SYNCED_ITEMS_SET, ItemType.VIDEO, filterParam);
                            if (isToStop()) return;

                            // store the updated album into local storage
                            if (itemCacheManager != null) {
                                // The full refresh rebuilds the album database from
                                // findUsefulFolders, while the image-only and video-only branches
                                // call updateAlbumDBAdd instead.
                                Set<String> usefulFolders = itemCacheManager.findUsefulFolders();
                                itemCacheManager.updateAlbumDB(albumDBHelper, usefulFolders, true);
                            }

                            // mHandler must be non-null here. The finished message goes out only
                            // when the task was not stopped.
                            Message msg1 = mHandler.obtainMessage();
                            msg1.what = MessageType.GET_ALL_ITEMS_FINISHED;
                            mHandler.sendMessage(msg1);

                        } else if (loadType == LoadType.GET_NEW_IMAGES) {

                            // update the cache if need
                            boolean addedImg = false;
                            addedImg = loadFromItemInfoList(MS_itemInfoArrayListImages, SYNCED_ITEMS_SET, ItemType.PHOTO, filterParam);
                            if (isToStop()) return;

                            // store the updated album into local storage
                            if (itemCacheManager != null) {
                                itemCacheManager.updateAlbumDBAdd(albumDBHelper, true);
                            }

                            Message msg1 = mHandler.obtainMessage();
                            msg1.what = MessageType.GET_ALL_ITEMS_FINISHED;
                            mHandler.sendMessage(msg1);

                        } else if (loadType == LoadType.GET_NEW_VIDEOS) {
                            // update the cache if need
                            boolean addedVid = false;
                            addedVid = loadFromItemInfoList(MS_itemInfoArrayListVideos, SYNCED_ITEMS_SET, ItemType.VIDEO, filterParam);
                            if (isToStop()) return;

                            // store the updated album into local storage
                            if (itemCacheManager != null) {
                                itemCacheManager.updateAlbumDBAdd(albumDBHelper, true);
                            }

                            Message msg1 = mHandler.obtainMessage();
                            msg1.what = MessageType.GET_ALL_ITEMS_FINISHED;
                            mHandler.sendMessage(msg1);
                        } else if (loadType == LoadType.DELETE_ITEMS) {
                            // take out the items that is either deleted or renamed
                            Set<String> existingHashCodes = itemCacheManager.updateKnownFiles(MS_itemInfoArrayListImages, MS_itemInfoArrayListVideos);

                            // remove these deleted items from cache
                            itemCacheManager.deleteItemsInMemoryWithHashCode(existingHashCodes, itemDisplayManager, curFolder, syncDatabaseDbHelper, albumDBHelper, true, filterParam.showNewOnly, filterParam.itemType, filterParam.folderAbsPath, false);
                        }
                    } finally {
                        // Runs on every exit path, including the early returns above and
                        // exceptions thrown by the cache or database helpers.
                        previewerWriteLock.lock();
                        try {
                            --threadCounter;
                        } finally {
                            previewerWriteLock.unlock();
                        }
                    }

                    ts_end = SystemClock.elapsedRealtime();
                }

            });
        } catch (Exception e) {
            // execute throws when the executor rejects the task. The pool is then shut down, so
            // later load calls are rejected and end up here as well.
            pool.shutdown();
            pool.shutdownNow();
            e.printStackTrace();
        }
    }

    /**
     * True only while a task is running. A task still waiting in the queue has not yet raised
     * threadCounter, so it does not count.
     */
    public boolean getIsLoading() {
        previewerReadLock.lock();
        try {
            return threadCounter > 0;
        } finally {
            previewerReadLock.unlock();
        }
    }
}
