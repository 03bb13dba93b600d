/*
 * Describes a failed first request of a sync session: the session and client ids, the HTTP
 * response code, and the host and port. It is a Parcelable with an action string and an extra key
 * for sending it. Fields travel as string, string, int, string, int, and the Parcel constructor
 * must read them back in that order.
 */
package com.selvilio.acdseephotosync.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class SyncServiceStatusInitialRequestFailed implements Parcelable {
    public static final String BROADCAST_ACTION =
            "com.selvilio.acdseephotosync.SyncServiceStatusInitialRequestFailed.BROADCAST";

    public static final String EXTENDED_DATA_STATUS =
            "com.selvilio.acdseephotosync.SyncServiceStatusInitialRequestFailed.STATUS";

    public String sessionId;
    public String clientId;
    public int httpServerResponse;
    public String host;
    public int port;

    public SyncServiceStatusInitialRequestFailed(String sessionId, String clientId, int httpServerResponse, String host, int port) {
        this.sessionId = sessionId;
        this.clientId = clientId;
        this.httpServerResponse = httpServerResponse;
        this.host = host;
        this.port = port;
    }

    /**
     * Copies every field directly, so data must be non-null; all fields are primitives or
     * immutable strings, so the copy shares no changeable state.
     */
    public SyncServiceStatusInitialRequestFailed(SyncServiceStatusInitialRequestFailed data) {
        sessionId = data.sessionId;
        clientId = data.clientId;
        httpServerResponse = data.httpServerResponse;
        host = data.host;
        port = data.port;

    }

    /**
     * This constructor is protected, so code outside this package and its subclasses must go
     * through CREATOR to rebuild an instance from a Parcel.
     */
    protected SyncServiceStatusInitialRequestFailed(Parcel in) {
        sessionId = in.readString();
        clientId = in.readString();
        httpServerResponse = in.readInt();
        host = in.readString();
        port = in.readInt();
    }

    public static final Creator<SyncServiceStatusInitialRequestFailed> CREATOR = new Creator<SyncServiceStatusInitialRequestFailed>() {
        @Override
        public SyncServiceStatusInitialRequestFailed createFromParcel(Parcel in) {
            return new SyncServiceStatusInitialRequestFailed(in);
        }

        @Override
        public SyncServiceStatusInitialRequestFailed[] newArray(int size) {
            return new SyncServiceStatusInitialRequestFailed[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeString(clientId);
        dest.writeInt(httpServerResponse);
        dest.writeString(host);
        dest.writeInt(port);
    }
}
