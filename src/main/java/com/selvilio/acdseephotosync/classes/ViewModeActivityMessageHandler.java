package com.selvilio.acdseephotosync.classes;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.selvilio.acdseephotosync.activities.ItemPreviewActivity;
import com.selvilio.acdseephotosync.utils.ViewModeActivityMessageHandlerHelper;

public class ViewModeActivityMessageHandler extends HandlerThread {
    private static final String TAG = "MS-ViewModeActivityMessageHandler";
    public Handler mHandler;
    private final ItemPreviewActivity itemPreviewActivity;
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
                if (itemPreviewActivity == null || itemPreviewActivity.isFinishing() || msg == null) {
                    return;
                }

                switch (msg.what) {
                    case 9:
                        //code that determines what to delete
                        viewModeActivityMessageHandlerHelper.deleteItemURITree(itemPreviewActivity);
                        break;
                    case 19:
                        viewModeActivityMessageHandlerHelper.deleteItemURITreeFinished(itemPreviewActivity);
                        break;
                    case 10:
                        viewModeActivityMessageHandlerHelper.showSelectSDCardRootDialog(itemPreviewActivity, msg);
                        break;
                    case 17:
                        viewModeActivityMessageHandlerHelper.showSDCardRootNotMatchDialog(itemPreviewActivity, msg);
                        break;
                    case 14:
                        viewModeActivityMessageHandlerHelper.refreshMediaDatabase(itemPreviewActivity, msg);
                        break;
                    case 7:
                        viewModeActivityMessageHandlerHelper.deleteItemsFinished(itemPreviewActivity, msg);
                        break;


                }


            }
        };
    }
}
