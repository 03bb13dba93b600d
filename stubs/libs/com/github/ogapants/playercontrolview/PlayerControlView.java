// Stand-in for the PlayerControlView library (com.github.ogapants), which no registry serves here:
// only the members this app calls. It wraps a plain android.widget.MediaController.
package com.github.ogapants.playercontrolview;

import android.content.Context;
import android.widget.MediaController;

public class PlayerControlView
{
    private final MediaController mediaController;

    public PlayerControlView(Context context)
    {
        mediaController = new MediaController(context);
    }

    /** The controller to hand to VideoView.setMediaController(). */
    public MediaController getMediaControllerWrapper()
    {
        return mediaController;
    }

    /** Shows the controls; a no-op until a VideoView has anchored the controller. */
    public void show()
    {
        mediaController.show();
    }
}
