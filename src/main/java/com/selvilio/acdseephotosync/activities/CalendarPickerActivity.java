/*
 * Shows a range date picker and returns the chosen dates as a CalendarRange extra. It also keeps a
 * draft of the selection in the "PREF_DATE_RANGE" preferences so that a visit ended without a
 * button can be restored. onCreate works out the allowed window from an intent extra, preselects
 * any saved draft and then calls saveDate. Done, cancel and back set buttonClicked; onDestroy then
 * clears the draft, and any other destruction saves the current selection instead. saveDate and
 * getDate convert the range to and from JSON with Gson.
 */
package com.selvilio.acdseephotosync.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.classes.DeepLinkManager;
import com.selvilio.acdseephotosync.utils.CalendarRange;
import com.google.gson.Gson;
import com.savvi.rangedatepicker.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarPickerActivity extends AppCompatActivity {
    private TextView doneButton, cancelButton;
    private CalendarPickerView calendar;
    /**
     * Becomes true once the user leaves through done, cancel or back; onDestroy uses it to choose
     * between clearing and saving the draft.
     */
    private boolean buttonClicked = false;
    private CalendarRange calendarRange = null;

    private static final String SHARED_PREF_KEY_CALENDAR_ACTIVITY = "PREF_DATE_RANGE";
    private static final String SHARED_PREF_KEY_DATE_RANGE = "DATA_DATE_RANGE";
    private Date minDate = null;
    private Date maxDate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_picker);
        Calendar startCalendar;
        Calendar endCalendar;
        Date endDate;
        int startDateRange = getIntent().getIntExtra("com.selvilio.acdseephotosync.utils.CalendarRange.startDate", -1);

        // The window starts (extra - 1) years from now: a missing extra gives -1 and then -2, two
        // years back, and an extra of 0 gives one year back.
        startDateRange -= 1;

        endCalendar = Calendar.getInstance();
        // The window always ends one year after the current date.
        endCalendar.add(Calendar.YEAR, 1);
        endDate = endCalendar.getTime();

        startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.YEAR, startDateRange);

        ArrayList<Date> preSelection = new ArrayList<>();
        calendarRange = getDate();
        // getDate returns null when no draft is stored or it cannot be parsed, and the picker then
        // opens with no preselection.
        if (null != calendarRange) {
            preSelection.add(new Date(calendarRange.startTime));
            preSelection.add(new Date(calendarRange.endTime));
        }
        // Kept in fields because saveDate checks the selected range against these bounds.
        minDate = startCalendar.getTime();
        maxDate = endDate;

        calendar = findViewById(R.id.calender_picker);
        doneButton = findViewById(R.id.calender_picker_header_done);
        cancelButton = findViewById(R.id.calender_picker_header_cancel);

        calendar.init(minDate, maxDate, new SimpleDateFormat("MMMM yyyy", Locale.getDefault()))
                .inMode(CalendarPickerView.SelectionMode.RANGE)
                .withSelectedDates(preSelection);

        // Writes the initial selection back as the draft, subject to the bounds checks in
        // saveDate.
        saveDate();

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClicked = true;
                List<Date> dates = calendar.getSelectedDates();
                // This local hides the field; the result is built fresh from the picker's current
                // selection.
                CalendarRange calendarRange = new CalendarRange(dates);

                Intent intent = new Intent();
                intent.putExtra("MS-com.selvilio.acdseephotosync.utils.CalendarRange", calendarRange);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClicked = true;
                Intent intent = new Intent();
                // Cancel also returns RESULT_OK, but with no range extra, so a caller can tell it
                // from done only by the missing extra.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeepLinkManager.getInstance().HandleDeepLinkRequestData(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        buttonClicked = true;
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Leaving by a button or back discards the draft; any other destruction, for example on
        // rotation, stores the current selection so the next onCreate preselects it.
        if (buttonClicked) {
            removeDate(this);
        } else {
            saveDate();
        }
    }

    /**
     * Persists only a range with start not after end that lies within [minDate, maxDate];
     * otherwise the earlier draft is left as it was. It also replaces the calendarRange field.
     */
    private void saveDate() {
        if (calendar != null) {
            if (minDate != null) {
                if (maxDate != null) {
                    List<Date> dates = calendar.getSelectedDates();
                    calendarRange = new CalendarRange(dates);

                    if (calendarRange.startTime > calendarRange.endTime) {
                        return;
                    }
                    if (calendarRange.startTime < minDate.getTime()) {
                        return;
                    }
                    if (calendarRange.endTime > maxDate.getTime()) {
                        return;
                    }

                    Context applicationContext = getApplicationContext();
                    SharedPreferences shared = applicationContext.getSharedPreferences(SHARED_PREF_KEY_CALENDAR_ACTIVITY, Context.MODE_PRIVATE);
                    if (null == shared) {
                        return;
                    }
                    SharedPreferences.Editor editor = shared.edit();
                    if (null == editor) {
                        return;
                    }
                    Gson gson = new Gson();
                    String json = gson.toJson(calendarRange);
                    editor.putString(SHARED_PREF_KEY_DATE_RANGE, json);
                    editor.apply();
                }
            }
        }
    }

    /**
     * Returns null when the preferences or the key are missing, or when Gson cannot parse the
     * stored JSON; a parse error is printed and swallowed.
     */
    private CalendarRange getDate() {
        Context applicationContext = getApplicationContext();
        SharedPreferences shared = applicationContext.getSharedPreferences(SHARED_PREF_KEY_CALENDAR_ACTIVITY, Context.MODE_PRIVATE);
        if (null == shared) {
            return null;
        }
        String json = shared.getString(SHARED_PREF_KEY_DATE_RANGE, null);
        if (null == json) {
            return null;
        }

        try {
            Gson gson = new Gson();
            return gson.fromJson(json, CalendarRange.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * clear() removes every key in the PREF_DATE_RANGE file, not only the date range; a null
     * activity is ignored.
     */
    public static void removeDate(AppCompatActivity activity) {
        if (null == activity) {
            return;
        }
        Context applicationContext = activity.getApplicationContext();
        SharedPreferences shared = applicationContext.getSharedPreferences(SHARED_PREF_KEY_CALENDAR_ACTIVITY, Context.MODE_PRIVATE);
        if (null == shared) {
            return;
        }
        SharedPreferences.Editor editor = shared.edit();
        if (null == editor) {
            return;
        }
        editor.clear();
        editor.apply();
    }
}
