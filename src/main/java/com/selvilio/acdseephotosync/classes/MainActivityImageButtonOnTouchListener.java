/*
 * Swaps the settings and options button icons between the selected and unselected bitmaps that
 * MainActivity shares. The selected bitmap is set on press and the unselected bitmap on release.
 */
package com.selvilio.acdseephotosync.classes;

import android.view.MotionEvent;
import android.view.View;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.MainActivity;

public class MainActivityImageButtonOnTouchListener implements View.OnTouchListener {
    private final MainActivity mainActivity;

    public MainActivityImageButtonOnTouchListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Touches that arrive while the activity is finishing leave the icons untouched.
        if (mainActivity == null || mainActivity.isFinishing()) {
            return false;
        }

        // Views other than settings and options fall through both switches unchanged.
        int viewId = v.getId();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (viewId) {
                case R.id.settings:
                    mainActivity.buttonSettings.setImageBitmap(MainActivity.iconBitmaps.settingSelected);
                    break;
                case R.id.options:
                    mainActivity.buttonPopup.setImageBitmap(MainActivity.iconBitmaps.optionSelected);
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (viewId) {
                case R.id.settings:
                    mainActivity.buttonSettings.setImageBitmap(MainActivity.iconBitmaps.settingUnselected);
                    break;
                case R.id.options:
                    mainActivity.buttonPopup.setImageBitmap(MainActivity.iconBitmaps.optionUnselected);
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the view still handles it and its click
        // listener fires after the icon swap.
        return false;
    }
}
