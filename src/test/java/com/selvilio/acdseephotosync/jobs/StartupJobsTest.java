/*
 * Drives MainActivity under Robolectric through what happens when the app starts: the first-run
 * intro and the media-permission request that follows it, the permission banner and its button,
 * the drawer's intents, and finding targets and polling their online state. setUp resets shared
 * app state before each test. Activities are started through launch(), which records their
 * controllers so tearDown can pause, stop and destroy each one, and any StandInTarget kept in the
 * target field is stopped there too. Singletons such as NSDServiceBrowser, PairedTargetsManager
 * and ServerStatusManager are shared by the activity and the test, so tests seed paired targets
 * through them before launching and read results back from them. Work that finishes on other
 * threads or in posted callbacks is awaited with AppTestSupport.waitFor.
 */
package com.selvilio.acdseephotosync.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.selvilio.acdseephotosync.AppTestSupport;
import com.selvilio.acdseephotosync.FakeMediaStore;
import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.IntroViewPagerActivity;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.activities.OpenSourceLicensesActivity;
import com.selvilio.acdseephotosync.classes.PairedTargetProperties;
import com.selvilio.acdseephotosync.utils.BonjourServerInfo;
import com.selvilio.acdseephotosync.utils.DefaultTargetParams;
import com.selvilio.acdseephotosync.utils.FirstLaunchCheck;
import com.selvilio.acdseephotosync.utils.NSDServiceBrowser;
import com.selvilio.acdseephotosync.utils.PairedTargetsManager;
import com.selvilio.acdseephotosync.utils.PermissionHelper;
import com.selvilio.acdseephotosync.utils.ServerStatusManager;
import com.selvilio.acdseephotosync.utils.WiFiNetworkListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.jmdns.ServiceListener;
import javax.jmdns.impl.JmDNSImpl;
import javax.jmdns.impl.ServiceEventImpl;

