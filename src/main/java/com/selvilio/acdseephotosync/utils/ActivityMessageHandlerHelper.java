/*
 * Shows dialogs through DialogBuilder on the activity's UI thread, so callers on any thread can
 * pass a Message in. Each method drops the request when the activity is null or finishing. It then
 * picks the dialog by GlobalUtils.osVersionHigherThan(LOLLIPOP): the specific dialog when that
 * reports true, an OS version dialog otherwise.
 */
package com.selvilio.acdseephotosync.utils;

import android.os.Build;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.classes.DialogBuilder;

public class ActivityMessageHandlerHelper {
    /**
     * Display select sd card root dialog.
     */
    public void showSelectSDCardRootDialog(final AppCompatActivity activity, Message msg) {
        // msg must be non-null, although nothing inside it is read afterwards.
        if (activity == null || activity.isFinishing() || msg == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (GlobalUtils.osVersionHigherThan(Build.VERSION_CODES.LOLLIPOP)) {
                    String showHintMsg = activity.getString(R.string.ask_for_delete_permission);
                    DialogBuilder.createAndShowAskPermissionDialog(activity, showHintMsg);
                } else {
                    DialogBuilder.createAndShowOSVersionDialog(activity);
                }
            }
        });
    }

    /**
     * Display SDCard root not match Dialog
     */
    public void showSDCardRootNotMatchDialog(final AppCompatActivity activity, final Message msg) {
        if (activity == null || activity.isFinishing() || msg == null || msg.obj == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (GlobalUtils.osVersionHigherThan(Build.VERSION_CODES.LOLLIPOP)) {
                    // msg.obj is cast to String here on the UI thread, so any other type throws
                    // there rather than in the caller; a null obj was already rejected before
                    // posting.
                    String stringInfo = (String)msg.obj;
                    DialogBuilder.createAndShowSDCardNotMathDialog(activity, stringInfo);
                } else {
                    DialogBuilder.createAndShowOSVersionDialog(activity);
                }
            }
        });
    }
}
