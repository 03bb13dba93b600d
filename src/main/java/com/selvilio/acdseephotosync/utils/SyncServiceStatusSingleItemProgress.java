/*
 * Holds a per-item progress update during a sync as a Parcelable with an action string and an
 * extra key. The update carries the server name, the item identifier and path, the item's size and
 * finished size as longs, the finished and left counts, and the item's type, rotation and flip
 * flag. checkNull rejects updates that are missing any string. writeToParcel and the Parcel
 * constructor share one fixed field order: three strings, two longs, four ints and a byte.
 */
package com.selvilio.acdseephotosync.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class SyncServiceStatusSingleItemProgress implements Parcelable {
    public static final String BROADCAST_ACTION =
            "com.selvilio.acdseephotosync.SyncServiceStatusSingleItemProgress.BROADCAST";

    public static final String EXTENDED_DATA_STATUS =
            "com.selvilio.acdseephotosync.SyncServiceStatusSingleItemProgress.STATUS";

    public String serverName;
    public String itemHashCodeStr;
    public String itemAbsPath;
    public long itemSize, itemFinishedSize;
    public int finishedCount;
    public int leftCount;
    public int itemType;
    public int rotation;
    public boolean isFlipped;

    /**
     * True when data or any of its three strings is null; numeric fields are not checked, so zero
     * sizes or counts pass.
     */
    public static boolean checkNull(SyncServiceStatusSingleItemProgress data) {
        return data == null || data.itemAbsPath == null || data.itemHashCodeStr == null ||
                        data.serverName == null;
    }

    /**
     * All strings start null, so a default instance fails checkNull until they are filled.
     */
    public SyncServiceStatusSingleItemProgress() {
        serverName = null;
        itemHashCodeStr = null;
        itemAbsPath = null;
        itemSize = 0;
        itemFinishedSize = 0;
        finishedCount = 0;
        leftCount = 0;
        itemType = 0;
        rotation = 0;
        isFlipped = false;
    }

    /**
     * Arguments are stored as given. Nothing checks that itemFinishedSize stays within itemSize or
     * that the counts are non-negative.
     */
    public SyncServiceStatusSingleItemProgress(String serverName,
                                               String itemHashCodeStr,
                                               String itemAbsPath,
                                               long itemSize,
                                               long itemFinishedSize,
                                               int finishedCount,
                                               int leftCount,
                                               int itemType,
                                               int rotation,
                                               boolean isFlipped) {
        this.serverName = serverName;
        this.itemHashCodeStr = itemHashCodeStr;
        this.itemAbsPath = itemAbsPath;
        this.itemSize = itemSize;
        this.itemFinishedSize = itemFinishedSize;
        this.finishedCount = finishedCount;
        this.leftCount = leftCount;
        this.itemType = itemType;
        this.rotation = rotation;
        this.isFlipped = isFlipped;
    }

    /**
     * Copies every field one by one, so data must be non-null. Every field is a primitive or an
     * immutable String, so the copy shares no changeable state with data.
     */
    public SyncServiceStatusSingleItemProgress(SyncServiceStatusSingleItemProgress data) {
        serverName = data.serverName;
        itemHashCodeStr = data.itemHashCodeStr;
        itemAbsPath = data.itemAbsPath;
        itemSize = data.itemSize;
        itemFinishedSize = data.itemFinishedSize;
        finishedCount = data.finishedCount;
        leftCount = data.leftCount;
        itemType = data.itemType;
        rotation = data.rotation;
        isFlipped = data.isFlipped;
    }

    /**
     * Reads fields in writeToParcel's order. The two sizes must be read with readLong, because
     * reading them as ints would misalign every later field.
     */
    public SyncServiceStatusSingleItemProgress(Parcel in) {
        serverName = in.readString();
        itemHashCodeStr = in.readString();
        itemAbsPath = in.readString();
        itemSize = in.readLong();
        itemFinishedSize = in.readLong();
        finishedCount = in.readInt();
        leftCount = in.readInt();
        itemType = in.readInt();
        rotation = in.readInt();
        isFlipped = in.readByte() != 0;
    }

    public static final Creator<SyncServiceStatusSingleItemProgress> CREATOR = new Creator<SyncServiceStatusSingleItemProgress>() {
        @Override
        public SyncServiceStatusSingleItemProgress createFromParcel(Parcel in) {
            return new SyncServiceStatusSingleItemProgress(in);
        }

        @Override
        public SyncServiceStatusSingleItemProgress[] newArray(int size) {
            return new SyncServiceStatusSingleItemProgress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * isFlipped is written as one byte, 1 or 0, which the != 0 test turns back into a boolean on
     * read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serverName);
        dest.writeString(itemHashCodeStr);
        dest.writeString(itemAbsPath);
        dest.writeLong(itemSize);
        dest.writeLong(itemFinishedSize);
        dest.writeInt(finishedCount);
        dest.writeInt(leftCount);
        dest.writeInt(itemType);
        dest.writeInt(rotation);
        dest.writeByte((byte) (isFlipped ? 1 : 0));
    }
}
