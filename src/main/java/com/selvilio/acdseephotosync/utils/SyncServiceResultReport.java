/*
 * Carries the outcome of a sync session as a Parcelable: a server name, a session id, a list of
 * item reports and a list of transfer fail-code messages, along with an action string, an extra
 * key and two more string keys. checkNull validates the whole object graph and the copy
 * constructor clones it. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.selvilio.acdseephotosync.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SyncServiceResultReport implements Parcelable {
    public static final String BROADCAST_ACTION =
            "com.selvilio.acdseephotosync.SyncServiceResultReport.BROADCAST";

    public static final String EXTENDED_DATA_STATUS =
            "com.selvilio.acdseephotosync.SyncServiceResultReport.STATUS";

    public static final String DATA_SEND_RESULT_REPORT = "DATA_SEND_RESULT_REPORT";
    public static final String PREF_SEND_RESULT_REPORT = "PREF_SEND_RESULT_REPORT";

    /**
     * Returns true on the first null it finds: the report, either string, either list, or any
     * element that its own checkNull rejects. Empty lists pass.
     */
    public static boolean checkNull(SyncServiceResultReport initData) {
        if (initData == null || initData.serverName == null || initData.sessionId == null ||
                initData.syncServiceItemReportArrayList == null)
            return true;

        for (SyncServiceItemReport i : initData.syncServiceItemReportArrayList)
            if (SyncServiceItemReport.checkNull(i)) return true;

        if (initData.syncServiceTransferFailCodeMessageArrayList == null)
            return true;

        for (SyncServiceTransferFailCodeMessage i : initData.syncServiceTransferFailCodeMessageArrayList)
            if (SyncServiceTransferFailCodeMessage.checkNull(i)) return true;

        return false;
    }

    /**
     * data must be non-null. Item reports are rebuilt through their own copy constructor, but
     * fail-code messages are added by reference, so both reports share those message objects. A
     * null list in data leaves the matching list here empty.
     */
    public SyncServiceResultReport(SyncServiceResultReport data) {
        this(data.serverName,data.sessionId);
        if (data.syncServiceItemReportArrayList != null)
            for (SyncServiceItemReport i : data.syncServiceItemReportArrayList)
                syncServiceItemReportArrayList.add(new SyncServiceItemReport(i));

        if (data.syncServiceTransferFailCodeMessageArrayList != null)
            syncServiceTransferFailCodeMessageArrayList.addAll(data.syncServiceTransferFailCodeMessageArrayList);
    }

    /**
     * Both lists start empty, never null.
     */
    public SyncServiceResultReport(String serverName, String sessionId) {
        this.serverName = serverName;
        this.sessionId = sessionId;
        syncServiceItemReportArrayList = new ArrayList<>();
        syncServiceTransferFailCodeMessageArrayList = new ArrayList<>();
    }

    public String serverName;
    public String sessionId;
    public ArrayList<SyncServiceItemReport> syncServiceItemReportArrayList;
    public ArrayList<SyncServiceTransferFailCodeMessage> syncServiceTransferFailCodeMessageArrayList;


    /**
     * Reads fields in writeToParcel's exact order; changing one side alone misaligns every later
     * field.
     */
    public SyncServiceResultReport(Parcel in) {
        serverName = in.readString();
        sessionId = in.readString();
        syncServiceItemReportArrayList = new ArrayList<>();
        in.readTypedList(syncServiceItemReportArrayList,SyncServiceItemReport.CREATOR);
        syncServiceTransferFailCodeMessageArrayList = new ArrayList<>();
        in.readTypedList(syncServiceTransferFailCodeMessageArrayList,SyncServiceTransferFailCodeMessage.CREATOR);
    }

    public static final Creator<SyncServiceResultReport> CREATOR = new Creator<SyncServiceResultReport>() {
        @Override
        public SyncServiceResultReport createFromParcel(Parcel in) {
            return new SyncServiceResultReport(in);
        }

        @Override
        public SyncServiceResultReport[] newArray(int size) {
            return new SyncServiceResultReport[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serverName);
        dest.writeString(sessionId);
        // Each typed list is written through its elements' own writeToParcel and read back through
        // the matching CREATOR.
        dest.writeTypedList(syncServiceItemReportArrayList);
        dest.writeTypedList(syncServiceTransferFailCodeMessageArrayList);
    }
}
