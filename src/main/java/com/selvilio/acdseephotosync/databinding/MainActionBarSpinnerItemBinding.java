/*
 * Wraps a spinner item layout whose whole hierarchy is one TextView, exposing it both as the root
 * and as mainDisplayTypeSpinnerItem. inflate builds it and passes it to bind, which only casts the
 * root. There are no child lookups, so no missing-view error can occur.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selvilio.acdseephotosync.R;

/**
 * main_action_bar_spinner_item
 */
public final class MainActionBarSpinnerItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView mainDisplayTypeSpinnerItem;

    private MainActionBarSpinnerItemBinding(@NonNull TextView rootView,
            @NonNull TextView mainDisplayTypeSpinnerItem) {
        this.rootView = rootView;
        this.mainDisplayTypeSpinnerItem = mainDisplayTypeSpinnerItem;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static MainActionBarSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainActionBarSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach; addView does when asked, and then needs a non-null parent.
        View root = inflater.inflate(R.layout.main_action_bar_spinner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainActionBarSpinnerItemBinding bind(@NonNull View rootView) {
        // A null root is rejected here; the cast alone would accept null and yield a binding with
        // null fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a TextView.
        TextView mainDisplayTypeSpinnerItem = (TextView) rootView;

        return new MainActionBarSpinnerItemBinding((TextView) rootView, mainDisplayTypeSpinnerItem);
    }
}
