/*
 * Holds references to the root of a recycle item layout and its single image view. inflate builds
 * the hierarchy and passes its root to bind, which finds the image by id. If the image is absent,
 * bind throws with the id's resource name; otherwise it builds the binding.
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
 * item_recycle_view
 */
public final class ItemRecycleViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView recycleViewImage;

    /**
     * Same object as rootView; it is exposed as a public field, while rootView is reached through
     * getRoot.
     */
    @NonNull
    public final RelativeLayout recycleViewItem;

    private ItemRecycleViewBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView recycleViewImage, @NonNull RelativeLayout recycleViewItem) {
        this.rootView = rootView;
        this.recycleViewImage = recycleViewImage;
        this.recycleViewItem = recycleViewItem;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecycleViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecycleViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so it returns the item root; addView attaches it when
        // asked, and then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_recycle_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecycleViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.recycle_view_image;
            ImageView recycleViewImage = ViewBindings.findChildViewById(rootView, id);
            if (recycleViewImage == null) {
                break missingId;
            }

            // No lookup is made for this view because it is the root itself, so recycle_view_image
            // is the only id that can be reported missing.
            RelativeLayout recycleViewItem = (RelativeLayout) rootView;

            // Both casts throw ClassCastException if the root is not a RelativeLayout.
            return new ItemRecycleViewBinding((RelativeLayout) rootView, recycleViewImage,
                    recycleViewItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
