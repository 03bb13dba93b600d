package com.selvilio.acdseephotosync.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Bitmap thumbnails keyed by Item; every access goes through the read/write lock.
 */
public class ItemThumbnailLRUCache {
    // cache for bitmap, sized to 1/8 of the max heap
    private LruCache<Item,Bitmap> mBitmapMemoryCache;

    // Lock for LRU Cache
    private final ReadWriteLock LRUReadWriteLock = new ReentrantReadWriteLock();
    // Locks are reentrant
    private final Lock LRUWriteLock = LRUReadWriteLock.writeLock();
    private final Lock LRUReadLock = LRUReadWriteLock.readLock();

    public ItemThumbnailLRUCache(){
        // init LRU Cache
        // total available memory for photo cache is max heap/8, in kilobytes
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Example: a 256 MB max heap gives 262144 KB, so the cache holds 32768 KB.
        final int cacheSize = maxMemory / 8;
        mBitmapMemoryCache = new LruCache<Item,Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(Item key, Bitmap value) {
                // The cache size will be measured in kilobytes
                return value.getByteCount() / 1024;
            }
        };
    }

    // add bitmap to LRU Cache, if it has not been in the cache
    public void addBitmapToMemoryCache(Item item,Bitmap tmpThumbnail){
        LRUWriteLock.lock();
        // The lookup takes the read lock while the write lock is held, which
        // ReentrantReadWriteLock allows for the same thread.
        if (tmpThumbnail != null && item != null && getBitmapFromMemCache(item) == null){
            // An existing entry for the item is never replaced.
            mBitmapMemoryCache.put(item,tmpThumbnail);
        }
        LRUWriteLock.unlock();
    }

    // load bitmap from LRU Cache, return null if not been cached
    public Bitmap getBitmapFromMemCache(Item item){
        Bitmap ret = null;
        if (item != null){
            LRUReadLock.lock();
            ret = mBitmapMemoryCache.get(item);
            LRUReadLock.unlock();
        }
        return ret;
    }

    // clear bitmap cache
    public void clearThumbnailCache(){
        LRUWriteLock.lock();
        mBitmapMemoryCache.evictAll();
        LRUWriteLock.unlock();
    }

}
