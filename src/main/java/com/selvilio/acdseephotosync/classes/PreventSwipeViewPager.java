/*
 * ViewPager that passes swipe paging through only when canSwipe() returns true. Otherwise both
 * touch entry points short-circuit to false and the superclass never sees the event. canSwipe()
 * currently returns true, so paging behaves as in a normal ViewPager. The class also holds a
 * boolean flag with a setter and a getter.
 */
package com.selvilio.acdseephotosync.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class PreventSwipeViewPager extends ViewPager
{
    private Context  context;
    private boolean canScrollLinkToACDSee = false;

    public PreventSwipeViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        return canSwipe() && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return canSwipe() && super.onInterceptTouchEvent(ev);
    }

    public boolean canSwipe()
    {
        return true;
    }

    public void setLinkToACDSeeScrollingEnabled(boolean canScrollLinkToACDSee)
    {
        this.canScrollLinkToACDSee = canScrollLinkToACDSee;
    }

    public boolean getLinkToACDSeeScrollingEnabled()
    {
        return canScrollLinkToACDSee;
    }
}
