/*
 * Holds a lighter record of a media item: a path-based hash string, path, name, album, type,
 * orientation, dates in milliseconds and size. It is built from an ItemInfo, from explicit values,
 * by copying, or from a Parcel. Null strings and -1 numbers act as "not set" values, and each
 * constructor starts from them before filling fields. writeToParcel and the Parcel constructor
 * must use the same field order.
 */
package com.selvilio.acdseephotosync.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemInfoSimple implements Parcelable{

    public String itemHashCodeStr;
    public String itemAbsPath;
    public String itemName;
    public String albumName;
    public int itemType;
    public int rotation;
    public boolean isFlipped;
    public long dateAdded;
    public long dateModified;
    public long itemSize;

    /**
     * null and -1 mark every field as not set; isFlipped has no such marker and starts false.
     */
    public ItemInfoSimple() {
        this.itemHashCodeStr = null;
        this.itemAbsPath = null;
        this.itemName = null;
        this.albumName = null;
        this.itemType = -1;
        this.rotation = -1;
        this.isFlipped = false;
        this.dateAdded = -1L;
        this.dateModified = -1L;
        this.itemSize = -1L;
    }

    /**
     * Copies only when checkNull passes, so if any of the four strings in the other object is
     * null, none of its numeric fields are copied either.
     */
    public ItemInfoSimple(ItemInfoSimple other) {

        this.itemHashCodeStr = null;
        this.itemAbsPath = null;
        this.itemName = null;
        this.albumName = null;
        this.itemType = -1;
        this.rotation = -1;
        this.isFlipped = false;
        this.dateAdded = -1L;
        this.dateModified = -1L;
        this.itemSize = -1L;

        if(!checkNull(other)) {
            this.itemHashCodeStr = other.itemHashCodeStr;
            this.itemAbsPath = other.itemAbsPath;
            this.itemName = other.itemName;
            this.albumName = other.albumName;
            this.itemType = other.itemType;
            this.rotation = other.rotation;
            this.isFlipped = other.isFlipped;
            this.dateAdded = other.dateAdded;
            this.dateModified = other.dateModified;
            this.itemSize = other.itemSize;
        }
    }

    /**
     * True when the object is null or any of its four string fields is null; the numeric fields
     * are not checked.
     */
    public static boolean checkNull(ItemInfoSimple other) {

        return other == null || other.itemHashCodeStr == null || other.itemAbsPath == null || other.itemName == null || other.albumName == null;
    }

    /**
     * A null ITEM_INFO leaves every field at its not-set value.
     */
    public ItemInfoSimple(ItemInfo ITEM_INFO, int itemType, long size) {

        this.itemHashCodeStr = null;
        this.itemAbsPath = null;
        this.itemName = null;
        this.albumName = null;
        this.itemType = -1;
        this.rotation = -1;
        this.isFlipped = false;
        this.dateAdded = -1L;
        this.dateModified = -1L;
        this.itemSize = -1L;

        if (ITEM_INFO != null) {

            // The path's String.hashCode as decimal text, which may be negative; equal paths
            // always give equal strings, for example "a" gives "97".
            this.itemHashCodeStr = String.valueOf(ITEM_INFO.ABS_PATH.hashCode());
            this.itemAbsPath = ITEM_INFO.ABS_PATH;
            this.itemName = ITEM_INFO.DISPLAY_NAME;
            this.albumName = ITEM_INFO.FOLDER_NAME;
            this.itemType = itemType;

            this.rotation = ITEM_INFO.ROTATION_INT;
            this.isFlipped = ITEM_INFO.IS_FLIPPED;

            //IMPORTANT NOTE: All date values should be treated as being in milliseconds for consistency.
            this.dateAdded = ITEM_INFO.DATE_ADDED_LONG;
            this.dateModified = ITEM_INFO.DATE_MODIFIED_LONG;
            // Size comes from the argument, not from ITEM_INFO.SIZE_LONG.
            this.itemSize = size;
        }
    }

    public ItemInfoSimple(String itemHashCodeStr, String itemAbsPath, String itemName, String albumName, int itemType, int rotation, boolean isFlipped, long dateAdded, long dateModified, long size) {

        this.itemHashCodeStr = itemHashCodeStr;
        this.itemAbsPath = itemAbsPath;
        this.itemName = itemName;
        this.albumName = albumName;
        this.itemType = itemType;
        this.rotation = rotation;
        this.isFlipped = isFlipped;
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
        this.itemSize = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // With a null Parcel nothing is written.
        if(dest != null) {

            dest.writeString(itemHashCodeStr);
            dest.writeString(itemAbsPath);
            dest.writeString(itemName);
            dest.writeString(albumName);
            dest.writeInt(itemType);
            dest.writeInt(rotation);
            dest.writeByte((byte) (isFlipped ? 1 : 0));
            dest.writeLong(dateAdded);
            dest.writeLong(dateModified);
            dest.writeLong(itemSize);
        }
    }

    /**
     * A null Parcel leaves every field at its not-set value; otherwise fields are read in
     * writeToParcel's order, with the flip flag as a byte.
     */
    public ItemInfoSimple(Parcel in) {

        this.itemHashCodeStr = null;
        this.itemAbsPath = null;
        this.itemName = null;
        this.albumName = null;
        this.itemType = -1;
        this.rotation = -1;
        this.isFlipped = false;
        this.dateAdded = -1L;
        this.dateModified = -1L;
        this.itemSize = -1L;

        if(in != null) {
            itemHashCodeStr = in.readString();
            itemAbsPath = in.readString();
            itemName = in.readString();
            albumName = in.readString();
            itemType = in.readInt();
            rotation = in.readInt();
            isFlipped = in.readByte() != 0;
            dateAdded = in.readLong();
            dateModified = in.readLong();
            itemSize = in.readLong();
        }
    }

    /**
     * Android uses this to rebuild objects and arrays from a Parcel; each one goes through the
     * Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public ItemInfoSimple createFromParcel(Parcel in) {
            return new ItemInfoSimple(in);
        }

        @Override
        public ItemInfoSimple[] newArray(int size) {
            return new ItemInfoSimple[size];
        }
    };
}
