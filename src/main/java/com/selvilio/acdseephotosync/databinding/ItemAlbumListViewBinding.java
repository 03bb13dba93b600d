/*
 * Holds direct references to the five child views of an album row layout so callers avoid repeated
 * lookups. Both inflate methods build the hierarchy from the layout resource and pass its root to
 * bind. bind finds each required child by id, throws naming the first one that is absent, and
 * otherwise hands the results to the private constructor. bind also works on a root that was
 * inflated elsewhere.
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
 * item_album_list_view
 */
public final class ItemAlbumListViewBinding implements ViewBinding {
    /**
     * Outermost view of the row; getRoot returns it with the return type narrowed to
     * RelativeLayout, so callers need no cast.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View albumItemSeparator;

    @NonNull
    public final TextView albumListAlbumSize;

    @NonNull
    public final ImageView albumListCheckBox;

    @NonNull
    public final TextView albumListFolderPath;

    @NonNull
    public final ImageView albumListThumbnail;

    private ItemAlbumListViewBinding(@NonNull RelativeLayout rootView, @NonNull View albumItemSeparator,
            @NonNull TextView albumListAlbumSize, @NonNull ImageView albumListCheckBox,
            @NonNull TextView albumListFolderPath, @NonNull ImageView albumListThumbnail) {
        this.rootView = rootView;
        this.albumItemSeparator = albumItemSeparator;
        this.albumListAlbumSize = albumListAlbumSize;
        this.albumListCheckBox = albumListCheckBox;
        this.albumListFolderPath = albumListFolderPath;
        this.albumListThumbnail = albumListThumbnail;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAlbumListViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAlbumListViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here: the parent only supplies layout parameters, and
        // addView below does the attaching, so bind receives the row root and not the parent.
        View root = inflater.inflate(R.layout.item_album_list_view, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAlbumListViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Any failed lookup breaks out to the shared error path, with id still holding the id
        // being searched for. Lookups run in a fixed order, so only the first absent view is
        // reported: if both the size text and the thumbnail are missing, the message names
        // album_list_album_size.
        missingId: {
            id = R.id.album_item_separator;
            View albumItemSeparator = ViewBindings.findChildViewById(rootView, id);
            if (albumItemSeparator == null) {
                break missingId;
            }

            id = R.id.album_list_album_size;
            TextView albumListAlbumSize = ViewBindings.findChildViewById(rootView, id);
            if (albumListAlbumSize == null) {
                break missingId;
            }

            id = R.id.album_list_check_box;
            ImageView albumListCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (albumListCheckBox == null) {
                break missingId;
            }

            id = R.id.album_list_folder_path;
            TextView albumListFolderPath = ViewBindings.findChildViewById(rootView, id);
            if (albumListFolderPath == null) {
                break missingId;
            }

            id = R.id.album_list_thumbnail;
            ImageView albumListThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (albumListThumbnail == null) {
                break missingId;
            }

            return new ItemAlbumListViewBinding((RelativeLayout) rootView, albumItemSeparator,
                    albumListAlbumSize, albumListCheckBox, albumListFolderPath, albumListThumbnail);
        }
        // The numeric id is turned into its resource name for the message; a missing view ends in
        // a NullPointerException, never a null result.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
