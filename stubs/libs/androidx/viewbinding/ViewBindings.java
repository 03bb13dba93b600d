// Stand-in for the AndroidX ViewBinding runtime (androidx.viewbinding), which no registry serves here:
// only the members this app calls.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

public final class ViewBindings
{
    private ViewBindings()
    {
    }

    /** Finds a view with the given id among the descendants of rootView (the root itself is not matched). */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id)
    {
        if (!(rootView instanceof ViewGroup))
        {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++)
        {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null)
            {
                return (T) found;
            }
        }
        return null;
    }
}
