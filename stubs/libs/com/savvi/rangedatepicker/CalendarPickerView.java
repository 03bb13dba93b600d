// Stand-in for the range date picker library (com.savvi.rangedatepicker), which no registry serves here:
// only the members this app calls. A ListView of months, each a grid of tappable day cells.
package com.savvi.rangedatepicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

public class CalendarPickerView extends ListView
{
    public enum SelectionMode
    {
        SINGLE, MULTIPLE, RANGE
    }

    private static final int SELECTED_COLOR = 0xFF2196F3;
    private static final int IN_RANGE_COLOR = 0x552196F3;

    private final List<Calendar> months = new ArrayList<>();
    // selected days as local midnights; in RANGE mode only the two ends are kept
    private final TreeSet<Long> selected = new TreeSet<>();
    private final MonthAdapter adapter = new MonthAdapter();
    private final OnClickListener dayClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (v.getTag() instanceof Long)
            {
                onDayClicked((Long) v.getTag());
            }
        }
    };
    private SelectionMode selectionMode = SelectionMode.SINGLE;
    // RANGE: a first day was tapped and the next tap ends the range
    private boolean rangeOpen = false;
    private DateFormat monthNameFormat;
    private long minDay;
    private long maxTime;

    public CalendarPickerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setDivider(null);
        setAdapter(adapter);
    }

    /** Shows the months from minDate to maxDate; days in [minDate's day, maxDate) can be picked. */
    public FluentInitializer init(Date minDate, Date maxDate, DateFormat monthNameFormat)
    {
        this.monthNameFormat = monthNameFormat;
        minDay = startOfDay(minDate.getTime()).getTimeInMillis();
        maxTime = maxDate.getTime();
        selectionMode = SelectionMode.SINGLE;
        selected.clear();
        rangeOpen = false;
        months.clear();
        Calendar month = startOfDay(minDay);
        month.set(Calendar.DAY_OF_MONTH, 1);
        // The library throws IllegalArgumentException when minDate is after maxDate. This stub
        // throws nothing there: if maxDate falls on or before the first of minDate's month the
        // loop adds no month and the list stays empty, and otherwise it shows only minDate's
        // month, where no day can be picked.
        while (month.getTimeInMillis() < maxTime)
        {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        adapter.notifyDataSetChanged();
        scrollToMonthOf(Math.max(minDay, Math.min(System.currentTimeMillis(), maxTime - 1)));
        return new FluentInitializer();
    }

    /** The selected days, ascending; in RANGE mode every day from the first to the last. Never null. */
    public List<Date> getSelectedDates()
    {
        List<Date> dates = new ArrayList<>();
        if (selectionMode == SelectionMode.RANGE && selected.size() > 1)
        {
            Calendar day = startOfDay(selected.first());
            while (day.getTimeInMillis() <= selected.last())
            {
                dates.add(day.getTime());
                nextDay(day);
            }
            return dates;
        }
        for (Long day : selected)
        {
            dates.add(new Date(day));
        }
        return dates;
    }

    public class FluentInitializer
    {
        public FluentInitializer inMode(SelectionMode mode)
        {
            selectionMode = mode;
            selected.clear();
            rangeOpen = false;
            adapter.notifyDataSetChanged();
            return this;
        }

        /** Pre-selects dates. Lenient: dates outside the range are dropped (a RANGE overlapping it is clipped). */
        public FluentInitializer withSelectedDates(Collection<Date> selectedDates)
        {
            // The library throws IllegalArgumentException where this stub is lenient: for a
            // selected date outside the picker's range, for more than one date in SINGLE mode, and
            // for more than two in RANGE mode. Here SINGLE keeps only the earliest selectable day,
            // and RANGE spans from the first to the last of all the dates given.
            selected.clear();
            rangeOpen = false;
            TreeSet<Long> days = new TreeSet<>();
            for (Date date : selectedDates != null ? selectedDates : new ArrayList<Date>())
            {
                if (date != null)
                {
                    days.add(startOfDay(date.getTime()).getTimeInMillis());
                }
            }
            if (!days.isEmpty() && selectionMode == SelectionMode.RANGE)
            {
                long first = Math.max(days.first(), minDay);
                long last = Math.min(days.last(), startOfDay(maxTime - 1).getTimeInMillis());
                if (first <= last)
                {
                    selected.add(first);
                    selected.add(last);
                }
            }
            else
            {
                for (Long day : days)
                {
                    if (isSelectable(day) && (selectionMode == SelectionMode.MULTIPLE || selected.isEmpty()))
                    {
                        selected.add(day);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            if (!selected.isEmpty())
            {
                scrollToMonthOf(selected.first());
            }
            return this;
        }
    }

    private void onDayClicked(long day)
    {
        if (!isSelectable(day))
        {
            return;
        }
        // SINGLE: replace; MULTIPLE: toggle; RANGE: the first tap starts a range, the second one ends it
        boolean removed = selectionMode == SelectionMode.MULTIPLE && selected.remove(day);
        if (selectionMode == SelectionMode.SINGLE || (selectionMode == SelectionMode.RANGE && !rangeOpen))
        {
            selected.clear();
        }
        rangeOpen = selectionMode == SelectionMode.RANGE && !rangeOpen;
        if (!removed)
        {
            selected.add(day);
        }
        adapter.notifyDataSetChanged();
    }

    private boolean isSelectable(long day)
    {
        return day >= minDay && day < maxTime;
    }

    private void scrollToMonthOf(long millis)
    {
        if (months.isEmpty())
        {
            return;
        }
        Calendar target = startOfDay(millis);
        Calendar first = months.get(0);
        int index = (target.get(Calendar.YEAR) - first.get(Calendar.YEAR)) * 12
                + target.get(Calendar.MONTH) - first.get(Calendar.MONTH);
        setSelection(Math.max(0, Math.min(index, months.size() - 1)));
    }

    private static Calendar startOfDay(long millis)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static void nextDay(Calendar day)
    {
        day.add(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, 0);
    }

    private int dp(int value)
    {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class MonthAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return months.size();
        }

        @Override
        public Object getItem(int position)
        {
            return months.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LinearLayout monthView = convertView instanceof LinearLayout ? (LinearLayout) convertView : createMonthView();
            bindMonth(monthView, months.get(position));
            return monthView;
        }

        // child 0: title, child 1: weekday names, children 2-7: weeks
        private LinearLayout createMonthView()
        {
            LinearLayout monthView = new LinearLayout(getContext());
            monthView.setOrientation(LinearLayout.VERTICAL);
            monthView.setPadding(dp(8), dp(8), dp(8), dp(8));
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            monthView.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40)));
            String[] weekdays = new DateFormatSymbols().getShortWeekdays();
            int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
            for (int r = 0; r < 7; r++)
            {
                LinearLayout row = new LinearLayout(getContext());
                for (int c = 0; c < 7; c++)
                {
                    TextView cell = new TextView(getContext());
                    cell.setGravity(Gravity.CENTER);
                    cell.setText(r == 0 ? weekdays[(firstDayOfWeek - 1 + c) % 7 + 1] : "");
                    if (r > 0)
                    {
                        cell.setOnClickListener(dayClickListener);
                    }
                    row.addView(cell, new LinearLayout.LayoutParams(0, dp(40), 1f));
                }
                monthView.addView(row);
            }
            return monthView;
        }

        private void bindMonth(LinearLayout monthView, Calendar month)
        {
            ((TextView) monthView.getChildAt(0)).setText(monthNameFormat.format(month.getTime()));
            boolean range = selectionMode == SelectionMode.RANGE && selected.size() > 1;
            Calendar day = (Calendar) month.clone();
            day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));
            day.set(Calendar.HOUR_OF_DAY, 0);
            for (int r = 0; r < 6; r++)
            {
                LinearLayout row = (LinearLayout) monthView.getChildAt(r + 2);
                row.setVisibility(r == 0 || day.get(Calendar.MONTH) == month.get(Calendar.MONTH) ? VISIBLE : GONE);
                for (int c = 0; c < 7; c++)
                {
                    TextView cell = (TextView) row.getChildAt(c);
                    long millis = day.getTimeInMillis();
                    boolean inMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
                    cell.setText(inMonth ? String.valueOf(day.get(Calendar.DAY_OF_MONTH)) : "");
                    cell.setTag(inMonth ? Long.valueOf(millis) : null);
                    cell.setEnabled(inMonth && isSelectable(millis));
                    cell.setAlpha(cell.isEnabled() ? 1f : 0.3f);
                    int color = Color.TRANSPARENT;
                    if (inMonth && selected.contains(millis))
                    {
                        color = SELECTED_COLOR;
                    }
                    else if (inMonth && range && millis > selected.first() && millis < selected.last())
                    {
                        color = IN_RANGE_COLOR;
                    }
                    cell.setBackgroundColor(color);
                    nextDay(day);
                }
            }
        }
    }
}
