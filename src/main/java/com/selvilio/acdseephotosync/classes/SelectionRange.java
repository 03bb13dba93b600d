package com.selvilio.acdseephotosync.classes;

import com.selvilio.acdseephotosync.activities.MainActivity;

/**
 * Tap-to-select range mode of the main grid/list: a long-press (or first tap) sets the start,
 * the next tap sets the end, and every item between them takes the opposite of the start item's selection
 */
public class SelectionRange
{
    /**
     * Marks an unset start or end. Real positions are never -1.
     */
    private static final int NOT_SET = -1;

    private boolean inSelectionRangeModel = false;
    private int startPosition = NOT_SET;
    private int endPosition = NOT_SET;
    private boolean startSelected = false;

    public SelectionRange(MainActivity mainActivity)
    {
        // MainActivity refreshes its views itself after every change of the range
    }

    public boolean isInSelectionRangeModel()
    {
        return inSelectionRangeModel;
    }

    /**
     * Enter the range mode with no start or end
     */
    public void startModel()
    {
        // reset() clears the mode flag, so the flag must be set after it.
        reset();
        inSelectionRangeModel = true;
    }

    /**
     * Leave the range mode and forget start and end
     */
    public void reset()
    {
        inSelectionRangeModel = false;
        startPosition = NOT_SET;
        endPosition = NOT_SET;
        startSelected = false;
    }

    public void setStart(int position, boolean startItemWasSelected)
    {
        startPosition = position;
        startSelected = startItemWasSelected;
    }

    public void setEnd(int position)
    {
        endPosition = position;
    }

    public boolean isStartSet()
    {
        return startPosition != NOT_SET;
    }

    public boolean isEndSet()
    {
        return endPosition != NOT_SET;
    }

    /**
     * Lower end of the range, whichever of start and end was tapped first
     */
    public int getStart()
    {
        // Only meaningful when both ends are set. With start 7 and end 3, getStart is 3 and getEnd
        // is 7. If end is unset, this returns -1.
        return Math.min(startPosition, endPosition);
    }

    /**
     * Upper end of the range, whichever of start and end was tapped first
     */
    public int getEnd()
    {
        return Math.max(startPosition, endPosition);
    }

    public boolean isStartSelected()
    {
        return startSelected;
    }

    /**
     * Position of the start item while it waits for the end tap, otherwise -1
     */
    public int getBlinkingPosition()
    {
        // Once the end is set, or outside the range mode, this returns -1.
        return inSelectionRangeModel && isStartSet() && !isEndSet() ? startPosition : NOT_SET;
    }
}
