/*
 * Binds the activity_album_list layout to typed fields. inflate builds the view tree and hands it
 * to bind, which looks up a header RelativeLayout, two TextViews and a GridView by ID and stores
 * them with the root. Both inflate overloads end in bind, so any instance holds all four views,
 * and callers use the fields instead of their own findViewById calls.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;

public final class ActivityAlbumListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout albumHeader;

    @NonNull
    public final TextView albumHeaderDone;

    @NonNull
    public final TextView albumHeaderTitle;

    @NonNull
    public final GridView albumListView;

    private ActivityAlbumListBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout albumHeader, @NonNull TextView albumHeaderDone,
            @NonNull TextView albumHeaderTitle, @NonNull GridView albumListView) {
        this.rootView = rootView;
        this.albumHeader = albumHeader;
        this.albumHeaderDone = albumHeaderDone;
        this.albumHeaderTitle = albumHeaderTitle;
        this.albumListView = albumListView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAlbumListBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the tree stays detached and the root's layout_ attributes are not
        // turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlbumListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed even when attaching, because with true inflate would return the parent
        // instead of the layout root; attachToParent true therefore needs a non-null parent for
        // the addView below.
        View root = inflater.inflate(R.layout.activity_album_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAlbumListBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each lookup, so a break leaves it holding the first ID that was not
        // found, and the later lookups are skipped.
        missingId: {
            id = R.id.album_header;
            RelativeLayout albumHeader = ViewBindings.findChildViewById(rootView, id);
            if (albumHeader == null) {
                break missingId;
            }

            id = R.id.album_header_done;
            TextView albumHeaderDone = ViewBindings.findChildViewById(rootView, id);
            if (albumHeaderDone == null) {
                break missingId;
            }

            id = R.id.album_header_title;
            TextView albumHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (albumHeaderTitle == null) {
                break missingId;
            }

            id = R.id.album_list_view;
            GridView albumListView = ViewBindings.findChildViewById(rootView, id);
            if (albumListView == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed; the cast requires the view given to bind
            // to be a RelativeLayout itself.
            return new ActivityAlbumListBinding((RelativeLayout) rootView, albumHeader,
                    albumHeaderDone, albumHeaderTitle, albumListView);
        }
        // Reached only after a break; getResourceName gives a name such as
        // package:id/album_header, which makes the exception message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
