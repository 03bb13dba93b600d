/*
 * Lists the albums from AlbumDBHelper, sorted by absolute path, in a single column grid and flips
 * an album's checked state when it is tapped. Each tap also updates MainActivity's shared
 * excludeAlbumSet and saves that set to shared preferences at once, but the database receives the
 * checked states only when Done is pressed. Done and Back both return RESULT_OK with
 * UPDATE_FOLDER_LIST_SPINNER so the caller can refresh its folder list.
 */
package com.selvilio.acdseephotosync.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.classes.AlbumListViewAdapter;
import com.selvilio.acdseephotosync.classes.DeepLinkManager;
import com.selvilio.acdseephotosync.utils.AlbumDBHelper;
import com.selvilio.acdseephotosync.utils.AlbumItem;
import com.selvilio.acdseephotosync.utils.MessageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class AlbumListActivity extends AppCompatActivity
{
    public static final String TAG = "MS-AlbumListActivity";
    public static final String ALBUM_DB_MESSAGE_CODE = "ALBUM_DB_MESSAGE_CODE";
    public GridView listView;
    public AlbumListViewAdapter listViewAdapter;
    public ArrayList<AlbumItem> albumItemArrayList;
    AlbumDBHelper albumDBHelper;
    /**
     * Maps each loaded album path to its checked state as it was when the screen opened.
     */
    public Map<String, Integer> originalAlbumSelection;
    public TextView doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        Bitmap defaultBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_bitmap);
        albumItemArrayList = new ArrayList<AlbumItem>();
        listView = findViewById(R.id.album_list_view);
        listViewAdapter = new AlbumListViewAdapter(this, R.layout.item_list_view,
                albumItemArrayList, defaultBitmap);
        listView.setAdapter(listViewAdapter);
        listView.setNumColumns(1);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view, int pos, long id)
            {
                // The guard skips taps after onDestroy has cleared these fields, and positions
                // outside the list.
                if(listViewAdapter != null && albumItemArrayList != null && pos < albumItemArrayList.size())
                {
                    AlbumItem albumItem = albumItemArrayList.get(pos);
                    // 0 means unchecked; a tap turns 0 into 1 and any other value into 0, and
                    // keeps the exclude set in step: checked paths are removed, unchecked paths
                    // added.
                    if(albumItem.checked == 0)
                    {
                        albumItem.checked = 1;
                        MainActivity.excludeAlbumSet.remove(albumItem.albumAbsPath);
                    }
                    else
                    {
                        albumItem.checked = 0;
                        MainActivity.excludeAlbumSet.add(albumItem.albumAbsPath);
                    }
                    //save to shared preferences to persist
                    SharedPreferences pref = getSharedPreferences("PREF_EXCLUDE_ALBUM",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    // Clearing first rewrites the whole preferences file, so only this one key is
                    // left, holding the full current set.
                    editor.clear();
                    editor.putStringSet("DATA_EXCLUDE_ALBUM", MainActivity.excludeAlbumSet);
                    editor.apply();
                    listViewAdapter.notifyDataSetChanged();
                }
            }
        });

        originalAlbumSelection = new HashMap<String, Integer>();
        albumDBHelper = new AlbumDBHelper(getApplicationContext(), null);
        ArrayList<AlbumItem> fetchedAlbums = albumDBHelper.getAlbumItems();
        if (fetchedAlbums != null)
        {
            //add all sorted items to ui and maintain a key:value set of album path to checked state
            Collections.sort(fetchedAlbums, new Comparator<AlbumItem>()
            {
                public int compare(AlbumItem sourceItem, AlbumItem destItem)
                {
                    return sourceItem.albumAbsPath.compareTo(destItem.albumAbsPath);
                }
            });

            for (AlbumItem albumItem : fetchedAlbums)
            {
                if (albumItem != null)
                {
                    originalAlbumSelection.put(albumItem.albumAbsPath, albumItem.checked);
                }
            }

            // Fills the same list the adapter holds, so notifyDataSetChanged is enough to show the
            // albums.
            albumItemArrayList.addAll(fetchedAlbums);
            listViewAdapter.notifyDataSetChanged();
        }

        doneButton = findViewById(R.id.album_header_done);
        doneButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                updateAlbumDB();
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        DeepLinkManager.getInstance().HandleDeepLinkRequestData(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        // Returns the refresh message without writing the database, so unsaved checked states are
        // lost; the preference changes already made stay saved.
        Intent resultIntent = new Intent();
        resultIntent.putExtra(ALBUM_DB_MESSAGE_CODE, MessageType.UPDATE_FOLDER_LIST_SPINNER);
        setResult(Activity.RESULT_OK, resultIntent);
        super.onBackPressed();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        //clean up
        albumDBHelper = null;
        listViewAdapter = null;
        listView = null;
        doneButton = null;
        albumItemArrayList.clear();
        albumItemArrayList = null;
    }


    public void updateAlbumDB()
    {

        //write the current album selection to the album database
        if(albumItemArrayList != null)
        {
            // The list is written with its current checked values, so every toggle since opening
            // is saved in one call.
            albumDBHelper.updateEntries(albumItemArrayList, MessageType.ALBUM_DB_UPDATE_FINISHED, false, false);
        }
        
        Intent resultIntent = new Intent();
        resultIntent.putExtra(ALBUM_DB_MESSAGE_CODE, MessageType.UPDATE_FOLDER_LIST_SPINNER);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }
}
