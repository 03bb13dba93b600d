/*
 * Runtime helpers for ItemPreviewActivity. When the shown position changes, they refresh the check
 * icon, the thumbnail border and the header. They also pass delete requests to the cache manager
 * and control video playback. Resuming a video relies on a single path and position pair kept in
 * the private SharedPreferences file Shared_Pref_Preview_Data. setVideoPosition writes that pair,
 * cleanVideoPosition resets it to position 0, and getVideoPositionInfo reads it back.
 * playCurrentVideo seeks to the saved position only when the saved path matches the card's file.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.ItemPreviewActivity;
import com.selvilio.acdseephotosync.classes.PreviewSwipeAdapter;
import com.selvilio.acdseephotosync.classes.RecycleViewAdapter;
import com.github.ogapants.playercontrolview.PlayerControlView;

import java.io.File;

// This util is used for ItemPreviewActivity runtime functionalities
public class ItemPreviewActivityRuntimeUtil{

    // update the corresponding item's checkMark in preview
    public static void updateCheckMark(final ItemPreviewActivity itemPreviewActivity, int position){
        // The icon mirrors the item's current state: a selected item shows item_selected, and an
        // unselected one shows the circle.
        if (itemPreviewActivity == null || itemPreviewActivity.isFinishing() || itemPreviewActivity.itemArrayList == null ||
                itemPreviewActivity.itemArrayList.size() == 0 || itemPreviewActivity.checkButton == null)
        {
            return;
        }
        Item item = itemPreviewActivity.itemArrayList.get(position);
        if (item == null) {
            return;
        }
        if (item.getIsSelected()){
            itemPreviewActivity.checkButton.setImageResource(R.drawable.item_selected);
        } else {
            itemPreviewActivity.checkButton.setImageResource(R.drawable.circle);
        }
    }

    // update the corresponding folder's border color in preview
    public static void updateBorder(final ItemPreviewActivity itemPreviewActivity,int position) {
        if (itemPreviewActivity == null || itemPreviewActivity.isFinishing()) {
            return;
        }
        // update last selected's color to black
        RecycleViewAdapter.ViewHolder oldHolder = (RecycleViewAdapter.ViewHolder)
                itemPreviewActivity.recyclerView.findViewHolderForAdapterPosition(itemPreviewActivity.currentPos);
        // The old highlight is found through the activity's currentPos, so this must run before
        // currentPos moves to the new position. A holder is null when that thumbnail is not laid
        // out, and then it is not repainted.
        if (oldHolder != null) {
            oldHolder.background.setBackgroundColor(ContextCompat.getColor(itemPreviewActivity, R.color.black));
        }
        //update new selected's color to white
        RecycleViewAdapter.ViewHolder newHolder = (RecycleViewAdapter.ViewHolder)
                itemPreviewActivity.recyclerView.findViewHolderForAdapterPosition(position);
        if (newHolder != null) {
            newHolder.background.setBackgroundColor(ContextCompat.getColor(itemPreviewActivity, R.color.white));
        }
    }

    // updated the view model's header when view pager is scrolled to other position
    public static void updateHeader(final ItemPreviewActivity itemPreviewActivity,int position){
        if (itemPreviewActivity == null || itemPreviewActivity.isFinishing() || itemPreviewActivity.itemArrayList == null ||
                itemPreviewActivity.itemArrayList.size() == 0 || itemPreviewActivity.headerText == null)
        {
            return;
        }
        Item tmpItem = itemPreviewActivity.itemArrayList.get(position);
        if (tmpItem == null) {
            return;
        }
        String headText = tmpItem.getDisplayName();
        if (headText == null) {
            return;
        }
        itemPreviewActivity.headerText.setText(headText);
    }

    // delete item as position
    public static boolean deleteItemByPosition(final ItemPreviewActivity itemPreviewActivity, int position) {
        if (itemPreviewActivity == null || itemPreviewActivity.isFinishing() || itemPreviewActivity.itemCacheManager == null ||
                itemPreviewActivity.itemDisplayManager == null || itemPreviewActivity.folderInfo == null ||
                itemPreviewActivity.showType == null || itemPreviewActivity.viewModeActivityMessageHandler == null)
        {
            return false;
        }
        // mHandler is cached on the activity the first time it is needed. If the message handler
        // has no mHandler yet, no request is sent and false is returned.
        if (itemPreviewActivity.mHandler == null){
            if (itemPreviewActivity.viewModeActivityMessageHandler.mHandler == null) {
                return false;
            }
            itemPreviewActivity.mHandler = itemPreviewActivity.viewModeActivityMessageHandler.mHandler;
        }

        // A true result only means the request, with the folder and show-type filters, was passed
        // to the cache manager.
        itemPreviewActivity.itemCacheManager.deleteItemByHashCode(itemPreviewActivity.mHandler, position,
                itemPreviewActivity.itemDisplayManager, itemPreviewActivity.folderInfo, true,
                itemPreviewActivity.showType.currentOnlyNew, itemPreviewActivity.showType.currentFileShown,
                itemPreviewActivity.showType.folderAbsPath);
        return true;
    }

    // will update video position in preview activity
    // cleans the stored position if forced or if there is no valid video at the current position
    public static void updateVideoPosition(final ItemPreviewActivity itemPreviewActivity, boolean forceClean) {
        if (itemPreviewActivity == null || itemPreviewActivity.isFinishing()) {
            return;
        }
        Pair<VideoView,String> posVideoViewPathPair = itemPreviewActivity.previewSwipeAdapter.posVideoViewPathMap.get(itemPreviewActivity.currentPos);
        // forceClean takes priority, so backToMainView clears the saved state even when the
        // current card has a playing video.
        if (posVideoViewPathPair == null || posVideoViewPathPair.first == null || posVideoViewPathPair.second == null || forceClean){
            cleanVideoPosition(itemPreviewActivity);
        } else {
            // VideoView reports the position in milliseconds, so a video paused at 12.5 s stores
            // its path with 12500.
            int pos = posVideoViewPathPair.first.getCurrentPosition();
            setVideoPosition(itemPreviewActivity,posVideoViewPathPair.second,pos);
        }
    }

    // will clean video position information stored in SharedPreferences
    public static void cleanVideoPosition(AppCompatActivity activity){
        if (activity == null) {
            return;
        }
        SharedPreferences preferences = activity.getSharedPreferences("Shared_Pref_Preview_Data",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (editor == null) {
            return;
        }
        // The keys are reset to fixed values rather than removed.
        editor.putInt("Shared_Pref_Preview_Video_Pos",0);
        editor.putString("Shared_Pref_Preview_Video_Path","");
        editor.apply();
    }

    // will set video position information in SharedPreferences
    public static void setVideoPosition(AppCompatActivity activity,String videoPath,int pos){
        // A null path or a negative position leaves the stored pair unchanged.
        if (activity == null || videoPath == null || pos < 0) {
            return;
        }
        SharedPreferences preferences = activity.getSharedPreferences("Shared_Pref_Preview_Data",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (editor == null) {
            return;
        }
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.putString("Shared_Pref_Preview_Video_Path",videoPath);
        editor.putInt("Shared_Pref_Preview_Video_Pos",pos);
        editor.apply();
    }

    // return the VideoPositionInfo stored in SharedPreferences, or null
    public static VideoPositionInfo getVideoPositionInfo(ItemPreviewActivity activity){
        SharedPreferences preferences = activity.getSharedPreferences("Shared_Pref_Preview_Data",Context.MODE_PRIVATE);
        if (preferences == null) {
            return null;
        }
        // Missing keys fall back to 0 and an empty path, so a VideoPositionInfo is returned
        // whenever the preferences object exists.
        int videoPos = preferences.getInt("Shared_Pref_Preview_Video_Pos",0);
        String videoPath = preferences.getString("Shared_Pref_Preview_Video_Path","");
        return new VideoPositionInfo(videoPath,videoPos);
    }

    // stop last played video view
    public static void stopLastVideo(Pair<VideoView,String> posVideoViewPathPair){
        if (posVideoViewPathPair == null || posVideoViewPathPair.first == null || posVideoViewPathPair.second == null){
            return;
        }
        // The path has to be non-null to get here, but only the view is passed on to be stopped.
        PreviewSwipeAdapter.stopVideo(posVideoViewPathPair.first);
    }

    // handles the current card's video view by shared preference
    public static void playCurrentVideo(ItemPreviewActivity itemPreviewActivity,Pair<VideoView,String> posVideoViewPathPair){
        if (itemPreviewActivity == null || itemPreviewActivity.isFinishing() || posVideoViewPathPair == null ||
                posVideoViewPathPair.first == null || posVideoViewPathPair.second == null)
        {
            return;
        }
        final VideoView videoView = posVideoViewPathPair.first;
        final String path = posVideoViewPathPair.second;
        File videoFile = new File(path);
        // A missing file, or a path that is a directory, returns before any controller or listener
        // is attached.
        if (videoFile.exists() && videoFile.isFile()){
            videoView.setVideoPath(path);
        } else {
            return;
        }
        // A new PlayerControlView is created on every call and wired to the view as its media
        // controller.
        final PlayerControlView playerControlView = new PlayerControlView(itemPreviewActivity);
        videoView.setMediaController(playerControlView.getMediaControllerWrapper());
        videoView.requestFocus();

        VideoPositionInfo videoPositionInfo = getVideoPositionInfo(itemPreviewActivity);
        // With no valid saved state, playback starts at once, without waiting for onPrepared.
        if (!VideoPositionInfo.valid(videoPositionInfo)){
            playerControlView.show();
            videoView.start();
            return;
        }
        // here means videoPositionInfo is valid
        if (videoPositionInfo.filePath.equals(path)){
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mediaPlayer) {
                    playerControlView.show();
                    videoView.seekTo(videoPositionInfo.videoPosition);
                    videoView.start();
                }
            });
        } else { // play new video
            setVideoPosition(itemPreviewActivity,path,0);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mediaPlayer) {
                    playerControlView.show();
                    videoView.seekTo(0);
                    videoView.start();
                }
            });
        } // end of else
    } // end of playCurrentVideo

    // use for store video view's path and position
    public static class VideoPositionInfo{
        public static boolean valid(VideoPositionInfo info){
            // A record counts as valid when it exists, has a non-null path and has a position of 0
            // or more.
            return (info != null && info.filePath != null && info.videoPosition >= 0);
        }

        public VideoPositionInfo(String path,int pos){
            filePath = path;
            videoPosition = pos;
        }
        public String filePath;
        public int videoPosition;
    }
} // end of ItemPreviewActivityRuntimeUtil
