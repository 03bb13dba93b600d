/*
 * Turns media-store change notifications into typed handler messages by matching the changed URI
 * exactly. The images collection URI means an image was added, the video collection URI means a
 * video was added, and the bare external root means an item was deleted. Any other URI, including
 * null, sends nothing.
 */
package com.selvilio.acdseephotosync.classes;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.selvilio.acdseephotosync.utils.MessageType;

public class ItemChangeContentObserver extends ContentObserver {

    private static final String TAG = "MS-ItemChangeObserver";

    private static final String PHOTO_ADDED = "content://media/external/images/media";
    private static final String VIDEO_ADDED = "content://media/external/video/media";
    /**
     * Matching is exact string equality, so an item URI such as the images collection followed by
     * /42 matches none of these three and is dropped.
     */
    private static final String ITEM_DELETED = "content://media/external";

    private static String observedMessage;

    private final Context mContext;
    private final Handler mHandler;

    public ItemChangeContentObserver(Context context, Handler handler) {
        // Passing the handler to the superclass makes onChange run on that handler's thread.
        super(handler);
        mContext = context;
        mHandler = handler;

        observedMessage = "";
    }

    @Override
    public void onChange(boolean selfChange) {

        // The legacy callback forwards a null URI, which the two-argument version ignores.
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {

        if (uri != null) {
            String string = uri.toString();
            // Static and shared by all instances. It records the last URI seen even when the URI
            // matches no message type, and each new instance resets it to empty.
            observedMessage = string;
            if (mHandler != null) {
                // The message is obtained before the match; an unmatched URI returns without
                // sending it.
                Message msg = mHandler.obtainMessage();
                if (string.equals(PHOTO_ADDED))
                    msg.what = MessageType.NEW_IMAGE_ADDED;
                else if (string.equals(VIDEO_ADDED))
                    msg.what = MessageType.NEW_VIDEO_ADDED;
                else if (string.equals(ITEM_DELETED))
                    msg.what = MessageType.ITEM_DELETED_OUTSIDE;
                else
                    return;

                mHandler.sendMessage(msg);
            }
        }
    }
}
