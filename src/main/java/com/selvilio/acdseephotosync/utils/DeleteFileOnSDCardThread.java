/*
 * Runs on a background thread to delete media files on a removable SD card through a
 * storage-access tree Uri saved in the "Pref_SDWrite" preferences, and reports progress to the
 * caller's Handler. The run groups the pending items of a DeleteResults copy by parent folder. For
 * each folder it checks that the folder lies on the same card as the granted tree, walks the tree
 * down to that folder with DocumentFile, and deletes files whose names match. Each removed item
 * goes back as a REFRESH_MEDIA_DATABASE message carrying a DeleteItemSuccessInfo. A wrong card
 * gives SD_CARD_ROOT_NOT_MATCH, a missing grant gives SELECT_SD_CARD_ROOT, and a completed or
 * failed pass ends with DELETE_ITEMS_URI_TREE_FINISHED.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import com.selvilio.acdseephotosync.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeleteFileOnSDCardThread extends Thread
{
    private final AppCompatActivity activity;
    /**
     * Private copy of the caller's results; the delete loop reads only its itemsLeftInfoList, as
     * the list of files still to delete.
     */
    private DeleteResults deleteResultsRef;
    /**
     * May be null, in which case the thread deletes silently and every message send is skipped.
     */
    private final Handler mHandle;

    public DeleteFileOnSDCardThread(AppCompatActivity activity, Handler handler, DeleteResults deleteResults)
    {
        super();

        this.activity = activity;
        mHandle = handler;
        // The copy constructor makes new lists that hold the same entry objects, so later changes
        // to the caller's lists do not alter what this thread iterates. If deleteResults is null,
        // the copy keeps null lists and run stops at the checkNull test.
        deleteResultsRef = new DeleteResults(deleteResults);
    }


    public void run()
    {
        boolean success = false;

        try
        {
            // A missing or finishing activity ends the thread at the else branch below with no
            // message at all.
            if (activity != null && !activity.isFinishing())
            {
                // One null or incomplete entry in either list aborts the whole run without the
                // finished message, because this return sits inside the try.
                if (DeleteResults.checkNull(deleteResultsRef))
                {
                    return;
                }

                // separate list by folder absolute path
                Map<String, ArrayList<DeleteItemFailInfo>> map = new HashMap<String, ArrayList<DeleteItemFailInfo>>();
                // The grouping key is the text before the last slash, so "/storage/X/DCIM/a.jpg"
                // and "/storage/X/DCIM/b.jpg" both land under "/storage/X/DCIM" and share one
                // folder listing below.
                for (DeleteItemFailInfo entry : deleteResultsRef.itemsLeftInfoList)
                {
                    String absPath = entry.itemAbsPath;
                    int pos = absPath.lastIndexOf("/");
                    // A path with no slash has no parent folder to look up and is left out of the
                    // run.
                    if (pos == -1)
                    {
                        continue;
                    }
                    String parentAbsPath = absPath.substring(0, pos);

                    if (!map.containsKey(parentAbsPath))
                    {
                        map.put(parentAbsPath, new ArrayList<DeleteItemFailInfo>());
                    }
                    // Fresh copies are stored, so the map never shares entries with
                    // deleteResultsRef.
                    map.get(parentAbsPath).add(new DeleteItemFailInfo(entry.itemHashCodeStr, entry.itemAbsPath, entry.itemMime));
                }

                String defSDWriteStr = activity.getResources().getString(R.string.settings_privacy_sd_card_write_not_set);
                SharedPreferences sdWritePref = activity.getSharedPreferences("Pref_SDWrite", Context.MODE_PRIVATE);
                // Falls back to the not-set resource string when no tree has been chosen yet.
                String dataSDWriteStr = sdWritePref.getString("Data_SDWrite", defSDWriteStr);
                String curSDName = SDCardHelper.getSDNameFromDocumentUri(dataSDWriteStr);

                Uri curUriTree = Uri.parse(dataSDWriteStr);
                // When the card name taken from the stored value equals the not-set string, the
                // user is asked through SELECT_SD_CARD_ROOT to pick the card root, and the run
                // returns before the finished message.
                if(curSDName.equals(defSDWriteStr))
                {
                    if(mHandle != null)
                    {
                        final Message msg = mHandle.obtainMessage();
                        msg.what = MessageType.SELECT_SD_CARD_ROOT; // permission not enough
                        mHandle.sendMessage(msg);
                    }
                    return;
                }

                ContentResolver resolver = activity.getContentResolver();
                if (resolver == null)
                {
                    return;
                }
                // Keeps the read and write grant on the tree across restarts. If the Uri was never
                // granted, the platform throws SecurityException; the catch below logs it and the
                // finished message is still sent.
                resolver.takePersistableUriPermission(curUriTree, (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

                // delete each file using map
                for (Map.Entry<String, ArrayList<DeleteItemFailInfo>> entry : map.entrySet())
                {
                    String absPath = entry.getKey();
                    if (absPath == null)
                    {
                        continue;
                    }
                    // A folder whose card name cannot be derived is skipped rather than stopping
                    // the run.
                    String tmpSDName = SDCardHelper.getSDNameFromAbsPath(absPath);
                    if (tmpSDName == null)
                    {
                        continue;
                    }

                    // The break ends the whole pass at the first folder on another card, so
                    // folders not yet visited keep their files; HashMap iteration order decides
                    // which folders ran before it.
                    if(!tmpSDName.equals(curSDName))
                    {
                        // If permission granted is not the actually SD1/SD2 card where the photo/video stored, show bug message to user.
                        if(mHandle != null)
                        {
                            final Message msg = mHandle.obtainMessage();
                            msg.what = MessageType.SD_CARD_ROOT_NOT_MATCH; // permission not correct
                            msg.obj = activity.getString(R.string.reset_sd_card_permission_1) + " " + curSDName + activity.getString(R.string.reset_sd_card_permission_2) + " " + tmpSDName + activity.getString(R.string.reset_sd_card_permission_3);
                            mHandle.sendMessage(msg);
                        }
                        break;
                    }

                    ArrayList<DeleteItemFailInfo> infoLst = map.get(absPath);
                    if (infoLst == null)
                    {
                        continue;
                    }

                    Map<String, DocumentFile> fileMap = new HashMap<String, DocumentFile>();
                    // Starts at the granted tree root; the loop below descends one findFile call
                    // per path segment, and a missing segment leaves currentFile null so the
                    // folder is skipped.
                    DocumentFile currentFile = DocumentFile.fromTreeUri(activity, curUriTree);
                    String[] containerFolderArray = absPath.split("\\/");
                    // Starting at index 3 skips the leading empty segment and the first two path
                    // parts: "/storage/X/DCIM/Camera" splits to ["", "storage", "X", "DCIM",
                    // "Camera"], so the walk looks up DCIM, then Camera, below the tree root.
                    for (int i = 3; i < containerFolderArray.length; i++)
                    {
                        if (currentFile != null)
                        {
                            currentFile = currentFile.findFile(containerFolderArray[i]);
                        }
                    }
                    if (currentFile == null)
                    {
                        continue;
                    }

                    // One listing per folder builds a name lookup, so each item costs a map probe
                    // instead of another findFile; if two children share a name, the later one
                    // replaces the earlier.
                    DocumentFile[] foundFilesList = currentFile.listFiles();
                    for (DocumentFile file : foundFilesList)
                    {
                        if (file == null)
                        {
                            continue;
                        }
                        fileMap.put(file.getName(), file);
                    }

                    for (DeleteItemFailInfo info : infoLst)
                    {
                        if (info == null || info.checkNull())
                        {
                            continue;
                        }

                        String itemAbsPath = info.itemAbsPath;
                        int pos = itemAbsPath.lastIndexOf("/");
                        // Skips paths that have no slash or end in a slash, because they have no
                        // file name after the separator.
                        if (pos < 0 || (pos + 1) >= itemAbsPath.length())
                        {
                            continue;
                        }
                        String fileName = itemAbsPath.substring(pos + 1);

                        // Names absent from the folder listing produce no message for that item.
                        if (fileMap.containsKey(fileName))
                        {
                            DocumentFile foundFile = fileMap.get(fileName);
                            if (foundFile == null)
                            {
                                continue;
                            }

                            // Only a plain file that still exists is deleted; a failed delete
                            // sends nothing for that item.
                            if (foundFile.exists() && foundFile.isFile())
                            {
                                success = foundFile.delete();
                                if (success)
                                {
                                    DeleteItemSuccessInfo resInfo = new DeleteItemSuccessInfo();
                                    resInfo.itemAbsPath = info.itemAbsPath;
                                    resInfo.itemMime = info.itemMime;

                                    if (mHandle != null)
                                    {
                                        final Message msg = mHandle.obtainMessage();
                                        msg.what = MessageType.REFRESH_MEDIA_DATABASE; // delete single item result
                                        msg.obj = resInfo;
                                        mHandle.sendMessage(msg);
                                    }
                                }
                            }
                            else
                            {
                                // An entry that is gone or is not a plain file is reported exactly
                                // like a successful delete, so the receiver refreshes the media
                                // store for it too.
                                DeleteItemSuccessInfo resInfo = new DeleteItemSuccessInfo();
                                resInfo.itemAbsPath = info.itemAbsPath;
                                resInfo.itemMime = info.itemMime;

                                if (mHandle != null)
                                {
                                    final Message msg = mHandle.obtainMessage();
                                    msg.what = MessageType.REFRESH_MEDIA_DATABASE; // delete single item result
                                    msg.obj = resInfo;
                                    mHandle.sendMessage(msg);
                                }
                            }
                        }
                    }

                }
            }
            else
            {
                return;
            }
        }
        catch (Exception e)
        {
            // Any exception ends the loops early but falls through to the finished message below.
            e.printStackTrace();
        }

        // Sent after a normal pass, after the card-mismatch break and after a caught exception,
        // but not after the early returns above.
        if (mHandle != null)
        {
            final Message msg = mHandle.obtainMessage();
            msg.what = MessageType.DELETE_ITEMS_URI_TREE_FINISHED; // user check the result correct or not
            mHandle.sendMessage(msg);
        }
    }

}
