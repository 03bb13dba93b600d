/*
 * Holds references to a file name option row: a check mark image, a type text and a separator
 * under a LinearLayout root. inflate builds the hierarchy and passes its root to bind, which finds
 * the three children by id and throws naming the first one absent. Otherwise bind builds the
 * binding, with the root doubling as fileNameItem.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;

/**
 * item_text_check_mark
 */
public final class ItemTextCheckMarkBinding implements ViewBinding {
    /**
     * The root is a LinearLayout, and getRoot returns it with that type.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView, exposed as a public field.
     */
    @NonNull
    public final LinearLayout fileNameItem;

    @NonNull
    public final ImageView fileNameSelect;

    @NonNull
    public final View fileNameSeparator;

    @NonNull
    public final TextView fileNameType;

    private ItemTextCheckMarkBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout fileNameItem, @NonNull ImageView fileNameSelect,
            @NonNull View fileNameSeparator, @NonNull TextView fileNameType) {
        this.rootView = rootView;
        this.fileNameItem = fileNameItem;
        this.fileNameSelect = fileNameSelect;
        this.fileNameSeparator = fileNameSeparator;
        this.fileNameType = fileNameType;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTextCheckMarkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTextCheckMarkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach, so it returns the row root; addView attaches it when
        // asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.item_text_check_mark, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTextCheckMarkBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a LinearLayout fails with
            // ClassCastException rather than with a missing-view message.
            LinearLayout fileNameItem = (LinearLayout) rootView;

            // id is set before each lookup, so a break leaves it on the missing view;
            // file_name_type is searched for only if both earlier views exist.
            id = R.id.file_name_select;
            ImageView fileNameSelect = ViewBindings.findChildViewById(rootView, id);
            if (fileNameSelect == null) {
                break missingId;
            }

            id = R.id.file_name_separator;
            View fileNameSeparator = ViewBindings.findChildViewById(rootView, id);
            if (fileNameSeparator == null) {
                break missingId;
            }

            id = R.id.file_name_type;
            TextView fileNameType = ViewBindings.findChildViewById(rootView, id);
            if (fileNameType == null) {
                break missingId;
            }

            return new ItemTextCheckMarkBinding((LinearLayout) rootView, fileNameItem, fileNameSelect,
                    fileNameSeparator, fileNameType);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
