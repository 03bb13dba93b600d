/*
 * Binds the activity_calendar_picker layout to typed fields under a RelativeLayout root: a
 * CalendarPickerView from the rangedatepicker library, a header RelativeLayout and three
 * TextViews. inflate produces the tree and always delegates to bind. bind checks each ID in turn
 * and throws on the first one missing, so every field of a built binding is non-null.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;
import com.savvi.rangedatepicker.CalendarPickerView;

public final class ActivityCalendarPickerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CalendarPickerView calenderPicker;

    @NonNull
    public final RelativeLayout calenderPickerHeader;

    @NonNull
    public final TextView calenderPickerHeaderCancel;

    @NonNull
    public final TextView calenderPickerHeaderDone;

    @NonNull
    public final TextView calenderPickerHeaderTitle;

    private ActivityCalendarPickerBinding(@NonNull RelativeLayout rootView,
            @NonNull CalendarPickerView calenderPicker,
            @NonNull RelativeLayout calenderPickerHeader,
            @NonNull TextView calenderPickerHeaderCancel,
            @NonNull TextView calenderPickerHeaderDone,
            @NonNull TextView calenderPickerHeaderTitle) {
        this.rootView = rootView;
        this.calenderPicker = calenderPicker;
        this.calenderPickerHeader = calenderPickerHeader;
        this.calenderPickerHeaderCancel = calenderPickerHeaderCancel;
        this.calenderPickerHeaderDone = calenderPickerHeaderDone;
        this.calenderPickerHeaderTitle = calenderPickerHeaderTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCalendarPickerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, giving a detached tree; the three-argument overload
        // below does the actual inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCalendarPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root and not the parent;
        // attachment, when requested, is done by addView and then requires parent to be non-null.
        View root = inflater.inflate(R.layout.activity_calendar_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCalendarPickerBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labeled block lets any failed lookup jump past the constructor to the error path,
        // with id still set to that lookup's ID.
        missingId: {
            id = R.id.calender_picker;
            // The CalendarPickerView type here comes from the declared variable; if the view with
            // this ID is some other class, the assignment throws ClassCastException.
            CalendarPickerView calenderPicker = ViewBindings.findChildViewById(rootView, id);
            if (calenderPicker == null) {
                break missingId;
            }

            id = R.id.calender_picker_header;
            RelativeLayout calenderPickerHeader = ViewBindings.findChildViewById(rootView, id);
            if (calenderPickerHeader == null) {
                break missingId;
            }

            id = R.id.calender_picker_header_cancel;
            TextView calenderPickerHeaderCancel = ViewBindings.findChildViewById(rootView, id);
            if (calenderPickerHeaderCancel == null) {
                break missingId;
            }

            id = R.id.calender_picker_header_done;
            TextView calenderPickerHeaderDone = ViewBindings.findChildViewById(rootView, id);
            if (calenderPickerHeaderDone == null) {
                break missingId;
            }

            id = R.id.calender_picker_header_title;
            TextView calenderPickerHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (calenderPickerHeaderTitle == null) {
                break missingId;
            }

            // Reached only when all five views are present; rootView must itself be a
            // RelativeLayout for this cast.
            return new ActivityCalendarPickerBinding((RelativeLayout) rootView, calenderPicker,
                    calenderPickerHeader, calenderPickerHeaderCancel, calenderPickerHeaderDone,
                    calenderPickerHeaderTitle);
        }
        // For example, if calender_picker_header_done is absent, the first three lookups succeed,
        // the fourth breaks, and the message names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
