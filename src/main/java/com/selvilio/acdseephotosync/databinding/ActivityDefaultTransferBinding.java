/*
 * Binds the activity_default_transfer layout, a LinearLayout root with three TextViews, two
 * RelativeLayouts and a ListView, to typed fields. inflate turns the layout into a view tree
 * without attaching it, optionally adds it to a parent, and then calls bind. bind finds each child
 * by ID and returns the binding only when all six exist; otherwise it throws NullPointerException
 * with the missing ID's resource name.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;

public final class ActivityDefaultTransferBinding implements ViewBinding {
    /**
     * The same object given to bind, narrowed to LinearLayout and returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView defaultTargetBack;

    @NonNull
    public final TextView defaultTargetBackText;

    @NonNull
    public final RelativeLayout defaultTargetBackToSetting;

    @NonNull
    public final TextView defaultTargetHeaderText;

    @NonNull
    public final ListView defaultTargetListView;

    @NonNull
    public final RelativeLayout skippedItemHeader;

    private ActivityDefaultTransferBinding(@NonNull LinearLayout rootView,
            @NonNull TextView defaultTargetBack, @NonNull TextView defaultTargetBackText,
            @NonNull RelativeLayout defaultTargetBackToSetting,
            @NonNull TextView defaultTargetHeaderText, @NonNull ListView defaultTargetListView,
            @NonNull RelativeLayout skippedItemHeader) {
        this.rootView = rootView;
        this.defaultTargetBack = defaultTargetBack;
        this.defaultTargetBackText = defaultTargetBackText;
        this.defaultTargetBackToSetting = defaultTargetBackToSetting;
        this.defaultTargetHeaderText = defaultTargetHeaderText;
        this.defaultTargetListView = defaultTargetListView;
        this.skippedItemHeader = skippedItemHeader;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDefaultTransferBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so no container supplies layout params and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDefaultTransferBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from returning the parent; the optional addView after
        // it needs parent to be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_default_transfer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDefaultTransferBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup records its ID first, so a break carries the first missing ID out of the
        // block and the later lookups never run.
        missingId: {
            id = R.id.default_target_back;
            TextView defaultTargetBack = ViewBindings.findChildViewById(rootView, id);
            if (defaultTargetBack == null) {
                break missingId;
            }

            id = R.id.default_target_back_text;
            TextView defaultTargetBackText = ViewBindings.findChildViewById(rootView, id);
            if (defaultTargetBackText == null) {
                break missingId;
            }

            id = R.id.default_target_back_to_setting;
            RelativeLayout defaultTargetBackToSetting = ViewBindings.findChildViewById(rootView, id);
            if (defaultTargetBackToSetting == null) {
                break missingId;
            }

            id = R.id.default_target_header_text;
            TextView defaultTargetHeaderText = ViewBindings.findChildViewById(rootView, id);
            if (defaultTargetHeaderText == null) {
                break missingId;
            }

            id = R.id.default_target_list_view;
            ListView defaultTargetListView = ViewBindings.findChildViewById(rootView, id);
            if (defaultTargetListView == null) {
                break missingId;
            }

            id = R.id.skipped_item_header;
            // skipped_item_header is checked last, so it is named in an error only when the five
            // views before it were all found.
            RelativeLayout skippedItemHeader = ViewBindings.findChildViewById(rootView, id);
            if (skippedItemHeader == null) {
                break missingId;
            }

            // The cast needs the passed root to be a LinearLayout, or ClassCastException is thrown
            // here instead of the NullPointerException below.
            return new ActivityDefaultTransferBinding((LinearLayout) rootView, defaultTargetBack,
                    defaultTargetBackText, defaultTargetBackToSetting, defaultTargetHeaderText,
                    defaultTargetListView, skippedItemHeader);
        }
        // For example, a tree lacking default_target_list_view breaks at the fifth lookup, and the
        // message ends with id/default_target_list_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
