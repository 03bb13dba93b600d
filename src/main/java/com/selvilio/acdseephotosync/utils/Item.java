/*
 * Represents one media entry in the app's lists: its type, selection and sync flags, an ItemInfo,
 * and an id taken from the hash of the absolute path, kept both as an int and as its decimal
 * string. Accessors are synchronized on the instance, so flags can be read and flipped from
 * several threads. Items are passed between components as Parcelables with a fixed field order.
 */
package com.selvilio.acdseephotosync.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvilio.acdseephotosync.classes.AppAssert;

public class Item implements Parcelable{

    private int          type;
    private int          hashCode;
    private String       hashCodeStr;

    private boolean      isSynced;
    private boolean      isSelected;
    private ItemInfo     itemInfo;

    public Item() {
        type = ItemType.PHOTO;
        isSelected = false;
        isSynced = false;
        hashCode = 0;
        hashCodeStr = null;
        this.itemInfo = null;
    }

    public Item(final int type, final ItemInfo itemInfo) {
        // A null itemInfo leaves info and id unset, which checkNull then reports.
        AppAssert.appAssert(itemInfo != null);
        isSelected = false;
        isSynced = false;

        this.type = type;
        if (itemInfo != null) {
            // Holds its own ItemInfo built from the argument; the id is ABS_PATH.hashCode(), e.g.
            // 1234 with the string "1234".
            this.itemInfo = new ItemInfo(itemInfo);
            this.hashCode = itemInfo.ABS_PATH.hashCode();
            this.hashCodeStr = Integer.toString(this.hashCode);
        }
        else {
            AppAssert.appAssert(false);
        }
    }

    /**
     * A null source leaves every field at its Java default: type 0, flags false, id 0, null string
     * and null info.
     */
    public Item(Item item) {
        if (item != null) {
            this.hashCode = item.hashCode;
            this.hashCodeStr = item.hashCodeStr;
            this.isSelected = item.isSelected;
            this.isSynced = item.isSynced;
            this.type = item.type;
            this.itemInfo = new ItemInfo(item.getItemInfo());
        }
    }


    /**
     * True for null items and for items built with the no-argument constructor, which have no id
     * string or info.
     */
    public static boolean checkNull(final Item item) {
        return (item == null || item.hashCodeStr == null || item.itemInfo == null);
    }

    public synchronized String getAbsPath() {
        if (itemInfo != null) {
            return itemInfo.ABS_PATH;
        }
        return null;
    }

    public synchronized String getFolderName() {
        if (itemInfo != null) {
            return itemInfo.FOLDER_NAME;
        }
        return null;
    }

    public synchronized String getFolderAbsPath() {
        if (itemInfo != null) {
            return itemInfo.FOLDER_ABS_PATH;
        }
        return null;
    }

    public synchronized boolean getIsSelected() {
        return isSelected;
    }

    public synchronized void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public synchronized void toggleSelected() { isSelected = !isSelected; }

    public synchronized int getType() {
        return type;
    }

    public synchronized void setIsSynced(boolean isSynced) {
        this.isSynced = isSynced;
    }

    public synchronized boolean getIsSynced() {
        return isSynced;
    }

    public synchronized String getHashCodeStr() {
        return this.hashCodeStr;
    }

    public synchronized int getHashCode() { return this.hashCode; }

    /**
     * Keeps the string form in step with the int, e.g. -42 gives "-42".
     */
    public synchronized void setHashCode(int hashCode) {
        this.hashCode = hashCode;
        this.hashCodeStr = Integer.toString(this.hashCode);
    }

    public synchronized ItemInfo getItemInfo() {
        return itemInfo;
    }

    public synchronized long getSize() { return itemInfo.SIZE_LONG; }

    public synchronized String getMimeType() {
        if (itemInfo != null) {
            return itemInfo.MIME_TYPE;
        }
        return null;
    }

    public synchronized String getDisplayName() {
        if (itemInfo != null) {
            return itemInfo.DISPLAY_NAME;
        }
        return null;
    }

    /** parcel */
    public Item(Parcel in) {
        // Array sizes must match writeToParcel exactly (2 ints, 1 string, 2 booleans), since
        // Parcel's typed array readers need the written length.
        int[] intFields = new int[2];
        in.readIntArray(intFields);
        this.hashCode = intFields[0];
        this.type = intFields[1];

        String[] stringFields = new String[1];
        in.readStringArray(stringFields);
        this.hashCodeStr = stringFields[0];

        boolean[] booleanFields = new boolean[2];
        in.readBooleanArray(booleanFields);
        this.isSelected = booleanFields[0];
        this.isSynced = booleanFields[1];

        // ItemInfo's own class loader is passed so its Parcelable creator can be found.
        this.itemInfo = in.readParcelable(ItemInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the format the Parcel constructor reads; a change on one side must be
        // mirrored on the other.
        dest.writeIntArray(new int[] { hashCode, type });
        dest.writeStringArray(new String[] { hashCodeStr });
        dest.writeBooleanArray(new boolean[] { isSelected, isSynced });
        dest.writeParcelable(this.itemInfo, flags);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
