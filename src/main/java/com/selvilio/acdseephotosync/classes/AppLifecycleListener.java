/*
 * Keeps SyncHelper's foreground flag in step with the lifecycle it observes: true on start, false
 * on stop. Entering the foreground also clears every notification SyncService has posted.
 */
package com.selvilio.acdseephotosync.classes;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.selvilio.acdseephotosync.utils.SyncHelper;
import com.selvilio.acdseephotosync.utils.SyncService;

public class AppLifecycleListener implements LifecycleObserver
{
    /**
     * Context used only to clear notifications on start.
     */
    private final Context mContext;
    public final static String TAG = "MS-LifeCycle";

    public AppLifecycleListener(Context context)
    {
        mContext = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground()
    {
        // app moved to foreground
        SyncHelper.setAppInForeground(true);

        // Stop notifications when the user enters the app
        SyncService.ClearAllNotifications(mContext);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground()
    {
        // app moved to background
        SyncHelper.setAppInForeground(false);
    }
}
