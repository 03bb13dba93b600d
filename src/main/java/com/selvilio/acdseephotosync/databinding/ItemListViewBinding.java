/*
 * Holds direct references to the nine child views of a list row: a checkmark, a type icon, a
 * thumbnail with its mask and five text fields. inflate builds the hierarchy from the layout
 * resource and passes its root to bind. bind looks up every view by id in a fixed order and throws
 * on the first one absent; only when all nine are found does it call the private constructor. bind
 * can also wrap a root inflated elsewhere, such as a recycled row.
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
 * item_list_view
 */
public final class ItemListViewBinding implements ViewBinding {
    /**
     * Outermost view of the row; getRoot exposes it with the narrower RelativeLayout type.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView listCheckmarkImage;

    @NonNull
    public final TextView listItemInfo;

    @NonNull
    public final TextView listItemInfo2;

    @NonNull
    public final TextView listItemName;

    @NonNull
    public final TextView listItemProperty1;

    @NonNull
    public final TextView listItemProperty2;

    @NonNull
    public final ImageView listTypeImage;

    @NonNull
    public final ImageView thumbnailImage;

    @NonNull
    public final ImageView thumbnailMask;

    /**
     * Parameters are positional, and five are TextView while four are ImageView, so swapping two
     * of the same type would compile and bind the wrong views; bind passes them in declaration
     * order.
     */
    private ItemListViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView listCheckmarkImage,
            @NonNull TextView listItemInfo, @NonNull TextView listItemInfo2,
            @NonNull TextView listItemName, @NonNull TextView listItemProperty1,
            @NonNull TextView listItemProperty2, @NonNull ImageView listTypeImage,
            @NonNull ImageView thumbnailImage, @NonNull ImageView thumbnailMask) {
        this.rootView = rootView;
        this.listCheckmarkImage = listCheckmarkImage;
        this.listItemInfo = listItemInfo;
        this.listItemInfo2 = listItemInfo2;
        this.listItemName = listItemName;
        this.listItemProperty1 = listItemProperty1;
        this.listItemProperty2 = listItemProperty2;
        this.listTypeImage = listTypeImage;
        this.thumbnailImage = thumbnailImage;
        this.thumbnailMask = thumbnailMask;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemListViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root receives no container layout parameters and is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here makes the inflater return the row root; attaching, when requested, is
        // done by addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_list_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // A break leaves id set to the lookup that failed, so the thrown message names that view.
        // Lookups stop at the first miss: with list_item_info_2 absent, neither list_item_name nor
        // any later view is searched for.
        missingId: {
            id = R.id.list_checkmark_image;
            ImageView listCheckmarkImage = ViewBindings.findChildViewById(rootView, id);
            if (listCheckmarkImage == null) {
                break missingId;
            }

            id = R.id.list_item_info;
            TextView listItemInfo = ViewBindings.findChildViewById(rootView, id);
            if (listItemInfo == null) {
                break missingId;
            }

            id = R.id.list_item_info_2;
            TextView listItemInfo2 = ViewBindings.findChildViewById(rootView, id);
            if (listItemInfo2 == null) {
                break missingId;
            }

            id = R.id.list_item_name;
            TextView listItemName = ViewBindings.findChildViewById(rootView, id);
            if (listItemName == null) {
                break missingId;
            }

            id = R.id.list_item_property_1;
            TextView listItemProperty1 = ViewBindings.findChildViewById(rootView, id);
            if (listItemProperty1 == null) {
                break missingId;
            }

            id = R.id.list_item_property_2;
            TextView listItemProperty2 = ViewBindings.findChildViewById(rootView, id);
            if (listItemProperty2 == null) {
                break missingId;
            }

            id = R.id.list_type_image;
            ImageView listTypeImage = ViewBindings.findChildViewById(rootView, id);
            if (listTypeImage == null) {
                break missingId;
            }

            // thumbnail_image and thumbnail_mask are the same ids looked up in the grid cell
            // binding, so both layouts expose these two views under the same field names.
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

            return new ItemListViewBinding((RelativeLayout) rootView, listCheckmarkImage,
                    listItemInfo, listItemInfo2, listItemName, listItemProperty1, listItemProperty2,
                    listTypeImage, thumbnailImage, thumbnailMask);
        }
        // Reached only by a break; the id is turned into its resource name and thrown as a
        // NullPointerException, so bind never returns a partial binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
