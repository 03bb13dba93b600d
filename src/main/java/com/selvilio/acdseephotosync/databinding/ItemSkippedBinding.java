/*
 * Holds references to the five child views of a skipped-item row: a separator, a thumbnail, a text
 * container and two text fields. inflate builds the hierarchy and passes its root to bind. bind
 * finds each view by id in a fixed order, throws naming the first one absent, and otherwise builds
 * the binding.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;

/**
 * item_skipped
 */
public final class ItemSkippedBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as plain View, so any view class with this id in the layout satisfies the lookup.
     */
    @NonNull
    public final View albumItemSeparator;

    @NonNull
    public final TextView displayName;

    @NonNull
    public final TextView failReason;

    /**
     * This container is found by id, but display_name and fail_reason are looked up from the root,
     * not from this container, so they are found wherever they sit below the root.
     */
    @NonNull
    public final RelativeLayout textDetails;

    @NonNull
    public final ImageView thumbnailImage;

    private ItemSkippedBinding(@NonNull RelativeLayout rootView, @NonNull View albumItemSeparator,
            @NonNull TextView displayName, @NonNull TextView failReason,
            @NonNull RelativeLayout textDetails, @NonNull ImageView thumbnailImage) {
        this.rootView = rootView;
        this.albumItemSeparator = albumItemSeparator;
        this.displayName = displayName;
        this.failReason = failReason;
        this.textDetails = textDetails;
        this.thumbnailImage = thumbnailImage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSkippedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSkippedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the row root; a true attachToParent
        // then calls addView on the parent, which must be non-null.
        View root = inflater.inflate(R.layout.item_skipped, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSkippedBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id tracks the lookup in progress. On a miss, for example fail_reason, the break skips
        // text_details and thumbnail_image and reaches the error path with id still set to
        // fail_reason.
        missingId: {
            id = R.id.album_item_separator;
            View albumItemSeparator = ViewBindings.findChildViewById(rootView, id);
            if (albumItemSeparator == null) {
                break missingId;
            }

            id = R.id.display_name;
            TextView displayName = ViewBindings.findChildViewById(rootView, id);
            if (displayName == null) {
                break missingId;
            }

            id = R.id.fail_reason;
            TextView failReason = ViewBindings.findChildViewById(rootView, id);
            if (failReason == null) {
                break missingId;
            }

            id = R.id.text_details;
            RelativeLayout textDetails = ViewBindings.findChildViewById(rootView, id);
            if (textDetails == null) {
                break missingId;
            }

            id = R.id.thumbnail_image;
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            return new ItemSkippedBinding((RelativeLayout) rootView, albumItemSeparator, displayName,
                    failReason, textDetails, thumbnailImage);
        }
        // The thrown message carries the resource name of that id; bind never returns a binding
        // with a null field.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
