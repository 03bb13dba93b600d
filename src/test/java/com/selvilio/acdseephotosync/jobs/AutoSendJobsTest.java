package com.selvilio.acdseephotosync.jobs;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvilio.acdseephotosync.AppTestSupport;
import com.selvilio.acdseephotosync.FakeMediaStore;
import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.AutomaticSyncingActivity;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.classes.AutoSyncJobService;
import com.selvilio.acdseephotosync.classes.PairedTargetProperties;
import com.selvilio.acdseephotosync.utils.AutoStartReceiver;
import com.selvilio.acdseephotosync.utils.AutoSync;
import com.selvilio.acdseephotosync.utils.DefaultTargetParams;
import com.selvilio.acdseephotosync.utils.PairedTargetsManager;
import com.selvilio.acdseephotosync.utils.ServerStatusInfo;
import com.selvilio.acdseephotosync.utils.SyncDatabaseDbHelper;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Stream;

import standin.StandInTarget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J8 (one-tap send to the default target) and J9 (automatic background sync) against the stand-in target on 127.0.0.1
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoSendJobsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The application object shared through AppTestSupport, used for system services, strings and
     * databases.
     */
    private final Application app = AppTestSupport.app();
    private FakeMediaStore gallery;
    private StandInTarget target;
    private Path targetRoot;
    /**
     * The album folder inside the temporary folder where FakeMediaStore writes the test photos and
     * videos.
     */
    private File camera;

    @Before
    public void setUp() throws Exception
    {
        AppTestSupport.resetAppState();
        // This is turned on for every test and turned back off in tearDown.
        AppTestSupport.usePhoneSpinnerSelection(true);
        AppTestSupport.forgetLocalBroadcastManager();
        AppTestSupport.skipIntro();
        AppTestSupport.useLoopbackWifi();
        AppTestSupport.grant(1001);
        AppTestSupport.grant(1000);
        gallery = FakeMediaStore.install();
        camera = new File(folder.getRoot(), "DCIM/Camera");
        targetRoot = folder.newFolder("target").toPath();
        // The port the server actually uses is read back through target.port() when the pairing
        // URL is built.
        target = StandInTarget.start(targetRoot, 0);
        target.setLicense("Full", "Valid");
        pairAsDefaultTarget();
    }

    @After
    public void tearDown()
    {
        AppTestSupport.usePhoneSpinnerSelection(false);
        target.stop();
        // Clears the foreground flag so a test that left it set does not affect the next one.
        SyncHelper.setAppInForeground(false);
    }

    @Test
    public void oneTapSendsTheNewItemsToTheDefaultTarget() throws Exception
    {
        File one = gallery.addImage(camera, "IMG_1.jpg", 1700000000000L);
        File two = gallery.addImage(camera, "IMG_2.jpg", 1700000100000L);
        MainActivity main = AppTestSupport.launch().get();
        GridView grid = main.findViewById(R.id.gridView);
        // The grid must show both items and the sync action button must exist before it can be
        // long-pressed.
        AppTestSupport.waitFor("the gallery and the sync action", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2
                && main.syncMenuItemImageButton != null);
        // a second of frames: the spinners report their first selection (switchFolder), which clears any selection
        settle();

        // long-press on the sync action: the new items are selected and SyncService is started
        main.syncMenuItemImageButton.performLongClick();
        // A one-element array lets the lambda hand back the intent it found, because a lambda can
        // only capture effectively final locals.
        Intent[] started = new Intent[1];
        AppTestSupport.waitFor("SyncService to be started", () -> (started[0] = nextStartedSyncService()) != null);
        // Both items are selected by the long press before any transfer runs.
        assertEquals(2, MainActivity.itemDisplayManager.getItemSelectedCount());

        // Flags 0 and startId 1 deliver the recorded intent as the first start command.
        ServiceController<SyncService> service = Robolectric.buildService(SyncService.class, started[0]).create().startCommand(0, 1);
        // The transfer counts as ended only when the service has stopped itself and the latest
        // dialog holds the success message view.
        AppTestSupport.waitFor("the transfer to end", () -> shadowOf(service.get()).isStoppedBySelf()
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_success) != null);
        service.destroy();

        assertArrayEquals(Files.readAllBytes(one.toPath()), Files.readAllBytes(targetRoot.resolve("IMG_1.jpg")));
        assertArrayEquals(Files.readAllBytes(two.toPath()), Files.readAllBytes(targetRoot.resolve("IMG_2.jpg")));
        // countFiles ignores the server's temporary files, so this shows that no extra file was
        // written.
        assertEquals(2, countFiles());
        TextView success = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_success);
        // The expected message is, for example, "2 <transfer_complete_dialog_success_more> <target
        // name>.", built from the count, the string resource and the server's name.
        assertEquals("2 " + app.getString(R.string.transfer_complete_dialog_success_more) + " " + target.name() + ".", success.getText().toString());
        // The selection is cleared once the transfer succeeds.
        assertEquals(0, MainActivity.itemDisplayManager.getItemSelectedCount());
    }

    @Test
    public void automaticSyncSendsNewItemsInTheBackground() throws Exception
    {
        File one = gallery.addImage(camera, "IMG_1.jpg", 1700000000000L);
        // One photo and one video, so the background sync is checked for both media types.
        File two = gallery.addVideo(camera, "VID_1.mp4", 1700000100000L);

        // the user has used the app (it records the albums) and turns automatic syncing on in Settings
        ActivityController<MainActivity> mainController = AppTestSupport.launch();
        GridView grid = mainController.get().findViewById(R.id.gridView);
        AppTestSupport.waitFor("the gallery", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        AutomaticSyncingActivity settings = Robolectric.buildActivity(AutomaticSyncingActivity.class).setup().get();
        ListView options = settings.findViewById(R.id.automatic_syncing_list_view);
        // The options list fills in asynchronously. Index 1 is the second of its two rows.
        AppTestSupport.waitFor("the options", () -> options.getChildCount() == 2);
        options.getChildAt(1).performClick();
        // The alarm and receiver checks below run after leaving the settings screen with this
        // button.
        settings.findViewById(R.id.automatic_syncing_back_to_setting).performClick();

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm repeats every fifteen minutes, and its PendingIntent targets AutoSync.
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm.interval);
        Intent alarmIntent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AutoSync.class.getName(), alarmIntent.getComponent().getClassName());
        // Turning automatic syncing on also enables the AutoStartReceiver component in the package
        // manager.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, AutoStartReceiver.class)));

        // the app goes to the background; the alarm fires
        mainController.pause().stop();
        // The background state is set explicitly before the alarm is run.
        SyncHelper.setAppInForeground(false);
        runAutoSync(alarmIntent);

        assertArrayEquals(Files.readAllBytes(one.toPath()), Files.readAllBytes(targetRoot.resolve("IMG_1.jpg")));
        assertArrayEquals(Files.readAllBytes(two.toPath()), Files.readAllBytes(targetRoot.resolve("VID_1.mp4")));
        // Synced items are keyed by the decimal string of the absolute path's hashCode.
        assertTrue(new SyncDatabaseDbHelper(null, app).getSyncedItems(false).containsAll(Arrays.asList(
                String.valueOf(one.getAbsolutePath().hashCode()), String.valueOf(two.getAbsolutePath().hashCode()))));

        // the next alarm finds nothing new: no transfer is started
        assertEquals(1, transfersStarted());
        runAutoSync(alarmIntent);
        // On failure, the message shows the server's full event log.
        assertEquals(target.events().toString(), 1, transfersStarted());
        assertEquals(2, countFiles());
    }

    //-------------------------------------------------------------

    // as PairManuallyActivity does for "127.0.0.1" and the port: the target's status, a paired target, then the default target
    private static void settle()
    {
        // Fifty steps of 20 ms give one second of looper time in small increments, so posted tasks
        // and frame callbacks interleave instead of jumping straight to the end.
        for (int i = 0; i < 50; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private void pairAsDefaultTarget() throws IOException
    {
        String url = "http://127.0.0.1:" + target.port();
        // A plain GET of /status, read to the end, is made before the status request that the
        // pairing uses.
        try (InputStream warmUp = new URL(url + "/status").openStream())
        {
            warmUp.readAllBytes();
        }
        ServerStatusInfo status = SyncService.sendServerStatusRequest(url, SyncService.ServerStatusRequestEffort.ONLY_STATUS_REQUEST);
        // The paired target is filled from the server's own status reply, so its name, host, IP
        // and port match the running server.
        PairedTargetProperties paired = new PairedTargetProperties(status.statusResponse.serviceName);
        paired.targetName = status.statusResponse.server;
        paired.serviceName = status.statusResponse.serviceName;
        paired.hostName = status.statusResponse.host;
        paired.ipAddress = status.statusResponse.ipAddress;
        paired.port = status.statusResponse.port;
        paired.favourHostName = false;
        paired.online = true;
        // NEW_TARGET is expected because resetAppState leaves no paired targets. Any other result
        // fails setUp.
        assertEquals(PairedTargetsManager.AddPairedTargetResult.NEW_TARGET, PairedTargetsManager.getInstance().AddOrUpdatePairedTarget(paired, app));
        // This only sets a default when none is set, so the next line checks that the default
        // really is this server.
        DefaultTargetParams.SetDefaultTargetIfNotSet(paired, app);
        assertEquals(target.serviceName(), DefaultTargetParams.LoadDefaultTarget(app).serviceName);
    }

    // the alarm's broadcast to AutoSync, then the job it schedules, run as the system runs it
    private void runAutoSync(Intent alarmIntent) throws Exception
    {
        // The receiver is called directly with the alarm's saved intent, which stands in for the
        // alarm firing.
        new AutoSync().onReceive(app, alarmIntent);
        JobScheduler jobScheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job must be pending under AutoSyncJobService's fixed id, bound to that service, and
        // limited to unmetered networks.
        JobInfo job = jobScheduler.getPendingJob(AutoSyncJobService.autoSyncJobId);
        assertNotNull("AutoSyncJobService scheduled", job);
        assertEquals(AutoSyncJobService.class.getName(), job.getService().getClassName());
        assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, job.getNetworkType());

        AutoSyncJobService jobService = Robolectric.buildService(AutoSyncJobService.class).create().get();
        // Only the pending job's id and extras are passed. The other constructor arguments are
        // null, false or 0.
        JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null);
        // true means the work goes on asynchronously, so completion is awaited below.
        assertTrue(jobService.onStartJob(params));
        // Done only when the job has reported finished and SyncHelper no longer flags auto-sync as
        // working.
        AppTestSupport.waitFor("the job to finish", () -> shadowOf(jobService).getIsJobFinished() && !SyncHelper.isIsAutoSyncWorking());
        // Cancelling the job means the next call's getPendingJob check can only pass if AutoSync
        // schedules the job again.
        jobScheduler.cancel(job.getId());
    }

    private long transfersStarted()
    {
        // Each transfer opens with one "POST /initial" request, so the count of those events is
        // the number of transfers.
        return target.events().stream().filter(e -> e.startsWith("POST /initial")).count();
    }

    private Intent nextStartedSyncService()
    {
        Intent intent;
        // Drains the queue of started services until a SyncService intent appears. Any other
        // intents are consumed and lost.
        while ((intent = shadowOf(app).getNextStartedService()) != null)
        {
            if (intent.getComponent() != null && SyncService.class.getName().equals(intent.getComponent().getClassName()))
            {
                return intent;
            }
        }
        return null;
    }

    private long countFiles() throws IOException
    {
        try (Stream<Path> walk = Files.walk(targetRoot))
        {
            // Files.walk also yields the root directory, so only regular files are counted, and
            // paths containing ".standin-tmp" are skipped.
            return walk.filter(Files::isRegularFile).filter(p -> !p.toString().contains(".standin-tmp")).count();
        }
    }
}
