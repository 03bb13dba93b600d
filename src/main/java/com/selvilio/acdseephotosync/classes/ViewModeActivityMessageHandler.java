/*
 * A background HandlerThread that receives Messages for an ItemPreviewActivity and dispatches each
 * known what code to one method of ViewModeActivityMessageHandlerHelper, passing the activity and,
 * for four codes, the Message. mHandler is created only in onLooperPrepared, which runs after
 * start() on the new thread, so it is null until then. Every message is handled on this thread,
 * not on the UI thread.
 */
package com.selvilio.acdseephotosync.classes;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.selvilio.acdseephotosync.activities.ItemPreviewActivity;
import com.selvilio.acdseephotosync.utils.MessageType;
import com.selvilio.acdseephotosync.utils.ViewModeActivityMessageHandlerHelper;

public class ViewModeActivityMessageHandler extends HandlerThread {
    private static final String TAG = "MS-ViewModeActivityMessageHandler";
    /**
     * Set from the looper thread, so another thread reading it right after start() may still see
     * null.
     */
    public Handler mHandler;
    private final ItemPreviewActivity itemPreviewActivity;
    /**
     * A single helper is used for every message, always from this thread.
     */
    private final ViewModeActivityMessageHandlerHelper viewModeActivityMessageHandlerHelper = new ViewModeActivityMessageHandlerHelper();


    public ViewModeActivityMessageHandler(ItemPreviewActivity itemPreviewActivity) {
        super(TAG);
        this.itemPreviewActivity = itemPreviewActivity;

    }

    @Override
    protected void onLooperPrepared() {
        this.mHandler = new Handler(this.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages are dropped once the activity is finishing; the activity reference is
                // held for the thread's whole life.
                if (itemPreviewActivity == null || itemPreviewActivity.isFinishing() || msg == null) {
                    return;
                }

                // Unknown codes fall through and are ignored. SELECT_SD_CARD_ROOT,
                // SD_CARD_ROOT_NOT_MATCH, REFRESH_MEDIA_DATABASE and DELETE_ITEMS_FINISHED also
                // pass msg so the helper can read its fields.
                switch (msg.what) {
                    case MessageType.DELETE_SELECTED_ITEMS_BY_TREE_URI:
                        //code that determines what to delete
                        viewModeActivityMessageHandlerHelper.deleteItemURITree(itemPreviewActivity);
                        break;
                    case MessageType.DELETE_ITEMS_URI_TREE_FINISHED:
                        viewModeActivityMessageHandlerHelper.deleteItemURITreeFinished(itemPreviewActivity);
                        break;
                    case MessageType.SELECT_SD_CARD_ROOT:
                        viewModeActivityMessageHandlerHelper.showSelectSDCardRootDialog(itemPreviewActivity, msg);
                        break;
                    case MessageType.SD_CARD_ROOT_NOT_MATCH:
                        viewModeActivityMessageHandlerHelper.showSDCardRootNotMatchDialog(itemPreviewActivity, msg);
                        break;
                    case MessageType.REFRESH_MEDIA_DATABASE:
                        viewModeActivityMessageHandlerHelper.refreshMediaDatabase(itemPreviewActivity, msg);
                        break;
                    case MessageType.DELETE_ITEMS_FINISHED:
                        viewModeActivityMessageHandlerHelper.deleteItemsFinished(itemPreviewActivity, msg);
                        break;


                }


            }
        };
    }
}
