/*
 * Keeps one flag for whether an activity is in full-screen mode, and switches it by changing
 * together the visibility of a caller-supplied list of views, the window's system UI flags and the
 * support action bar. Enter and exit do nothing when the flag already matches or the activity is
 * null or finishing; toggleMode picks one of them from the flag, and setMode applies a state
 * regardless of the flag. All methods are synchronized on the instance, so calls on the same
 * changer run one at a time.
 */
package com.selvilio.acdseephotosync.classes;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class FullScreenModeChanger {

    /**
     * Public and read by callers; it records the last requested state, not what the window
     * currently shows, so a system swipe that reveals the bars does not change it.
     */
    public boolean isInFullScreenMode;

    public FullScreenModeChanger() {
        this.isInFullScreenMode = false;
    }

    public synchronized void exitFullScreen(AppCompatActivity activity, final ArrayList<View> viewsToHide) {
        // The flag changes only after these checks pass, so a null or finishing activity leaves it
        // as it was.
        if (!isInFullScreenMode || activity == null || activity.isFinishing()) {
            return;
        }

        isInFullScreenMode = false;

        setViewsToHide(true, viewsToHide);
        setStatusBar(true, activity);
    }

    public synchronized void enterFullScreen(AppCompatActivity activity, final ArrayList<View> viewsToHide) {
        if (isInFullScreenMode || activity == null || activity.isFinishing()) {
            return;
        }

        isInFullScreenMode = true;

        setViewsToHide(false, viewsToHide);
        setStatusBar(false, activity);
    }

    /**
     * Because enterFullScreen and exitFullScreen check the activity again, a toggle with a
     * finishing activity changes nothing.
     */
    public synchronized void toggleMode(AppCompatActivity activity, final ArrayList<View> viewsToHide) {
        if (isInFullScreenMode) {
            exitFullScreen(activity, viewsToHide);
        } else {
            enterFullScreen(activity, viewsToHide);
        }
    }


    /**
     * Unlike enter and exit, this skips the flag comparison, so calling it with the current state
     * reapplies the views and bars.
     */
    public synchronized void setMode(AppCompatActivity activity, boolean isFullscreen, final ArrayList<View> viewsToHide) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        isInFullScreenMode = isFullscreen;

        // Both helpers take a show flag, so the requested state is inverted: full screen true
        // means hide.
        setViewsToHide(!isFullscreen, viewsToHide);
        setStatusBar(!isInFullScreenMode, activity);
    }

    /**
     * Hides the views specified in @viewsToHide.
     * @param showHiddenViews, This is true if trying to show previously hidden views. False to hide views.
     */
    public synchronized void setViewsToHide(boolean showHiddenViews, final ArrayList<View> viewsToHide) {
        // A null list skips only the views; the status bar call made by the caller still runs.
        if (viewsToHide == null) {
            return;
        }
        if (showHiddenViews) {
            for (View v : viewsToHide) {
                v.setVisibility(View.VISIBLE);
            }
        } else {
            for (View v : viewsToHide) {
                v.setVisibility(View.GONE);
            }
        }
    }

    public synchronized void setStatusBar(boolean showHiddenViews, AppCompatActivity activity) {
        if (activity == null) {
            return;
        }
        if (showHiddenViews) {
            // Shows the system bars by clearing the flags set when hiding them.
            View decorView = activity.getWindow().getDecorView();
            // AND with the inverse clears only these five bits and leaves any other system UI
            // flags as they were.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        } else {
            // Hides the system bars. This is a "sticky" state, meaning that showing the bars temporarily, for example, with a swipe from the edge of the screen, won't clear the flags.
            View decorView = activity.getWindow().getDecorView();
            // Hide the status bar.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            // The action bar is optional; an activity without a support action bar gets only the
            // flag changes.
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    }
}
