/*
 * Robolectric tests that open each settings sub-screen the way SettingsActivity launches it, act
 * on it, then check what it saved to SharedPreferences and what Settings shows once the result
 * comes back. openFromSettings clicks the Settings row, checks the started intent and request
 * code, then builds the target screen from that same intent. returnToSettings later feeds the
 * screen's result back through the saved request. The failed-items tests hand
 * FailTransferredItemsActivity a report through either MainActivity's static field or an intent
 * extra, then check which items each tab lists.
 */
package com.selvilio.acdseephotosync.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.classes.PairedTargetProperties;
import com.selvilio.acdseephotosync.utils.ItemInfoFailedDisplay;
import com.selvilio.acdseephotosync.utils.PairedTargetsManager;
import com.selvilio.acdseephotosync.utils.SyncServerResponseErrorMap;
import com.selvilio.acdseephotosync.utils.SyncServiceItemReport;
import com.selvilio.acdseephotosync.utils.SyncServiceResultReport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens opened from Settings (file names, range selection, paired targets) and the failed-items screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsSubScreensTest {
    /**
     * Every controller that start builds, in order, so tearDown can pause, stop and destroy each
     * one.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * The Settings screen and the request it made in the current test. returnToSettings needs
     * both, so openFromSettings must run before it.
     */
    private SettingsActivity settings;
    private IntentForResult started;

    @Before
    public void setUp() {
        // These statics outlive a test under Robolectric, so each test begins with no remembered
        // screen and no sync report.
        SettingsActivity.lastActivity = "";
        SettingsActivity.isLastActivityStarted = false;
        MainActivity.syncServiceResultReport = null;
    }

    @After
    public void tearDown() {
        // pausing unregisters the screens' PairedTargetsManager callbacks (a process-wide singleton)
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // Cleared again so that a report set by a failed-items test cannot reach the next test.
        MainActivity.syncServiceResultReport = null;
    }

    // ---------------------------------------------------------------- settings sub-screens

    @Test
    public void fileNames_choiceIsSavedAndShownInSettings() {
        FileNamesActivity fileNames = openFromSettings(R.id.setting_file_handling_file_names, FileNamesActivity.class, 101);

        // Taps the third row, position 2; the screen saves that position.
        tapRow(fileNames, R.id.filenamesListView, 2);
        fileNames.findViewById(R.id.file_name_back_to_setting).performClick();

        assertTrue(fileNames.isFinishing());
        // The default of -1 makes the check fail when nothing was written.
        assertEquals(2, prefs("Pref_FileName").getInt("Data_FileName", -1));
        returnToSettings(fileNames);
        // Settings must show the file_name_data entry at the saved position.
        String expected = settings.getResources().getStringArray(R.array.file_name_data)[2];
        assertEquals(expected, text(settings, R.id.setting_file_handling_file_names_select));
    }

    @Test
    public void rangeSelection_backKeySavesDragAndSettingsShowsIt() {
        RangeSelectionActivity range = openFromSettings(R.id.setting_range_selection, RangeSelectionActivity.class, 106);

        tapRow(range, R.id.range_selection_list_view, 1);
        // The system back key, not an on-screen button, has to save the choice on this screen.
        range.onBackPressed();

        assertTrue(range.isFinishing());
        // The preference holds the string resource id of the chosen style, not the row position
        // that was tapped.
        assertEquals(R.string.settings_range_selection_drag,
                prefs("Pref_SelectionStyle").getInt("Data_SelectionStyle", -1));
        returnToSettings(range);
        assertEquals(settings.getString(R.string.settings_range_selection_drag),
                text(settings, R.id.setting_range_selection_select));
    }

    @Test
    public void pairedTargets_listsTargetAndRowOpensItsInfo() {
        PairedTargetProperties target = new PairedTargetProperties("studio-svc");
        target.targetName = "Studio PC";
        target.serviceName = "studio-svc";
        target.hostName = "studio.local";
        target.ipAddress = "127.0.0.1";
        target.port = 4040;
        // Added to the process-wide manager before the screen is built, so the list can show it as
        // soon as the screen starts.
        PairedTargetsManager.getInstance().AddOrUpdatePairedTarget(target, context());

        PairedTargetsActivity paired = openFromSettings(R.id.setting_pairing_content_paired_targets, PairedTargetsActivity.class, 107);

        ListView list = paired.findViewById(R.id.paired_targets_list_view);
        // Lets posted work run so the ListView has laid out its row before getChildAt(0).
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Studio PC", ((TextView) row.findViewById(R.id.server_name)).getText().toString());

        // A row click opens the info screen for a result with request code 109, naming the target
        // by its service name.
        list.performItemClick(row, 0, list.getItemIdAtPosition(0));

        IntentForResult info = shadowOf(paired).getNextStartedActivityForResult();
        assertEquals(PairedTargetInfoActivity.class.getName(), info.intent.getComponent().getClassName());
        assertEquals(109, info.requestCode);
        assertEquals("studio-svc", info.intent.getStringExtra("PairedTargetServiceName"));
        PairedTargetInfoActivity infoScreen = start(PairedTargetInfoActivity.class, info.intent);
        assertEquals("Studio PC", text(infoScreen, R.id.paired_target_info_target_name_text));
    }

    // ---------------------------------------------------------------- failed / skipped / cancelled items

    @Test
    public void failTransferredItems_eachTabShowsOnlyItsReason() {
        SyncServerResponseErrorMap.initialMap();
        SyncServiceResultReport report = new SyncServiceResultReport("Studio PC", "session");
        // Reasons 0 to 4, one item each; only the reason-3 item carries an error code.
        for (int reason = 0; reason <= 4; reason++) {
            report.syncServiceItemReportArrayList.add(item("/DCIM/reason" + reason + ".jpg", reason,
                    reason == 3 ? "ERR_PATH_TOO_LONG" : ""));
        }
        MainActivity.syncServiceResultReport = report; // as DialogBuilder starts it: no extras

        FailTransferredItemsActivity screen = start(FailTransferredItemsActivity.class,
                new Intent(context(), FailTransferredItemsActivity.class));

        // The screen opens on the tab for reason 1. Each tab checked below lists exactly one item,
        // so the items with reasons 0 and 2 appear in none of them.
        assertShown(screen, "reason1.jpg");
        screen.findViewById(R.id.fail_items_button).performClick();
        assertShown(screen, "reason3.jpg");
        // The shown item carries the message text for the error code, not the code itself.
        assertEquals(screen.getString(R.string.ERR_PATH_TOO_LONG), shownItem(screen).errorMessage);
        screen.findViewById(R.id.cancelled_items_button).performClick();
        assertShown(screen, "reason4.jpg");
        screen.findViewById(R.id.skipped_item_button).performClick();
        assertShown(screen, "reason1.jpg");

        // Done closes the screen with RESULT_OK.
        screen.findViewById(R.id.skipped_item_done).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void failTransferredItems_restoreExtraWinsOverLastReport() {
        SyncServiceResultReport last = new SyncServiceResultReport("Studio PC", "session");
        // old.jpg and restored.jpg share reason 1, so they land on the same tab and the shown name
        // tells which source the screen read.
        last.syncServiceItemReportArrayList.add(item("/DCIM/old.jpg", 1, ""));
        MainActivity.syncServiceResultReport = last;
        ArrayList<SyncServiceItemReport> restored = new ArrayList<>();
        restored.add(item("/DCIM/restored.jpg", 1, ""));

        Intent intent = new Intent(context(), FailTransferredItemsActivity.class)
                .putExtra("FailTransferredItemsActivity_Input", restored);
        FailTransferredItemsActivity screen = start(FailTransferredItemsActivity.class, intent);

        assertShown(screen, "restored.jpg");
    }

    // ---------------------------------------------------------------- helpers

    private <T extends Activity> T openFromSettings(int rowId, Class<T> screen, int requestCode) {
        // A fresh Settings screen on each call, built with a null intent.
        settings = start(SettingsActivity.class, null);

        settings.findViewById(rowId).performClick();

        started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return start(screen, started.intent);
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs create, start and resume and makes the window visible, so views are attached
        // before any lookup.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Hands the finished screen's result to Settings, as Android does. */
    private void returnToSettings(Activity screen) {
        // Passes the original request intent together with the screen's result code and data, then
        // idles so Settings's posted updates run before the assertions read its text.
        shadowOf(settings).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapRow(Activity activity, int listId, int position) {
        // Idles first so the list has child views. A child index equals the row position only
        // while the list is scrolled to the top.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(listId);
        // performClick on the row view runs that view's own click handling, not the ListView's
        // item-click path.
        list.getChildAt(position).performClick();
    }

    private static void assertShown(FailTransferredItemsActivity screen, String displayName) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.skipped_item_list)).getAdapter();
        // Exactly one row, and the count label must read "1" as well.
        assertEquals(1, adapter.getCount());
        assertEquals(displayName, ((ItemInfoFailedDisplay) adapter.getItem(0)).displayName);
        assertEquals("1", text(screen, R.id.fail_transfer_count_text));
    }

    private static ItemInfoFailedDisplay shownItem(FailTransferredItemsActivity screen) {
        return (ItemInfoFailedDisplay) ((ListView) screen.findViewById(R.id.skipped_item_list)).getAdapter().getItem(0);
    }

    private static SyncServiceItemReport item(String path, int failReason, String error) {
        // The id is the path's hashCode as text, so one path always yields the same id. failReason
        // and error come from the caller; the other arguments are the same for every item.
        return new SyncServiceItemReport(path.hashCode() + "", path, 0L, 1, 0, false, failReason, error);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
