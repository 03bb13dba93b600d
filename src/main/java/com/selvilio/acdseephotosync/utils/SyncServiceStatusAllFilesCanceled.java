/*
 * Holds how many items had finished and how many were still left when a whole sync was canceled.
 * It is a Parcelable with an action string and an extra key for sending it. The two counts are
 * written and read as ints in the same order, finished count first.
 */
package com.selvilio.acdseephotosync.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class SyncServiceStatusAllFilesCanceled implements Parcelable {
    public static final String BROADCAST_ACTION =
            "com.selvilio.acdseephotosync.SyncServiceStatusAllFilesCanceled.BROADCAST";

    public static final String EXTENDED_DATA_STATUS =
            "com.selvilio.acdseephotosync.SyncServiceStatusAllFilesCanceled.STATUS";

    public int itemFinishedCount;
    public int itemLeftCount;

    public SyncServiceStatusAllFilesCanceled(int itemFinishedCount, int itemLeftCount) {
        this.itemFinishedCount = itemFinishedCount;
        this.itemLeftCount = itemLeftCount;
    }

    public SyncServiceStatusAllFilesCanceled() {
        itemFinishedCount = 0;
        itemLeftCount = 0;
    }

    /**
     * Must read itemFinishedCount before itemLeftCount to mirror writeToParcel; swapping either
     * side silently exchanges the two counts.
     */
    public SyncServiceStatusAllFilesCanceled(Parcel in) {
        itemFinishedCount = in.readInt();
        itemLeftCount = in.readInt();
    }

    public static final Creator<SyncServiceStatusAllFilesCanceled> CREATOR = new Creator<SyncServiceStatusAllFilesCanceled>() {
        @Override
        public SyncServiceStatusAllFilesCanceled createFromParcel(Parcel in) {
            return new SyncServiceStatusAllFilesCanceled(in);
        }

        @Override
        public SyncServiceStatusAllFilesCanceled[] newArray(int size) {
            return new SyncServiceStatusAllFilesCanceled[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemFinishedCount);
        dest.writeInt(itemLeftCount);
    }
}
