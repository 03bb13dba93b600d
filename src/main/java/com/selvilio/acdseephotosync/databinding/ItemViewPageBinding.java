/*
 * Holds references to a page item with both an image preview and a video preview under a
 * RelativeLayout root. inflate builds the hierarchy and passes its root to bind, which finds both
 * previews by id and throws naming the first one absent. Otherwise bind builds the binding, with
 * the root also serving as viewPageItem.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;

/**
 * item_view_page
 */
public final class ItemViewPageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imagePreview;

    /**
     * Required as well: bind throws if the layout has no view with this id.
     */
    @NonNull
    public final VideoView videoPreview;

    @NonNull
    public final RelativeLayout viewPageItem;

    private ItemViewPageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imagePreview,
            @NonNull VideoView videoPreview, @NonNull RelativeLayout viewPageItem) {
        this.rootView = rootView;
        this.imagePreview = imagePreview;
        this.videoPreview = videoPreview;
        this.viewPageItem = viewPageItem;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemViewPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemViewPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach, so it returns the page root; a true attachToParent then
        // calls addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_view_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemViewPageBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.image_preview;
            ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
            if (imagePreview == null) {
                break missingId;
            }

            // Reached only after image_preview was found; if video_preview is then missing, id
            // holds its id when the break reaches the error path.
            id = R.id.video_preview;
            VideoView videoPreview = ViewBindings.findChildViewById(rootView, id);
            if (videoPreview == null) {
                break missingId;
            }

            // No lookup: the page item is the root, cast to RelativeLayout, so a different root
            // type throws ClassCastException.
            RelativeLayout viewPageItem = (RelativeLayout) rootView;

            return new ItemViewPageBinding((RelativeLayout) rootView, imagePreview, videoPreview,
                    viewPageItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
