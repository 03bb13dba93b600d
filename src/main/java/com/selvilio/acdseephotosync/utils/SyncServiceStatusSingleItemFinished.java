/*
 * Signals that one item finished syncing, identified only by itemHashCodeStr, as a Parcelable with
 * an action string and an extra key for sending it.
 */
package com.selvilio.acdseephotosync.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class SyncServiceStatusSingleItemFinished implements Parcelable {
    public static final String BROADCAST_ACTION =
            "com.selvilio.acdseephotosync.SyncServiceStatusSingleItemFinished.BROADCAST";

    public static final String EXTENDED_DATA_STATUS =
            "com.selvilio.acdseephotosync.SyncServiceStatusSingleItemFinished.STATUS";

    public String itemHashCodeStr;

    /**
     * The default uses an empty string rather than null, so a default instance always has a
     * non-null identifier.
     */
    public SyncServiceStatusSingleItemFinished() {
        itemHashCodeStr = "";
    }

    public SyncServiceStatusSingleItemFinished(String itemHashCodeStr) {
        this.itemHashCodeStr = itemHashCodeStr;
    }

    /**
     * data must be non-null.
     */
    public SyncServiceStatusSingleItemFinished(SyncServiceStatusSingleItemFinished data) {
        this.itemHashCodeStr = data.itemHashCodeStr;
    }

    /**
     * Reads the single string written by writeToParcel; a null itemHashCodeStr written there comes
     * back as null, not as the empty default.
     */
    public SyncServiceStatusSingleItemFinished(Parcel in) {
        itemHashCodeStr = in.readString();
    }

    public static final Creator<SyncServiceStatusSingleItemFinished> CREATOR = new Creator<SyncServiceStatusSingleItemFinished>() {
        @Override
        public SyncServiceStatusSingleItemFinished createFromParcel(Parcel in) {
            return new SyncServiceStatusSingleItemFinished(in);
        }

        @Override
        public SyncServiceStatusSingleItemFinished[] newArray(int size) {
            return new SyncServiceStatusSingleItemFinished[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemHashCodeStr);
    }
}
