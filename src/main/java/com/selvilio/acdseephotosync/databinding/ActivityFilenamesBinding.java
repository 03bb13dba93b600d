/*
 * Binds the activity_filenames layout to typed fields under a LinearLayout root: three TextViews,
 * a RelativeLayout and a ListView. inflate creates the tree and passes it to bind. bind finds the
 * five views by ID in field order and throws NullPointerException naming the first absent ID, so a
 * returned binding always holds every view.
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

public final class ActivityFilenamesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView fileNameBack;

    @NonNull
    public final TextView fileNameBackText;

    @NonNull
    public final RelativeLayout fileNameBackToSetting;

    @NonNull
    public final TextView fileNameHeaderText;

    @NonNull
    public final ListView filenamesListView;

    private ActivityFilenamesBinding(@NonNull LinearLayout rootView, @NonNull TextView fileNameBack,
            @NonNull TextView fileNameBackText,
            @NonNull RelativeLayout fileNameBackToSetting,
            @NonNull TextView fileNameHeaderText, @NonNull ListView filenamesListView) {
        this.rootView = rootView;
        this.fileNameBack = fileNameBack;
        this.fileNameBackText = fileNameBackText;
        this.fileNameBackToSetting = fileNameBackToSetting;
        this.fileNameHeaderText = fileNameHeaderText;
        this.filenamesListView = filenamesListView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFilenamesBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the result is a standalone tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFilenamesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so it returns the layout root; attaching is done
        // by the addView below, which fails if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.activity_filenames, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFilenamesBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A break anywhere in this block skips the constructor and lands on the error path with id
        // already set to the failing lookup's ID.
        missingId: {
            id = R.id.file_name_back;
            TextView fileNameBack = ViewBindings.findChildViewById(rootView, id);
            if (fileNameBack == null) {
                break missingId;
            }

            id = R.id.file_name_back_text;
            TextView fileNameBackText = ViewBindings.findChildViewById(rootView, id);
            if (fileNameBackText == null) {
                break missingId;
            }

            id = R.id.file_name_back_to_setting;
            // The declared RelativeLayout type drives the generic cast, so a view of another class
            // under this ID throws ClassCastException instead of breaking out.
            RelativeLayout fileNameBackToSetting = ViewBindings.findChildViewById(rootView, id);
            if (fileNameBackToSetting == null) {
                break missingId;
            }

            id = R.id.file_name_header_text;
            TextView fileNameHeaderText = ViewBindings.findChildViewById(rootView, id);
            if (fileNameHeaderText == null) {
                break missingId;
            }

            id = R.id.filenamesListView;
            ListView filenamesListView = ViewBindings.findChildViewById(rootView, id);
            if (filenamesListView == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded; the root passed to bind must be a
            // LinearLayout for the cast.
            return new ActivityFilenamesBinding((LinearLayout) rootView, fileNameBack,
                    fileNameBackText, fileNameBackToSetting, fileNameHeaderText, filenamesListView);
        }
        // Resolves the numeric ID to a resource name so the message identifies the view, for
        // example one ending in id/file_name_header_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
