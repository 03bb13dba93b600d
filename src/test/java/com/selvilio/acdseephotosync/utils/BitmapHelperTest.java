/*
 * Checks icon tinting on a 3x1 bitmap: a deep copy is filled in place, pixels whose alpha is above
 * MainActivity.alphaThreshold take the fill color and the rest become transparent, and the source
 * bitmap keeps its pixels.
 */
package com.selvilio.acdseephotosync.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.selvilio.acdseephotosync.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Icon tinting as MainActivityInitialUtil / PairedTargetsAdapter do it: deep copy, then fill above the alpha threshold
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapHelperTest
{
    @Test
    public void tintPaintsPixelsAboveTheAlphaThresholdAndClearsTheRest_leavingTheSourceAlone()
    {
        int threshold = MainActivity.alphaThreshold;
        Bitmap icon = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        icon.setPixel(0, 0, Color.argb(255, 10, 20, 30));
        // The pixels at threshold+1 and exactly at threshold show the comparison is strict: the
        // first is painted and the second is cleared.
        icon.setPixel(1, 0, Color.argb(threshold + 1, 0, 0, 0));
        icon.setPixel(2, 0, Color.argb(threshold, 255, 255, 255));

        Bitmap tinted = BitmapHelper.deepCopyBitmap(icon);
        BitmapHelper.FillWithTransparentThreshold(tinted, threshold, Color.RED);

        assertEquals(Color.RED, tinted.getPixel(0, 0));
        assertEquals(Color.RED, tinted.getPixel(1, 0));
        assertEquals(Color.TRANSPARENT, tinted.getPixel(2, 0));
        // The source's first pixel is unchanged, so the copy does not share pixels with it.
        assertEquals(Color.argb(255, 10, 20, 30), icon.getPixel(0, 0));
    }
}
