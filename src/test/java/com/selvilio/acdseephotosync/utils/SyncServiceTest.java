package com.selvilio.acdseephotosync.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Parcel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.classes.DialogBuilder;
import com.selvilio.acdseephotosync.classes.PairedTargetProperties;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import standin.StandInTarget;

// SyncService against the desktop stand-in on 127.0.0.1, started the way the app starts it
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest
{
    private static final long DATE_TAKEN = 1684318830000L;  // 2023-05-17 10:20:30 UTC
    /**
     * The answer to the "Ask" sub-folder setting; every sent file lands under this path in the
     * target root.
     */
    private static final String ASK_FOLDER = "Holiday/Beach";
    /**
     * Every action the recording receiver listens for; a broadcast with any other action is not
     * recorded.
     */
    private static final String[] ACTIONS = {
            SyncServiceStatusSingleItemProgress.BROADCAST_ACTION,
            SyncServiceStatusSingleItemFinished.BROADCAST_ACTION,
            SyncServiceStatusSingleItemSkipped.BROADCAST_ACTION,
            SyncServiceStatusAllFilesProgress.BROADCAST_ACTION,
            SyncServiceStatusAllFilesCanceled.BROADCAST_ACTION,
            SyncServiceStatusTransferFailed.BROADCAST_ACTION,
            SyncServiceStatusInitialRequestFailed.BROADCAST_ACTION,
            SyncServiceLicenseState.BROADCAST_ACTION,
            SyncServiceResultReport.BROADCAST_ACTION
    };

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;
    private StandInTarget target;
    private Path targetRoot;
    private File photoFolder;
    /**
     * An extra server that some tests start; tearDown stops it when it is set.
     */
    private HttpServer otherServer;
    /**
     * Every recorded broadcast in order of arrival; received() filters it by action.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    @Before
    public void setUp() throws IOException
    {
        context = RuntimeEnvironment.getApplication();
        // These static flags persist between tests in the same JVM, so they start cleared.
        SyncHelper.setAppInForeground(false);
        SyncService.setCancel(false);

        targetRoot = tmp.newFolder("target").toPath();
        photoFolder = tmp.newFolder("DCIM", "Camera");
        // Port 0 lets the system pick a free port.
        target = StandInTarget.start(targetRoot, 0);

        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS)
        {
            filter.addAction(action);
        }
        // Local broadcasts reach this receiver only when the main looper runs, which waitUntil and
        // the explicit idle calls take care of.
        register(new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context c, Intent intent)
            {
                broadcasts.add(intent);
            }
        }, filter);

        // settings: file name "YYYY-MM-DD Original", sub-folder "Ask" answered with ASK_FOLDER
        context.getSharedPreferences("Pref_FileName", Context.MODE_PRIVATE).edit().putInt("Data_FileName", 2).commit();
        context.getSharedPreferences("Pref_SubFolder", Context.MODE_PRIVATE).edit()
                .putInt("Data_SubFolder", 1).putString("Data_SubFolderAsk", ASK_FOLDER).commit();
    }

    @After
    public void tearDown()
    {
        for (BroadcastReceiver receiver : receivers)
        {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
        target.stop();
        if (otherServer != null)
        {
            otherServer.stop(0);
        }
        SyncHelper.setAppInForeground(false);
        SyncService.setCancel(false);
    }

    @Test
    public void sendsPhotosUnderTheSettingsNamesAndMarksThemSynced() throws Exception
    {
        target.setLicense("Full", "Valid");
        ItemInfoSimple big = photo("IMG_0001.jpg", 1024 * 1024 + 12345);   // two chunks
        ItemInfoSimple small = photo("IMG_0002.jpg", 2048);
        // A manual send to the target's real port, with the large file first.
        writeParam(target.port(), false, big, small);

        runService();

        Path folder = targetRoot.resolve(ASK_FOLDER);
        // Each name is the photo's day plus its original name, as the file-name setting asks. The
        // bytes match exactly, so both chunks of the large file arrived whole and in order.
        assertArrayEquals(Files.readAllBytes(Paths.get(big.itemAbsPath)), Files.readAllBytes(folder.resolve(day() + " IMG_0001.jpg")));
        assertArrayEquals(Files.readAllBytes(Paths.get(small.itemAbsPath)), Files.readAllBytes(folder.resolve(day() + " IMG_0002.jpg")));
        // Exactly two files exist, so nothing else was written anywhere under the root.
        assertEquals(2, countFiles(targetRoot));

        // Both items' hash codes are now in the synced-items database.
        assertTrue(new SyncDatabaseDbHelper(null, context).getSyncedItems(false)
                .containsAll(Arrays.asList(big.itemHashCodeStr, small.itemHashCodeStr)));
        // The report has one entry per item, in send order.
        assertEquals(Arrays.asList(SyncServiceItemReport.SUCCESS, SyncServiceItemReport.SUCCESS), failReasons(report()));
        assertEquals(target.name(), report().serverName);
        assertEquals(2, received(SyncServiceStatusSingleItemFinished.BROADCAST_ACTION).size());
        assertEquals(1, received(SyncServiceResultReport.BROADCAST_ACTION).size());
        // The foreground-transfer flag is cleared once the run ends.
        assertFalse(SyncHelper.isIsForegroundTransferRunning());

        // The completion notification with id 1002 opens MainActivity when tapped.
        Notification complete = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1002);
        assertNotNull(complete);
        assertEquals(MainActivity.class.getName(), shadowOf(complete.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void expiredLicenseShowsTheNagAndCancels() throws Exception
    {
        // No setLicense call here; the license broadcast checked below reports a Trial license
        // that has Expired.
        ItemInfoSimple a = photo("IMG_0001.jpg", 4096);
        ItemInfoSimple b = photo("IMG_0002.jpg", 4096);

        // manual send with the UI up: the nag's close button cancels and resumes (DialogBuilder.createAndShowLicenseExpire)
        SyncHelper.setAppInForeground(true);
        // Plays the license nag's close button: when the license broadcast arrives it sets cancel
        // and then resumes the transfer, so the run ends as cancelled.
        register(new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context c, Intent intent)
            {
                SyncService.setCancel(true);
                SyncService.resumeTransfer();
            }
        }, new IntentFilter(SyncServiceLicenseState.BROADCAST_ACTION));
        writeParam(target.port(), false, a, b);
        runService();

        SyncServiceLicenseState license = received(SyncServiceLicenseState.BROADCAST_ACTION).get(0)
                .getParcelableExtra(SyncServiceLicenseState.EXTENDED_DATA_STATUS);
        assertFalse(SyncServiceLicenseState.checkNull(license));
        assertEquals("Trial", license.LicenseState);
        assertEquals("Expired", license.LicenseStatus);
        assertEquals(target.name(), license.serverName);
        // One cancel-all broadcast, both items reported as client cancels, and no file written.
        assertEquals(1, received(SyncServiceStatusAllFilesCanceled.BROADCAST_ACTION).size());
        assertEquals(Arrays.asList(SyncServiceItemReport.CLIENT_CANCEL, SyncServiceItemReport.CLIENT_CANCEL), failReasons(report()));
        assertEquals(0, countFiles(targetRoot));

        // auto sync (no UI), called as AutoSync calls it: no waiting, the transfer ends as cancelled
        SyncHelper.setAppInForeground(false);
        // Clears the recorded broadcasts so the counts below cover only the auto-sync run.
        broadcasts.clear();
        writeParam(target.port(), true, a, b);
        // Calls the service's methods directly, in the order the existing comment describes,
        // instead of starting the service.
        SyncService service = new SyncService();
        service.initChannelAndroidO(context);
        assertTrue(service.initializeSyncServiceParams(context));
        service.setAutoSyncNotificationAndroidO(context);
        service.sendBinaryFiles(context);
        // Delivers the queued broadcasts before they are counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received(SyncServiceLicenseState.BROADCAST_ACTION).size());
        assertEquals(Arrays.asList(SyncServiceItemReport.CLIENT_CANCEL, SyncServiceItemReport.CLIENT_CANCEL), failReasons(report()));
        assertEquals(0, countFiles(targetRoot));
    }

    @Test
    public void resultReportKeepsItsSessionAndFailCodesThroughAParcel()
    {
        SyncServiceResultReport report = new SyncServiceResultReport("PC", "session");
        report.syncServiceTransferFailCodeMessageArrayList.add(
                new SyncServiceTransferFailCodeMessage(SyncServiceTransferFailCodeMessage.IO_ERROR, "complete: refused"));
        Parcel parcel = Parcel.obtain();
        report.writeToParcel(parcel, 0);
        // Rewinds to the start, since reading from the write position would find no data.
        parcel.setDataPosition(0);
        SyncServiceResultReport received = SyncServiceResultReport.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertFalse(SyncServiceResultReport.checkNull(received));
        assertEquals("session", received.sessionId);
        assertEquals(Integer.valueOf(SyncServiceTransferFailCodeMessage.IO_ERROR),
                received.syncServiceTransferFailCodeMessageArrayList.get(0).errorCode);
    }

    @Test
    public void skipCollisionIsReportedAsSkippedByTarget() throws Exception
    {
        target.setLicense("Full", "Valid");
        // Collision setting 2 is the skip choice for this test, which writeParam maps through the
        // collision table.
        context.getSharedPreferences("Pref_FileCollision", Context.MODE_PRIVATE).edit().putInt("Data_FileCollision", 2).commit();
        ItemInfoSimple existing = photo("IMG_0001.jpg", 4096);
        ItemInfoSimple fresh = photo("IMG_0002.jpg", 4096);
        // An existing file under the exact name the first photo would get.
        Path onTarget = targetRoot.resolve(ASK_FOLDER).resolve(day() + " IMG_0001.jpg");
        Files.createDirectories(onTarget.getParent());
        Files.write(onTarget, "older copy".getBytes(StandardCharsets.UTF_8));
        writeParam(target.port(), false, existing, fresh);

        runService();

        assertEquals(Arrays.asList(SyncServiceItemReport.SERVER_SKIP, SyncServiceItemReport.SUCCESS), failReasons(report()));
        // The content is unchanged, so the target skipped the file rather than overwriting it.
        assertEquals("older copy", new String(Files.readAllBytes(onTarget), StandardCharsets.UTF_8));
        SyncServiceStatusSingleItemSkipped skipped = received(SyncServiceStatusSingleItemSkipped.BROADCAST_ACTION).get(0)
                .getParcelableExtra(SyncServiceStatusSingleItemSkipped.EXTENDED_DATA_STATUS);
        assertEquals(existing.itemHashCodeStr, skipped.itemHashCodeStr);
    }

    @Test
    public void cancelBetweenFilesCancelsTheRest() throws Exception
    {
        target.setLicense("Full", "Valid");
        ItemInfoSimple first = photo("IMG_0001.jpg", 4096);
        ItemInfoSimple second = photo("IMG_0002.jpg", 4096);
        ItemInfoSimple third = photo("IMG_0003.jpg", 4096);

        // a relay in front of the stand-in: the user taps Cancel just as the first file is done
        final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
        otherServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        otherServer.createContext("/", exchange ->
        {
            paths.add(exchange.getRequestURI().getPath());
            // Forwards each request to the target with the same path and query.
            HttpURLConnection relay = (HttpURLConnection) new URL("http://127.0.0.1:" + target.port() + exchange.getRequestURI()).openConnection();
            relay.setRequestMethod(exchange.getRequestMethod());
            // Only these two request headers are copied to the forwarded request.
            for (String header : new String[]{"Content-Type", "X-MS-FileMetaData"})
            {
                String value = exchange.getRequestHeaders().getFirst(header);
                if (value != null)
                {
                    relay.setRequestProperty(header, value);
                }
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            // Requests without a body skip the output stream, because setDoOutput would turn a GET
            // into a POST.
            if (body.length > 0)
            {
                relay.setDoOutput(true);
                try (OutputStream out = relay.getOutputStream())
                {
                    out.write(body);
                }
            }
            int code = relay.getResponseCode();
            byte[] answer;
            // For codes 400 and above, getInputStream throws, so the error stream is read instead.
            try (InputStream in = code >= 400 ? relay.getErrorStream() : relay.getInputStream())
            {
                answer = in.readAllBytes();
            }
            // When the target reports that a file was set, cancel is raised before the service
            // sees the answer, so the cancel lands between the first and second file.
            if (new String(answer, StandardCharsets.UTF_8).contains("\"FileSetSuccess\":true"))
            {
                SyncService.setCancel(true);
            }
            // Passes the target's status code and body back unchanged.
            exchange.sendResponseHeaders(code, answer.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(answer);
            }
        });
        otherServer.start();
        // The service is pointed at the relay's port instead of the target's.
        writeParam(otherServer.getAddress().getPort(), false, first, second, third);

        runService();

        assertEquals(Arrays.asList(SyncServiceItemReport.SUCCESS, SyncServiceItemReport.CLIENT_CANCEL, SyncServiceItemReport.CLIENT_CANCEL),
                failReasons(report()));
        // One initial request, one file upload, then a cancel call; the second and third files are
        // never uploaded.
        assertEquals(Arrays.asList("/initial", "/file", "/cancel"), paths);
        assertEquals(1, received(SyncServiceStatusAllFilesCanceled.BROADCAST_ACTION).size());
        // Only the first file reached the target.
        assertEquals(1, countFiles(targetRoot));
        assertTrue(Files.exists(targetRoot.resolve(ASK_FOLDER).resolve(day() + " IMG_0001.jpg")));
    }

    @Test
    public void statusRequestTellsTargetsFromOthers() throws Exception
    {
        String url = "http://127.0.0.1:" + target.port();
        // Makes sure the server answers quickly before the timed probes run.
        warmUp(url);

        ServerStatusInfo running = SyncService.sendServerStatusRequest(url, SyncService.ServerStatusRequestEffort.ONLY_STATUS_REQUEST);
        assertTrue(running.ableToConnect && running.isMobileSyncServer);
        // The target answers as a current, non-legacy server, and its status echoes its own
        // service name and port.
        assertFalse(running.isLegacy);
        assertEquals(target.serviceName(), running.statusResponse.serviceName);
        assertEquals(target.port(), running.statusResponse.port);
        // the app's path: answered within ServerStatusManager's time limits
        for (ServerStatusManager.IsOnlineCheckType type : new ServerStatusManager.IsOnlineCheckType[]{
                ServerStatusManager.IsOnlineCheckType.NON_LEGACY_SERVER, ServerStatusManager.IsOnlineCheckType.EITHER})
        {
            ServerStatusInfo info = ServerStatusManager.IsTargetOnline(url, type, false);
            assertNotNull(info);
            assertTrue(info.isMobileSyncServer && !info.isLegacy);
        }

        // a web server that is not a target: a page on /status, 404 elsewhere
        otherServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        otherServer.createContext("/", exchange ->
        {
            // Only /status answers 200, with an HTML page; every other path gets 404.
            boolean status = exchange.getRequestURI().getPath().equals("/status");
            byte[] page = (status ? "<html>hello</html>" : "not found").getBytes(StandardCharsets.UTF_8);
            // The request body is drained before the answer is sent.
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(status ? 200 : 404, page.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(page);
            }
        });
        otherServer.start();
        String otherUrl = "http://127.0.0.1:" + otherServer.getAddress().getPort();
        warmUp(otherUrl);
        // The server is reachable but is not a target: it connects, it is not a sync server, and
        // no status is parsed.
        ServerStatusInfo other = ServerStatusManager.IsTargetOnline(otherUrl, ServerStatusManager.IsOnlineCheckType.EITHER, false);
        assertNotNull(other);
        assertTrue(other.ableToConnect);
        assertFalse(other.isMobileSyncServer);
        assertNull(other.statusResponse);
        // The debug-message probe tells this server apart from a stopped one: HTTP_FAIL here,
        // CONNECTION_FAIL once the target is stopped.
        assertEquals(SyncService.DebugMgsRequestRet.HTTP_FAIL, SyncService.sendServerDebugMessageRequest(otherUrl, SyncService.MESSGAE_FOR_LEGACY_TEST));

        // the target stopped: still an answer, just not connected
        target.stop();
        // Even with the target down, IsTargetOnline returns an object with ableToConnect false
        // rather than null.
        ServerStatusInfo stopped = ServerStatusManager.IsTargetOnline(url, ServerStatusManager.IsOnlineCheckType.NON_LEGACY_SERVER, false);
        assertNotNull(stopped);
        assertFalse(stopped.ableToConnect);
        assertEquals(SyncService.DebugMgsRequestRet.CONNECTION_FAIL, SyncService.sendServerDebugMessageRequest(url, SyncService.MESSGAE_FOR_LEGACY_TEST));
    }

    //-------------------------------------------------------------

    private void register(BroadcastReceiver receiver, IntentFilter filter)
    {
        // Tracked so tearDown can unregister every receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        receivers.add(receiver);
    }

    // a server written in the test answers its first requests slowly while the sandbox loads its classes;
    // the probes allow it only 250 ms
    private static void warmUp(String url) throws IOException
    {
        // One GET of /status, read to the end, so the server loads its classes before any timed
        // probe.
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "/status").openConnection();
        try (InputStream in = connection.getInputStream())
        {
            in.readAllBytes();
        }
        connection.disconnect();
    }

    private ItemInfoSimple photo(String name, int size) throws IOException
    {
        File file = new File(photoFolder, name);
        byte[] bytes = new byte[size];
        // Content seeded from the name's hash, so a given name gives the same bytes on every run.
        new Random(name.hashCode()).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        String absPath = file.getAbsolutePath();
        // The hash of the absolute path, as a string, is the item's key; both timestamps are
        // DATE_TAKEN.
        return new ItemInfoSimple(String.valueOf(absPath.hashCode()), absPath, name, "Camera", 1, 0, false, DATE_TAKEN, DATE_TAKEN, size);
    }

    // as MainActivityRuntimeUtil.sendFiles (and AutoSync.sendFiles) write it, for a target paired by IP address
    private void writeParam(int port, boolean isAutoSync, ItemInfoSimple... items)
    {
        PairedTargetProperties paired = new PairedTargetProperties(target.serviceName());
        paired.serviceName = target.serviceName();
        paired.targetName = target.name();
        paired.hostName = target.host();
        paired.ipAddress = target.ip();
        // The port may differ from the target's, as it does when the relay sits in front of it.
        paired.port = port;
        // The host name is not favoured, so the service connects by IP address.
        paired.favourHostName = false;

        SyncServiceParam param = new SyncServiceParam(paired, "http", isAutoSync);
        // The file-name code is looked up by the stored preference index, which defaults to 0.
        param.m_fileNameMethod = SettingsTargetNameCodes.fileNameDataInternal[
                context.getSharedPreferences("Pref_FileName", Context.MODE_PRIVATE).getInt("Data_FileName", 0)];
        SharedPreferences subFolder = context.getSharedPreferences("Pref_SubFolder", Context.MODE_PRIVATE);
        param.m_pathNameMethod = SettingsTargetNameCodes.subFolderDataInternal[subFolder.getInt("Data_SubFolder", 0)];
        // The collision setting defaults to 3, which is sent as "Auto"; any other value indexes
        // the collision table.
        int collision = context.getSharedPreferences("Pref_FileCollision", Context.MODE_PRIVATE).getInt("Data_FileCollision", 3);
        param.m_fileCollisionHandle = (collision == 3) ? "Auto" : SettingsTargetNameCodes.collisionHandleDataInternal[collision];
        param.m_definedName = subFolder.getString("Data_SubFolderAsk", "");
        param.m_itemInfoArrayList = new ArrayList<>(Arrays.asList(items));

        DialogBuilder.initialTransferStaticVars();
        // apply() writes to disk later, but reads in the same process see the new value at once.
        context.getSharedPreferences("PREF_SYNC_SERVICE_PARAM", Context.MODE_PRIVATE).edit()
                .putString("DATA_SYNC_SERVICE_PARAM", new Gson().toJson(param)).apply();
    }

    // starts the service with its action and lets the main looper deliver broadcasts until the worker stops it
    private void runService() throws InterruptedException
    {
        Intent intent = new Intent(context, SyncService.class).setAction("ACTION_START_SERVICE");
        // Creates the service and delivers one start command with flags 0 and start id 1.
        final ServiceController<SyncService> controller = Robolectric.buildService(SyncService.class, intent).create().startCommand(0, 1);
        // The worker calls stopSelf when the transfer ends, which is the signal that the run is
        // over.
        waitUntil(() -> shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException
    {
        // Gives up after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round runs pending main-looper work, such as broadcasts from the worker, then
            // sleeps so the worker thread can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle delivers anything posted just before the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Intent> received(String action)
    {
        List<Intent> list = new ArrayList<>();
        for (Intent intent : broadcasts)
        {
            if (action.equals(intent.getAction()))
            {
                list.add(intent);
            }
        }
        return list;
    }

    // what the receiver hands to the complete dialog
    private SyncServiceResultReport report()
    {
        // The report the service saved as JSON. If it is missing, the JSON is null, and checkNull
        // fails the test.
        String json = context.getSharedPreferences("PREF_SEND_RESULT_REPORT", Context.MODE_PRIVATE).getString("DATA_SEND_RESULT_REPORT", null);
        SyncServiceResultReport report = new Gson().fromJson(json, SyncServiceResultReport.class);
        assertFalse(SyncServiceResultReport.checkNull(report));
        return report;
    }

    private static List<Integer> failReasons(SyncServiceResultReport report)
    {
        List<Integer> reasons = new ArrayList<>();
        for (SyncServiceItemReport item : report.syncServiceItemReportArrayList)
        {
            reasons.add(item.failReason);
        }
        return reasons;
    }

    private static String day()
    {
        // Formatted in the default locale and time zone, as the expected name prefix. In UTC, for
        // example, DATE_TAKEN gives "2023-05-17", so the file becomes "2023-05-17 IMG_0001.jpg".
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(DATE_TAKEN));
    }

    private static long countFiles(Path root) throws IOException
    {
        try (Stream<Path> walk = Files.walk(root))
        {
            // Counts regular files only, so the created sub-folders are not counted.
            return walk.filter(Files::isRegularFile).count();
        }
    }
}
