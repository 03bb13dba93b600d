/*
 * Reports that one item was skipped as a Parcelable with an action string and an extra key. It
 * carries the server name, the item identifier and path, the running finished and left counts, and
 * the item's type, rotation and flip flag. checkNull screens the strings, and the Parcel
 * constructor reads fields in the same order writeToParcel writes them.
 */
package com.selvilio.acdseephotosync.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class SyncServiceStatusSingleItemSkipped implements Parcelable {
    public static final String BROADCAST_ACTION =
            "com.selvilio.acdseephotosync.SyncServiceStatusSingleItemSkipped.BROADCAST";

    public static final String EXTENDED_DATA_STATUS =
            "com.selvilio.acdseephotosync.SyncServiceStatusSingleItemSkipped.STATUS";

    public String serverName;
    public String itemHashCodeStr;
    public String itemAbsPath;
    public int itemFinishedCount;
    public int itemLeftCount;
    public int itemType;
    public int rotation;
    public boolean isFlipped;

    /**
     * True when data or any of its three strings is null; the counts and other ints are not
     * checked.
     */
    public static boolean checkNull(SyncServiceStatusSingleItemSkipped data) {
        return data == null || data.itemAbsPath == null || data.itemHashCodeStr == null ||
                        data.serverName == null;
    }

    /**
     * Strings start null, so a default instance fails checkNull until they are set.
     */
    public SyncServiceStatusSingleItemSkipped() {
        itemHashCodeStr = null;
        serverName = null;
        itemAbsPath = null;
        itemFinishedCount = 0;
        itemLeftCount = 0;
        itemType = 0;
        rotation = 0;
        isFlipped = false;
    }

    /**
     * Parameter order differs from field and Parcel order: here type, rotation and flip come
     * before the two counts, while the Parcel carries the counts first. Passing arguments in
     * field-layout order would therefore put values in the wrong fields.
     */
    public SyncServiceStatusSingleItemSkipped(String serverName,
                                              String itemHashCodeStr,
                                              String itemAbsPath,
                                              int itemType,
                                              int rotation,
                                              boolean isFlipped,
                                              int itemFinishedCount,
                                              int itemLeftCount) {
        this.serverName = serverName;
        this.itemHashCodeStr = itemHashCodeStr;
        this.itemAbsPath = itemAbsPath;
        this.itemFinishedCount = itemFinishedCount;
        this.itemLeftCount = itemLeftCount;
        this.itemType = itemType;
        this.rotation = rotation;
        this.isFlipped = isFlipped;
    }

    /**
     * Counts are read before type and rotation, matching writeToParcel rather than the
     * constructor's parameter order.
     */
    public SyncServiceStatusSingleItemSkipped(Parcel in) {
        serverName = in.readString();
        itemHashCodeStr = in.readString();
        itemAbsPath = in.readString();
        itemFinishedCount = in.readInt();
        itemLeftCount = in.readInt();
        itemType = in.readInt();
        rotation = in.readInt();
        isFlipped = in.readByte() != 0;
    }

    public static final Creator<SyncServiceStatusSingleItemSkipped> CREATOR = new Creator<SyncServiceStatusSingleItemSkipped>() {
        @Override
        public SyncServiceStatusSingleItemSkipped createFromParcel(Parcel in) {
            return new SyncServiceStatusSingleItemSkipped(in);
        }

        @Override
        public SyncServiceStatusSingleItemSkipped[] newArray(int size) {
            return new SyncServiceStatusSingleItemSkipped[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * isFlipped goes out as a single byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serverName);
        dest.writeString(itemHashCodeStr);
        dest.writeString(itemAbsPath);
        dest.writeInt(itemFinishedCount);
        dest.writeInt(itemLeftCount);
        dest.writeInt(itemType);
        dest.writeInt(rotation);
        dest.writeByte((byte) (isFlipped ? 1 : 0));
    }
}
