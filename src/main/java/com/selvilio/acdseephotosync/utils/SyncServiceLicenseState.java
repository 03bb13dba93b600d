/*
 * Carries license details from the sync service: a state, a status, the server name and a short
 * product name. The action and extra-key constants let it be sent as a broadcast with the state
 * attached as a Parcelable extra. Fields are written and read in the same fixed order, and
 * checkNull reports whether any field is missing.
 */
package com.selvilio.acdseephotosync.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class SyncServiceLicenseState implements Parcelable
{
    /**
     * Intent action for the license broadcast; senders and receivers must use this same string.
     */
    public static final String BROADCAST_ACTION
            = "com.selvilio.acdseephotosync.SyncServiceLicenseState.BROADCAST";

    /**
     * Extra key under which the license state is put into the broadcast Intent.
     */
    public static final String EXTENDED_DATA_STATUS
            = "com.selvilio.acdseephotosync.SyncServiceLicenseState.STATUS";

    public String LicenseState = null;
    public String LicenseStatus = null;
    public String serverName = null;
    public String productNameSimple = null;

    /**
     * True when the object or any of its four strings is null.
     */
    public static boolean checkNull(SyncServiceLicenseState data) {
        if (data == null) {
            return true;
        }

        if (data.LicenseState == null ||
                data.LicenseStatus == null ||
                data.serverName == null ||
                data.productNameSimple == null
        ) {
            return true;
        }
        return false;
    }

    public SyncServiceLicenseState(
            String licenseState,
            String licenseStatus,
            String serverName,
            String productNameSimpleString
    )
    {
        LicenseState = licenseState;
        LicenseStatus = licenseStatus;
        this.serverName = serverName;
        this.productNameSimple = productNameSimpleString;
    }

    /**
     * Copies the four string references; the source must not be null.
     */
    public SyncServiceLicenseState(SyncServiceLicenseState other) {
        // not have null check
        LicenseState = other.LicenseState;
        LicenseStatus = other.LicenseStatus;
        serverName = other.serverName;
        productNameSimple = other.productNameSimple;
    }

    /**
     * Reads in the order writeToParcel writes: state, status, server name, product name.
     */
    protected SyncServiceLicenseState(Parcel in)
    {
        LicenseState = in.readString();
        LicenseStatus = in.readString();
        serverName = in.readString();
        productNameSimple = in.readString();
    }

    /**
     * Android rebuilds the object from a parcel through this static CREATOR.
     */
    public static final Creator<SyncServiceLicenseState> CREATOR = new Creator<SyncServiceLicenseState>()
    {
        @Override
        public SyncServiceLicenseState createFromParcel(Parcel in)
        {
            return new SyncServiceLicenseState(in);
        }

        @Override
        public SyncServiceLicenseState[] newArray(int size)
        {
            return new SyncServiceLicenseState[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(
            Parcel dest,
            int flags)
    {
        // writeString accepts null, so a missing field comes back as null after a round trip.
        dest.writeString(LicenseState);
        dest.writeString(LicenseStatus);
        dest.writeString(serverName);
        dest.writeString(productNameSimple);
    }
}//end public class SyncServiceLicenseState implements Parcelable
