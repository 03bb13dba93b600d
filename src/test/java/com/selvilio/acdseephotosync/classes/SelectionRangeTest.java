package com.selvilio.acdseephotosync.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Tap-to-select range in the main grid: long-press an item, tap another, and everything between flips
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionRangeTest
{
    private static final int ITEM_COUNT = 8;

    private MainActivity activity;
    private ItemDisplayManager items;
    private MainItemGridViewAdapter grid;

    @Before
    public void setUp()
    {
        // the objects MainActivityInitialUtil hands the grid adapter
        activity = Robolectric.buildActivity(MainActivity.class).get();
        activity.selectionRange = new SelectionRange(activity);
        items = new ItemDisplayManager(null, activity.getApplicationContext());
        for (int i = 0; i < ITEM_COUNT; i++)
        {
            ItemInfo info = new ItemInfo();
            info.ABS_PATH = "/storage/emulated/0/DCIM/img" + i + ".jpg";
            info.DISPLAY_NAME = "img" + i + ".jpg";
            items.add(new Item(1, info), true, false);
        }
        grid = new MainItemGridViewAdapter(null, activity, R.layout.item_grid_view, items, new Item(1, new ItemInfo()), 0);
    }

    @Test
    public void longPressThenTapSelectsExactlyTheItemsBetween_inBothDirections()
    {
        thumbnail(1).performLongClick();
        thumbnail(3).performClick();
        assertEquals(positions(1, 2, 3), items.getItemSelectedPositions());

        thumbnail(6).performLongClick();
        thumbnail(4).performClick();
        assertEquals(positions(1, 2, 3, 4, 5, 6), items.getItemSelectedPositions());
    }

    @Test
    public void rangeStartingOnASelectedItemDeselectsTheItemsBetween()
    {
        for (int i = 1; i <= 6; i++)
        {
            checkMark(i).performClick();
        }

        thumbnail(5).performLongClick();
        checkMark(3).performClick();

        assertEquals(positions(1, 2, 6), items.getItemSelectedPositions());
    }

    @Test
    public void startBlinksUntilTheRangeIsClosed_thenATapOpensThePreviewAgain()
    {
        thumbnail(2).performLongClick();
        assertNotNull(thumbnail(2).getAnimation());
        assertNull(thumbnail(3).getAnimation());

        thumbnail(4).performClick();
        assertNull(thumbnail(2).getAnimation());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        thumbnail(4).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ItemPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(4, preview.getIntExtra("Start_Location", -1));
    }

    private View thumbnail(int position)
    {
        return grid.getView(position, null, null).findViewById(R.id.thumbnail_image);
    }

    private View checkMark(int position)
    {
        return grid.getView(position, null, null).findViewById(R.id.checkmark_image);
    }

    private static Set<Integer> positions(Integer... positions)
    {
        return new HashSet<>(Arrays.asList(positions));
    }
}
