package com.selvilio.acdseephotosync.utils;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class ScreenHelper {


    /**
     * Determine the screen size of the device and decide if larger layout/fonts should be used
     *
     * @param context The activity context
     * @return Should the application load bigger layout/fonts for UI
     */
    public static boolean isTablet(AppCompatActivity context) {
        if (context != null) {
            // obtain display metrics
            DisplayMetrics displayMetrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // screen size in inches
            float height = displayMetrics.heightPixels / displayMetrics.ydpi;
            float width = displayMetrics.widthPixels / displayMetrics.xdpi;
            // calculate screen diagonal in inches
            return Math.sqrt((width * width) + (height * height)) >= 6.5;
        }
        return false;
    }

    /**
     * True when the right edge of first, plus extra pixels, reaches the left edge of second on
     * screen. For example, first at x=100, width 200 and extra 8 ends at 308, so it overlaps a
     * second view starting at 308 or less. A computed end or start of exactly 0 returns false.
     */
    public static boolean isViewOverlapHorizontal(View first, View second, int extra) {
        if (first != null && second != null) {
            int[] firstPosition = new int[2];
            int[] secondPosition = new int[2];

            // Measuring with UNSPECIFIED uses the natural width of first, not the width it was
            // laid out with.
            first.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            first.getLocationOnScreen(firstPosition);

            second.getLocationOnScreen(secondPosition);

            int firstEnd = first.getMeasuredWidth() + firstPosition[0] + extra;
            int secondStart = secondPosition[0];

            return (firstEnd >= secondStart && firstEnd != 0 && secondStart != 0);
        }
        return false;
    }
}
