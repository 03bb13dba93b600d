/*
 * Robolectric tests of browsing the gallery with MainActivity. FakeMediaStore is filled with
 * photos and videos in two album folders under a temporary folder, and the app is launched through
 * AppTestSupport. Results are read from the static display manager's item names, the total and new
 * counters, the folder spinner, the album database, saved preferences and the recorded badge
 * broadcasts. Helpers act as a finger would, for example pick opens a spinner popup and clicks a
 * row. Tests then poll with AppTestSupport.waitFor, because loading and gallery-change handling
 * finish on later looper turns. setUp and tearDown both clear MainActivity.excludeAlbumSet, since
 * it outlives each test.
 */
package com.selvilio.acdseephotosync.jobs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.selvilio.acdseephotosync.AppTestSupport;
import com.selvilio.acdseephotosync.FakeMediaStore;
import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.AlbumListActivity;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.utils.AlbumDBHelper;
import com.selvilio.acdseephotosync.utils.AlbumItem;
import com.selvilio.acdseephotosync.utils.ItemInfoSimple;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static com.selvilio.acdseephotosync.AppTestSupport.clickPopupItem;
import static com.selvilio.acdseephotosync.AppTestSupport.findListView;
import static com.selvilio.acdseephotosync.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1, J1b, J2, J21: browsing the gallery (filters, folders, grid/list), following gallery changes, choosing the
 * albums shown, and the app-icon badge with the number of new items.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseJobsTest
{
    /**
     * A base time in milliseconds. Items are placed 100 seconds apart, so each one has its own
     * timestamp and order.
     */
    private static final long T0 = 1700000000000L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FakeMediaStore gallery;
    private File camera;
    /**
     * The last path segments of these two folders are the album names the folder spinner shows.
     */
    private File whatsApp;
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void setUp() throws Exception
    {
        AppTestSupport.resetAppState();
        MainActivity.excludeAlbumSet.clear(); // a static that resetAppState leaves alone (J2 fills it)
        AppTestSupport.skipIntro();
        AppTestSupport.grant(1000);
        gallery = FakeMediaStore.install();
        camera = new File(folder.getRoot(), "DCIM/Camera");
        whatsApp = new File(folder.getRoot(), "Pictures/WhatsApp Images");
    }

    @After
    public void tearDown()
    {
        MainActivity.excludeAlbumSet.clear();
    }

    // ---------------------------------------------------------------- J1

    @Test
    public void browsesThePhotosAndVideos() throws Exception
    {
        File sentEarlier = gallery.addImage(camera, "IMG_1.jpg", T0);
        gallery.addImage(camera, "IMG_2.jpg", T0 + 100000);
        gallery.addVideo(camera, "VID_1.mp4", T0 + 200000);
        gallery.addImage(whatsApp, "IMG-WA1.jpg", T0 + 300000);
        // Only the first photo is recorded as synced, which makes 3 of the 4 items new.
        syncedBefore(sentEarlier, T0);

        launchGallery(4);
        assertEquals("4 total", text(R.id.total_items));
        assertEquals("3 new", text(R.id.new_items));

        Spinner displayType = main.findViewById(R.id.main_spinner_display_type);
        // Spinner positions as the asserts use them: 1 shows photos, 2 shows videos, 3 shows new
        // items, and 0 shows all items.
        pick(displayType, 1);
        // The total counter follows the filter, so it reads 3 with only photos shown.
        AppTestSupport.waitFor("photos only", () -> shown().equals(names("IMG_1.jpg", "IMG_2.jpg", "IMG-WA1.jpg"))
                && text(R.id.total_items).equals("3 total"));
        pick(displayType, 2);
        AppTestSupport.waitFor("videos only", () -> shown().equals(names("VID_1.mp4")));
        pick(displayType, 3);
        // The new-only view shows every item except IMG_1.jpg, which syncedBefore recorded.
        AppTestSupport.waitFor("new only", () -> shown().equals(names("IMG_2.jpg", "VID_1.mp4", "IMG-WA1.jpg")));
        assertEquals("3 new", text(R.id.new_items));
        pick(displayType, 0);
        AppTestSupport.waitFor("all items", () -> gridCount() == 4);

        Spinner folders = main.findViewById(R.id.spinner_nav);
        // The position is looked up by name because the order of the album entries is not fixed.
        pick(folders, folderPosition("WhatsApp Images"));
        AppTestSupport.waitFor("the WhatsApp album only", () -> gridCount() == 1 && shown().equals(names("IMG-WA1.jpg"))
                && text(R.id.total_items).equals("1 total"));
        assertEquals("WhatsApp Images", ((TextView) folders.getSelectedView().findViewById(R.id.main_folder_spinner_text)).getText().toString());

        // Switching to the list view hides the grid and lists the same single album item.
        main.findViewById(R.id.see_with_list_view).performClick();
        ListView list = main.findViewById(R.id.listView);
        AppTestSupport.waitFor("the list view", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1);
        assertEquals(View.GONE, main.findViewById(R.id.gridView).getVisibility());
        assertTrue(AppTestSupport.visibleTexts(list).contains("IMG-WA1.jpg"));
    }

    // ---------------------------------------------------------------- J1b

    @Test
    public void followsPhotosAddedToAndDeletedFromTheGallery() throws Exception
    {
        File first = gallery.addImage(camera, "IMG_1.jpg", T0);
        gallery.addImage(camera, "IMG_2.jpg", T0 + 100000);
        launchGallery(2);

        gallery.addImage(camera, "IMG_3.jpg", T0 + 200000); // the gallery notifies .../images/media
        AppTestSupport.waitFor("the new photo in the grid", () -> gridCount() == 3 && shown().contains("IMG_3.jpg"));
        assertEquals("3 total", text(R.id.total_items));
        // None of the three items is in the sync history, so all three count as new.
        assertEquals("3 new", text(R.id.new_items));

        assertTrue(first.delete());
        // The deletion is reported at the broad external URI, which mediaStoreNotifies passes to
        // the image and video observers.
        mediaStoreNotifies(Uri.parse("content://media/external"));
        AppTestSupport.waitFor("the deleted photo to drop out", () -> gridCount() == 2);
        assertEquals(names("IMG_2.jpg", "IMG_3.jpg"), shown());
        assertEquals("2 total", text(R.id.total_items));

        // a video in a new album: the album's thumbnail is that video
        File clips = new File(folder.getRoot(), "Movies/Clips");
        gallery.addVideo(clips, "VID_1.mp4", T0 + 300000);
        AppTestSupport.waitFor("the new album in the album table", () -> album(clips) != null);
        assertEquals(2, album(clips).bitmapType);
    }

    @Test
    public void updatesAnAlbumWhosePhotoWasDeletedWhileTheAppWasClosed() throws Exception
    {
        File first = gallery.addImage(camera, "IMG_1.jpg", T0);
        File second = gallery.addImage(camera, "IMG_2.jpg", T0 + 100000);
        launchGallery(2);
        // The album's thumbnail starts as IMG_1.jpg.
        assertEquals(first.getAbsolutePath(), album(camera).bitmapAbsPath);

        // The file is deleted while the activity is destroyed, and state is reset before relaunch.
        // The album row must then be rebuilt from the gallery: one item, with IMG_2.jpg as the
        // thumbnail.
        screen.pause().stop().destroy();
        assertTrue(first.delete());
        AppTestSupport.resetAppState();
        launchGallery(1);
        assertEquals(1, album(camera).itemCount);
        assertEquals(second.getAbsolutePath(), album(camera).bitmapAbsPath);
    }

    // ---------------------------------------------------------------- J2

    @Test
    public void hidesAnAlbumUncheckedInTheAlbumList() throws Exception
    {
        gallery.addImage(camera, "IMG_1.jpg", T0);
        gallery.addImage(camera, "IMG_2.jpg", T0 + 100000);
        File whatsAppPhoto = gallery.addImage(whatsApp, "IMG-WA1.JPG", T0 + 200000);
        // An EXIF orientation of rotate-90 is written into the file itself, so the album list
        // should report a thumbnail rotation of 90.
        ExifInterface exif = new ExifInterface(whatsAppPhoto.getAbsolutePath()); // taken with the phone turned
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        launchGallery(3);
        Spinner folders = main.findViewById(R.id.spinner_nav);
        // sorted keeps the first and last spinner entries in place and orders only the album names
        // between them.
        assertEquals(Arrays.asList("All Items", "Camera", "WhatsApp Images", "Add/Remove Albums"), sorted(folderNames()));

        // The last entry starts AlbumListActivity for a result, with request code 100.
        pick(folders, folders.getAdapter().getCount() - 1); // "Add/Remove Albums"
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("the album list was not started", started);
        assertEquals(AlbumListActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);

        // The album list is built from the exact intent MainActivity started.
        AlbumListActivity albums = Robolectric.buildActivity(AlbumListActivity.class, started.intent).setup().get();
        GridView albumList = albums.findViewById(R.id.album_list_view);
        AppTestSupport.waitFor("the two albums", () -> albumList.getChildCount() == 2);
        int cameraRow = albumRow(albumList, camera.getAbsolutePath());
        // Two taps on the same row uncheck it and check it again, so that album stays shown.
        for (int tap = 0; tap < 2; tap++) // unchecked and checked again: Camera stays in
        {
            albumList.performItemClick(albumList.getChildAt(cameraRow), cameraRow, albumList.getItemIdAtPosition(cameraRow));
        }
        int row = albumRow(albumList, whatsApp.getAbsolutePath());
        AlbumItem whatsAppAlbum = (AlbumItem) albumList.getAdapter().getItem(row);
        // The rotation is checked only after the thumbnail bitmap has loaded.
        AppTestSupport.waitFor("the album thumbnail", () -> whatsAppAlbum.bitmap != null);
        assertEquals("the thumbnail is turned as the photo", 90, whatsAppAlbum.bitmapRotation);
        // One tap unchecks the second album, the one that should be hidden.
        albumList.performItemClick(albumList.getChildAt(row), row, albumList.getItemIdAtPosition(row));
        settle();
        albums.findViewById(R.id.album_header_done).performClick();
        assertTrue(albums.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());

        // The album list's result code and intent are handed back to MainActivity as the system
        // would deliver them.
        shadowOf(main).receiveResult(started.intent, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        // The spinner shrinks from four entries to three, and its selection returns to "All Items"
        // at position 0.
        AppTestSupport.waitFor("the album to leave the folder spinner", () -> folders.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("All Items", "Camera", "Add/Remove Albums"), folderNames());
        assertEquals(0, folders.getSelectedItemPosition());
        AppTestSupport.waitFor("the grid without the album", () -> gridCount() == 2);
        assertEquals(names("IMG_1.jpg", "IMG_2.jpg"), shown());
        assertEquals("2 total", text(R.id.total_items));

        for (AlbumItem album : new AlbumDBHelper(AppTestSupport.app(), null).getAlbumItems())
        {
            // checked is 0 only for the hidden album and 1 for every other album. The album path
            // serves as the failure message.
            assertEquals(album.albumAbsPath, album.albumAbsPath.equals(whatsApp.getAbsolutePath()) ? 0 : 1, album.checked);
        }
        // The saved exclusion set holds exactly one path, the hidden album's folder.
        assertEquals(Set.of(whatsAppPhoto.getParent()), AppTestSupport.app().getSharedPreferences("PREF_EXCLUDE_ALBUM",
                Context.MODE_PRIVATE).getStringSet("DATA_EXCLUDE_ALBUM", null));
    }

    // ---------------------------------------------------------------- J21

    @Test
    public void badgesTheAppIconWithTheNewItems() throws Exception
    {
        // a launcher that shows badges (it listens for ShortcutBadger's default broadcast)
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        shadowOf(AppTestSupport.app().getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(AppTestSupport.app().getPackageManager()).addIntentFilterForReceiver(launcher,
                new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        gallery.addImage(camera, "IMG_1.jpg", T0);
        gallery.addImage(camera, "IMG_2.jpg", T0 + 100000);
        gallery.addVideo(camera, "VID_1.mp4", T0 + 200000);

        launchGallery(3);
        // Three unsynced items give a badge count of 3. Only the most recent broadcast counts.
        AppTestSupport.waitFor("the badge to show 3", () -> badge() == 3);
        Intent last = badges().get(badges().size() - 1);
        assertEquals(AppTestSupport.app().getPackageName(), last.getStringExtra("badge_count_package_name"));
        assertEquals(MainActivity.class.getName(), last.getStringExtra("badge_count_class_name"));

        main.findViewById(R.id.options).performClick();
        settle();
        // Marking all items as synced drops both the badge and the "new" counter to 0.
        clickPopupItem(R.id.main_menu_mark_all_synced);
        AppTestSupport.waitFor("the badge to drop to 0", () -> badge() == 0);
        assertEquals("0 new", text(R.id.new_items));
    }

    // ---------------------------------------------------------------- helpers

    private void launchGallery(int items) throws Exception
    {
        screen = AppTestSupport.launch();
        main = screen.get();
        GridView grid = main.findViewById(R.id.gridView);
        // The wait checks both the adapter count and the laid-out children, so cell views exist
        // before a test touches them.
        AppTestSupport.waitFor("the gallery to load", () -> gridCount() == items && grid.getChildCount() == items);
    }

    /** The sync history of an earlier send: the photo is no longer new. */
    private static void syncedBefore(File photo, long takenMs)
    {
        SyncDatabaseDbHelper history = new SyncDatabaseDbHelper(null, AppTestSupport.app());
        history.getSyncedItems(false);
        ItemInfoSimple item = new ItemInfoSimple();
        // The history is keyed by the decimal string of the absolute path's hashCode, the same key
        // AutoSendJobsTest looks up.
        item.itemHashCodeStr = String.valueOf(photo.getAbsolutePath().hashCode());
        item.itemAbsPath = photo.getAbsolutePath();
        // Dividing and then multiplying by 1000 drops the milliseconds, for example 1700000000123
        // becomes 1700000000000.
        item.dateAdded = takenMs / 1000L * 1000L;
        item.dateModified = takenMs / 1000L * 1000L;
        history.addEntryItemInfoSimple(item, false);
    }

    /**
     * The media provider reports a change at this URI. Android's ContentService hands a change of
     * content://media/external to the observers registered below it (.../images/media, .../video/media);
     * Robolectric's resolver only matches the same URI or descendants, so this routes it as the phone does.
     */
    private static void mediaStoreNotifies(Uri changed)
    {
        // Only observers registered on the image and video collections are called, each with the
        // changed URI as passed in.
        for (Uri collection : new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI})
        {
            for (ContentObserver observer : shadowOf(AppTestSupport.app().getContentResolver()).getContentObservers(collection))
            {
                observer.dispatchChange(false, changed);
            }
        }
    }

    /** The album's row in the album table (AlbumDb.db), or null. */
    private static AlbumItem album(File folder)
    {
        AlbumDBHelper albumDb = new AlbumDBHelper(AppTestSupport.app(), null);
        try
        {
            for (AlbumItem album : albumDb.getAlbumItems())
            {
                if (album.albumAbsPath.equals(folder.getAbsolutePath()))
                {
                    return album;
                }
            }
            return null;
        }
        finally
        {
            // The database is closed in finally, so it is closed on the early return too.
            albumDb.close();
        }
    }

    private int gridCount()
    {
        GridView grid = main.findViewById(R.id.gridView);
        // -1 before an adapter exists, so the waitFor conditions comparing against an item count
        // stay false until the gallery has loaded.
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
    }

    /** The names of the items the grid/list shows. */
    private static Set<String> shown()
    {
        // A TreeSet sorts the names and merges duplicates, so comparisons ignore display order.
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < MainActivity.itemDisplayManager.getDisplaySize(); i++)
        {
            names.add(MainActivity.itemDisplayManager.getItemByPosition(i).getDisplayName());
        }
        return names;
    }

    private String text(int id)
    {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private List<String> folderNames()
    {
        Spinner folders = main.findViewById(R.id.spinner_nav);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < folders.getAdapter().getCount(); i++)
        {
            // Each spinner entry is a Pair whose first value is the text shown.
            names.add(((Pair<String, String>) folders.getAdapter().getItem(i)).first);
        }
        return names;
    }

    private int folderPosition(String album)
    {
        int position = folderNames().indexOf(album);
        assertTrue(album + " not in the folder spinner", position >= 0);
        return position;
    }

    private static int albumRow(GridView albumList, String path)
    {
        for (int i = 0; i < albumList.getAdapter().getCount(); i++)
        {
            if (path.equals(((AlbumItem) albumList.getAdapter().getItem(i)).albumAbsPath))
            {
                return i;
            }
        }
        // Throwing AssertionError fails the test and names the missing path.
        throw new AssertionError("no album row for " + path);
    }

    /** Opens a spinner and taps one of its entries, as a finger does. */
    private static void pick(Spinner spinner, int position)
    {
        spinner.performClick();
        settle();
        PopupWindow popup = shadowOf(AppTestSupport.app()).getLatestPopupWindow();
        assertNotNull("the spinner did not open", popup);
        ListView list = findListView(popup.getContentView());
        assertNotNull(list);
        // setSelection first makes sure the row is laid out. Then the click goes to the child at
        // position minus the first visible position, as a finger tap on that row would.
        list.setSelection(position);
        settle();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        settle();
    }

    /** The badge broadcasts the launcher received. */
    private static List<Intent> badges()
    {
        List<Intent> badges = new ArrayList<>();
        for (Intent intent : shadowOf(AppTestSupport.app()).getBroadcastIntents())
        {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction()))
            {
                badges.add(intent);
            }
        }
        return badges;
    }

    private static int badge()
    {
        List<Intent> badges = badges();
        // -1 means no badge broadcast has been sent yet. Otherwise the count comes from the latest
        // one.
        return badges.isEmpty() ? -1 : badges.get(badges.size() - 1).getIntExtra("badge_count", -1);
    }

    private static Set<String> names(String... names)
    {
        return new TreeSet<>(Arrays.asList(names));
    }

    private static List<String> sorted(List<String> names)
    {
        // For example, [All Items, B, A, Add/Remove Albums] becomes [All Items, A, B, Add/Remove
        // Albums]. The list needs at least two entries.
        List<String> middle = new ArrayList<>(names.subList(1, names.size() - 1));
        middle.sort(null);
        List<String> result = new ArrayList<>();
        result.add(names.get(0));
        result.addAll(middle);
        result.add(names.get(names.size() - 1));
        return result;
    }
}
