/*
 * Carries the result of one item transfer, such as success, a skip by server or client, an
 * internal error or a user cancel, together with the item's hash, path, time, type, rotation, flip
 * state and an error message. It is Parcelable, so a report can travel in an Intent or Bundle. The
 * parcel constructor and writeToParcel must keep the same field order. checkNull is the guard for
 * a fully filled report.
 */
package com.selvilio.acdseephotosync.utils;

import android.os.Parcel;
import android.os.Parcelable;

// Details of a single item transfer result, e.g.
//   Service fail to transfer an Item
//   Service able to transfer an Item
//   Service fail to finish sending an Item due to internal error
// the application can use this information to show fail files to user
public class SyncServiceItemReport implements Parcelable
{
    public static final int SUCCESS = 0;
    public static final int SERVER_SKIP = 1; // item is skipped by the server
    public static final int CLIENT_SKIP = 2; // item is skipped by the client
    public static final int INTERNAL_ERROR = 3;
    public static final int CLIENT_CANCEL = 4; // this code means item is canceled by user
    /**
     * Indexed by the result codes above, so transferResults[CLIENT_CANCEL] is "CLIENT_CANCEL"; a
     * new code needs a matching entry at the same index.
     */
    public static final String transferResults[] = {
            "SUCCESS",
            "SERVER_SKIP",
            "CLIENT_SKIP",
            "INTERNAL_ERROR",
            "CLIENT_CANCEL"
    };

    public String itemHashCode = null;
    public String itemAbsPath = null;
    public Long modifyTime = null;
    public Integer itemType = null;
    public Integer rotation = null;
    public Boolean isFlipped = null;
    public Integer failReason = null;
    public String errorMessage = null;

    /**
     * True when the report itself or any field is null. A report that passes has every boxed field
     * set, which writeToParcel needs because it unboxes the Long, Integer and Boolean fields.
     */
    public static boolean checkNull(SyncServiceItemReport report) {
        if (report == null) {
            return true;
        }
        if (report.itemHashCode == null ||
                report.itemAbsPath == null ||
                report.modifyTime == null ||
                report.itemType == null ||
                report.rotation == null ||
                report.isFlipped == null ||
                report.failReason == null ||
                report.errorMessage == null
        ) {
            return true;
        }
        return false;
    }

    /**
     * Copies field by field, sharing the same String and boxed values with the source; the source
     * must not be null.
     */
    public SyncServiceItemReport(SyncServiceItemReport other) {
        // not have null check
        this.itemHashCode = other.itemHashCode;
        this.itemAbsPath = other.itemAbsPath;
        this.modifyTime = other.modifyTime;
        this.itemType = other.itemType;
        this.rotation = other.rotation;
        this.isFlipped = other.isFlipped;
        this.failReason = other.failReason;
        this.errorMessage = other.errorMessage;
    }

    public SyncServiceItemReport(
            String itemHashCode,
            String itemAbsPath,
            Long modifyTime,
            Integer itemType,
            Integer rotation,
            Boolean isFlipped,
            Integer failReason,
            String errorMessage)
    {
        this.itemHashCode = itemHashCode;
        this.itemAbsPath = itemAbsPath;
        this.modifyTime = modifyTime;
        this.itemType = itemType;
        this.rotation = rotation;
        this.isFlipped = isFlipped;
        this.failReason = failReason;
        this.errorMessage = errorMessage;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing the order in only one
     * of the two shifts every later field.
     */
    protected SyncServiceItemReport(Parcel in)
    {
        itemHashCode = in.readString();
        itemAbsPath = in.readString();
        modifyTime = in.readLong();
        itemType = in.readInt();
        rotation = in.readInt();
        // The flip flag travels as one byte: 1 for true, 0 for false, and any nonzero byte reads
        // back as true.
        isFlipped = in.readByte() != 0;
        failReason = in.readInt();
        errorMessage = in.readString();
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(
            Parcel dest,
            int flags)
    {
        dest.writeString(itemHashCode);
        dest.writeString(itemAbsPath);
        // writeLong and writeInt take primitives, so these boxed fields are unboxed here.
        dest.writeLong(modifyTime);
        dest.writeInt(itemType);
        dest.writeInt(rotation);
        dest.writeByte((byte) (isFlipped ? 1 : 0));
        dest.writeInt(failReason);
        dest.writeString(errorMessage);
    }

    /**
     * Android rebuilds reports from a parcel through this static CREATOR; newArray supplies typed
     * arrays for parcelled lists.
     */
    public static final Creator<SyncServiceItemReport> CREATOR = new Creator<SyncServiceItemReport>()
    {
        @Override
        public SyncServiceItemReport createFromParcel(Parcel in)
        {
            return new SyncServiceItemReport(in);
        }

        @Override
        public SyncServiceItemReport[] newArray(int size)
        {
            return new SyncServiceItemReport[size];
        }
    };

}
