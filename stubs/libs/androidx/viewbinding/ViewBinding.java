// Stand-in for the AndroidX ViewBinding runtime (androidx.viewbinding), which no registry serves here:
// only the members this app calls.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding
{
    @NonNull
    View getRoot();
}
