/*
 * Binds the activity_collision_handling layout to typed fields under a LinearLayout root: a
 * ListView, four TextViews and a RelativeLayout. Both inflate overloads build the tree and end in
 * bind, and bind may also be called on an existing tree. bind resolves the six IDs in order and
 * either returns a binding holding all of them or throws NullPointerException naming the first ID
 * it could not find.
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

public final class ActivityCollisionHandlingBinding implements ViewBinding {
    /**
     * Not public, unlike the child views; callers get it through getRoot, typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView collisionHandlingListView;

    @NonNull
    public final TextView filCollisionExplain;

    @NonNull
    public final TextView fileCollisionBack;

    @NonNull
    public final TextView fileCollisionBackText;

    @NonNull
    public final RelativeLayout fileCollisionBackToSetting;

    @NonNull
    public final TextView fileCollisionHeader;

    private ActivityCollisionHandlingBinding(@NonNull LinearLayout rootView,
            @NonNull ListView collisionHandlingListView, @NonNull TextView filCollisionExplain,
            @NonNull TextView fileCollisionBack, @NonNull TextView fileCollisionBackText,
            @NonNull RelativeLayout fileCollisionBackToSetting,
            @NonNull TextView fileCollisionHeader) {
        this.rootView = rootView;
        this.collisionHandlingListView = collisionHandlingListView;
        this.filCollisionExplain = filCollisionExplain;
        this.fileCollisionBack = fileCollisionBack;
        this.fileCollisionBackText = fileCollisionBackText;
        this.fileCollisionBackToSetting = fileCollisionBackToSetting;
        this.fileCollisionHeader = fileCollisionHeader;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCollisionHandlingBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCollisionHandlingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the return value the layout root; when
        // attachToParent is true the root is added by hand, so parent must then not be null.
        View root = inflater.inflate(R.layout.activity_collision_handling, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCollisionHandlingBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups follow the order of the fields, starting with collision_handling_list_view; id
        // is written before each one so the error path below knows which one failed.
        missingId: {
            id = R.id.collision_handling_list_view;
            ListView collisionHandlingListView = ViewBindings.findChildViewById(rootView, id);
            if (collisionHandlingListView == null) {
                break missingId;
            }

            id = R.id.fil_collision_explain;
            TextView filCollisionExplain = ViewBindings.findChildViewById(rootView, id);
            if (filCollisionExplain == null) {
                break missingId;
            }

            id = R.id.file_collision_back;
            TextView fileCollisionBack = ViewBindings.findChildViewById(rootView, id);
            if (fileCollisionBack == null) {
                break missingId;
            }

            id = R.id.file_collision_back_text;
            TextView fileCollisionBackText = ViewBindings.findChildViewById(rootView, id);
            if (fileCollisionBackText == null) {
                break missingId;
            }

            id = R.id.file_collision_back_to_setting;
            // The variable's declared type decides the generic cast, so a non-RelativeLayout view
            // with this ID throws ClassCastException rather than breaking to the error path.
            RelativeLayout fileCollisionBackToSetting = ViewBindings.findChildViewById(rootView, id);
            if (fileCollisionBackToSetting == null) {
                break missingId;
            }

            id = R.id.file_collision_header;
            TextView fileCollisionHeader = ViewBindings.findChildViewById(rootView, id);
            if (fileCollisionHeader == null) {
                break missingId;
            }

            // Only reached with six non-null views; the cast fails if the tree's root is not a
            // LinearLayout.
            return new ActivityCollisionHandlingBinding((LinearLayout) rootView,
                    collisionHandlingListView, filCollisionExplain, fileCollisionBack,
                    fileCollisionBackText, fileCollisionBackToSetting, fileCollisionHeader);
        }
        // getResourceName maps the stored ID to its full resource name, so the message shows, for
        // example, id/file_collision_header instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
