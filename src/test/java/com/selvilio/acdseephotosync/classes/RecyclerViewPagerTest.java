/*
 * Robolectric tests of how ItemPreviewActivity keeps its pager, header text and thumbnail strip in
 * step. setUp fills MainActivity's static display manager with 30 items, sets its cache manager,
 * and opens the preview at position 2. Taps go to thumbnail holders and swipes go to the pager as
 * raw touch events. Each action is followed by settle, so scrolling has ended before the header,
 * MainActivity.previewSelectedItem and the recorded page changes are checked. tearDown clears both
 * statics so the 30 items do not leak into other test classes.
 */
package com.selvilio.acdseephotosync.classes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selvilio.acdseephotosync.activities.ItemPreviewActivity;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.utils.Item;
import com.selvilio.acdseephotosync.utils.ItemCacheManager;
import com.selvilio.acdseephotosync.utils.ItemDisplayManager;
import com.selvilio.acdseephotosync.utils.ItemInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * ItemPreviewActivity: the page its pager settles on drives the header (and check mark, video),
 * and the thumbnail strip (CenterLayoutManager) centres that page's thumbnail
 */
@RunWith(RobolectricTestRunner.class)
public class RecyclerViewPagerTest
{
    private ItemPreviewActivity preview;
    /**
     * Each entry is {oldPosition, newPosition} from one page-change callback, in the order
     * received. The listener is added after setUp's settle, so the opening move to position 2 is
     * never recorded.
     */
    private final List<int[]> reported = new ArrayList<>();

    @Before
    public void setUp()
    {
        // what MainActivity leaves behind for the preview: its item list and cache manager
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        // The preview reads the items from this static, so it must be filled before the activity
        // is built.
        MainActivity.itemDisplayManager = new ItemDisplayManager(null, main.getApplicationContext());
        for (int i = 0; i < 30; i++)
        {
            ItemInfo info = new ItemInfo();
            info.ABS_PATH = "/storage/emulated/0/DCIM/img" + i + ".jpg";
            info.DISPLAY_NAME = "img" + i + ".jpg";
            // Names run img0.jpg to img29.jpg, so the page at position n has the header
            // "img<n>.jpg", which every header assertion relies on.
            MainActivity.itemDisplayManager.add(new Item(1, info), true, false);
        }
        MainActivity.itemCacheManager = new ItemCacheManager(null, main);

        // Opening at 2 leaves pages on both sides, and the tests then move forward from img2.jpg.
        Intent intent = new Intent(main, ItemPreviewActivity.class).putExtra(ItemPreviewActivity.START_LOCATION, 2);
        preview = Robolectric.buildActivity(ItemPreviewActivity.class, intent).setup().get();
        // Settling before the listener is attached keeps the initial positioning out of reported.
        settle();
        preview.viewPager.addOnPageChangedListener((oldPosition, newPosition) -> reported.add(new int[]{oldPosition, newPosition}));
    }

    @After
    public void tearDown()
    {
        MainActivity.itemDisplayManager = null;
        MainActivity.itemCacheManager = null;
    }

    @Test
    public void scrollToPositionReportsThePage_atStartOnThumbnailTapAndAgainForTheCurrentPage()
    {
        assertEquals("img2.jpg", header());

        // Moving from position 2 to position 4 is recorded as {2, 4}.
        tapThumbnail(4);
        assertEquals("img4.jpg", header());
        assertEquals(4, MainActivity.previewSelectedItem);

        // Tapping the thumbnail of the page already shown still reports a change, as {4, 4}, so
        // the list ends with exactly two entries.
        tapThumbnail(4);
        assertEquals(2, reported.size());
        assertArrayEquals(new int[]{2, 4}, reported.get(0));
        assertArrayEquals(new int[]{4, 4}, reported.get(1));
    }

    @Test
    public void swipeSettlesOnTheNextPageAndReportsIt()
    {
        // One left swipe from position 2 settles on position 3, so exactly one {2, 3} change is
        // expected.
        swipeLeft(preview.viewPager);

        assertEquals("img3.jpg", header());
        assertEquals(1, reported.size());
        assertArrayEquals(new int[]{2, 3}, reported.get(0));
    }

    @Test
    public void thumbnailStripCentresTheThumbnailOfTheShownPage()
    {
        tapThumbnail(4);

        View thumbnail = preview.recyclerView.findViewHolderForAdapterPosition(4).itemView;
        // The 1-pixel tolerance absorbs integer halving. For example, with a width of 481 the
        // strip centre is 240, while the thumbnail centre can come out as 240 or 241.
        int stripCentre = preview.recyclerView.getWidth() / 2;
        assertEquals(stripCentre, (thumbnail.getLeft() + thumbnail.getRight()) / 2, 1);
    }

    private String header()
    {
        return preview.headerText.getText().toString();
    }

    private void tapThumbnail(int position)
    {
        // findViewHolderForAdapterPosition only returns a holder for a position that is laid out,
        // so the tapped position must be in the strip's visible range.
        RecycleViewAdapter.ViewHolder holder =
                (RecycleViewAdapter.ViewHolder) preview.recyclerView.findViewHolderForAdapterPosition(position);
        // The click goes to the holder's background view, not to itemView.
        holder.background.performClick();
        settle();
    }

    private void swipeLeft(View pager)
    {
        // Every event shares this downTime, which makes the sequence one gesture.
        long down = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // The drag starts at 90% of the width. Eight moves of 8% each end it at 26%, a 64%-wide
        // drag spread over 144 ms (16 ms per step), which carries the pager to the next page.
        float x = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++)
        {
            x -= pager.getWidth() * 0.08f;
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 9 * 16, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static void settle()
    {
        // Two seconds of main-looper time runs the posted work and lets smooth scrolls and
        // settling finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
