/*
 * Holds at most one pending deep link between the moment it arrives and the moment an activity
 * handles it. NotifyDeepLinkRequest stores the link, replacing any link still pending;
 * HandleDeepLinkRequestData runs it with the caller's context and then drops it. Both methods
 * synchronize on the single instance, so a link is handled once.
 */
package com.selvilio.acdseephotosync.classes;

import android.content.Context;
import android.net.Uri;

import java.util.concurrent.locks.ReentrantLock;

public class DeepLinkManager
{
    private static DeepLinkManager m_inst;
    private static final ReentrantLock m_lockInst = new ReentrantLock();
    private DeepLinkData m_deepLinkData;

    private DeepLinkManager()
    {

    }

    /**
     * Created lazily; the null check is repeated under the lock so two first callers cannot each
     * create an instance.
     */
    public static DeepLinkManager getInstance()
    {
        if (m_inst == null)
        {
            m_lockInst.lock();

            if (m_inst == null)
            {
                m_inst = new DeepLinkManager();
            }

            m_lockInst.unlock();
        }

        return m_inst;
    }

    public synchronized void NotifyDeepLinkRequest(Uri uri)
    {
        // A null URI leaves any pending link in place.
        if (uri != null)
        {
            m_deepLinkData = new DeepLinkData(uri.toString());
        }
    }

    public synchronized void HandleDeepLinkRequestData(Context context)
    {
        if (m_deepLinkData != null)
        {
            m_deepLinkData.HandleDeepLinkRequestData(context);
            m_deepLinkData = null;
        }
    }
}
