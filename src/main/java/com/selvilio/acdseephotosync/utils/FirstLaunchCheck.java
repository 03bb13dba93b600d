/*
 * Tracks whether the app is on its first launch since install or since its version string changed,
 * keeping a version string and a first-launch flag in the given SharedPreferences. The constructor
 * compares the stored version with the current one and resets the flag to true when they differ or
 * when no version is stored. Callers later read the flag with isFirstLaunch and clear it with
 * updateIsFirstLaunch. Those two methods and updateVersion each take one per-instance read/write
 * lock, whose two halves are public fields.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.SharedPreferences;

import com.selvilio.acdseephotosync.classes.AppAssert;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FirstLaunchCheck{

    private static final String TAG = "MS-" + FirstLaunchCheck.class.getSimpleName();

    //  file name for shared preference file that will only be accessed by the application
    public static final String PREF_NAME = "com.acdseemobilesync.FirstLaunchCheck";

    //  String keys to retrieve associated data from preferences
    private static final String VERSION     = "com.acdseemobilesync.VERSION";
    private static final String FIRSTLAUNCH = "com.acdseemobilesync.FIRSTLAUNCH";

    private SharedPreferences   preferences;
    private String              versionStr;
    private boolean             firstLaunch;

    private final ReadWriteLock firstLaunchReadWriteLock = new ReentrantReadWriteLock();
    public final Lock firstLaunchReadLock = firstLaunchReadWriteLock.readLock();
    public final Lock firstLaunchWriteLock = firstLaunchReadWriteLock.writeLock();

    public FirstLaunchCheck(final String currVersion, SharedPreferences pref) {
        preferences = pref;
        if (preferences != null) {
            String oldVersion = preferences.getString(VERSION, null);
            // A missing flag defaults to true, so a stored version with no flag still counts as a
            // first launch.
            boolean isFirstLaunch = preferences.getBoolean(FIRSTLAUNCH, true);
            if (oldVersion != null) {
                if (oldVersion.equals(currVersion)) {
                    versionStr = currVersion;
                    firstLaunch = isFirstLaunch;
                }
                else {
                    // Version changed, e.g. stored "1.2" and current "1.3": the flag is forced
                    // back to true and both keys are rewritten, so the next launch with "1.3"
                    // keeps whatever flag is stored by then.
                    firstLaunch = true;
                    versionStr = currVersion;
                    updateIsFirstLaunch(true);
                    updateVersion(versionStr);
                }
            }
            else {
                //  first time launching
                firstLaunch = true;
                versionStr = currVersion;
                updateVersion(versionStr);
                updateIsFirstLaunch(firstLaunch);
            }
        }
        else {
            AppAssert.appAssert(false);
        }
    }


    public void updateVersion(final String versionStr) {
        firstLaunchWriteLock.lock();
        try {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(VERSION, versionStr);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a following read already sees the new value.
                editor.apply();
            }
        } finally {
            firstLaunchWriteLock.unlock();
        }
    }

    public void updateIsFirstLaunch(final boolean firstLaunch) {
        firstLaunchWriteLock.lock();
        try {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(FIRSTLAUNCH, firstLaunch);
                editor.apply();
                this.firstLaunch = firstLaunch;
            }
        } finally {
            firstLaunchWriteLock.unlock();
        }
    }

    public boolean isFirstLaunch() {
        firstLaunchReadLock.lock();
        try {
            if (preferences != null) {
                // The flag is re-read from preferences on every call rather than taken from the
                // field, so a change written to the same preferences outside this object is picked
                // up too.
                firstLaunch = preferences.getBoolean(FIRSTLAUNCH, true);
            }
            return firstLaunch;
        } finally {
            firstLaunchReadLock.unlock();
        }
    }
}
