/*
 * Carries the subset of an album item's fields that describe its image and count, without the
 * Bitmap, name or orientation. Its defaults match AlbumItem's: an empty hash and path, zero times
 * and count, and photo type.
 */
package com.selvilio.acdseephotosync.utils;

public class AlbumItemThumbnailInfo {
    public String bitmapAbsPathHashCode = "";
    public long bitmapCreateTime = 0;
    public long bitmapModifyTime = 0;
    public int bitmapType = ItemType.PHOTO;

    public String albumAbsPath = "";
    public int itemCount = 0;

    public AlbumItemThumbnailInfo() {}

    public AlbumItemThumbnailInfo(String bitmapAbsPathHashCode, String albumAbsPath,
                                  long bitmapCreateTime, long bitmapModifyTime, int bitmapType,
                                  int itemCount) {
        this.bitmapAbsPathHashCode = bitmapAbsPathHashCode;
        this.albumAbsPath = albumAbsPath;
        this.bitmapCreateTime = bitmapCreateTime;
        this.bitmapModifyTime = bitmapModifyTime;
        this.bitmapType = bitmapType;
        this.itemCount = itemCount;
    }
}
