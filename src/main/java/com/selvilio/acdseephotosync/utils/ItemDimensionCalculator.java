/*
 * Derives grid cell sizes from the screen width for a four-column layout: the thumbnail edge, the
 * full item size and the spacing left between columns. Each method returns -1 when it cannot
 * compute a value.
 */
package com.selvilio.acdseephotosync.utils;

import android.util.DisplayMetrics;
import android.view.Display;

import androidx.appcompat.app.AppCompatActivity;

import com.selvilio.acdseephotosync.R;

public class ItemDimensionCalculator {


    public static int getThumbnailSize(final AppCompatActivity activity) {
        int gridThumbnailLength = -1;
        if (activity != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            int screenWidth = (int)Math.floor(displayMetrics.widthPixels);
            int itemVerticalSpacing = (int)Math.floor(activity.getResources().getDimension(R.dimen.grid_list_item_spacing));
            int thumbnailPadding = (int)Math.floor(activity.getResources().getDimension(R.dimen.grid_list_thumbnail_padding));

            // Width left after 3 gaps and padding on both sides of 4 thumbnails, split four ways;
            // e.g. 1080 px, spacing 8 and padding 4 give (1080 - 56) / 4 = 256.
            gridThumbnailLength = (int)Math.floor((screenWidth - (3 * itemVerticalSpacing + 8 * thumbnailPadding)) / 4.0);
        }

        return gridThumbnailLength;
    }

    public static int getItemSize(final AppCompatActivity activity) {
        int gridItemSize = -1;
        if (activity != null) {
            // Continuing the 1080 px example, the item size is 256 + 4 + 2 = 262.
            int thumbnailPadding = (int)Math.floor(activity.getResources().getDimension(R.dimen.grid_list_thumbnail_padding));

            //  thumbnail plus its padding and 2 extra pixels
            gridItemSize = getThumbnailSize(activity) + thumbnailPadding + 2;
        }

        return gridItemSize;
    }

    //  spacing between the 4 grid columns, for items of the given size
    public static int getItemVerticalSpacing(final AppCompatActivity activity, final int itemSize) {
        int gridItemVerticalSpacing = -1;
        if (activity != null && itemSize > 0) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            int contentWidth = displayMetrics.widthPixels;
            gridItemVerticalSpacing = (contentWidth - itemSize * GlobalConstants.GRID_VIEW_COLUMNS);

            // The leftover width is divided among the 3 gaps; e.g. 1080 - 4 * 262 = 32 gives 10.
            // Items that fill or overflow the width give -1.
            if (gridItemVerticalSpacing > 0) {
                gridItemVerticalSpacing = (int)Math.floor(gridItemVerticalSpacing / 3.0);
            }
            else {
                gridItemVerticalSpacing = -1;
            }
        }
        return gridItemVerticalSpacing;
    }
}
