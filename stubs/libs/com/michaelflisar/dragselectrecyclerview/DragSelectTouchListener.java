// Stand-in for the DragSelectRecyclerView library (com.michaelflisar), which no registry serves here:
// only the members this app calls.
package com.michaelflisar.dragselectrecyclerview;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Once startDragSelection(position) is called (typically from a long click), the finger's moves over the
 * RecyclerView extend a range from that position to the item under the finger. Items entering the range
 * are reported as selected, items leaving it as deselected. Near the top/bottom edge the list auto-scrolls.
 */
public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener
{
    public interface OnDragSelectListener
    {
        void onSelectChange(int start, int end, boolean isSelected);
    }

    public interface OnAdvancedDragSelectListener extends OnDragSelectListener
    {
        void onSelectionStarted(int start);

        void onSelectionFinished(int end);
    }

    private OnDragSelectListener selectListener;
    private int maxScrollDistance = 16;
    private boolean isActive = false;
    private int start = RecyclerView.NO_POSITION;
    private int end = RecyclerView.NO_POSITION;
    private int lastStart = RecyclerView.NO_POSITION;
    private int lastEnd = RecyclerView.NO_POSITION;
    private RecyclerView recyclerView;
    private float lastX;
    private float lastY;
    private int scrollDistance = 0;
    private boolean isScrolling = false;

    private final Runnable scrollRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (!isScrolling || recyclerView == null)
            {
                return;
            }
            recyclerView.scrollBy(0, scrollDistance);
            updateSelectedRange(recyclerView, lastX, lastY);
            recyclerView.postOnAnimation(this);
        }
    };

    public DragSelectTouchListener()
    {
    }

    public DragSelectTouchListener withSelectListener(OnDragSelectListener selectListener)
    {
        this.selectListener = selectListener;
        return this;
    }

    public DragSelectTouchListener withMaxScrollDistance(int distance)
    {
        this.maxScrollDistance = distance;
        return this;
    }

    public void startDragSelection(int position)
    {
        isActive = true;
        start = end = lastStart = lastEnd = position;
        if (recyclerView != null && recyclerView.getParent() != null)
        {
            // keep scrolling parents from stealing the drag
            recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (selectListener instanceof OnAdvancedDragSelectListener)
        {
            ((OnAdvancedDragSelectListener) selectListener).onSelectionStarted(position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e)
    {
        recyclerView = rv;
        if (!isActive)
        {
            return false;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            // a new gesture: a stale drag selection ends here
            finishDragSelection();
            return false;
        }
        // the intercepted event is not passed to onTouchEvent, so handle it here as well
        onTouchEvent(rv, e);
        return true;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e)
    {
        if (!isActive)
        {
            return;
        }
        switch (e.getActionMasked())
        {
            case MotionEvent.ACTION_MOVE:
                lastX = e.getX();
                lastY = e.getY();
                updateAutoScroll(rv, lastY);
                updateSelectedRange(rv, lastX, lastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishDragSelection();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {
    }

    private void updateAutoScroll(RecyclerView rv, float y)
    {
        // The auto-scroll zone here is an eighth of the list's height at each edge; the library
        // instead uses a fixed distance, 56dp by default.
        float edge = rv.getHeight() / 8f;
        scrollDistance = 0;
        if (edge > 0 && y < edge)
        {
            scrollDistance = -Math.max(1, (int) (maxScrollDistance * (edge - y) / edge));
        }
        else if (edge > 0 && y > rv.getHeight() - edge)
        {
            scrollDistance = Math.max(1, (int) (maxScrollDistance * (y - rv.getHeight() + edge) / edge));
        }
        scrollDistance = Math.max(-maxScrollDistance, Math.min(maxScrollDistance, scrollDistance));
        if (scrollDistance != 0 && !isScrolling)
        {
            isScrolling = true;
            rv.removeCallbacks(scrollRunnable);
            rv.postOnAnimation(scrollRunnable);
        }
        else if (scrollDistance == 0)
        {
            stopAutoScroll();
        }
    }

    private void stopAutoScroll()
    {
        isScrolling = false;
        if (recyclerView != null)
        {
            recyclerView.removeCallbacks(scrollRunnable);
        }
    }

    private void updateSelectedRange(RecyclerView rv, float x, float y)
    {
        View child = rv.findChildViewUnder(x, y);
        if (child == null)
        {
            return;
        }
        int position = rv.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION || position == end)
        {
            return;
        }
        end = position;
        notifySelectRangeChange();
    }

    private void notifySelectRangeChange()
    {
        if (selectListener == null || start == RecyclerView.NO_POSITION || end == RecyclerView.NO_POSITION)
        {
            return;
        }
        int newStart = Math.min(start, end);
        int newEnd = Math.max(start, end);
        // both ranges contain start, so they always overlap
        if (newStart < lastStart)
        {
            selectListener.onSelectChange(newStart, lastStart - 1, true);
        }
        if (newEnd > lastEnd)
        {
            selectListener.onSelectChange(lastEnd + 1, newEnd, true);
        }
        if (lastStart < newStart)
        {
            selectListener.onSelectChange(lastStart, newStart - 1, false);
        }
        if (lastEnd > newEnd)
        {
            selectListener.onSelectChange(newEnd + 1, lastEnd, false);
        }
        lastStart = newStart;
        lastEnd = newEnd;
    }

    private void finishDragSelection()
    {
        int finalEnd = end;
        isActive = false;
        stopAutoScroll();
        start = end = lastStart = lastEnd = RecyclerView.NO_POSITION;
        if (selectListener instanceof OnAdvancedDragSelectListener)
        {
            ((OnAdvancedDragSelectListener) selectListener).onSelectionFinished(finalEnd);
        }
    }
}
