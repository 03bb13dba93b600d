package com.selvilio.acdseephotosync.jobs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selvilio.acdseephotosync.AppTestSupport;
import com.selvilio.acdseephotosync.FakeMediaStore;
import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.FailTransferredItemsActivity;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.classes.PairedTargetProperties;
import com.selvilio.acdseephotosync.utils.DefaultTargetParams;
import com.selvilio.acdseephotosync.utils.ItemInfoFailedDisplay;
import com.selvilio.acdseephotosync.utils.ItemInfoSimple;
import com.selvilio.acdseephotosync.utils.PairedTargetsManager;
import com.selvilio.acdseephotosync.utils.SyncHelper;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import standin.StandInTarget;

import static com.selvilio.acdseephotosync.AppTestSupport.app;
import static com.selvilio.acdseephotosync.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J7, J7b, J7c: send the selection to a paired stand-in target on 127.0.0.1, as the user does it from MainActivity
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendJobsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInTarget target;
    private Path targetRoot;
    private FakeMediaStore gallery;
    private File camera;
    /**
     * Holds the controllers opened by openGallery or by a test. tearDown pauses, stops and
     * destroys each one, so a test that destroys a screen itself removes it from here first.
     */
    private final List<ActivityController<MainActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception
    {
        AppTestSupport.resetAppState();
        AppTestSupport.usePhoneSpinnerSelection(true);
        AppTestSupport.forgetLocalBroadcastManager();
        AppTestSupport.skipIntro();
        AppTestSupport.useLoopbackWifi();
        AppTestSupport.grant(1000);
        AppTestSupport.grant(1001);

        gallery = FakeMediaStore.install();
        camera = new File(folder.getRoot(), "DCIM/Camera");
        gallery.addImage(camera, "IMG_1.jpg", 1700000000000L);
        gallery.addImage(camera, "IMG_2.jpg", 1700000100000L);
        gallery.addImage(camera, "IMG_3.jpg", 1700000200000L);

        targetRoot = folder.newFolder("target").toPath();
        // Passes port 0. pairTarget and the status URL read the actual port from target.port(), so
        // pairing must come after the start.
        target = StandInTarget.start(targetRoot, 0);
        pairTarget();
    }

    @After
    public void tearDown()
    {
        AppTestSupport.usePhoneSpinnerSelection(false);
        for (ActivityController<MainActivity> screen : screens)
        {
            // Makes sure no MainActivity outlives its test.
            screen.pause().stop().destroy();
        }
        target.stop();
        // These static flags live on between tests. The licence test sets the foreground flag, for
        // example.
        SyncService.setCancel(false);
        SyncHelper.setAppInForeground(false);
    }

    @Test
    public void sendsTheSelectionToAChosenTarget() throws Exception
    {
        // With this licence set on the target, no licence dialog is waited for, unlike the next
        // test, which sets none and gets the nag.
        target.setLicense("Full", "Valid");
        MainActivity main = openGallery();

        Set<String> selected = selectTwoAndSend(main);
        waitForTheTransferToEnd(startSyncService());
        waitFor("the complete dialog", () -> showing(main.completeDialog));

        // Both selected file names, and no others, must be somewhere under the target folder.
        assertEquals(selected, filesOnTarget());
        // The message reads the count, the success string, then the target's name and a full stop.
        assertEquals("2 " + main.getString(R.string.transfer_complete_dialog_success_more) + " " + target.name() + ".",
                text(main.completeDialog, R.id.dialog_message_success));
        // A successful send clears the selection.
        assertEquals(0, MainActivity.itemDisplayManager.getItemSelectedCount());
    }

    @Test
    public void expiredLicenceNagCancelsTheSend_andShowDetailListsTheCancelledItems() throws Exception
    {
        MainActivity main = openGallery();
        // MainActivity is on screen: what AppLifecycleListener would hear from ProcessLifecycleOwner, whose manifest
        // provider Robolectric does not run
        SyncHelper.setAppInForeground(true);
        Set<String> selected = selectTwoAndSend(main);
        ServiceController<SyncService> service = startSyncService();

        // J7: the expiry nag holds the transfer until it is closed; closing it cancels
        waitFor("the licence nag", () -> showing(main.licenseStateDialog));
        // While the nag is up, no result is shown and the service has not stopped itself: the
        // transfer is waiting on the dialog.
        assertFalse(showing(main.completeDialog));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        main.licenseStateDialog.findViewById(R.id.cancelButton).performClick();
        waitForTheTransferToEnd(service);
        waitFor("the complete dialog", () -> showing(main.completeDialog));

        // Both items are reported as cancelled, and nothing reached the target.
        assertEquals("2 " + main.getString(R.string.transfer_complete_dialog_cancel_more),
                text(main.completeDialog, R.id.dialog_message_cancelled));
        assertTrue(filesOnTarget().isEmpty());

        // J7b: "show detail" opens the list of the items that were not sent, one of them since gone from the gallery
        assertTrue(new File(camera, selected.iterator().next()).delete());
        main.completeDialog.findViewById(R.id.dialog_error_show_detail).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FailTransferredItemsActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(105, detail.requestCode);
        FailTransferredItemsActivity screen = Robolectric.buildActivity(FailTransferredItemsActivity.class, detail.intent).setup().get();
        ListView list = screen.findViewById(R.id.skipped_item_list);
        Set<String> listed = new TreeSet<>();
        // Each row of the list is an ItemInfoFailedDisplay, and their names must be exactly the
        // two that were sent.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            listed.add(((ItemInfoFailedDisplay) list.getAdapter().getItem(i)).displayName);
        }
        assertEquals(selected, listed);
        assertEquals("2", ((TextView) screen.findViewById(R.id.fail_transfer_count_text)).getText().toString());
        int[] lookups = {-1, 0}; // the last count, and for how many looks it has stood
        // Polls the FakeMediaStore's path-query counter until it has held one value for ten more
        // looks in a row. For example, readings 5, 7, 7… reset the run at 7 and need ten further
        // 7s. The test therefore ends only once the list stops looking up thumbnails, including
        // for the deleted file.
        waitFor("the thumbnail lookups to stop", () -> {
            int now = gallery.queriesByPath.get();
            lookups[1] = now == lookups[0] ? lookups[1] + 1 : 0;
            lookups[0] = now;
            return lookups[1] >= 10;
        });
    }

    @Test
    public void reopensTheLastResultFromItsNotification() throws Exception
    {
        target.setLicense("Full", "Valid");
        MainActivity sender = openGallery();
        // Taken out of screens because this test destroys the controller itself, so tearDown would
        // otherwise destroy it twice.
        ActivityController<MainActivity> first = screens.remove(screens.size() - 1);
        selectTwoAndSend(sender);

        // the user leaves the app before the transfer ends
        first.pause().stop().destroy();
        // The transfer ends with no MainActivity alive.
        waitForTheTransferToEnd(startSyncService());

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification complete = shadowOf(notifications).getNotification(1002);
        assertNotNull(complete);
        // Reads the intent held inside the notification's PendingIntent.
        Intent tapped = shadowOf(complete.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());

        // tapping it opens MainActivity with that intent (onNewIntent), which shows the saved report
        ActivityController<MainActivity> reopened = Robolectric.buildActivity(MainActivity.class, tapped).setup();
        // Added so that tearDown closes this screen too.
        screens.add(reopened);
        MainActivity main = reopened.get();
        waitFor("the complete dialog", () -> showing(main.completeDialog));
        assertEquals("2 " + main.getString(R.string.transfer_complete_dialog_success_more) + " " + target.name() + ".",
                text(main.completeDialog, R.id.dialog_message_success));
    }

    //-------------------------------------------------------------

    // as PairManuallyActivity saves it from the target's /status, the user having typed its IP address
    private void pairTarget() throws IOException
    {
        try (InputStream status = new URL("http://127.0.0.1:" + target.port() + "/status").openStream())
        {
            status.readAllBytes();   // the first answer of a fresh server is slow; the app's probes allow 500 ms
        }
        // Filled from the target's own values, keyed by its service name.
        PairedTargetProperties paired = new PairedTargetProperties(target.serviceName());
        paired.targetName = target.name();
        paired.serviceName = target.serviceName();
        paired.hostName = target.host();
        paired.ipAddress = target.ip();
        paired.port = target.port();
        paired.favourHostName = false;
        paired.online = true;
        // NEW_TARGET also confirms that no earlier pairing of this target was kept.
        assertEquals(PairedTargetsManager.AddPairedTargetResult.NEW_TARGET, PairedTargetsManager.getInstance().AddOrUpdatePairedTarget(paired, app()));
        DefaultTargetParams.SetDefaultTargetIfNotSet(paired, app());
    }

    private MainActivity openGallery() throws InterruptedException
    {
        ActivityController<MainActivity> controller = AppTestSupport.launch();
        screens.add(controller);
        MainActivity main = controller.get();
        // The wait includes the child count and the sync button, because selectTwoAndSend clicks
        // the first two children and that button.
        waitFor("the photos", () -> main.gridView.getAdapter() != null && main.gridView.getAdapter().getCount() == 3
                && main.gridView.getChildCount() == 3 && main.syncMenuItemImageButton != null);
        settle();   // the folder list and the counts still refresh the grid (and its selection) a few times
        return main;
    }

    // taps two check marks, the top-right sync action, the target in the available-devices list, and Send
    private Set<String> selectTwoAndSend(MainActivity main) throws InterruptedException
    {
        // Children 0 and 1 are the first two visible cells. Which photos they are is read back
        // from the selection rather than assumed.
        main.gridView.getChildAt(0).findViewById(R.id.checkmark_image).performClick();
        main.gridView.getChildAt(1).findViewById(R.id.checkmark_image).performClick();
        Set<String> selected = new TreeSet<>();
        for (ItemInfoSimple item : MainActivity.itemDisplayManager.getItemsSelectedSimple())
        {
            selected.add(item.itemName);
        }
        // A size of 2 proves both taps registered.
        assertEquals(2, selected.size());

        main.syncMenuItemImageButton.performClick();
        waitFor("the available-devices dialog", () -> showing(main.sendDialog));
        assertEquals("Send 2 items", text(main.sendDialog, R.id.dialog_title));
        ListView devices = main.sendDialog.findViewById(R.id.availableListView);
        // Exactly one row is expected, the paired target. It is then picked with performItemClick.
        waitFor("the target in the list", () -> devices.getChildCount() == 1);
        assertEquals(target.name(), ((TextView) devices.getChildAt(0).findViewById(R.id.server_name)).getText().toString());
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        main.sendDialog.findViewById(R.id.sendButton).performClick();
        // The send dialog closing is taken as the sign that the send has been handed on.
        waitFor("the send to start", () -> !showing(main.sendDialog));
        return selected;
    }

    // the user looks at the photos for a moment: the main looper runs on (as in waitFor) for about 2 s
    private static void settle() throws InterruptedException
    {
        // Each round advances the looper clock by 20 ms and sleeps 30 ms of real time. Background
        // threads thus get time to post results, which the next idle then runs.
        for (int i = 0; i < 40; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(30);
        }
    }

    // Android would start the service MainActivity asked for
    private static ServiceController<SyncService> startSyncService()
    {
        // getNextStartedService consumes the recorded intent, so it can be called only once for
        // each send.
        Intent started = shadowOf(app()).getNextStartedService();
        assertNotNull(started);
        assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
        assertEquals("ACTION_START_SERVICE", started.getAction());
        // Runs onCreate, then onStartCommand with flags 0 and start id 1, as Android would for
        // that intent.
        return Robolectric.buildService(SyncService.class, started).create().startCommand(0, 1);
    }

    private static void waitForTheTransferToEnd(ServiceController<SyncService> service) throws InterruptedException
    {
        // Waits for the service to call stopSelf, then destroys the controller so onDestroy runs
        // too.
        waitFor("the transfer to end", () -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    private Set<String> filesOnTarget() throws IOException
    {
        // Walks the whole tree and keeps only file names, so any folder layout on the target gives
        // the same set. try-with-resources closes the stream.
        try (Stream<Path> walk = Files.walk(targetRoot))
        {
            return walk.filter(Files::isRegularFile).map(p -> p.getFileName().toString()).collect(Collectors.toCollection(TreeSet::new));
        }
    }

    private static boolean showing(AlertDialog dialog)
    {
        // False while the dialog field is still null, so waits can poll before the dialog has been
        // created.
        return dialog != null && dialog.isShowing();
    }

    private static String text(AlertDialog dialog, int id)
    {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
