/*
 * Receives sync-service broadcasts and forwards each recognized status to a Handler as a Message,
 * with a MessageType code in what and the status object in obj. Most actions carry a Parcelable
 * under a matching STATUS extra. The result-report action instead reads a JSON string from shared
 * preferences and parses it with Gson. With the no-argument constructor mHandler is null, and
 * every branch tests mHandler before sending, so nothing is forwarded. A null intent, a null
 * action or an unlisted action is ignored.
 */
package com.selvilio.acdseephotosync.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selvilio.acdseephotosync.utils.MessageType;
import com.selvilio.acdseephotosync.utils.SyncServiceLicenseState;
import com.selvilio.acdseephotosync.utils.SyncServiceResultReport;
import com.selvilio.acdseephotosync.utils.SyncServiceStatusAllFilesCanceled;
import com.selvilio.acdseephotosync.utils.SyncServiceStatusAllFilesFinished;
import com.selvilio.acdseephotosync.utils.SyncServiceStatusAllFilesProgress;
import com.selvilio.acdseephotosync.utils.SyncServiceStatusInitialRequestFailed;
import com.selvilio.acdseephotosync.utils.SyncServiceStatusSingleItemFinished;
import com.selvilio.acdseephotosync.utils.SyncServiceStatusSingleItemProgress;
import com.selvilio.acdseephotosync.utils.SyncServiceStatusSingleItemSkipped;
import com.selvilio.acdseephotosync.utils.SyncServiceStatusTransferFailed;
import com.google.gson.Gson;

public class SyncServiceProgressReceiver extends BroadcastReceiver {

    private static final String TAG = "MS-ServiceProgressReceiver";
    /**
     * Target for all forwarded messages; they run on this handler's looper thread.
     */
    private final Handler mHandler;


    public SyncServiceProgressReceiver() {
        mHandler = null;
    }

