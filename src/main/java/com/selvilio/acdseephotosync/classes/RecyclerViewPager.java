/*
 * Snaps a RecyclerView to one item per page with a PagerSnapHelper and reports page changes to
 * registered listeners. A change is detected in two places. When scrolling comes to rest, the
 * snapped view's adapter position is compared with currentPosition. After scrollToPosition, the
 * target is reported on the next layout pass. Both paths go through notifyPageChanged, which
 * updates currentPosition before calling each listener with the old and new positions.
 */
package com.selvilio.acdseephotosync.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that moves one page at a time and reports the page it settles on,
 * after a drag or fling and after scrollToPosition (the preview pager)
 */
public class RecyclerViewPager extends RecyclerView
{
    public interface OnPageChangedListener
    {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    /**
     * Attached in every constructor, so each instance snaps whichever constructor created it.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> onPageChangedListeners = new ArrayList<>();
    /**
     * Starts as NO_POSITION (-1), so the first report passes an oldPosition of -1.
     */
    private int currentPosition = NO_POSITION;

    public RecyclerViewPager(@NonNull Context context)
    {
        super(context);
        snapHelper.attachToRecyclerView(this);
    }

    public RecyclerViewPager(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    public RecyclerViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        snapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener)
    {
        // Null and duplicate listeners are ignored, so each registered listener is called once per
        // change.
        if (listener != null && !onPageChangedListeners.contains(listener))
        {
            onPageChangedListeners.add(listener);
        }
    }

    /**
     * Jump to a page; the listeners hear about it once it is laid out, even when it is the current page
     */
    @Override
    public void scrollToPosition(final int position)
    {
        super.scrollToPosition(position);
        // The jump takes effect only at the next layout, so the report waits for that layout
        // rather than reading positions now.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Removed first, so the listener runs once and not on every later layout.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Adapter adapter = getAdapter();
                // If the adapter is absent or the position is outside its current range, nothing
                // is reported.
                if (adapter != null && position >= 0 && position < adapter.getItemCount())
                {
                    notifyPageChanged(position);
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state)
    {
        super.onScrollStateChanged(state);
        // Only the idle state is considered; while the list is dragging or settling, the snap view
        // is still moving.
        if (state != SCROLL_STATE_IDLE || getLayoutManager() == null)
        {
            return;
        }

        View snapView = snapHelper.findSnapView(getLayoutManager());
        int position = snapView == null ? NO_POSITION : getChildAdapterPosition(snapView);
        // A scroll that settles back on the same page reports nothing, unlike scrollToPosition,
        // which reports even the current page.
        if (position != NO_POSITION && position != currentPosition)
        {
            notifyPageChanged(position);
        }
    }

    private void notifyPageChanged(int newPosition)
    {
        int oldPosition = currentPosition;
        currentPosition = newPosition;
        // Iterates over a copy, so a listener that registers another listener during the call does
        // not disturb the loop.
        for (OnPageChangedListener listener : new ArrayList<>(onPageChangedListeners))
        {
            listener.OnPageChanged(oldPosition, newPosition);
        }
    }
}
