/*
 * Reports the end of a whole sync, the number of finished items and the server name, as a
 * Parcelable with an action string and an extra key for sending it. Serialisation is an int
 * followed by a string, and both sides must keep that order.
 */
package com.selvilio.acdseephotosync.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class SyncServiceStatusAllFilesFinished implements Parcelable {
    public static final String BROADCAST_ACTION =
            "com.selvilio.acdseephotosync.SyncServiceStatusAllFilesFinished.BROADCAST";

    public static final String EXTENDED_DATA_STATUS =
            "com.selvilio.acdseephotosync.SyncServiceStatusAllFilesFinished.STATUS";

    public int itemFinishedCount;
    public String serverName;

    public SyncServiceStatusAllFilesFinished(int itemFinishedCount, String serverName) {
        this.itemFinishedCount = itemFinishedCount;
        this.serverName = serverName;
    }

    /**
     * The default leaves serverName null, so receivers of a default instance get a null name.
     */
    public SyncServiceStatusAllFilesFinished() {
        itemFinishedCount = 0;
        serverName = null;
    }

    /**
     * readString returns null where a null string was written, so a null serverName survives the
     * round trip.
     */
    public SyncServiceStatusAllFilesFinished(Parcel in) {
        itemFinishedCount = in.readInt();
        serverName = in.readString();
    }

    public static final Creator<SyncServiceStatusAllFilesFinished> CREATOR = new Creator<SyncServiceStatusAllFilesFinished>() {
        @Override
        public SyncServiceStatusAllFilesFinished createFromParcel(Parcel in) {
            return new SyncServiceStatusAllFilesFinished(in);
        }

        @Override
        public SyncServiceStatusAllFilesFinished[] newArray(int size) {
            return new SyncServiceStatusAllFilesFinished[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemFinishedCount);
        dest.writeString(serverName);
    }
}