    public SyncServiceProgressReceiver(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String intentBroadcast = intent.getAction();
        if (intentBroadcast == null) {
            return;
        }
        // Extras may be null, so every branch except the result-report one checks the bundle
        // before reading it.
        Bundle intentBroadcastBundle = intent.getExtras();

        if (intentBroadcast.equals("com.selvilio.acdseephotosync.SyncServiceStatusSingleItemProgress.BROADCAST")) {
            if (intentBroadcastBundle != null) {
                // This branch sends even when the STATUS extra is absent, so a handler may get
                // GET_SINGLE_ITEM_TRANSFER_STATE with a null obj; the other Parcelable branches
                // send only a non-null status.
                SyncServiceStatusSingleItemProgress syncServiceStatusSingleItemProgress =
                        intentBroadcastBundle.getParcelable("com.selvilio.acdseephotosync.SyncServiceStatusSingleItemProgress.STATUS");
                if(mHandler != null) {
                    // obtainMessage takes a pooled Message already targeted at mHandler;
                    // sendMessage queues it for that handler's thread.
                    Message msgUpdateSingleProgress = mHandler.obtainMessage();
                    msgUpdateSingleProgress.what = MessageType.GET_SINGLE_ITEM_TRANSFER_STATE;
                    msgUpdateSingleProgress.obj = syncServiceStatusSingleItemProgress;
                    mHandler.sendMessage(msgUpdateSingleProgress);
                }
            }
        } else if (intentBroadcast.equals("com.selvilio.acdseephotosync.SyncServiceStatusSingleItemFinished.BROADCAST")) {
            if (intentBroadcastBundle != null) {
                SyncServiceStatusSingleItemFinished syncServiceStatusSingleItemFinished = intentBroadcastBundle.getParcelable("com.selvilio.acdseephotosync.SyncServiceStatusSingleItemFinished.STATUS");
                if(syncServiceStatusSingleItemFinished != null && mHandler != null) {
                    Message msgSingleItemFinished = mHandler.obtainMessage();
                    msgSingleItemFinished.what = MessageType.SEND_ONE_FILE_FINISHED;
                    msgSingleItemFinished.obj = syncServiceStatusSingleItemFinished;
                    mHandler.sendMessage(msgSingleItemFinished);
                }
            }
        } else if (intentBroadcast.equals("com.selvilio.acdseephotosync.SyncServiceStatusSingleItemSkipped.BROADCAST")) {
            if (intentBroadcastBundle != null) {
                SyncServiceStatusSingleItemSkipped syncServiceStatusSingleItemSkipped = intentBroadcastBundle.getParcelable("com.selvilio.acdseephotosync.SyncServiceStatusSingleItemSkipped.STATUS");
                if(syncServiceStatusSingleItemSkipped != null && mHandler != null) {
                    Message msgSingleItemSkipped = mHandler.obtainMessage();
                    msgSingleItemSkipped.what = MessageType.SKIP_TRANSFER;
                    msgSingleItemSkipped.obj = syncServiceStatusSingleItemSkipped;
                    mHandler.sendMessage(msgSingleItemSkipped);
                }
            }
        } else if (intentBroadcast.equals("com.selvilio.acdseephotosync.SyncServiceStatusAllFilesProgress.BROADCAST")) {
            if (intentBroadcastBundle != null) {
                SyncServiceStatusAllFilesProgress syncServiceStatusAllFilesProgress =
                        intentBroadcastBundle.getParcelable("com.selvilio.acdseephotosync.SyncServiceStatusAllFilesProgress.STATUS");
                if(syncServiceStatusAllFilesProgress != null && mHandler != null) {
                    Message msgUpdateProgress = mHandler.obtainMessage();
                    msgUpdateProgress.what = MessageType.UPDATE_ALL_FILES_TRANSFER_STATUS;
                    msgUpdateProgress.obj = syncServiceStatusAllFilesProgress;
                    mHandler.sendMessage(msgUpdateProgress);
                }
            }
        } else if (intentBroadcast.equals("com.selvilio.acdseephotosync.SyncServiceStatusAllFilesFinished.BROADCAST")) {
            if (intentBroadcastBundle != null) {
                SyncServiceStatusAllFilesFinished syncServiceStatusAllFilesFinished =
                        intentBroadcastBundle.getParcelable("com.selvilio.acdseephotosync.SyncServiceStatusAllFilesFinished.STATUS");
                // SEND_ALL_FILES_FINISHED is also sent by the result-report branch with a
                // SyncServiceResultReport in obj, so the handler must check the obj type.
                if(syncServiceStatusAllFilesFinished != null && mHandler != null) {
                    Message msgFinishedWork = mHandler.obtainMessage();
                    msgFinishedWork.what = MessageType.SEND_ALL_FILES_FINISHED;
                    msgFinishedWork.obj = syncServiceStatusAllFilesFinished;
                    mHandler.sendMessage(msgFinishedWork);
                }
            }
        } else if (intentBroadcast.equals("com.selvilio.acdseephotosync.SyncServiceStatusTransferFailed.BROADCAST")) {
            if (intentBroadcastBundle != null) {
                SyncServiceStatusTransferFailed syncServiceStatusTransferFailed =
                        intentBroadcastBundle.getParcelable("com.selvilio.acdseephotosync.SyncServiceStatusTransferFailed.STATUS");
                if(syncServiceStatusTransferFailed != null && mHandler != null) {
                    Message msgTransferredFailed = mHandler.obtainMessage();
                    msgTransferredFailed.what = MessageType.TRANSFER_FAIL;
                    msgTransferredFailed.obj = syncServiceStatusTransferFailed;
                    mHandler.sendMessage(msgTransferredFailed);
                }
            }
        }else if (intentBroadcast.equals("com.selvilio.acdseephotosync.SyncServiceStatusAllFilesCanceled.BROADCAST")){
            // Cancellation is forwarded as TRANSFER_CANCELED with the parsed status in obj.
            if (intentBroadcastBundle != null) {
                SyncServiceStatusAllFilesCanceled syncServiceStatusAllFilesCanceled =
                        intentBroadcastBundle.getParcelable("com.selvilio.acdseephotosync.SyncServiceStatusAllFilesCanceled.STATUS");
                if(syncServiceStatusAllFilesCanceled != null && mHandler != null) {
                    Message msgCanceled = mHandler.obtainMessage();
                    msgCanceled.what = MessageType.TRANSFER_CANCELED;
                    msgCanceled.obj = syncServiceStatusAllFilesCanceled;
                    mHandler.sendMessage(msgCanceled);
                }
            }
        } else if (intentBroadcast.equals("com.selvilio.acdseephotosync.SyncServiceResultReport.BROADCAST")){
            // This action takes no data from the intent. The report comes from the
            // PREF_SEND_RESULT_REPORT preferences, and without a context or a stored string
            // nothing is sent.
            if(context != null) {
                SharedPreferences pref = context.getSharedPreferences("PREF_SEND_RESULT_REPORT", Context.MODE_PRIVATE);
                String data = pref.getString("DATA_SEND_RESULT_REPORT", null);
                if(data != null) {
                    Gson gson = new Gson();
                    // The stored string is parsed by Gson into a SyncServiceResultReport; a null
                    // result sends nothing.
                    SyncServiceResultReport status = gson.fromJson(data, SyncServiceResultReport.class);
                    if(status != null && mHandler != null) {
                        Message msgFinishedWork = mHandler.obtainMessage();
                        msgFinishedWork.what = MessageType.SEND_ALL_FILES_FINISHED;
                        msgFinishedWork.obj = status;
                        mHandler.sendMessage(msgFinishedWork);
                    }
                }
            }
        } else if (intentBroadcast.equals("com.selvilio.acdseephotosync.SyncServiceStatusInitialRequestFailed.BROADCAST")) {
            // Covers a failed initial request, which is distinct from the per-transfer
            // TRANSFER_FAIL branch above.
            if (intentBroadcastBundle != null) {
                SyncServiceStatusInitialRequestFailed syncServiceStatusInitialRequestFailed =
                        intentBroadcastBundle.getParcelable("com.selvilio.acdseephotosync.SyncServiceStatusInitialRequestFailed.STATUS");
                if(syncServiceStatusInitialRequestFailed != null && mHandler != null) {
                    Message msgInitialRequestFailed = mHandler.obtainMessage();
                    msgInitialRequestFailed.what = MessageType.TRANSFER_INITIAL_REQUEST_FAIL;
                    msgInitialRequestFailed.obj = syncServiceStatusInitialRequestFailed;
                    mHandler.sendMessage(msgInitialRequestFailed);
                }
            }
        } else if (intentBroadcast.equals("com.selvilio.acdseephotosync.SyncServiceLicenseState.BROADCAST")) {
            if (intentBroadcastBundle != null) {
                SyncServiceLicenseState syncServiceLicenseState =
                        intentBroadcastBundle.getParcelable("com.selvilio.acdseephotosync.SyncServiceLicenseState.STATUS");
                if(syncServiceLicenseState != null && mHandler != null) {
                    Message msgFinishedWork = mHandler.obtainMessage();
                    // what is the literal 23 rather than a MessageType name, so the handler must
                    // match the value 23 to recognize the license-state message.
                    msgFinishedWork.what = 23;
                    msgFinishedWork.obj = syncServiceLicenseState;
                    mHandler.sendMessage(msgFinishedWork);
                }
            }
        }


    }
}
