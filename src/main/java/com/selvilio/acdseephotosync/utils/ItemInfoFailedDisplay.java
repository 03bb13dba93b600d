/*
 * Holds the name, path, type, orientation, failure code and error text needed to show an item that
 * failed. It is passed between components as a Parcelable. The bitmap is never written to the
 * Parcel, so a restored object always has a null bitmap and the caller must load it again.
 */
package com.selvilio.acdseephotosync.utils;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

//Holds the information used to display an item that failed.
public class ItemInfoFailedDisplay implements Parcelable{

    public String displayName, absPath, errorMessage;
    public int itemType, rotation, failReason;
    public boolean isFlipped;
    public Bitmap bitmap;

    public ItemInfoFailedDisplay(String itemAbsPath, int itemType, int rotation, int failReason, boolean isFlipped, String error){
        // Takes the text after the last '/'; a path with no '/' gives -1 + 1 = 0, so the whole
        // path becomes the name.
        this.displayName = itemAbsPath.substring(itemAbsPath.lastIndexOf('/') + 1);
        this.absPath = itemAbsPath;
        this.itemType = itemType;
        this.rotation = rotation;
        this.failReason = failReason;
        this.isFlipped = isFlipped;
        this.bitmap = null;
        this.errorMessage = error;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; errorMessage comes last, after
     * the flip byte.
     */
    protected ItemInfoFailedDisplay(Parcel in) {
        displayName = in.readString();
        absPath = in.readString();
        itemType = in.readInt();
        rotation = in.readInt();
        failReason = in.readInt();
        isFlipped = in.readByte() != 0;
        bitmap = null;
        errorMessage = in.readString();
    }

    public static final Creator<ItemInfoFailedDisplay> CREATOR = new Creator<ItemInfoFailedDisplay>() {
        @Override
        public ItemInfoFailedDisplay createFromParcel(Parcel in) {
            return new ItemInfoFailedDisplay(in);
        }

        @Override
        public ItemInfoFailedDisplay[] newArray(int size) {
            return new ItemInfoFailedDisplay[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(absPath);
        dest.writeInt(itemType);
        dest.writeInt(rotation);
        dest.writeInt(failReason);
        // The boolean is written as one byte, 1 or 0, and read back as "not 0".
        dest.writeByte((byte) (isFlipped ? 1 : 0));
        dest.writeString(errorMessage);
    }
}
