/*
 * Feeds preview pages, one per item in the preview activity's list, to a RecyclerView-based pager.
 * Each bind queues a ViewPagerThumbnailLoader on AsyncTask's serial executor to fill the page's
 * image and video views, sharing one ItemThumbnailLRUCache. Video pages are recorded in
 * posVideoViewPathMap by position, and fileGoingToBeDeleted uses that map to stop playback of a
 * file before it is removed.
 */
package com.selvilio.acdseephotosync.classes;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.ItemPreviewActivity;
import com.selvilio.acdseephotosync.utils.Item;
import com.selvilio.acdseephotosync.utils.ItemThumbnailLRUCache;
import com.selvilio.acdseephotosync.utils.ItemType;
import com.selvilio.acdseephotosync.utils.ViewPagerThumbnailLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PreviewSwipeAdapter extends RecyclerView.Adapter<PreviewSwipeAdapter.ViewHolder>
{
    /**
     * Maps a bound position to its VideoView and file path; the content-change receiver clears it
     * before a full rebind because positions can shift.
     */
    public final Map<Integer, Pair<VideoView, String>> posVideoViewPathMap = new HashMap<>();
    public       int                                   currentPos;
    private final ItemPreviewActivity                       activity;
    private final ArrayList<Item>                           itemArrayList;

    /**
     * One cache shared by every loader this adapter starts.
     */
    private final ItemThumbnailLRUCache itemThumbnailLRUCache = new ItemThumbnailLRUCache();

    public PreviewSwipeAdapter(ItemPreviewActivity activity, int currentPos, ArrayList<Item> itemArrayList)
    {
        this.activity = activity;
        this.currentPos = currentPos;
        this.itemArrayList = itemArrayList;
    }

    @NonNull
    @Override
    public PreviewSwipeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = activity.getLayoutInflater().inflate(R.layout.item_view_page, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewSwipeAdapter.ViewHolder holder, int position)
    {
        holder.position = position;

        // Out-of-range or null items return without loading, which leaves the holder's previous
        // content in place.
        if (position < 0 || position >= itemArrayList.size())
        {
            return;
        }
        else
        {
            Item item = itemArrayList.get(position);

            if (item == null)
            {
                return;
            }

            // Only videos are recorded, so the map holds video pages only; binding the same
            // position again overwrites its entry.
            if (item.getType() == ItemType.VIDEO)
            {
                posVideoViewPathMap.put(position, new Pair<>(holder.previewVideoView, item.getAbsPath()));
            }

            // Queued on SERIAL_EXECUTOR, so loads run one at a time in order; a failure to start
            // is logged and the page stays as it was.
            try
            {
                (new ViewPagerThumbnailLoader(activity, itemThumbnailLRUCache, holder.previewImageView, holder.previewVideoView, 256, 256)).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, item);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getItemCount()
    {
        if (itemArrayList != null)
        {
            return itemArrayList.size();
        }
        return 0;
    }

    //Stop the video playing this file -- Stop MediaPlayer to properly release system resources
    public void fileGoingToBeDeleted(String path)
    {
        // The path match ignores case and stops at the first hit; exceptions for one entry, such
        // as a null path, are logged and the search continues.
        for (Pair<VideoView, String> pair : posVideoViewPathMap.values())
        {
            try
            {
                if (pair.second.compareToIgnoreCase(path) == 0)
                {
                    stopVideo(pair.first);
                    break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void stopVideo(VideoView videoView)
    {
        // The error listener returns true, so any error raised while stopping counts as handled
        // and VideoView shows no error dialog.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                return true;
            }
        });

        // stopPlayback releases the MediaPlayer, and clearing the controller detaches the playback
        // controls.
        videoView.stopPlayback();
        videoView.setMediaController(null);
    }

    /**
     * position is rewritten on every bind, including binds that return early.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {

        int                  position;
        final ImageView previewImageView;
        final VideoView previewVideoView;

        public ViewHolder(View view)
        {
            super(view);

            //Initializing the UI Elements
            this.previewImageView = view.findViewById(R.id.image_preview);
            this.previewVideoView = view.findViewById(R.id.video_preview);

        }
    }
}
