/*
 * Turns a short tap on a preview view into a full-screen toggle for ItemPreviewActivity by storing
 * the down position and comparing it with the up position. Every event returns false, so the
 * view's own touch handling still receives the events.
 */
package com.selvilio.acdseephotosync.classes;

import android.view.MotionEvent;
import android.view.View;

import com.selvilio.acdseephotosync.activities.ItemPreviewActivity;

public class FullScreenModeOnTouchListener implements View.OnTouchListener  {

    private float startX, startY;
    /**
     * Largest distance in pixels, checked on each axis separately, between down and up for a touch
     * to count as a tap.
     */
    private static float CLICK_ACTION_THRESHOLD = 20;
    private final ItemPreviewActivity activity;

    public FullScreenModeOnTouchListener(ItemPreviewActivity activity) {
        this.activity = activity;
    }
    // Toggles full screen only when the touch ends within the threshold of where it started.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                return false;
            case MotionEvent.ACTION_UP:
                float endX = event.getX();
                float endY = event.getY();
                if (isAClick(startX, startY, endX, endY)) {
                    // The activity's static flag is flipped here, and the changer's own flag is
                    // flipped inside toggleMode.
                    ItemPreviewActivity.isInFullScreenMode = !ItemPreviewActivity.isInFullScreenMode;
                    activity.fullScreenChanger.toggleMode(activity, activity.viewsToHide);
                }
                // Runs on every release, whether or not the touch counted as a tap.
                v.performClick();
                return false;
            default:
                return false;
        }
    }

    /**
     * Both axes must stay within the threshold: a move of 15 by 25 fails because 25 exceeds 20,
     * while 20 by 20 still counts as a tap.
     */
    private boolean isAClick(float startX, float startY, float endX, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        return !(differenceX > CLICK_ACTION_THRESHOLD || differenceY > CLICK_ACTION_THRESHOLD);
    }
}
