/*
 * Drives the app's settings and pairing screens end to end under Robolectric, against a local
 * StandInTarget HTTP server that each test starts in its own temporary folder. Activities are
 * built through launchMain, start and open. These record every ActivityController in controllers
 * so tearDown can shut them down, and record each child's starting intent in startIntents so
 * returnResult can hand the child's result back to its parent the way Android does. Tests click
 * views, tap list rows or feed callbacks, then check shared preferences, the targets stored in
 * PairedTargetsManager, and the text on screen.
 */
package com.selvilio.acdseephotosync.jobs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.selvilio.acdseephotosync.AppTestSupport;
import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.AddPairedTargetQRActivity;
import com.selvilio.acdseephotosync.activities.AutomaticSyncingActivity;
import com.selvilio.acdseephotosync.activities.CollisionHandlingActivity;
import com.selvilio.acdseephotosync.activities.DefaultTargetActivity;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.activities.PairManuallyActivity;
import com.selvilio.acdseephotosync.activities.PairedTargetInfoActivity;
import com.selvilio.acdseephotosync.activities.SettingsActivity;
import com.selvilio.acdseephotosync.activities.SubFoldersActivity;
import com.selvilio.acdseephotosync.classes.PairedTargetProperties;
import com.selvilio.acdseephotosync.utils.AutoStartReceiver;
import com.selvilio.acdseephotosync.utils.PairedTargetKey;
import com.selvilio.acdseephotosync.utils.PairedTargetsManager;
import com.selvilio.acdseephotosync.utils.SettingsTargetNameCodes;
import com.selvilio.acdseephotosync.utils.SyncService;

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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInTarget;