import standin.StandInTarget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Startup jobs: the first-run intro, the permissions flow, the drawer, and finding and watching targets. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest
{
    /**
     * Gives each test a fresh root for fake gallery images and target storage folders, deleted
     * after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Holds every controller started through launch() or added by hand. A test that destroys a
     * controller itself must remove it here, or tearDown would destroy it a second time.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Set only by tests that run a target. pairedTarget() reads its service name, so that helper
     * needs this field to be set.
     */
    private StandInTarget target;

    @Before
    public void setUp() throws Exception
    {
        // Runs before every test. The first-run test also calls it partway through, so that its
        // second launch behaves like a new process start.
        AppTestSupport.resetAppState();
    }

    @After
    public void tearDown()
    {
        // Tears controllers down in the order they were launched.
        for (ActivityController<?> controller : controllers)
        {
            controller.pause().stop().destroy();
        }
        // Only some tests start a target, so null means there is nothing to stop.
        if (target != null)
        {
            target.stop();
        }
    }

    // J16
    @Test
    public void firstRunShowsTheIntroAndThenAsksForPermissions() throws Exception
    {
        // the network group holds normal permissions only: Android grants them at install
        AppTestSupport.useLoopbackWifi();
        // Granting group 1001 up front leaves only the media group (1000) to request after the
        // intro, which the single request asserted below relies on.
        AppTestSupport.grant(1001);
        // This counts as a first launch because setUp reset app state and skipIntro was not
        // called, so MainActivity starts the intro for a result.
        ActivityController<MainActivity> firstLaunch = launch();
        MainActivity main = firstLaunch.get();

        // The intent and request code are captured so the intro's result can be handed back to
        // MainActivity later with receiveResult.
        IntentForResult introStart = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(IntroViewPagerActivity.class.getName(), introStart.intent.getComponent().getClassName());
        assertEquals(MainActivity.FIRST_LAUNCH_ACTIVITY, introStart.requestCode);

        // Robolectric does not start the next activity on its own, so the intro is built from the
        // captured intent.
        ActivityController<IntroViewPagerActivity> introScreen = Robolectric.buildActivity(IntroViewPagerActivity.class, introStart.intent);
        // Added to controllers so that tearDown destroys the intro as well.
        controllers.add(introScreen.setup());
        IntroViewPagerActivity intro = introScreen.get();
        ViewPager pages = intro.findViewById(R.id.intro_view_pager);
        View next = intro.findViewById(R.id.app_intro_next);
        View done = intro.findViewById(R.id.intro_done);
        // the screen puts the pager on its first page in a post(): wait for the posts to run (a frame after a layout)
        AtomicBoolean shown = new AtomicBoolean();
        pages.post(() -> shown.set(true));
        // A layout request makes the queued posts run, which sets the flag once the pager has been
        // placed.
        pages.requestLayout();
        AppTestSupport.waitFor("the intro to be on screen", shown::get);
        // Starts at 1 because the pager opens on page 0. With N pages, Next is clicked N-1 times;
        // for example, 4 pages means 3 clicks, ending on index 3.
        for (int page = 1; page < pages.getAdapter().getCount(); page++)
        {
            next.performClick();
            // Copied into an effectively final local, because the lambda cannot capture the
            // changing loop variable.
            int expected = page;
            AppTestSupport.waitFor("intro page " + page, () -> pages.getCurrentItem() == expected);
        }
        // On the last page the screen shows Done in place of Next.
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals(View.GONE, next.getVisibility());

        done.performClick();
        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());

        // Clears earlier started intents so that permissionRequests sees only what the result
        // handling starts.
        shadowOf(AppTestSupport.app()).clearNextStartedActivities();
        // Feeds the intro's result code and intent back to MainActivity, as the system would when
        // the intro finishes.
        shadowOf(main).receiveResult(introStart.intent, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
        // A FirstLaunchCheck built with the same version string and preference file no longer
        // reports a first launch, so handling the result recorded that the intro was seen.
        assertFalse(new FirstLaunchCheck(main.getString(R.string.first_launch_version_string),
                main.getSharedPreferences(FirstLaunchCheck.PREF_NAME, Context.MODE_PRIVATE)).isFirstLaunch());
        // Exactly one permission request is expected, listing the media group's permissions in
        // their order.
        assertEquals("the media permissions are asked for", Arrays.asList(Arrays.asList(PermissionHelper.getPermissionList(1000))),
                permissionRequests(main));
        assertEquals(PermissionHelper.READ_WRITE_PERMISSION, shadowOf(main).getLastRequestedPermission().requestCode);
        assertTrue("the media permission description is shown", main.storageDescriptionDialog.isShowing());

        // the next start of the app (a new process) goes straight to the gallery
        firstLaunch.pause().stop().destroy();
        // Removed because it is already destroyed and tearDown must not destroy it again.
        controllers.remove(firstLaunch);
        AppTestSupport.resetAppState();
        shadowOf(AppTestSupport.app()).clearNextStartedActivities();
        MainActivity secondLaunch = launch().get();
        // Drains every started intent; any intent aimed at the intro fails the test.
        for (Intent started; (started = shadowOf(secondLaunch).getNextStartedActivity()) != null; )
        {
            assertFalse("no intro on the second launch", started.getComponent() != null
                    && started.getComponent().getClassName().equals(IntroViewPagerActivity.class.getName()));
        }
    }

    // J18
    @Test
    public void deniedMediaShowsTheBannerAndGrantingLoadsTheGallery() throws Exception
    {
        // Marks the intro as seen, so MainActivity goes straight to the gallery.
        AppTestSupport.skipIntro();
        // The fake media store holds one image, so a loaded gallery has exactly one cell.
        FakeMediaStore gallery = FakeMediaStore.install();
        gallery.addImage(new File(folder.getRoot(), "DCIM/Camera"), "IMG_1.jpg", 1700000000000L);

        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        View banner = main.findViewById(R.id.card_view);
        TextView bannerText = main.findViewById(R.id.tv_permission_status);
        View bannerButton = main.findViewById(R.id.btn_request_permission);
        GridView grid = main.findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(main.getString(R.string.msg_storage_permission_no_granted_text), bannerText.getText().toString());
        // Without media access the grid either has no adapter yet or an empty one.
        assertTrue(grid.getAdapter() == null || grid.getAdapter().getCount() == 0);

        // nothing granted: the button leads to the app's system settings
        bannerButton.performClick();
        Intent appSettings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appSettings.getAction());
        // The settings screen is opened for this app through a package: URI.
        assertEquals("package:" + main.getPackageName(), appSettings.getDataString());

        // there the user allows selected photos only and comes back: the button now asks for full access
        shadowOf(AppTestSupport.app()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        // Pausing and resuming mimics the return from the settings screen, so the activity
        // re-reads its permission state.
        controller.pause().resume();
        // back from there, the main screen follows the paired targets again
        pairOnline("PC", 9);
        // The target paired after the resume appears in the device list, which shows the screen
        // still follows PairedTargetsManager.
        assertEquals(1, main.discoveredDevicesAdapter.getCount());
        // With only user-selected access granted, the banner switches to the partial-access text.
        assertEquals(main.getString(R.string.msg_storage_permission_partial_granted_text), bannerText.getText().toString());
        bannerButton.performClick();
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(PermissionHelper.READ_WRITE_PERMISSION, asked.requestCode);
        // The request lists the same media permissions that the first-run test expects.
        assertArrayEquals(PermissionHelper.getPermissionList(1000), asked.requestedPermissions);

        // Robolectric does not answer a permission request itself, so the permissions are granted
        // in the shadow and the callback is then called by hand with all results set to granted.
        AppTestSupport.grant(1000);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // The gallery loads after the grant; one cell stands for the single image.
        AppTestSupport.waitFor("the gallery to load", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        controller.pause().resume();
        assertEquals(View.GONE, banner.getVisibility());
    }

    // J19
    @Test
    public void drawerOpensLinksFeedbackMailAndLicences() throws Exception
    {
        AppTestSupport.skipIntro();
        MainActivity main = launch().get();
        // The drawer's menu lets items be fired by id without opening the drawer.
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();

        // Each row pairs a drawer item id with the string resource that holds the URL it must
        // open.
        int[][] links = {{R.id.navigation_support, R.string.url_support}, {R.id.navigation_website, R.string.url_about},
                {R.id.navigation_facebook, R.string.url_facebook}, {R.id.navigation_twitter, R.string.url_twitter}};
        for (int[] link : links)
        {
            // performIdentifierAction returns true only when the item handled the click.
            assertTrue(drawer.performIdentifierAction(link[0], 0));
            Intent browser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(main.getString(link[1]), browser.getDataString());
        }

        assertTrue(drawer.performIdentifierAction(R.id.navigation_contact_us, 0));
        // The contact item wraps its mail intent in a chooser, so the mail intent is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The only recipient is the support address from resources.
        assertArrayEquals(new String[]{main.getString(R.string.support_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        assertTrue(drawer.performIdentifierAction(R.id.navigation_licenses, 0));
        IntentForResult licencesStart = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OpenSourceLicensesActivity.class.getName(), licencesStart.intent.getComponent().getClassName());
        // Built and set up here without being added to controllers, so tearDown does not destroy
        // this activity.
        OpenSourceLicensesActivity licences = Robolectric.buildActivity(OpenSourceLicensesActivity.class, licencesStart.intent).setup().get();
        // texts() reads only direct TextView children of the list.
        List<String> shown = texts(licences.findViewById(R.id.licenses_list_entries));
        // Passing the list as the message shows what was found if the check fails.
        assertTrue(shown.toString(), shown.contains(main.getString(R.string.license_title_zxing)));
        assertTrue(shown.contains(main.getString(R.string.license_text_zxing)));
        assertTrue(shown.contains(main.getString(R.string.license_title_shortcutbadger)));
    }

    // J20
    @Test
    public void discoversTheTargetAndFollowsItsOnlineState() throws Exception
    {
        AppTestSupport.skipIntro();
        AppTestSupport.useLoopbackWifi();
        // Both groups are granted so that discovery and the gallery both run.
        AppTestSupport.grant(1001);
        AppTestSupport.grant(1000);
        FakeMediaStore.install().addImage(new File(folder.getRoot(), "DCIM/Camera"), "IMG_1.jpg", 1700000000000L);
        // Port 0 lets the system pick a free port, and target.port() reports the one chosen.
        target = StandInTarget.start(folder.newFolder("target").toPath(), 0);
        target.registerBonjour();
        // Paired and made the default before launch but not marked online, so only the status poll
        // can set it online.
        pairAsDefaultTarget(target);

        MainActivity main = launch().get();
        // Waits until service discovery lists the target's service name.
        AppTestSupport.waitFor("Bonjour to find the stand-in", () -> discovered(target.serviceName()) != null);
        BonjourServerInfo seen = discovered(target.serviceName());
        assertEquals(target.name(), seen.serverName);
        assertEquals(target.port(), seen.port);
        // The available-devices list holds one entry, the paired target.
        AppTestSupport.waitFor("the available-devices list", () -> main.discoveredDevicesAdapter.getCount() == 1);
        assertEquals(target.name(), main.discoveredDevicesAdapter.getItem(0).m_serverDisplayName);

        TextView status = main.findViewById(R.id.server_status);
        // The status bar shows the target name, " : ", then the online string.
        String online = target.name() + " : " + main.getString(R.string.online);
        // The poll sets the stored paired target's online flag first; the status bar follows it.
        AppTestSupport.waitFor("the poll to mark it online", () -> pairedTarget(main).online);
        AppTestSupport.waitFor("the status bar to show it online", () -> online.contentEquals(status.getText()));

        // the send dialog, opened from the sync action and closed, leaves the main screen following the targets
        AppTestSupport.waitFor("the new photo", () -> main.gridView.getAdapter() != null && main.gridView.getAdapter().getCount() == 1);
        // The sync button opens the send dialog once the gallery holds a photo.
        main.syncMenuItemImageButton.performClick();
        AppTestSupport.waitFor("the send dialog", () -> main.sendDialog != null && main.sendDialog.isShowing());
        // another target paired while the dialog is open joins its list
        StandInTarget other = StandInTarget.start(folder.newFolder("other").toPath(), "127.0.0.1", 0, "localhost", "Other PC", "Other PC");
        pairOnline("Other PC", other.port());
        ListView devices = main.sendDialog.findViewById(R.id.availableListView);
        // The ListView's count follows the adapter at once, while its child views appear only
        // after a layout, so the child count is awaited separately.
        assertEquals("the list's count follows the adapter's", 2, devices.getCount());
        AppTestSupport.waitFor("the list to show both targets", () -> devices.getChildCount() == 2);
        // Stopped straight away, since only its paired entry in the list was under test.
        other.stop();
        main.sendDialog.findViewById(R.id.cancelButton).performClick();
        assertFalse(main.sendDialog.isShowing());

        // the target leaves Bonjour, then goes off: only the status poll can tell the main screen
        target.unregisterBonjour();
        AppTestSupport.waitFor("Bonjour to drop the stand-in", () -> discovered(target.serviceName()) == null);
        // Lets pending work run, then checks that dropping out of discovery alone leaves the
        // status online.
        AppTestSupport.settle();
        assertEquals(online, status.getText().toString());
        // Stopping the server makes the poll fail to connect, which clears the online flag.
        target.stop();
        String offline = target.name() + " : " + main.getString(R.string.offline);
        AppTestSupport.waitFor("the poll to mark it offline", () -> !pairedTarget(main).online);
        AppTestSupport.waitFor("the status bar to show it offline", () -> offline.contentEquals(status.getText()));
    }

    // J20: leaving the main screen stops discovery and the Wi-Fi listener
    @Test
    public void leavingTheMainScreenStopsDiscovery() throws Exception
    {
        AppTestSupport.skipIntro();
        AppTestSupport.useLoopbackWifi();
        AppTestSupport.grant(1001);
        ActivityController<MainActivity> controller = launch();
        // The browser is a singleton, so the same instance can still be checked after the activity
        // is gone.
        NSDServiceBrowser browser = NSDServiceBrowser.getInstance();
        AppTestSupport.waitFor("discovery to start", browser::isInitialized);

        // finish() before destroy means the activity is destroyed as finishing rather than for a
        // configuration change.
        controller.get().finish();
        controller.pause().stop().destroy();
        controllers.remove(controller);
        // The Wi-Fi listener is already stopped when destroy returns, while the end of discovery
        // has to be awaited.
        assertFalse(WiFiNetworkListener.getInstance().isInitialized());
        AppTestSupport.waitFor("discovery to stop", () -> !browser.isInitialized());
    }

    // J20: a removal without a service name leaves the target lists usable
    @Test
    public void aRemovalWithoutNameLeavesDiscoveryUsable() throws Exception
    {
        AppTestSupport.useLoopbackWifi();
        AppTestSupport.grant(1001);
        NSDServiceBrowser browser = NSDServiceBrowser.getInstance();
        // Discovery is started directly, with no activity running.
        browser.startService(AppTestSupport.app());
        AppTestSupport.waitFor("discovery to start", browser::isInitialized);
        // Reflection reaches the browser's private listener and JmDNS instance, so that a removal
        // event with no name can be delivered.
        Field listenerField = NSDServiceBrowser.class.getDeclaredField("serviceListener");
        Field jmdnsField = NSDServiceBrowser.class.getDeclaredField("jmDNS");
        listenerField.setAccessible(true);
        jmdnsField.setAccessible(true);
        ServiceListener listener = (ServiceListener) listenerField.get(browser);
        // The event carries the browser's service type, with null for both the name and the
        // service info.
        ServiceEventImpl nameless = new ServiceEventImpl((JmDNSImpl) jmdnsField.get(browser), NSDServiceBrowser.SERVICE_NAME, null, null);

        // Delivered on a separate thread; join returns once that thread ends, even if the callback
        // threw.
        Thread removal = new Thread(() -> listener.serviceRemoved(nameless));
        removal.start();
        removal.join();
        // If the removal left the lists locked, getSize would block for good. A daemon thread does
        // not keep the JVM alive in that case.
        Thread reader = new Thread(browser::getSize);
        reader.setDaemon(true);
        reader.start();
        // Waits up to 5 seconds; a reader still alive after that is blocked.
        reader.join(5000);
        assertFalse("the lists stay locked", reader.isAlive());
    }

    // J20: Wi-Fi coming back while metered cellular is the default network starts discovery again; other networks do not
    @Test
    public void wifiComingBackStartsDiscoveryAndOtherNetworksDoNot() throws Exception
    {
        AppTestSupport.skipIntro();
        AppTestSupport.useLoopbackWifi();
        AppTestSupport.grant(1001);
        launch();
        NSDServiceBrowser browser = NSDServiceBrowser.getInstance();
        AppTestSupport.waitFor("discovery to start", browser::isInitialized);
        // Discovery is stopped by hand first, so that only a network callback can start it again.
        browser.endService(true, false);
        AppTestSupport.waitFor("discovery to stop", () -> !browser.isInitialized());

        ConnectivityManager manager = (ConnectivityManager) AppTestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager networks = shadowOf(manager);
        // Robolectric delivers network callbacks only after this is turned on.
        networks.setNetworkCallbacksEnabled(true);
        // Mobile becomes the active network, so the networks added below are not the default.
        networks.setActiveNetworkInfo(manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
        // Network 101 is an unmetered Ethernet link, which must not restart discovery.
        networks.setNetworkCapabilities(ShadowNetwork.newInstance(101), unmetered(NetworkCapabilities.TRANSPORT_ETHERNET));
        // Lets any callback run before asserting that nothing started.
        AppTestSupport.settle();
        assertFalse("a cable network is no Wi-Fi", browser.isInitialized());
        // Network 102 carries Wi-Fi transport, which must start discovery again.
        networks.setNetworkCapabilities(ShadowNetwork.newInstance(102), unmetered(NetworkCapabilities.TRANSPORT_WIFI));
        AppTestSupport.waitFor("discovery to start on the Wi-Fi", browser::isInitialized);
    }

    // J20: the status poll reaches a target paired by its IP address alone; each check's worker thread ends with it
    @Test
    public void statusPollTriesTheOtherAddressAndLeavesNoThreads() throws Exception
    {
        AppTestSupport.useLoopbackWifi();
        AppTestSupport.grant(1001);
        target = StandInTarget.start(folder.newFolder("target").toPath(), 0);
        PairedTargetProperties paired = new PairedTargetProperties(target.serviceName());
        paired.targetName = target.name();
        paired.serviceName = target.serviceName();
        // No hostName is set, so the poll can reach this target only by its IP address.
        paired.ipAddress = target.ip();
        paired.port = target.port();
        PairedTargetsManager.getInstance().AddOrUpdatePairedTarget(paired, AppTestSupport.app());
        // A snapshot of live threads, so that only threads created by the poll are checked later.
        Set<Thread> before = Thread.getAllStackTraces().keySet();

        ServerStatusManager.getInstance().startService(AppTestSupport.app());
        AppTestSupport.waitFor("the poll to mark it online", () -> pairedTarget(AppTestSupport.app()).online);
        ServerStatusManager.getInstance().stopService();
        // Default executor threads are named "pool-N-thread-M". Any new thread of that kind still
        // alive means a check's worker outlived the poll.
        AppTestSupport.waitFor("the checks' threads to end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> !before.contains(thread) && thread.getName().startsWith("pool-")));
    }

    private static NetworkCapabilities unmetered(int transport)
    {
        // The capabilities carry one transport and are marked both not metered and not
        // VCN-managed.
        return new NetworkCapabilities.Builder().addTransportType(transport)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED).build();
    }

    /** A target paired earlier (as by QR code) and chosen as the default target; not yet seen online. */
    private static void pairAsDefaultTarget(StandInTarget target)
    {
        // The paired entry is keyed by the target's service name, which pairedTarget() looks up
        // later.
        PairedTargetProperties paired = new PairedTargetProperties(target.serviceName());
        paired.targetName = target.name();
        paired.serviceName = target.serviceName();
        paired.hostName = target.host();
        paired.ipAddress = target.ip();
        paired.port = target.port();
        PairedTargetsManager.getInstance().AddOrUpdatePairedTarget(paired, AppTestSupport.app());
        // Stores this entry as the default target in preferences before MainActivity launches.
        DefaultTargetParams defaultTarget = new DefaultTargetParams();
        defaultTarget.SetParams(paired);
        defaultTarget.CommitParamsToPreferences(AppTestSupport.app());
    }

    /** A target paired earlier and last seen online. */
    private static void pairOnline(String name, int port)
    {
        // Key, names and service name are all the given name. The host is loopback, and online is
        // preset so the target counts as seen without a poll.
        PairedTargetProperties paired = new PairedTargetProperties(name);
        paired.targetName = name;
        paired.serviceName = name;
        paired.hostName = "localhost";
        paired.ipAddress = "127.0.0.1";
        paired.port = port;
        paired.online = true;
        PairedTargetsManager.getInstance().AddOrUpdatePairedTarget(paired, AppTestSupport.app());
    }

    private ActivityController<MainActivity> launch()
    {
        // Records the controller so that tearDown closes the activity.
        ActivityController<MainActivity> controller = AppTestSupport.launch();
        controllers.add(controller);
        return controller;
    }

    /** The permission dialogs the system was asked to show, in order. */
    private static List<List<String>> permissionRequests(Activity activity)
    {
        List<List<String>> requests = new ArrayList<>();
        // Robolectric records permission requests as started activities with the platform's
        // request-permissions action. This loop consumes every started intent and keeps the name
        // lists of those requests, so a later call sees none of them.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; )
        {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction()))
            {
                requests.add(Arrays.asList(started.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
            }
        }
        return requests;
    }

    private static BonjourServerInfo discovered(String serviceName)
    {
        // A linear scan of the discovered servers; null when no entry has the given service name.
        for (BonjourServerInfo info : NSDServiceBrowser.getInstance().getBonjourServers())
        {
            if (serviceName.equals(info.serviceName))
            {
                return info;
            }
        }
        return null;
    }

    private PairedTargetProperties pairedTarget(Context context)
    {
        // Looks up the entry by the key derived from the target field's service name, so the
        // target field must be set.
        return PairedTargetsManager.getInstance().GetPairedTarget(PairedTargetProperties.GetKeyFromKeyVal(target.serviceName()), context);
    }

    private static List<String> texts(ViewGroup parent)
    {
        List<String> texts = new ArrayList<>();
        // Only direct children are read, so text in nested layouts is not collected.
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            if (parent.getChildAt(i) instanceof TextView)
            {
                texts.add(((TextView) parent.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }
}
