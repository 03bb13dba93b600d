/*
 * Robolectric tests that drive MainActivity's gallery the way a user does, over a FakeMediaStore
 * holding the four March 2024 photos made in setUp. Each test taps views or picks items from the
 * options popup, then checks the result through the static MainActivity.itemDisplayManager, the
 * sync button's count bubble, the files on disk and the app's album and sync database helpers.
 * Helpers turn a display name into a grid position and a position into its visible cell, so each
 * tap lands on the right thumbnail or check mark. Every test waits for the grid to fill and for
 * start-up filtering to run out before it taps. Child activities such as the calendar picker and
 * the preview are built by hand from the intent MainActivity started, and their result is fed back
 * with receiveResult.
 */
package com.selvilio.acdseephotosync.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvilio.acdseephotosync.AppTestSupport;
import com.selvilio.acdseephotosync.FakeMediaStore;
import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.CalendarPickerActivity;
import com.selvilio.acdseephotosync.activities.ItemPreviewActivity;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.utils.AlbumDBHelper;
import com.selvilio.acdseephotosync.utils.AlbumItem;
import com.selvilio.acdseephotosync.utils.Item;
import com.selvilio.acdseephotosync.utils.SyncDatabaseDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import static com.selvilio.acdseephotosync.AppTestSupport.clickPopupItem;
import static com.selvilio.acdseephotosync.AppTestSupport.findListView;
import static com.selvilio.acdseephotosync.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J3-J6: selecting items in the gallery (tap, options menu, by date, drag), the preview, deleting the selection and
 * marking items synced/new.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectJobsTest
{
    /**
     * Gives each test a fresh root for the photo folders, so files deleted by one test are back
     * for the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept in setUp order: photos[0] is IMG_A.jpg through photos[3], which is IMG_D.jpg. Tests
     * check what is left on disk by index.
     */
    private final File[] photos = new File[4];
    private FakeMediaStore gallery;
    /**
     * Set by launchGallery or by the test itself. The grid helpers below read it, so they must not
     * run before it is set.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception
    {
        // Shared app state is reset before this test configures anything.
        AppTestSupport.resetAppState();
        AppTestSupport.usePhoneSpinnerSelection(true);
        AppTestSupport.skipIntro();
        AppTestSupport.grant(1000);
        // The returned instance is the one addImage is called on, here and inside the tests.
        gallery = FakeMediaStore.install();
        File camera = new File(folder.getRoot(), "DCIM/Camera");
        // The days are spread so that picking 3 and 5 March in the first test takes in only IMG_B
        // and IMG_C.
        int[] days = {1, 3, 5, 20}; // March 2024, at noon
        for (int i = 0; i < photos.length; i++)
        {
            // The names run IMG_A.jpg to IMG_D.jpg by adding i to 'A'. Each photo is stamped at
            // noon local time on its day.
            photos[i] = gallery.addImage(camera, "IMG_" + (char) ('A' + i) + ".jpg", noon(2024, Calendar.MARCH, days[i]));
        }
    }

    // ---------------------------------------------------------------- J3

    @After
    public void tearDown()
    {
        // Turns off the phone spinner selection that setUp switched on.
        AppTestSupport.usePhoneSpinnerSelection(false);
    }

    @Test
    public void selectsItemsByTapOptionsMenuAndDate() throws Exception
    {
        launchGallery();

        // Tapping the check mark, not the thumbnail, toggles selection. With one item selected,
        // the bubble shows its count.
        tap(checkMark(positionOf("IMG_B.jpg")));
        assertEquals(names("IMG_B.jpg"), selectedNames());
        assertEquals("1", syncButtonCount());
        choose(R.id.main_menu_deselect_all);
        assertEquals(names(), selectedNames());

        choose(R.id.main_menu_select_all);
        assertEquals(names("IMG_A.jpg", "IMG_B.jpg", "IMG_C.jpg", "IMG_D.jpg"), selectedNames());
        assertEquals("4", syncButtonCount());
        choose(R.id.main_menu_deselect_all);
        // No item has been marked synced yet. So "select new" takes all four photos, and "select
        // synced" below takes none.
        choose(R.id.main_menu_select_new);
        assertEquals(4, selectedNames().size());
        choose(R.id.main_menu_deselect_all);
        choose(R.id.main_menu_select_synced);
        assertEquals(names(), selectedNames());

        choose(R.id.main_menu_select_by_date);
        // Robolectric records the started activity but does not launch it. The picker is therefore
        // built by the test from that same intent.
        IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CalendarPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(106, picker.requestCode);
        CalendarPickerActivity calendar = Robolectric.buildActivity(CalendarPickerActivity.class, picker.intent).setup().get();
        settle();
        // These two picks select IMG_B (3rd) and IMG_C (5th). They leave out IMG_A (1st) and IMG_D
        // (20th), as checked after the result returns.
        tapDay(calendar, 2024, Calendar.MARCH, 3);
        tapDay(calendar, 2024, Calendar.MARCH, 5);
        calendar.findViewById(R.id.calender_picker_header_done).performClick();
        assertTrue(calendar.isFinishing());
        // Hands the picker's result code and intent back to MainActivity, which completes the
        // for-result round trip.
        shadowOf(main).receiveResult(picker.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        settle();

        assertEquals(names("IMG_B.jpg", "IMG_C.jpg"), selectedNames());
        assertEquals("2", syncButtonCount());
    }

    @Test
    public void dragSelectsInTheGrid() throws Exception
    {
        // Switches the selection style to drag before launch. As the assertions below show,
        // MainActivity then uses the RecyclerView and hides the GridView.
        app().getSharedPreferences("Pref_SelectionStyle", Context.MODE_PRIVATE).edit()
                .putInt("Data_SelectionStyle", R.string.settings_range_selection_drag).commit();
        main = AppTestSupport.launch().get();
        RecyclerView grid = main.findViewById(R.id.recycleView);
        // All four children must be laid out, because findViewHolderForAdapterPosition is null for
        // a position with no bound holder.
        AppTestSupport.waitFor("the drag-select grid to load", () -> grid.getVisibility() == View.VISIBLE
                && grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4 && grid.getChildCount() == 4);
        letStartUpFinish();
        assertEquals(View.GONE, main.findViewById(R.id.gridView).getVisibility());

        // finger down on the 2nd thumbnail, held (long press starts the drag), moved over the 4th, lifted
        View from = grid.findViewHolderForAdapterPosition(1).itemView;
        View to = grid.findViewHolderForAdapterPosition(3).itemView;
        // All three events share one down time, so the grid sees them as a single gesture.
        long down = SystemClock.uptimeMillis();
        touch(grid, MotionEvent.ACTION_DOWN, down, from);
        // Running the looper between down and move lets the hold count as a long press before the
        // finger moves.
        settle();
        touch(grid, MotionEvent.ACTION_MOVE, down, to);
        touch(grid, MotionEvent.ACTION_UP, down, to);
        settle();

        // Dragging from position 1 to position 3 also selects position 2, giving {1, 2, 3}. Both
        // sides are TreeSets, so the order of the returned positions does not matter.
        assertEquals(new TreeSet<>(Arrays.asList(1, 2, 3)), new TreeSet<>(MainActivity.itemDisplayManager.getItemSelectedPositions()));
        assertEquals("3", syncButtonCount());
    }

    // ---------------------------------------------------------------- J4

    @Test
    public void previewTogglesSelectionAndDeletesTheShownFile() throws Exception
    {
        launchGallery();
        int position = positionOf("IMG_C.jpg");

        // Tapping the thumbnail, rather than the check mark, opens the preview at that position.
        tap(thumbnail(position));
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ItemPreviewActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(103, started.requestCode);
        assertEquals(position, started.intent.getIntExtra(ItemPreviewActivity.START_LOCATION, -1));
        assertNotNull(started.intent.getParcelableExtra("MS-com.selvilio.acdseephotosync.utils.FolderInfo"));
        assertTrue(started.intent.hasExtra("MS-com.selvilio.acdseephotosync.classes.ShowType"));

        ItemPreviewActivity preview = Robolectric.buildActivity(ItemPreviewActivity.class, started.intent).setup().get();
        settle();
        assertEquals("IMG_C.jpg", preview.headerText.getText().toString());

        // The preview toggles selection in the same static itemDisplayManager the gallery uses.
        // The first click selects IMG_C and the second clears it.
        preview.findViewById(R.id.view_model_selected).performClick();
        settle();
        assertEquals(names("IMG_C.jpg"), selectedNames());
        preview.findViewById(R.id.view_model_selected).performClick();
        settle();
        assertEquals(names(), selectedNames());

        preview.findViewById(R.id.view_mode_option).performClick();
        settle();
        // The delete asks for confirmation and does not finish at once, so the test polls until
        // the file is gone.
        clickPopupItem(R.id.view_mode_menu_delete);
        confirmDelete();
        AppTestSupport.waitFor("IMG_C.jpg to be deleted", () -> !photos[2].exists());
        assertTrue(photos[0].exists() && photos[1].exists() && photos[3].exists());

        // Back ends the preview with RESULT_OK. Passing that result to MainActivity makes the grid
        // reload without IMG_C, leaving 3 cells.
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        AppTestSupport.waitFor("the grid to drop IMG_C.jpg", () -> gridCount() == 3);
        assertEquals(-1, positionOf("IMG_C.jpg"));
    }

    @Test
    public void previewDeletesAnAlbumsLastItemAndTheAlbumGoesOnTheNextLoad() throws Exception
    {
        // A fifth image in a folder of its own forms an album holding just this one item.
        File shot = gallery.addImage(new File(folder.getRoot(), "Pictures/Holiday Pictures"), "SCR_1.jpg", noon(2024, Calendar.MARCH, 25));
        ActivityController<MainActivity> screen = AppTestSupport.launch();
        main = screen.get();
        // The wait also needs the cell itself, because thumbnail() reads the visible child at that
        // position.
        AppTestSupport.waitFor("the gallery to load", () -> gridCount() == 5 && positionOf("SCR_1.jpg") >= 0
                && cell(positionOf("SCR_1.jpg")) != null);
        letStartUpFinish();

        tap(thumbnail(positionOf("SCR_1.jpg")));
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ItemPreviewActivity preview = Robolectric.buildActivity(ItemPreviewActivity.class, started.intent).setup().get();
        settle();
        preview.findViewById(R.id.view_mode_option).performClick();
        settle();
        clickPopupItem(R.id.view_mode_menu_delete);
        confirmDelete();
        AppTestSupport.waitFor("SCR_1.jpg to be deleted", () -> !shot.exists());
        preview.onBackPressed();
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        AppTestSupport.waitFor("the grid to drop SCR_1.jpg", () -> gridCount() == 4);

        // the user leaves for the system settings, allows selected photos only and comes back: the gallery loads again
        screen.pause();
        // Full image and video access is swapped for user-selected access while the screen is
        // paused, so resume finds changed permissions.
        shadowOf(AppTestSupport.app()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        shadowOf(AppTestSupport.app()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        screen.resume();
        // Set.of with one element means the album table must hold exactly the camera folder, with
        // the emptied album gone.
        AppTestSupport.waitFor("the emptied album to leave the album table", () -> albums().equals(Set.of(photos[0].getParent())));
    }

    // ---------------------------------------------------------------- J5

    @Test
    public void deletesTheSelectedFiles() throws Exception
    {
        launchGallery();
        tap(checkMark(positionOf("IMG_A.jpg")));
        tap(checkMark(positionOf("IMG_D.jpg")));
        assertTrue(photos[0].delete()); // another app removed IMG_A.jpg already

        // IMG_A.jpg is still selected even though its file is already gone.
        choose(R.id.main_menu_delete_selected_files);
        confirmDelete();

        // Both selected items leave the grid, including IMG_A whose file was already missing, so 4
        // becomes 2.
        AppTestSupport.waitFor("the grid to drop the deleted items", () -> gridCount() == 2);
        assertFalse(photos[0].exists());
        assertFalse(photos[3].exists());
        assertTrue(photos[1].exists() && photos[2].exists());
        assertEquals(names(), selectedNames());
        assertEquals(-1, positionOf("IMG_A.jpg"));
        assertEquals(-1, positionOf("IMG_D.jpg"));
        // The delete progress indicator is hidden again once the delete ends.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main_delete_file_progress).getVisibility());

        // a new photo saved under a deleted one's name shows up
        gallery.addImage(photos[3].getParentFile(), "IMG_D.jpg", noon(2024, Calendar.MARCH, 21));
        // The grid must grow back to 3 and list IMG_D.jpg again, showing that a deleted name is
        // not kept out of later loads.
        AppTestSupport.waitFor("the new IMG_D.jpg in the grid", () -> gridCount() == 3 && positionOf("IMG_D.jpg") >= 0);
    }

    // ---------------------------------------------------------------- J6

    @Test
    public void marksSelectedSyncedThenAllNew() throws Exception
    {
        launchGallery();
        TextView newItems = main.findViewById(R.id.new_items);
        // The label is the count, a space, then the suffix string. All 4 photos start out new.
        String suffix = " " + main.getString(R.string.new_items_suffix);
        assertEquals("4" + suffix, newItems.getText().toString());
        tap(checkMark(positionOf("IMG_A.jpg")));
        tap(checkMark(positionOf("IMG_B.jpg")));

        choose(R.id.main_menu_mark_selected_synced);
        // Marking is not immediate, so the test waits for the new count to fall from 4 to 2 before
        // reading the label.
        AppTestSupport.waitFor("two items to be marked synced", () -> MainActivity.itemDisplayManager.getItemNewCount() == 2);
        assertEquals("2" + suffix, newItems.getText().toString());
        // Synced rows hold the decimal hashCode of each absolute path, the same form hashes()
        // builds. The set must be exactly A's and B's.
        assertEquals(hashes(photos[0], photos[1]), syncedRows());
        choose(R.id.main_menu_deselect_all);
        choose(R.id.main_menu_select_synced);
        assertEquals(names("IMG_A.jpg", "IMG_B.jpg"), selectedNames());
        choose(R.id.main_menu_deselect_all);

        choose(R.id.main_menu_mark_all_new);
        AppTestSupport.waitFor("all items to be new again", () -> MainActivity.itemDisplayManager.getItemNewCount() == 4);
        assertEquals("4" + suffix, newItems.getText().toString());
        // "Mark all new" leaves no synced rows at all.
        assertEquals(hashes(), syncedRows());
    }

    // ---------------------------------------------------------------- helpers

    private void launchGallery() throws Exception
    {
        main = AppTestSupport.launch().get();
        // The child count matters as well as the adapter count, because cell() reads the grid's
        // visible children.
        AppTestSupport.waitFor("the gallery to load", () -> gridCount() == 4
                && ((GridView) main.findViewById(R.id.gridView)).getChildCount() == 4);
        letStartUpFinish();
    }

    /** The start-up filters the items more than once (folder spinner, thumbnails): a person taps once it is done. */
    private static void letStartUpFinish() throws InterruptedException
    {
        // Each of the 60 rounds advances the main looper's clock by 20 ms (1.2 s in all) and
        // sleeps 30 ms of real time (1.8 s in all). This lets background work post back to the
        // main thread and be run there.
        for (int i = 0; i < 60; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(30);
        }
    }

    private int gridCount()
    {
        GridView grid = main.findViewById(R.id.gridView);
        // Returns -1 while there is no adapter, so waits that compare against a count keep polling
        // until the grid is set up.
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
    }

    /** Picks an item of the options button's popup menu, as a finger does. */
    private void choose(int itemId)
    {
        main.findViewById(R.id.options).performClick();
        // Lets the popup open before its item is clicked.
        settle();
        clickPopupItem(itemId);
    }

    private static void confirmDelete()
    {
        // Takes the most recently shown dialog, so this must be called right after the action that
        // opens the confirmation.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.deleteButton).performClick();
        settle();
    }

    /** Taps a day in the calendar picker's month list (scrolling to its month first). */
    private static void tapDay(CalendarPickerActivity calendar, int year, int month, int day)
    {
        ListView months = calendar.findViewById(R.id.calender_picker);
        // Day cells are tagged with the Long start of their day, got by taking 12 hours off noon.
        // For example, noon on 3 March minus 43,200,000 ms is midnight on 3 March.
        long dayStart = noon(year, month, day) - 12 * 3600_000L;
        for (int i = 0; i < months.getAdapter().getCount(); i++)
        {
            // The month adapter's items are Calendar objects, one per month offered.
            Calendar shown = (Calendar) months.getAdapter().getItem(i);
            if (shown.get(Calendar.YEAR) == year && shown.get(Calendar.MONTH) == month)
            {
                // Scrolls the month into view, so its day cells exist as children before the
                // search.
                months.setSelection(i);
                settle();
                View cell = findByTag(months, dayStart);
                assertNotNull("day " + day + " not shown", cell);
                cell.performClick();
                settle();
                return;
            }
        }
        // Reached only when no adapter item matches both the year and the month.
        throw new AssertionError("month not offered");
    }

    private static View findByTag(View view, Object tag)
    {
        // Depth-first search that returns the first match. Calling equals on the wanted tag means
        // views whose tag is null simply fail to match.
        if (tag.equals(view.getTag()))
        {
            return view;
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                View found = findByTag(((ViewGroup) view).getChildAt(i), tag);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    private static void touch(View view, int action, long downTime, View over)
    {
        // getLeft and getTop are relative to the parent, so this gives the child's centre in the
        // grid's own coordinates.
        float x = over.getLeft() + over.getWidth() / 2f;
        float y = over.getTop() + over.getHeight() / 2f;
        // The event time is now while the down time is shared. Meta state is 0.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool once it has been dispatched.
        event.recycle();
    }

    private View cell(int position)
    {
        GridView grid = main.findViewById(R.id.gridView);
        // Children cover only the visible positions, so the position is offset by the first
        // visible one. Returns null when that cell is not on screen.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private View checkMark(int position)
    {
        return cell(position).findViewById(R.id.checkmark_image);
    }

    private View thumbnail(int position)
    {
        return cell(position).findViewById(R.id.thumbnail_image);
    }

    private static int positionOf(String name)
    {
        // Linear scan in display order. Returns -1 when the name is absent, which tests use to
        // prove an item has left.
        for (int i = 0; i < MainActivity.itemDisplayManager.getDisplaySize(); i++)
        {
            if (name.equals(MainActivity.itemDisplayManager.getItemByPosition(i).getDisplayName()))
            {
                return i;
            }
        }
        return -1;
    }

    private static Set<String> selectedNames()
    {
        // A TreeSet, so comparing with names() does not depend on grid order.
        Set<String> selected = new TreeSet<>();
        for (int i = 0; i < MainActivity.itemDisplayManager.getDisplaySize(); i++)
        {
            Item item = MainActivity.itemDisplayManager.getItemByPosition(i);
            if (item.getIsSelected())
            {
                selected.add(item.getDisplayName());
            }
        }
        return selected;
    }

    /** The count bubble on the sync button (selected items, or new ones when nothing is selected). */
    private String syncButtonCount()
    {
        // Fails with a message rather than a NullPointerException while the sync button's count
        // view is still unset.
        assertNotNull("the sync button is not set up", main.syncMenuItemCountTextView);
        return main.syncMenuItemCountTextView.getText().toString();
    }

    private static Set<String> albums()
    {
        // Opens a helper of its own for each read and closes it after collecting the album paths.
        AlbumDBHelper albumDb = new AlbumDBHelper(app(), null);
        Set<String> albums = new HashSet<>();
        for (AlbumItem album : albumDb.getAlbumItems())
        {
            albums.add(album.albumAbsPath);
        }
        albumDb.close();
        return albums;
    }

    private static Set<String> syncedRows()
    {
        SyncDatabaseDbHelper syncDb = new SyncDatabaseDbHelper(null, app());
        try
        {
            // The finally block closes the helper even if the query throws.
            return syncDb.getSyncedItems(false);
        }
        finally
        {
            syncDb.close();
        }
    }

    private static Set<String> hashes(File... files)
    {
        Set<String> hashes = new HashSet<>();
        for (File file : files)
        {
            // Mirrors how synced rows are keyed: the decimal hashCode of the absolute path.
            hashes.add(Integer.toString(file.getAbsolutePath().hashCode()));
        }
        return hashes;
    }

    private static Set<String> names(String... names)
    {
        // Sorted, to match selectedNames().
        return new TreeSet<>(Arrays.asList(names));
    }

    private static Context app()
    {
        return AppTestSupport.app();
    }

    private static long noon(int year, int month, int day)
    {
        // clear() drops the current time that getInstance filled in, including milliseconds. The
        // same date therefore always gives the same value in the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, 12, 0, 0);
        return calendar.getTimeInMillis();
    }

    private static void tap(View view)
    {
        // Lets posted work run before the next step.
        view.performClick();
        settle();
    }
}
