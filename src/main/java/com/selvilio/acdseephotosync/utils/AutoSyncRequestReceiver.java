/*
 * Forwards a request broadcast to a Handler given at construction, so a matching broadcast becomes
 * a REQUEST_AUTO_SYNC message handled on that Handler's thread. Its only constructor takes a
 * Handler, so the receiver must be created and registered in code.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class AutoSyncRequestReceiver extends BroadcastReceiver {

    public static final String REQUEST_SEND_NEW_ACTION = "com.selvilio.acdseephotosync.utils.AutoSyncRequestReceiver.REQUEST_SEND_NEW_ACTION";

    private Handler mHandler = null;
    public AutoSyncRequestReceiver(Handler mainActivityHandler)
    {
        super();
        mHandler = mainActivityHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a handler there is nowhere to forward the request, so the broadcast is dropped.
        if (mHandler == null)
        {
            return;
        }
        if (intent == null || context == null)
        {
            return;
        }

        // Other actions are ignored.
        if (REQUEST_SEND_NEW_ACTION.equals(intent.getAction()))
        {
            //start transfer new files
            Message m = mHandler.obtainMessage();
            m.what = MessageType.REQUEST_AUTO_SYNC;

            mHandler.sendMessage(m);
        }
    }
}
