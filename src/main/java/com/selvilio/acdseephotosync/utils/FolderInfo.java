/*
 * Holds the album list shown in a spinner: parallel lists of absolute paths and display names, a
 * set of the paths for membership tests, and a list of name/count pairs. getAlbumDisplayData
 * rebuilds them from AlbumDBHelper and appends a localized add/remove-album entry at the end,
 * which isAddMoreSelected then recognizes by position. The getters read under a read lock. The
 * locks are static, so one lock covers every FolderInfo instance. Instances can be passed around
 * as a Parcelable, with the set and the pairs flattened into string lists.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pair;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.classes.ShowType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FolderInfo implements Parcelable {

    public static final String TAG = "MS-" + FolderInfo.class.getCanonicalName();

    /**
     * Localized label used both as the last display name and as its path, so the path list and the
     * display list stay the same length.
     */
    private String ADD_REMOVE_ALBUM;

    private Set<String> folderAbsPathSet;
    private final ArrayList<String> folderDisplayData;
    private final ArrayList<String> folderAbsPathData;
    private ArrayList<Pair<String, String>> folderNameCountList;

    private static final ReadWriteLock folderInfoReadWriteLock = new ReentrantReadWriteLock();
    private static final Lock folderInfoWriteLock = folderInfoReadWriteLock.writeLock();
    private static final Lock folderInfoReadLock = folderInfoReadWriteLock.readLock();


    public FolderInfo(Context context) {
        ADD_REMOVE_ALBUM = context.getString(R.string.main_spinner_add_remove_album);

        folderDisplayData = new ArrayList<>();
        folderAbsPathData = new ArrayList<>();
        folderAbsPathSet = new HashSet<>();
        folderNameCountList = new ArrayList<>();
    }

    /**
     * Must read in exactly the order writeToParcel writes: label, path set, display names, paths,
     * then the pair firsts and the pair seconds.
     */
    protected FolderInfo(Parcel in) {
        ADD_REMOVE_ALBUM = in.readString();
        ArrayList<String> folderAbsPathSetList = in.createStringArrayList();
        folderAbsPathSet = new HashSet<>();
        if (folderAbsPathSetList != null) {
            folderAbsPathSet.addAll(folderAbsPathSetList);
        }
        folderDisplayData = in.createStringArrayList();
        folderAbsPathData = in.createStringArrayList();
        ArrayList<String> folderCountNameListFirst = in.createStringArrayList();
        ArrayList<String> folderCountNameListSecond = in.createStringArrayList();
        folderNameCountList = new ArrayList<>();
        // Pairs are rebuilt only when both halves arrived with equal length; otherwise the
        // name/count list stays empty rather than misaligned.
        if (folderCountNameListFirst != null && folderCountNameListSecond != null &&
                folderCountNameListFirst.size() == folderCountNameListSecond.size()) {
            for (int i = 0; i < folderCountNameListFirst.size(); i++) {
                folderNameCountList.add(new Pair<>(folderCountNameListFirst.get(i), folderCountNameListSecond.get(i)));
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ADD_REMOVE_ALBUM);
        // The set is written as a list and rebuilt into a set on read, so its order does not
        // matter.
        ArrayList<String> folderAbsPathSetList = new ArrayList<>(folderAbsPathSet);
        dest.writeStringList(folderAbsPathSetList);
        dest.writeStringList(folderDisplayData);
        dest.writeStringList(folderAbsPathData);
        ArrayList<String> folderCountNameListFirst = new ArrayList<>();
        ArrayList<String> folderCountNameListSecond = new ArrayList<>();
        // Each pair is split across two parallel lists; a null pair or a pair with a null half is
        // dropped, which keeps both lists the same length for the reader's size check.
        for (int i = 0; i < folderNameCountList.size(); i++) {
            Pair<String, String> folderCountNamePair = folderNameCountList.get(i);
            if (folderCountNamePair != null && folderCountNamePair.first != null && folderCountNamePair.second != null) {
                folderCountNameListFirst.add(folderCountNamePair.first);
                folderCountNameListSecond.add(folderCountNamePair.second);
            }
        }
        dest.writeStringList(folderCountNameListFirst);
        dest.writeStringList(folderCountNameListSecond);
    }

    public static final Creator<FolderInfo> CREATOR = new Creator<FolderInfo>() {
        @Override
        public FolderInfo createFromParcel(Parcel in) {
            return new FolderInfo(in);
        }

        @Override
        public FolderInfo[] newArray(int size) {
            return new FolderInfo[size];
        }
    };

    /**
     * True only for the last position when there is at least one album plus the appended entry;
     * e.g. with 3 albums the size is 4 and position 3 matches, while a lone entry (size 1) never
     * matches.
     */
    public boolean isAddMoreSelected(int spinnerPos) {
        boolean ret = false;
        folderInfoReadLock.lock();
        try {
            ret = (folderDisplayData.size() >= 2 && spinnerPos == folderDisplayData.size() - 1);
        }
        finally {
            folderInfoReadLock.unlock();
        }
        return ret;
    }

    /**
     * Rebuilds the lists under the write lock and may rewrite masterShowType; a null helper leaves
     * everything unchanged.
     */
    public void getAlbumDisplayData(AlbumDBHelper albumDBHelper, ShowType masterShowType) {
        folderInfoWriteLock.lock();
        try {
            if (albumDBHelper != null) {
                folderAbsPathData.clear();
                folderDisplayData.clear();
                folderAbsPathSet.clear();
                Pair<ArrayList<String>, ArrayList<String>> folderAbsPathDisplayNamePair = albumDBHelper.getFolderInfoList();
                // If the helper returns no pair, the path lists and set stay cleared with no
                // add/remove entry, and the name/count list keeps its old contents.
                if (folderAbsPathDisplayNamePair != null) {
                    if (folderAbsPathDisplayNamePair.first != null && folderAbsPathDisplayNamePair.second != null) {
                        folderAbsPathData.addAll(folderAbsPathDisplayNamePair.first);
                        folderDisplayData.addAll(folderAbsPathDisplayNamePair.second);
                    }
                    // The set is filled before the label is appended, so albumExist never treats
                    // the add/remove label as an album.
                    folderAbsPathSet.addAll(folderAbsPathData);
                    folderAbsPathData.add(ADD_REMOVE_ALBUM);
                    folderDisplayData.add(ADD_REMOVE_ALBUM);
                    folderNameCountList.clear();
                    folderNameCountList.addAll(albumDBHelper.getFolderNameCount());

                    //  the add/remove entry has no count
                    folderNameCountList.add(new Pair<>(ADD_REMOVE_ALBUM, ""));

                    // When the currently shown folder is no longer in the database, fall back to
                    // the all-items view at spinner position 0; masterShowType must be non-null
                    // here.
                    if (!folderAbsPathSet.contains(masterShowType.folderAbsPath)) {
                        masterShowType.folderAbsPath = PhotoVideoPreviewer.ITEMS_ALL_ABS_PATH;
                        masterShowType.spinnerPos = 0;
                    }
                }
            }
        }
        finally {
            folderInfoWriteLock.unlock();
        }
    }

    public ArrayList<String> getFolderDisplayNames() {
        ArrayList<String> copy = null;

        folderInfoReadLock.lock();
        try {
            // Returns the internal list itself, not a copy, so the caller sees later refreshes and
            // the read lock only covers fetching the reference.
            copy = folderDisplayData;
        }
        finally {
            folderInfoReadLock.unlock();
        }
        return copy;
    }

    public ArrayList<Pair<String, String>> getFolderNameCountList() {
        ArrayList<Pair<String, String>> copy = null;

        folderInfoReadLock.lock();
        try {
            // Same as above: the live list is returned.
            copy = folderNameCountList;
        }
        finally {
            folderInfoReadLock.unlock();
        }
        return copy;
    }

    public Pair<Integer, String> getFolderAbsPath(int pos) {
        Pair<Integer, String> ret = new Pair<>(0, PhotoVideoPreviewer.ITEMS_ALL_ABS_PATH);

        folderInfoReadLock.lock();
        try {
            // Out-of-range positions fall back to (0, ITEMS_ALL_ABS_PATH); e.g. with 4 entries,
            // position 5 yields the all-items path at position 0.
            if (pos < folderAbsPathData.size()) {
                ret = new Pair<>(pos, folderAbsPathData.get(pos));
            }
        }
        finally {
            folderInfoReadLock.unlock();
        }
        return ret;
    }

    public int getSize() {
        int ret = 0;

        folderInfoReadLock.lock();
        try {
            // The count includes the appended add/remove entry, so 3 albums give 4.
            ret = folderAbsPathData.size();
        }
        finally {
            folderInfoReadLock.unlock();
        }
        return ret;
    }

    public boolean albumExist(String albumAbsPath) {
        boolean ret = false;

        folderInfoReadLock.lock();
        try {
            ret = folderAbsPathSet.contains(albumAbsPath);
        }
        finally {
            folderInfoReadLock.unlock();
        }

        return ret;
    }

    public String getAlbumName(int pos) {
        String ret = null;
        folderInfoReadLock.lock();
        try {
            // Indexes the name/count list, whose length comes from getFolderNameCount plus the
            // add/remove pair; positions past its end give null.
            if (pos < folderNameCountList.size()) {
                ret = folderNameCountList.get(pos).first;
            }
        }
        finally {
            folderInfoReadLock.unlock();
        }
        return ret;
    }
}
