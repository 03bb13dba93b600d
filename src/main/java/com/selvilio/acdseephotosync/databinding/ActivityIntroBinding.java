/*
 * Binds the activity_intro layout to typed fields under a RelativeLayout root: two TextViews, a
 * PreventSwipeViewPager from this app's classes package and a Material TabLayout. inflate builds
 * the tree and always ends in bind, which finds the four views by ID and returns a binding only
 * when all are present.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.classes.PreventSwipeViewPager;
import com.google.android.material.tabs.TabLayout;

public final class ActivityIntroBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView appIntroNext;

    @NonNull
    public final TextView introDone;

    @NonNull
    public final PreventSwipeViewPager introViewPager;

    @NonNull
    public final TabLayout tabDots;

    private ActivityIntroBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView appIntroNext, @NonNull TextView introDone,
            @NonNull PreventSwipeViewPager introViewPager, @NonNull TabLayout tabDots) {
        this.rootView = rootView;
        this.appIntroNext = appIntroNext;
        this.introDone = introDone;
        this.introViewPager = introViewPager;
        this.tabDots = tabDots;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_intro, parent, false);
        // The tree is inflated unattached so the returned root is the layout's own; attachToParent
        // true then needs a non-null parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIntroBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is assigned before each lookup, so the ID last written when a break happens is the
        // one reported below.
        missingId: {
            id = R.id.app_intro_next;
            TextView appIntroNext = ViewBindings.findChildViewById(rootView, id);
            if (appIntroNext == null) {
                break missingId;
            }

            id = R.id.intro_done;
            TextView introDone = ViewBindings.findChildViewById(rootView, id);
            if (introDone == null) {
                break missingId;
            }

            id = R.id.intro_view_pager;
            // The declared variable type drives the generic cast, so a view with this ID that is
            // not a PreventSwipeViewPager throws ClassCastException.
            PreventSwipeViewPager introViewPager = ViewBindings.findChildViewById(rootView, id);
            if (introViewPager == null) {
                break missingId;
            }

            id = R.id.tabDots;
            TabLayout tabDots = ViewBindings.findChildViewById(rootView, id);
            if (tabDots == null) {
                break missingId;
            }

            // All four views exist here; the root handed to bind must itself be a RelativeLayout.
            return new ActivityIntroBinding((RelativeLayout) rootView, appIntroNext, introDone,
                    introViewPager, tabDots);
        }
        // For example, a tree without tabDots passes the first three lookups, breaks on the
        // fourth, and the message names id/tabDots.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
