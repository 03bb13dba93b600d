/*
 * Checks, under Robolectric, four rules the app's sending code depends on: how the target's JSON
 * status reply is parsed, how the pairing URL is parsed, how the paired-target store adds, updates
 * and removes entries, and how destination names and folders come from the file-name and
 * sub-folder settings. Both store tests use the PairedTargetsManager singleton and expect
 * NEW_TARGET on their first add. So they rely on the store holding no entry for "PC [5a1d]" when
 * they start; the first store test removes its entry before it ends.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.Context;

import com.selvilio.acdseephotosync.classes.DialogBuilder;
import com.selvilio.acdseephotosync.classes.PairedTargetProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The rules pairing and sending rest on: the target's status reply, the pairing text, the paired-target store and the
 * destination names made from the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetRulesTest
{
    @Test
    public void statusReplyIsAcceptedOnlyFromA1xTargetWithItsNames()
    {
        // A valid reply has status_ver "1.0", a server and a service_name. The port arrives as the
        // JSON string "22052" and is read back as the int 22052.
        JsonServerStatusResponse status = JsonServerStatusResponse.ParseJson(
                "{\"status_ver\":\"1.0\",\"server\":\"PC\",\"service_name\":\"PC [5a1d]\",\"ip_address\":\"127.0.0.1\",\"port\":\"22052\"}");
        assertNotNull(status);
        assertEquals("PC [5a1d]", status.serviceName);
        assertEquals("127.0.0.1", status.ipAddress);
        assertEquals(22052, status.port);

        // Each of these is rejected with null rather than an exception: version "2.0", version "1"
        // (not "1.0"), a null server, a missing service_name, and text that is not JSON.
        assertNull(JsonServerStatusResponse.ParseJson("{\"status_ver\":\"2.0\",\"server\":\"PC\",\"service_name\":\"S\"}"));
        assertNull(JsonServerStatusResponse.ParseJson("{\"status_ver\":\"1\",\"server\":\"PC\",\"service_name\":\"S\"}"));
        assertNull(JsonServerStatusResponse.ParseJson("{\"status_ver\":\"1.0\",\"server\":null,\"service_name\":\"S\"}"));
        assertNull(JsonServerStatusResponse.ParseJson("{\"status_ver\":\"1.0\",\"server\":\"PC\"}"));
        assertNull(JsonServerStatusResponse.ParseJson("<html>not a target</html>"));
    }

    @Test
    public void pairingTextNeedsHostIpAndAPositivePort()
    {
        // The host, ip and port query parameters come back unchanged in m_host, m_ipAddress and
        // m_port.
        QRCodeServerInfo info = QRCodeUtil.ParseServerInfo("http://127.0.0.1:22052/pair?host=localhost&ip=127.0.0.1&port=22052");
        assertNotNull(info);
        assertEquals("localhost", info.m_host);
        assertEquals("127.0.0.1", info.m_ipAddress);
        assertEquals(22052, info.m_port);

        // A zero port, a non-numeric port and a missing ip each give null.
        assertNull(QRCodeUtil.ParseServerInfo("http://x/pair?host=localhost&ip=127.0.0.1&port=0"));
        assertNull(QRCodeUtil.ParseServerInfo("http://x/pair?host=localhost&ip=127.0.0.1&port=abc"));
        assertNull(QRCodeUtil.ParseServerInfo("http://x/pair?host=localhost&port=22052"));
    }

    @Test
    public void pairedTargetsAreAddedUpdatedAndRemoved()
    {
        Context context = RuntimeEnvironment.getApplication();
        PairedTargetsManager manager = PairedTargetsManager.getInstance();

        PairedTargetProperties target = target("PC [5a1d]", "PC", 22052);
        // The first add of a service name is NEW_TARGET. A second object built with the same
        // values is TARGET_EXISTS, so entries are matched by that name, not by object identity.
        assertEquals(PairedTargetsManager.AddPairedTargetResult.NEW_TARGET, manager.AddOrUpdatePairedTarget(target, context));
        assertEquals(PairedTargetsManager.AddPairedTargetResult.TARGET_EXISTS, manager.AddOrUpdatePairedTarget(target("PC [5a1d]", "PC", 22052), context));

        PairedTargetProperties online = target("PC [5a1d]", "PC", 22052);
        online.online = true;
        // Changing only the online flag gives TARGET_ONLINE_STATUS_UPDATED. Changing the display
        // name gives TARGET_UPDATED, and the stored name is replaced.
        assertEquals(PairedTargetsManager.AddPairedTargetResult.TARGET_ONLINE_STATUS_UPDATED, manager.AddOrUpdatePairedTarget(online, context));
        assertEquals(PairedTargetsManager.AddPairedTargetResult.TARGET_UPDATED, manager.AddOrUpdatePairedTarget(target("PC [5a1d]", "Renamed PC", 22052), context));
        assertEquals("Renamed PC", manager.GetPairedTarget(target.targetKey, context).targetName);

        // Port 70000 is above 65535, so the add reports ERROR and stores nothing; the count stays
        // at 1.
        assertEquals(PairedTargetsManager.AddPairedTargetResult.ERROR, manager.AddOrUpdatePairedTarget(target("Other", "PC", 70000), context));
        assertEquals(1, manager.GetPairedTargetCount(context));

        // Removing returns true, and afterwards both the count and the lookup show the entry is
        // gone.
        assertEquals(true, manager.RemovePairedTarget(target.targetKey, context));
        assertEquals(0, manager.GetPairedTargetCount(context));
        assertNull(manager.GetPairedTarget(target.targetKey, context));
    }

    @Test
    public void pairedTargetWithAHostNameButNoIpAddressIsKept()
    {
        Context context = RuntimeEnvironment.getApplication();
        PairedTargetsManager manager = PairedTargetsManager.getInstance();

        PairedTargetProperties target = target("PC [5a1d]", "PC", 22052);
        // With no IP address but favourHostName set, the target is still stored, keeps its host
        // name, and re-adding it does not create a duplicate.
        target.ipAddress = null;
        target.favourHostName = true;
        assertEquals(PairedTargetsManager.AddPairedTargetResult.NEW_TARGET, manager.AddOrUpdatePairedTarget(target, context));
        assertEquals("localhost", manager.GetPairedTargets(context).get(0).hostName);
        assertEquals(PairedTargetsManager.AddPairedTargetResult.TARGET_EXISTS, manager.AddOrUpdatePairedTarget(target, context));
        assertEquals(1, manager.GetPairedTargetCount(context));
    }

    @Test
    public void destinationNamesFollowTheFileNameAndSubFolderSettings()
    {
        // The deprecated Date constructor takes the year minus 1900 and a zero-based month, so
        // this is 17 May 2024 at 09:30:05 local time. The expected day is formatted the same way,
        // so the assertions do not depend on the time zone.
        long taken = new Date(2024 - 1900, 4, 17, 9, 30, 5).getTime();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(taken));

        // With "Original" and "None", the name is kept and the destination path is empty.
        DestinationInfo original = FileHandleHelper.generateFileTransferInfoWithFileHandleOptions("IMG_1.jpg", "Pixel",
                "Camera", taken, "Original", "None", "");
        assertEquals("IMG_1.jpg", original.destName);
        assertEquals("", original.destPath);

        // The date-and-time pattern replaces the name but keeps ".jpg". "Device Name/Album Name"
        // joins the device and album with the platform separator.
        DestinationInfo dated = FileHandleHelper.generateFileTransferInfoWithFileHandleOptions("IMG_1.jpg", "Pixel",
                "Camera", taken, "YYYY-MM-DD hh-mm-ss", "Device Name/Album Name", "");
        assertEquals(day + " 09-30-05.jpg", dated.destName);
        assertEquals("Pixel" + File.separator + "Camera", dated.destPath);

        // In the "Ask" case, the last argument "Trip|2024" becomes the folder with "|" turned into
        // "-". The ":" in "a:b.jpg" likewise becomes "-" before the date prefix is added.
        DialogBuilder.initialStaticVars();
        DestinationInfo asked = FileHandleHelper.generateFileTransferInfoWithFileHandleOptions("a:b.jpg", "Pixel",
                "Camera", taken, "YYYY-MM-DD Original", "Ask", "Trip|2024");
        assertEquals(day + " a-b.jpg", asked.destName);
        assertEquals("Trip-2024", asked.destPath);

        // A null device name makes the whole result null.
        assertNull(FileHandleHelper.generateFileTransferInfoWithFileHandleOptions("IMG_1.jpg", null, "Camera", taken,
                "Original", "None", ""));
    }

    private static PairedTargetProperties target(String serviceName, String name, int port)
    {
        PairedTargetProperties properties = new PairedTargetProperties(serviceName);
        properties.serviceName = serviceName;
        properties.targetName = name;
        properties.hostName = "localhost";
        properties.ipAddress = "127.0.0.1";
        properties.port = port;
        properties.favourHostName = false;
        return properties;
    }
}
