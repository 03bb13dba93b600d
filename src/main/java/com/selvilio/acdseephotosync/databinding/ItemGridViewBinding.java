/*
 * Holds direct references to the four image views of a grid cell layout. inflate builds the
 * hierarchy and passes its root to bind. bind looks up each view by id, stops at the first one not
 * found and throws with its resource name, and otherwise hands all four to the private
 * constructor. bind can also wrap a cell root that was already inflated.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;

/**
 * item_grid_view
 */
public final class ItemGridViewBinding implements ViewBinding {
    /**
     * Outermost view of the cell, returned by getRoot typed as RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView checkmarkImage;

    @NonNull
    public final ImageView gridTypeImage;

    @NonNull
    public final ImageView thumbnailImage;

    @NonNull
    public final ImageView thumbnailMask;

    private ItemGridViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView checkmarkImage,
            @NonNull ImageView gridTypeImage, @NonNull ImageView thumbnailImage,
            @NonNull ImageView thumbnailMask) {
        this.rootView = rootView;
        this.checkmarkImage = checkmarkImage;
        this.gridTypeImage = gridTypeImage;
        this.thumbnailImage = thumbnailImage;
        this.thumbnailMask = thumbnailMask;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGridViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root gets no layout parameters from a container and stays detached
        // until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGridViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the cell root; when attaching is asked
        // for, addView does it on the parent, which must then be non-null.
        View root = inflater.inflate(R.layout.item_grid_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGridViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id always holds the id of the lookup in progress, so a break leaves it naming the view
        // that was absent; if checkmark_image is missing, no later lookup runs.
        missingId: {
            id = R.id.checkmark_image;
            ImageView checkmarkImage = ViewBindings.findChildViewById(rootView, id);
            if (checkmarkImage == null) {
                break missingId;
            }

            id = R.id.grid_type_image;
            ImageView gridTypeImage = ViewBindings.findChildViewById(rootView, id);
            if (gridTypeImage == null) {
                break missingId;
            }

            id = R.id.thumbnail_image;
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = R.id.thumbnail_mask;
            ImageView thumbnailMask = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailMask == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout.
            return new ItemGridViewBinding((RelativeLayout) rootView, checkmarkImage, gridTypeImage,
                    thumbnailImage, thumbnailMask);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
