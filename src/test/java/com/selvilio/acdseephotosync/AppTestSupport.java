package com.selvilio.acdseephotosync;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.activities.SettingsActivity;
import com.selvilio.acdseephotosync.classes.DeepLinkManager;
import com.selvilio.acdseephotosync.classes.DialogBuilder;
import com.selvilio.acdseephotosync.utils.FirstLaunchCheck;
import com.selvilio.acdseephotosync.utils.NSDServiceBrowser;
import com.selvilio.acdseephotosync.utils.PairedTargetsManager;
import com.selvilio.acdseephotosync.utils.PermissionHelper;
import com.selvilio.acdseephotosync.utils.ServerStatusManager;
import com.selvilio.acdseephotosync.utils.SyncHelper;
import com.selvilio.acdseephotosync.utils.SyncService;
import com.selvilio.acdseephotosync.utils.WiFiNetworkListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: a clean app state for each test, the phone's permissions and Wi-Fi, and waiting for the
 * app's worker threads.
 */
public final class AppTestSupport
{
    /**
     * Static members only; there is nothing to construct.
     */
    private AppTestSupport()
    {
    }

    public static Application app()
    {
        return RuntimeEnvironment.getApplication();
    }

    /** Robolectric keeps static fields between the tests of one run: clear the app's. */
    public static void resetAppState() throws Exception
    {
        // frames come when the clock moves on, as on a phone (not one right after another in idle())
        ShadowChoreographer.setPaused(true);
        // The running instances are stopped before the loop below clears their static references,
        // since afterwards nothing could reach them.
        ServerStatusManager.getInstance().stopService();
        NSDServiceBrowser.getInstance().endService(true, true);
        for (Class<?> singleton : new Class<?>[]{DeepLinkManager.class, ServerStatusManager.class, PairedTargetsManager.class,
                NSDServiceBrowser.class, WiFiNetworkListener.class})
        {
            for (Field field : singleton.getDeclaredFields())
            {
                // Only a static field whose type is the class itself (the held instance) is
                // cleared. Other statics such as constants keep their values.
                if (field.getType() == singleton && java.lang.reflect.Modifier.isStatic(field.getModifiers()))
                {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        MainActivity.lastActivity = null;
        MainActivity.isLastActivityStarted = false;
        MainActivity.itemDisplayManager = null;
        MainActivity.itemCacheManager = null;
        MainActivity.syncServiceResultReport = null;
        // This is reset to an empty string, not null.
        SettingsActivity.lastActivity = "";
        SettingsActivity.isLastActivityStarted = false;
        DialogBuilder.sessionId = null;
        PermissionHelper.readWriteMediaFlag = PermissionHelper.MediaPermissionFlag.None;
        SyncHelper.setIsAutoSyncWorking(false);
        SyncHelper.setIsForegroundTransferRunning(false);
        SyncService.setCancel(false);
    }

    /** LocalBroadcastManager's singleton stays bound to the first test's Application (and its preferences): drop it. */
    public static void forgetLocalBroadcastManager() throws Exception
    {
        // The library's private field is looked up by name, so if it were renamed getDeclaredField
        // would throw NoSuchFieldException.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * As on a phone, Spinner.setSelection(the selected position) calls no onItemSelected again. Robolectric's default does,
     * and MainActivity's folder spinner then switches the folder again and again, deselecting every item each time.
     */
    public static void usePhoneSpinnerSelection(boolean on)
    {
        if (on)
        {
            System.setProperty("robolectric.useRealSpinnerSelection", "true");
        }
        else
        {
            // System properties outlive a test, so clearing restores Robolectric's default for the
            // tests that follow.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    /** Wi-Fi on 127.0.0.1, so that Bonjour (JmDNS) binds this machine only. Call it before granting the network. */
    public static void useLoopbackWifi() throws Exception
    {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The WifiManager shadow then reports this address as the phone's connection.
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Grants a permission group of PermissionHelper (1000 media, 1001 network, 1002 camera). */
    public static void grant(int permissionGroup)
    {
        // The permissions are granted at once, with no prompt, for whatever list PermissionHelper
        // gives for the group.
        shadowOf(app()).grantPermissions(PermissionHelper.getPermissionList(permissionGroup));
    }

    /** The first-run intro was already seen. */
    public static void skipIntro()
    {
        new FirstLaunchCheck(app().getString(R.string.first_launch_version_string),
                app().getSharedPreferences(FirstLaunchCheck.PREF_NAME, Context.MODE_PRIVATE)).updateIsFirstLaunch(false);
    }

    /** Starts the app from its launcher icon. */
    public static ActivityController<MainActivity> launch()
    {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    /** Runs the main looper until the condition holds (the app's worker threads post back to it). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException
    {
        // This makes at most 300 rounds, each moving the looper clock by 20 ms and sleeping 30 ms
        // of real time. That is about 6 s of looper time and at least 9 s of wall time before the
        // timeout.
        for (int i = 0; i < 300; i++)
        {
            // idleFor also moves the paused clock on, so delayed posts and frames due within the
            // 20 ms run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
            {
                return;
            }
            // A real sleep gives the worker threads wall time; moving the looper clock alone gives
            // them none.
            Thread.sleep(30);
        }
        // The condition is checked once more, so one that came true during the last sleep still
        // passes.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Lets the main looper and the frames run for a moment, as a person waits after a tap. */
    public static void settle()
    {
        // This is 700 ms of looper time only; no real time passes, so worker threads may not have
        // caught up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** Taps the item of the popup menu on screen. */
    public static void clickPopupItem(int itemId)
    {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertNotNull("no popup shown", popup);
        ListView list = findListView(popup.getContentView());
        assertNotNull(list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId)
            {
                // The child index counts from the first row on screen. For example, item 5 with
                // row 3 first visible is child 2.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                settle();
                // A tapped item must close its popup.
                assertFalse(popup.isShowing());
                return;
            }
        }
        throw new AssertionError("the popup has no item " + itemId);
    }

    /**
     * This is a depth-first search that returns the first ListView in child order, or null when
     * the tree has none.
     */
    public static ListView findListView(View view)
    {
        if (view instanceof ListView)
        {
            return (ListView) view;
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                ListView found = findListView(((ViewGroup) view).getChildAt(i));
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a person sees in a view tree. */
    public static List<String> visibleTexts(View root)
    {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts)
    {
        // A view that is not VISIBLE hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        // Empty texts and views with no part inside the visible window are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new android.graphics.Rect()))
        {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
