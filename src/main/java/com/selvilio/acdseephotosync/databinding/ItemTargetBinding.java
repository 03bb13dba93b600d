/*
 * Holds references to the child views of a target row: a computer icon, an arrow, host and server
 * name texts, a separator and two background containers. inflate builds the hierarchy and passes
 * its root to bind. bind finds six views by id in a fixed order and throws with the resource name
 * of the first one absent. It uses the root itself as the seventh view.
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
 * item_target
 */
public final class ItemTargetBinding implements ViewBinding {
    /**
     * Outermost view; it is also passed as targetItemBackground, so both names refer to one
     * object.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView arrowRight;

    @NonNull
    public final TextView hostName;

    @NonNull
    public final ImageView pcImage;

    /**
     * A container found below the root, distinct from targetItemBackground, which is the root
     * itself.
     */
    @NonNull
    public final RelativeLayout serverBackground;

    @NonNull
    public final TextView serverName;

    /**
     * Typed as plain View, so any view class with this id satisfies the lookup.
     */
    @NonNull
    public final View serverNameSeparator;

    @NonNull
    public final RelativeLayout targetItemBackground;

    private ItemTargetBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrowRight,
            @NonNull TextView hostName, @NonNull ImageView pcImage,
            @NonNull RelativeLayout serverBackground, @NonNull TextView serverName,
            @NonNull View serverNameSeparator, @NonNull RelativeLayout targetItemBackground) {
        this.rootView = rootView;
        this.arrowRight = arrowRight;
        this.hostName = hostName;
        this.pcImage = pcImage;
        this.serverBackground = serverBackground;
        this.serverName = serverName;
        this.serverNameSeparator = serverNameSeparator;
        this.targetItemBackground = targetItemBackground;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTargetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTargetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the row root; attaching, when requested, happens
        // through addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_target, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTargetBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // A break leaves id on the failed lookup; with host_name absent, for example, pc_image and
        // the later views are never searched for.
        missingId: {
            id = R.id.arrow_right;
            ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
            if (arrowRight == null) {
                break missingId;
            }

            id = R.id.host_name;
            TextView hostName = ViewBindings.findChildViewById(rootView, id);
            if (hostName == null) {
                break missingId;
            }

            id = R.id.pc_image;
            ImageView pcImage = ViewBindings.findChildViewById(rootView, id);
            if (pcImage == null) {
                break missingId;
            }

            id = R.id.server_background;
            RelativeLayout serverBackground = ViewBindings.findChildViewById(rootView, id);
            if (serverBackground == null) {
                break missingId;
            }

            id = R.id.server_name;
            TextView serverName = ViewBindings.findChildViewById(rootView, id);
            if (serverName == null) {
                break missingId;
            }

            id = R.id.server_name_separator;
            View serverNameSeparator = ViewBindings.findChildViewById(rootView, id);
            if (serverNameSeparator == null) {
                break missingId;
            }

            // No lookup for the background: it is the root, cast to RelativeLayout, and this cast
            // throws ClassCastException for any other root type.
            RelativeLayout targetItemBackground = (RelativeLayout) rootView;

            return new ItemTargetBinding((RelativeLayout) rootView, arrowRight, hostName, pcImage,
                    serverBackground, serverName, serverNameSeparator, targetItemBackground);
        }
        // Converts the id to its resource name for the message; bind never returns with a missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
