/*
 * Robolectric tests of range selection in MainActivity's grid. A long press marks a range start,
 * and the next tap on a thumbnail flips every item between the two positions. setUp adds eight
 * items to the activity's own display manager, refreshes the grid adapter, and drains the
 * activities started during launch, so later checks see only what a test opens. Each test acts on
 * a cell's thumbnail or check-mark view through performClick or performLongClick, idles the looper
 * one second, and compares the set of selected positions.
 */
package com.selvilio.acdseephotosync.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.ItemPreviewActivity;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.utils.Item;
import com.selvilio.acdseephotosync.utils.ItemDisplayManager;
import com.selvilio.acdseephotosync.utils.ItemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Tap-to-select range in MainActivity's grid: long-press an item, tap another, and everything between flips
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionRangeTest
{
    private MainActivity activity;
    private ItemDisplayManager items;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The items are added to the manager that MainActivity created during setup. The adapter
        // is notified afterwards so the grid lays out cells for them.
        items = MainActivity.itemDisplayManager;
        for (int i = 0; i < 8; i++)
        {
            ItemInfo info = new ItemInfo();
            info.ABS_PATH = "/storage/emulated/0/DCIM/img" + i + ".jpg";
            info.DISPLAY_NAME = "img" + i + ".jpg";
            items.add(new Item(1, info), true, false);
        }
        activity.gridAdapter.notifyDataSetChanged();
        settle();

        ShadowActivity shadow = shadowOf(activity);
        // Each call removes one recorded start, so the loop empties the queue. The test that
        // checks for null after closing a range depends on this.
        while (shadow.getNextStartedActivityForResult() != null)
        {
            // forget what the start-up opened (the first-launch intro)
        }
    }

    @Test
    public void longPressThenTapSelectsExactlyTheItemsBetween_inBothDirections()
    {
        longPress(thumbnail(1));
        tap(thumbnail(3));
        // A forward range from 1 to 3 selects both ends and the item between them.
        assertEquals(positions(1, 2, 3), items.getItemSelectedPositions());

        longPress(thumbnail(6));
        // A backward range from 6 to 4 adds 4, 5 and 6 and keeps the earlier 1 to 3, which gives 1
        // to 6.
        tap(thumbnail(4));
        assertEquals(positions(1, 2, 3, 4, 5, 6), items.getItemSelectedPositions());
    }

    @Test
    public void rangeStartingOnASelectedItemDeselectsTheItemsBetween()
    {
        for (int i = 1; i <= 6; i++)
        {
            // Check-mark taps select items one at a time, with no range, which gives positions 1
            // to 6 as the starting state.
            tap(checkMark(i));
        }

        longPress(thumbnail(5));
        // The range starts on 5, which is already selected, so 3, 4 and 5 are deselected and 1, 2
        // and 6 remain.
        tap(checkMark(3));

        assertEquals(positions(1, 2, 6), items.getItemSelectedPositions());
    }

    @Test
    public void startBlinksUntilTheRangeIsClosed_thenATapOpensThePreviewAgain()
    {
        longPress(thumbnail(2));
        // Only the range start gets an animation. A neighbouring cell has none.
        assertNotNull(thumbnail(2).getAnimation());
        assertNull(thumbnail(3).getAnimation());

        tap(thumbnail(4));
        assertNull(thumbnail(2).getAnimation());
        // The tap that closes a range does not open the preview.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // With no range open, a second tap on the same thumbnail starts ItemPreviewActivity at
        // START_LOCATION 4.
        tap(thumbnail(4));
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ItemPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(4, preview.getIntExtra(ItemPreviewActivity.START_LOCATION, -1));
    }

    private View thumbnail(int position)
    {
        return cell(position).findViewById(R.id.thumbnail_image);
    }

    private View checkMark(int position)
    {
        return cell(position).findViewById(R.id.checkmark_image);
    }

    private View cell(int position)
    {
        // The child index is the adapter position minus the first visible position. For example,
        // position 5 with first visible 2 is child 3. A cell that is off screen gives null.
        return activity.gridView.getChildAt(position - activity.gridView.getFirstVisiblePosition());
    }

    private static void tap(View view)
    {
        view.performClick();
        settle();
    }

    private static void longPress(View view)
    {
        view.performLongClick();
        settle();
    }

    private static Set<Integer> positions(Integer... positions)
    {
        // A set makes the comparison ignore the order of positions.
        return new HashSet<>(Arrays.asList(positions));
    }

    private static void settle()
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
