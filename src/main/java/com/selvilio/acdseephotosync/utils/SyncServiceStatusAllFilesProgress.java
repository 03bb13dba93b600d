/*
 * Holds a snapshot of a whole sync's progress as a Parcelable carried with an action string and an
 * extra key, and TAG serves as a log tag. The snapshot has lists of identifying strings for
 * finished and remaining items, plus the current item's path and server, type, rotation and flip
 * flag. checkNull validates a received snapshot and the copy constructor builds independent lists.
 * The Parcel constructor must read fields in writeToParcel's order.
 */
package com.selvilio.acdseephotosync.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SyncServiceStatusAllFilesProgress implements Parcelable {
    public static final String TAG = "MS-SyncServiceStatusAllFilesProgress";

    public static final String BROADCAST_ACTION =
            "com.selvilio.acdseephotosync.SyncServiceStatusAllFilesProgress.BROADCAST";

    public static final String EXTENDED_DATA_STATUS =
            "com.selvilio.acdseephotosync.SyncServiceStatusAllFilesProgress.STATUS";

    public ArrayList<String> finishedItemsHashCodeStrArrayList;
    public ArrayList<String> leftItemsHashCodeStrArrayList;
    public String currentItemAbsPath;
    public String serverName;
    public int itemType;
    public int rotation;
    public boolean isFlipped;

    /**
     * Returns true if data, either string, either list, or any string inside the lists is null;
     * empty lists are allowed. For example, a finished list of ["a", null] makes it return true.
     */
    public static boolean checkNull(SyncServiceStatusAllFilesProgress data) {
        if (data == null || data.currentItemAbsPath == null || data.serverName == null ||
                data.finishedItemsHashCodeStrArrayList == null || data.leftItemsHashCodeStrArrayList == null)
            return true;

        for (String i : data.finishedItemsHashCodeStrArrayList)
            if (i == null) return true;

        for (String i : data.leftItemsHashCodeStrArrayList)
            if (i == null) return true;

        return false;
    }

    /**
     * Lists start empty and the strings null, so a fresh object fails checkNull until
     * currentItemAbsPath and serverName are set.
     */
    public SyncServiceStatusAllFilesProgress() {
        finishedItemsHashCodeStrArrayList = new ArrayList<>();
        leftItemsHashCodeStrArrayList = new ArrayList<>();
        currentItemAbsPath = null;
        serverName = null;
        itemType = 0;
        rotation = 0;
        isFlipped = false;
    }

    /**
     * data and both of its lists must be non-null. New lists are filled with the same strings, so
     * adding to or removing from one object's list does not reach the other, and the shared String
     * elements cannot change.
     */
    public SyncServiceStatusAllFilesProgress(SyncServiceStatusAllFilesProgress data) {
        finishedItemsHashCodeStrArrayList = new ArrayList<>();
        finishedItemsHashCodeStrArrayList.addAll(data.finishedItemsHashCodeStrArrayList);
        leftItemsHashCodeStrArrayList = new ArrayList<>();
        leftItemsHashCodeStrArrayList.addAll(data.leftItemsHashCodeStrArrayList);
        currentItemAbsPath = data.currentItemAbsPath;
        serverName = data.serverName;
        itemType = data.itemType;
        rotation = data.rotation;
        isFlipped = data.isFlipped;
    }

    /**
     * Both lists are created before readStringList fills them. The boolean comes back from one
     * byte, with any nonzero value meaning true.
     */
    public SyncServiceStatusAllFilesProgress(Parcel in) {
        finishedItemsHashCodeStrArrayList = new ArrayList<>();
        leftItemsHashCodeStrArrayList = new ArrayList<>();
        in.readStringList(finishedItemsHashCodeStrArrayList);
        in.readStringList(leftItemsHashCodeStrArrayList);
        currentItemAbsPath = in.readString();
        serverName = in.readString();
        itemType = in.readInt();
        rotation = in.readInt();
        isFlipped = in.readByte() != 0;
    }

    public static final Creator<SyncServiceStatusAllFilesProgress> CREATOR = new Creator<SyncServiceStatusAllFilesProgress>() {
        @Override
        public SyncServiceStatusAllFilesProgress createFromParcel(Parcel in) {
            return new SyncServiceStatusAllFilesProgress(in);
        }

        @Override
        public SyncServiceStatusAllFilesProgress[] newArray(int size) {
            return new SyncServiceStatusAllFilesProgress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(finishedItemsHashCodeStrArrayList);
        dest.writeStringList(leftItemsHashCodeStrArrayList);
        dest.writeString(currentItemAbsPath);
        dest.writeString(serverName);
        dest.writeInt(itemType);
        dest.writeInt(rotation);
        dest.writeByte((byte) (isFlipped ? 1 : 0));
    }
}
