/*
 * Binds the activity_automatic_syncing layout, whose root is a LinearLayout, to six typed fields:
 * four TextViews, a RelativeLayout and a ListView. inflate builds the tree and passes its root to
 * bind. bind finds each view by ID in a fixed order and fails with NullPointerException at the
 * first one absent, so a constructed binding never holds a missing view. getRoot returns the same
 * root that bind was given.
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

public final class ActivityAutomaticSyncingBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is the view passed to bind, cast to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView automaticSyncingBack;

    @NonNull
    public final TextView automaticSyncingBackText;

    @NonNull
    public final RelativeLayout automaticSyncingBackToSetting;

    @NonNull
    public final TextView automaticSyncingExplain;

    @NonNull
    public final TextView automaticSyncingHeader;

    @NonNull
    public final ListView automaticSyncingListView;

    private ActivityAutomaticSyncingBinding(@NonNull LinearLayout rootView,
            @NonNull TextView automaticSyncingBack, @NonNull TextView automaticSyncingBackText,
            @NonNull RelativeLayout automaticSyncingBackToSetting,
            @NonNull TextView automaticSyncingExplain, @NonNull TextView automaticSyncingHeader,
            @NonNull ListView automaticSyncingListView) {
        this.rootView = rootView;
        this.automaticSyncingBack = automaticSyncingBack;
        this.automaticSyncingBackText = automaticSyncingBackText;
        this.automaticSyncingBackToSetting = automaticSyncingBackToSetting;
        this.automaticSyncingExplain = automaticSyncingExplain;
        this.automaticSyncingHeader = automaticSyncingHeader;
        this.automaticSyncingListView = automaticSyncingListView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAutomaticSyncingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAutomaticSyncingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and, if asked, added afterwards with addView, so the
        // returned root is the layout's own root; a null parent with attachToParent true fails at
        // addView.
        View root = inflater.inflate(R.layout.activity_automatic_syncing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAutomaticSyncingBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // Storing the ID first means that, after any break, id names exactly the view whose
            // lookup returned null.
            id = R.id.automatic_syncing_back;
            TextView automaticSyncingBack = ViewBindings.findChildViewById(rootView, id);
            if (automaticSyncingBack == null) {
                break missingId;
            }

            id = R.id.automatic_syncing_back_text;
            TextView automaticSyncingBackText = ViewBindings.findChildViewById(rootView, id);
            if (automaticSyncingBackText == null) {
                break missingId;
            }

            id = R.id.automatic_syncing_back_to_setting;
            // findChildViewById is generic, so the declared type of the variable sets the cast; a
            // view with this ID but another class would raise ClassCastException here rather than
            // reaching the error path.
            RelativeLayout automaticSyncingBackToSetting = ViewBindings.findChildViewById(rootView, id);
            if (automaticSyncingBackToSetting == null) {
                break missingId;
            }

            id = R.id.automatic_syncing_explain;
            TextView automaticSyncingExplain = ViewBindings.findChildViewById(rootView, id);
            if (automaticSyncingExplain == null) {
                break missingId;
            }

            id = R.id.automatic_syncing_header;
            TextView automaticSyncingHeader = ViewBindings.findChildViewById(rootView, id);
            if (automaticSyncingHeader == null) {
                break missingId;
            }

            id = R.id.automatic_syncing_list_view;
            ListView automaticSyncingListView = ViewBindings.findChildViewById(rootView, id);
            if (automaticSyncingListView == null) {
                break missingId;
            }

            // All six lookups succeeded; the cast requires the given root itself to be a
            // LinearLayout.
            return new ActivityAutomaticSyncingBinding((LinearLayout) rootView,
                    automaticSyncingBack, automaticSyncingBackText, automaticSyncingBackToSetting,
                    automaticSyncingExplain, automaticSyncingHeader, automaticSyncingListView);
        }
        // Converts the failing numeric ID to its resource name; for example, an absent list view
        // yields a message ending in id/automatic_syncing_list_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
