package com.selvilio.acdseephotosync.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class FileHandleParam implements Parcelable
{
    public FileHandleParam()
    {
        // Defaults: both JPEG and raw, date/time-taken name, no subfolders.
        rawOption = 2;
        fileNameOption = FileNameOptions.DATE_TIMETAKEN;
        subFolderOption = SubfolderOptions.NOSUBFOLDERS;
    }

    public int rawOption; // 0 - jpeg only, 1 - raw only, 2 - both jpeg and raw
    public int fileNameOption; // see FileNameOptions
    public int subFolderOption; // flat, productname, devicename, devicename + product name, product settings, date as a folder(year, month, day, time-taken, date-today, shot-time), sub folder structure(date, shot, device name, today)
    public static final Creator CREATOR = new Creator()
    {
        public FileHandleParam createFromParcel(Parcel in)
        {
            return new FileHandleParam(in);
        }

        public FileHandleParam[] newArray(int size)
        {
            return new FileHandleParam[size];
        }
    };


    public FileHandleParam(Parcel parcel)
    {
        int[] dataGroup = new int[3];
        // Expects exactly the three ints written by writeToParcel, in that order; readIntArray
        // throws if the stored length differs.
        parcel.readIntArray(dataGroup);
        rawOption = dataGroup[0];
        fileNameOption = dataGroup[1];
        subFolderOption = dataGroup[2];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This order must match the Parcel constructor: rawOption, fileNameOption,
        // subFolderOption.
        dest.writeIntArray(new int[]
                {
                        rawOption, fileNameOption, subFolderOption
                });
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
