/*
 * Process-wide flags for sync state: whether a foreground transfer is running, whether automatic
 * sync is working, whether JmDNS has started, and whether the app is in the foreground. Every
 * getter and setter locks the same object, so a value set on one thread is seen by reads on any
 * other.
 */
package com.selvilio.acdseephotosync.utils;

public class SyncHelper
{
    /**
     * One lock guards all four flags, but each call holds it for a single read or write only, so
     * reading one flag and then setting another is not one atomic step.
     */
    private static final Object syncLock = new Object();

    private static boolean isForegroundTransferRunning = false;

    private static boolean isJmDNSStarted = false;

    private static boolean isAutoSyncWorking = false;

    /**
     * Unlike the other flags it has no initializer, so it reads false until first set.
     */
    private static boolean appInForeground;

    public static void setIsForegroundTransferRunning(boolean value)
    {
        synchronized (syncLock)
        {
            isForegroundTransferRunning = value;
        }
    }

    public static boolean isIsForegroundTransferRunning()
    {
        synchronized (syncLock)
        {
            return isForegroundTransferRunning;
        }
    }

    public static boolean isIsAutoSyncWorking()
    {
        synchronized (syncLock)
        {
            return isAutoSyncWorking;
        }
    }

    public static boolean isJmDNSStarted()
    {
        synchronized (syncLock)
        {
            return isJmDNSStarted;
        }
    }

    public static void setIsAutoSyncWorking(boolean value)
    {
        synchronized (syncLock)
        {
            isAutoSyncWorking = value;
        }
    }

    public static void setJmDNSStarted(boolean value)
    {
        synchronized (syncLock)
        {
            isJmDNSStarted = value;
        }
    }

    public static void setAppInForeground(boolean value)
    {
        synchronized (syncLock)
        {
            appInForeground = value;
        }
    }

    public static boolean isAppInForeground()
    {
        synchronized (syncLock)
        {
            return appInForeground;
        }
    }

}
