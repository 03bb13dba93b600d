/*
 * Lets a whole LinearLayout row act as a Checkable, so a list in choice mode can check it. While
 * the row is checked, android:state_checked is added to its drawable state, so state-list
 * backgrounds can react. setChecked refreshes the drawable state only when the value actually
 * changes.
 */
package com.selvilio.acdseephotosync.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * LinearLayout row that can be checked by a choice-mode ListView (root of choice_item);
 * exposes android:state_checked to its drawables
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable
{
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked = false;

    public CheckableLinearLayout(Context context)
    {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked()
    {
        return checked;
    }

    @Override
    public void setChecked(boolean checked)
    {
        if (this.checked != checked)
        {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle()
    {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace)
    {
        // Asks for one extra slot, which mergeDrawableStates fills with state_checked; without it
        // the array would have no room for the merged state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked)
        {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