import static com.selvilio.acdseephotosync.AppTestSupport.app;
import static com.selvilio.acdseephotosync.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, the default target, automatic syncing and the ways to pair (and unpair) the desktop target. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPairingJobsTest
{
    /**
     * JUnit creates a fresh folder for each test, so the server root and the extra "off" folder
     * used by the unpair test do not carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Activities built directly in a test, as in the deep-link tests, are added here by hand so
     * that tearDown still destroys them.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * receiveResult needs the original intent to match a result to its request, so only children
     * opened through open can later go through returnResult.
     */
    private final Map<Activity, Intent> startIntents = new HashMap<>();
    private StandInTarget standIn;

    @Before
    public void setUp() throws Exception
    {
        // App state is reset before the server starts, so values stored by an earlier test cannot
        // leak into this one.
        AppTestSupport.resetAppState();
        AppTestSupport.skipIntro();
        // Tests never hard-code the server's port, name or service name; they read them back from
        // standIn.
        standIn = StandInTarget.start(folder.getRoot().toPath(), 0);
        // The app probes the target on the UI thread with a 0.5 s limit; the first HTTP call of a fresh JVM (class loading)
        // can take longer than that, which a phone's warm runtime does not. Warm the HTTP path once.
        SyncService.sendServerStatusRequest("http://127.0.0.1:" + standIn.port(), SyncService.ServerStatusRequestEffort.ONLY_STATUS_REQUEST);
    }

    @After
    public void tearDown()
    {
        for (ActivityController<?> controller : controllers)
        {
            // Each activity is driven through pause, stop and destroy in the order it was
            // launched.
            controller.pause().stop().destroy();
        }
        // The server is stopped only after every activity has been destroyed.
        standIn.stop();
    }

    // J10
    @Test
    public void changesTheFileHandlingSettings() throws Exception
    {
        MainActivity main = launchMain();
        main.findViewById(R.id.settings).performClick();
        // open checks that the Settings click started SettingsActivity with request code 101, then
        // builds that activity from the recorded intent.
        SettingsActivity settings = open(main, SettingsActivity.class, 101);

        SubFoldersActivity subFolders = open(settings, R.id.setting_file_handling_sub_folders, SubFoldersActivity.class, 102);
        // After row 4 is tapped, the back button must finish the screen; returnResult asserts that
        // before passing the result on.
        tapRow(subFolders, R.id.subFoldersListView, 4);
        subFolders.findViewById(R.id.sub_folder_back_to_setting).performClick();
        returnResult(settings, subFolders);

        CollisionHandlingActivity collision = open(settings, R.id.setting_file_handling_file_collision, CollisionHandlingActivity.class, 103);
        tapRow(collision, R.id.collision_handling_list_view, 2);
        // The collision screen is left through onBackPressed rather than a button, and it still
        // has to finish so that settings can refresh its labels.
        collision.onBackPressed();
        returnResult(settings, collision);

        // Row positions are stored as the preference values themselves: row 4 gives Data_SubFolder
        // 4 and row 2 gives Data_FileCollision 2. The same indexes select the labels from
        // SettingsTargetNameCodes.
        assertEquals(4, prefs("Pref_SubFolder").getInt("Data_SubFolder", -1));
        assertEquals(2, prefs("Pref_FileCollision").getInt("Data_FileCollision", -1));
        assertEquals(SettingsTargetNameCodes.subFolderData[4], text(settings, R.id.setting_file_handling_sub_folder_select));
        assertEquals(SettingsTargetNameCodes.collisionHandleData[2], text(settings, R.id.setting_file_handling_file_collision_select));

        // Done must finish settings with RESULT_OK. Once main receives that result, lastActivity
        // reads "none" and the grid is visible again.
        settings.findViewById(R.id.setting_done_button).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        returnResult(main, settings);
        assertEquals("none", MainActivity.lastActivity);
        assertEquals(View.VISIBLE, main.findViewById(R.id.gridView).getVisibility());
    }

    // J11
    @Test
    public void choosesThePairedTargetAsTheDefault() throws Exception
    {
        // The target is stored before main launches, so the default-target chooser has a row to
        // list.
        pairAsOnline(standIn);
        MainActivity main = launchMain();
        main.findViewById(R.id.settings).performClick();
        SettingsActivity settings = open(main, SettingsActivity.class, 101);
        assertEquals(settings.getString(R.string.settings_automation_default_target_not_set),
                text(settings, R.id.setting_automation_content_default_target_select));

        DefaultTargetActivity chooser = open(settings, R.id.setting_automation_content_default_target, DefaultTargetActivity.class, 100);
        ListView list = chooser.findViewById(R.id.default_target_list_view);
        // The chooser fills its rows asynchronously, so the test waits for the first child. The
        // count check then confirms that the one paired target is the only row.
        waitFor("the target row", () -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(standIn.name(), text(list.getChildAt(0), R.id.server_name));
        // Passing position 0 and that row's id makes the click look like a real user tap on the
        // row.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        chooser.onBackPressed();
        returnResult(settings, chooser);

        assertEquals(standIn.serviceName(), prefs("Pref_DefaultTarget").getString("Data_DefaultTarget", null));
        assertEquals(standIn.name() + " on 127.0.0.1", text(settings, R.id.setting_automation_content_default_target_select));

        settings.findViewById(R.id.setting_done_button).performClick();
        returnResult(main, settings);
        // The status reads Online because pairAsOnline stored the target with online set to true.
        assertEquals(standIn.name() + " : Online", text(main, R.id.server_status));
    }

    // J12
    @Test
    public void turnsAutomaticSyncingOnAndOff() throws Exception
    {
        // Settings is started on its own here, since no result needs to reach main.
        SettingsActivity settings = start(SettingsActivity.class, new Intent(app(), SettingsActivity.class));
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarmShadow = shadowOf(alarms);
        ComponentName bootReceiver = new ComponentName(app(), AutoStartReceiver.class);
        PackageManager packages = app().getPackageManager();

        // Row 1 enables syncing. The preference stores the string resource id itself, not the row
        // index, which is why the check compares against R.string.
        chooseAutomaticSyncing(settings, 1);
        assertEquals(R.string.settings_automation_syncing_enabled, prefs("Pref_AutomaticSyncing").getInt("Data_AutomaticSyncing", -1));
        assertEquals(settings.getString(R.string.settings_automation_syncing_enabled), text(settings, R.id.setting_automation_syncing_select));
        // Enabling turns on the boot receiver and schedules exactly one repeating alarm at a
        // fifteen-minute interval.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(bootReceiver));
        assertEquals(1, alarmShadow.getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarmShadow.getScheduledAlarms().get(0).getIntervalMs());

        // Row 0 undoes both: the receiver is disabled and no alarm remains scheduled.
        chooseAutomaticSyncing(settings, 0);
        assertEquals(settings.getString(R.string.settings_automation_syncing_disabled), text(settings, R.id.setting_automation_syncing_select));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(bootReceiver));
        assertTrue(alarmShadow.getScheduledAlarms().isEmpty());
    }

    // J13
    @Test
    public void pairsByScanningTheQrCode() throws Exception
    {
        // The grant is made before openQrScanner, because the scanner screen is created during
        // open.
        AppTestSupport.grant(1002);
        AddPairedTargetQRActivity scanner = openQrScanner();

        // Instead of scanning an image, the test reads BarcodeView's private callback field and
        // passes it a decoded QR result directly.
        BarcodeCallback callback = readField(scanner.findViewById(R.id.zxing_barcode_surface), BarcodeView.class, "callback");
        // The text carries the pair path plus host, ip and port query parameters, with both ports
        // set to the server's port.
        String qrText = "http://127.0.0.1:" + standIn.port() + "/pair?host=localhost&ip=127.0.0.1&port=" + standIn.port();
        callback.barcodeResult(new BarcodeResult(new Result(qrText, null, null, BarcodeFormat.QR_CODE), null));

        // Confirming the dialog finishes the scanner. null is passed because either probe may have
        // answered first.
        confirmPairing();
        assertTrue(scanner.isFinishing());
        assertPairedAndDefault(null);
    }

    // J14
    @Test
    public void pairsByTypingTheAddress() throws Exception
    {
        AppTestSupport.grant(1002);
        AddPairedTargetQRActivity scanner = openQrScanner();
        scanner.findViewById(R.id.qr_pairing_add_manually).performClick();
        PairManuallyActivity manual = open(scanner, PairManuallyActivity.class, 110);

        ((EditText) manual.findViewById(R.id.pair_manually_port_input)).setText(String.valueOf(standIn.port()));
        ((EditText) manual.findViewById(R.id.pair_manually_host_input)).setText("127.0.0.1");
        // The Pair button becomes visible asynchronously after the typed address is used. The test
        // waits for it before checking the server name shown on the screen.
        View pairButton = manual.findViewById(R.id.pair_manually_pair_target);
        waitFor("the Pair button", () -> pairButton.getVisibility() == View.VISIBLE);
        assertEquals(standIn.name(), text(manual, R.id.pair_manually_server_name));

        pairButton.performClick();
        assertTrue(manual.isFinishing());
        // The scanner closes separately from the manual screen, so the test polls for it instead
        // of asserting at once.
        waitFor("the QR screen to close on the FinishActivity broadcast", scanner::isFinishing);
        // Manual pairing is expected to store favourHostName as false.
        assertPairedAndDefault(false);
    }

    // J15
    @Test
    public void showsThePairedTargetAndUnpairsIt() throws Exception
    {
        pairAsOnline(standIn);
        // a second paired target, switched off since it was last seen
        StandInTarget switchedOff = StandInTarget.start(folder.newFolder("off").toPath(), "127.0.0.1", 0, "localhost", "Other PC", "Other PC");
        switchedOff.stop();
        pairAsOnline(switchedOff);
        // Both of these are set up before Settings starts, since the screen reads them when it is
        // created.
        AppTestSupport.useLoopbackWifi();
        AppTestSupport.grant(1001);
        SettingsActivity settings = start(SettingsActivity.class, new Intent(app(), SettingsActivity.class));
        // The paired-targets label shows the count of stored targets, two here.
        assertEquals("2", text(settings, R.id.setting_pairing_content_paired_targets_select));

        // The info screen finds its target only through the service name passed under
        // "PairedTargetServiceName".
        Intent asThePairedTargetsListSendsIt = new Intent(app(), PairedTargetInfoActivity.class)
                .putExtra("PairedTargetServiceName", standIn.serviceName());
        PairedTargetInfoActivity info = start(PairedTargetInfoActivity.class, asThePairedTargetsListSendsIt);
        assertEquals(standIn.name(), text(info, R.id.paired_target_info_target_name_text));
        assertEquals("localhost", text(info, R.id.paired_target_info_host_name_text));
        assertEquals("127.0.0.1", text(info, R.id.paired_target_info_host_address_text));
        assertEquals(String.valueOf(standIn.port()), text(info, R.id.paired_target_info_port_text));
        assertEquals("Online", text(info, R.id.paired_target_info_status_text));
        PairedTargetKey offKey = new PairedTargetKey(switchedOff.serviceName());
        // The poll must have marked the stopped target offline. The settle and the following check
        // then confirm that the info screen still shows only its own target's status.
        waitFor("the poll to mark the other target offline", () -> !PairedTargetsManager.getInstance().GetPairedTarget(offKey, app()).online);
        AppTestSupport.settle();
        assertEquals("the other target's state is not shown", "Online", text(info, R.id.paired_target_info_status_text));

        info.findViewById(R.id.paired_target_info_unpair).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.okButton).performClick();
        // Idling the main looper runs the work queued by the OK click before any removal is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(info.isFinishing());
        // Only the unpaired target is removed; the stopped one remains, so the count is 1.
        assertNull(PairedTargetsManager.getInstance().GetPairedTarget(new PairedTargetKey(standIn.serviceName()), app()));
        assertEquals(1, PairedTargetsManager.getInstance().GetPairedTargetCount(app()));
    }

    // J17
    @Test
    public void pairsFromADeepLink() throws Exception
    {
        // The deep link uses the acdseephotosync scheme with the same host, ip and port parameters
        // as the QR text.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("acdseephotosync://pair?host=localhost&ip=127.0.0.1&port=" + standIn.port()));
        // The activity is built directly with the link intent rather than through launchMain, so
        // main receives the link when it is created.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup();
        controllers.add(controller);

        confirmPairing();
        assertPairedAndDefault(null);
    }

    // J17: a link to a paired target that now answers at another address moves the pairing only when the user agrees
    @Test
    public void aDeepLinkAsksBeforeMovingAPairedTarget() throws Exception
    {
        // The target is stored one port off, so a server on 5000 is stored as 5001.
        pairAsOnline(standIn, standIn.port() + 1);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("acdseephotosync://pair?host=localhost&ip=127.0.0.1&port=" + standIn.port()));
        controllers.add(Robolectric.buildActivity(MainActivity.class, link).setup());
        shadowOf(Looper.getMainLooper()).idle();
        PairedTargetKey key = new PairedTargetKey(standIn.serviceName());
        // Once the looper is idle, the stored port is still the old one, which shows the link
        // alone does not move the pairing.
        assertEquals(standIn.port() + 1, PairedTargetsManager.getInstance().GetPairedTarget(key, app()).port);

        confirmPairing();
        // Only after the user confirms does the stored port change to where the server actually
        // answers.
        assertEquals(standIn.port(), PairedTargetsManager.getInstance().GetPairedTarget(key, app()).port);
    }

    // ---------------------------------------------------------------- helpers

    private MainActivity launchMain()
    {
        // The controller comes from AppTestSupport and is recorded so tearDown can destroy it.
        ActivityController<MainActivity> controller = AppTestSupport.launch();
        controllers.add(controller);
        return controller.get();
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent)
    {
        // setup() takes the activity through creation up to resumed and visible, so its views can
        // be clicked straight away.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Taps a row of {@code parent} and starts the screen it asked for. */
    private <T extends Activity> T open(Activity parent, int rowId, Class<T> screen, int requestCode)
    {
        // The click should make parent request the screen; the overload below then checks and
        // builds it.
        parent.findViewById(rowId).performClick();
        return open(parent, screen, requestCode);
    }

    /** Starts the screen {@code parent} last asked for, as Android would. */
    private <T extends Activity> T open(Activity parent, Class<T> screen, int requestCode)
    {
        // Robolectric records startActivityForResult calls instead of launching them. getNext
        // takes the oldest recorded call, so repeated opens see successive starts.
        IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        assertNotNull("nothing was started", started);
        // Checking the class and request code makes a wrong screen fail here, not later in an
        // unrelated assertion.
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // The child is built from the exact intent its parent sent, so any extras reach it
        // unchanged.
        T child = start(screen, started.intent);
        startIntents.put(child, started.intent);
        return child;
    }

    /** Hands the finished child's result back to its parent, as Android does. */
    private void returnResult(Activity parent, Activity child)
    {
        // A child that has not finished would not have produced a result, so this check fails
        // early.
        assertTrue(child.isFinishing());
        // The result code and intent are read from the child's shadow. A child missing from
        // startIntents would pass a null intent here.
        shadowOf(parent).receiveResult(startIntents.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // The looper is idled so work posted by the parent's onActivityResult has run before the
        // test checks its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void chooseAutomaticSyncing(SettingsActivity settings, int row) throws InterruptedException
    {
        // Request code 105 is asserted. Row 0 disables syncing and row 1 enables it.
        AutomaticSyncingActivity screen = open(settings, R.id.setting_automation_syncing, AutomaticSyncingActivity.class, 105);
        tapRow(screen, R.id.automatic_syncing_list_view, row);
        screen.findViewById(R.id.automatic_syncing_back_to_setting).performClick();
        returnResult(settings, screen);
    }

    private AddPairedTargetQRActivity openQrScanner()
    {
        // Each call builds a fresh Settings screen and opens the add-target row with request code
        // 108.
        SettingsActivity settings = start(SettingsActivity.class, new Intent(app(), SettingsActivity.class));
        return open(settings, R.id.setting_pairing_add_target, AddPairedTargetQRActivity.class, 108);
    }

    /** A stand-in as a paired target that the status poll has seen online. */
    private static void pairAsOnline(StandInTarget standIn)
    {
        pairAsOnline(standIn, standIn.port());
    }

    /**
     * This stores the target directly in PairedTargetsManager, bypassing the pairing screens, with
     * online true and favourHostName false. The port parameter lets a test store an address other
     * than the one the server answers on.
     */
    private static void pairAsOnline(StandInTarget standIn, int port)
    {
        PairedTargetProperties target = new PairedTargetProperties(standIn.serviceName());
        target.targetName = standIn.name();
        target.serviceName = standIn.serviceName();
        target.hostName = standIn.host();
        target.ipAddress = standIn.ip();
        target.port = port;
        target.favourHostName = false;
        target.online = true;
        PairedTargetsManager.getInstance().AddOrUpdatePairedTarget(target, app());
    }

    /** The "Pair with … on localhost?" dialog: check it and confirm. */
    private void confirmPairing()
    {
        // The looper is idled first so a dialog posted asynchronously has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no confirm dialog", dialog);
        assertTrue(dialog.isShowing());
        // The message must match exactly, with the server's name inserted.
        assertEquals("Pair with " + standIn.name() + " on localhost?", text(dialog.findViewById(R.id.dialog_message)));
        dialog.findViewById(R.id.okButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After OK, the dialog must be closed once the queued work has run.
        assertFalse(dialog.isShowing());
    }

    /** @param favourHostName null when either probe (host name first, then IP) may have answered within the app's 0.5 s */
    private void assertPairedAndDefault(Boolean favourHostName)
    {
        PairedTargetProperties target = PairedTargetsManager.getInstance()
                .GetPairedTarget(new PairedTargetKey(standIn.serviceName()), app());
        assertNotNull("the stand-in is not paired", target);
        assertEquals(standIn.name(), target.targetName);
        assertEquals("localhost", target.hostName);
        assertEquals("127.0.0.1", target.ipAddress);
        assertEquals(standIn.port(), target.port);
        if (favourHostName != null)
        {
            assertEquals(favourHostName, target.favourHostName);
        }
        assertTrue(target.online);
        // Data_DefaultTarget holds the service name and Software_DefaultTarget holds the display
        // name.
        assertEquals(standIn.serviceName(), prefs("Pref_DefaultTarget").getString("Data_DefaultTarget", null));
        assertEquals(standIn.name(), prefs("Pref_DefaultTarget").getString("Software_DefaultTarget", null));
    }

    private static void tapRow(Activity activity, int listId, int position) throws InterruptedException
    {
        ListView list = activity.findViewById(listId);
        // Row views exist only after the list lays them out, so position 4 waits until there are
        // at least five children.
        waitFor("the list rows", () -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
    }

    @SuppressWarnings("unchecked")
    private static <T> T readField(Object owner, Class<?> declaring, String name) throws Exception
    {
        // getDeclaredField looks only at the class given, so callers pass the class that declares
        // the field, not the runtime class.
        Field field = declaring.getDeclaredField(name);
        field.setAccessible(true);
        // The unchecked cast becomes the caller's type. A wrong type fails with ClassCastException
        // where the value is used.
        return (T) field.get(owner);
    }

    private static String text(Activity activity, int id)
    {
        return text(activity.findViewById(id));
    }

    private static String text(View parent, int id)
    {
        return text(parent.findViewById(id));
    }

    private static String text(View view)
    {
        // A view that is not a TextView fails here with ClassCastException.
        return ((TextView) view).getText().toString();
    }

    private static SharedPreferences prefs(String name)
    {
        // The names match the preference files the app writes, so the test reads the same stored
        // values.
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
