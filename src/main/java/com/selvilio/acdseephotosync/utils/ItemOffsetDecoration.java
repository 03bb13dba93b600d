/*
 * Sets each RecyclerView item's spacing to half the given offset above and below and none at the
 * sides. Two neighbouring items together then leave the full offset between them; for example, 16
 * px gives 8 + 8.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int mItemOffsetVertical;
    private int mItemOffsetHorizontal;

    public ItemOffsetDecoration(int itemOffset) {
        // Integer division rounds down, so an odd offset such as 15 gives 7 on each side and a 14
        // px gap.
        this.mItemOffsetVertical = itemOffset/2;
        this.mItemOffsetHorizontal = 0;
    }

    public ItemOffsetDecoration(Context context, int itemOffsetId) {
        // Resolves a dimension resource to whole pixels before halving.
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Overwrites whatever the superclass call placed in outRect.
        outRect.set(mItemOffsetHorizontal, mItemOffsetVertical, mItemOffsetHorizontal, mItemOffsetVertical);
    }
}
