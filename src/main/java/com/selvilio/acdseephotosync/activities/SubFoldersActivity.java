/*
 * Shows the sub-folder options as a single-check list and remembers the chosen position in the
 * "Pref_SubFolder" preferences. onCreate loads the localized labels, reads the stored index and
 * marks the matching row in the adapter, whose selectPos is the only selection state. Leaving by
 * the header's back control or the system back button goes through saveSettings, which writes
 * selectPos back and sets RESULT_OK before the activity finishes. Each window focus change
 * re-checks whether the back text collides with the header, and each resume passes any pending
 * deep link to DeepLinkManager.
 */
package com.selvilio.acdseephotosync.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.classes.DeepLinkManager;
import com.selvilio.acdseephotosync.classes.SingleCheckListViewAdapter;
import com.selvilio.acdseephotosync.utils.ScreenHelper;
import com.selvilio.acdseephotosync.utils.SettingsTargetNameCodes;

/**
 * Activity for displaying screen for setting up the sub-folders option.
 */

public class SubFoldersActivity extends AppCompatActivity
{
    /**
     * Localized option labels; the saved preference is an index into this array, not a label.
     */
    public String [] data;
    public SingleCheckListViewAdapter singleCheckListViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subfolders);

        // Update language and select localized data
        SettingsTargetNameCodes.languageUpdate(this);
        // languageUpdate runs first so that subFolderData holds the labels for the current
        // language.
        data = SettingsTargetNameCodes.subFolderData;

        // Add callback for back button
        findViewById(R.id.sub_folder_back_to_setting).setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Saving comes before finish() because setResult has to happen before the
                        // activity ends for the caller to receive it.
                        saveSettings();

                        finish();
                    }
                }
        );


       SharedPreferences pref = getSharedPreferences("Pref_SubFolder", MODE_PRIVATE);

        int selIndex = 0;

        try
        {
            // getInt throws if the key holds a non-int value, in which case the catch keeps the
            // default index 0.
            selIndex = pref.getInt("Data_SubFolder", 0);
        }

        catch (Exception e)
        {
        }

        String value = data[selIndex];

        singleCheckListViewAdapter = new SingleCheckListViewAdapter( this,
                                                                     R.layout.item_text_check_mark,
                                                                     data);

        // The selection is found by label, so with repeated labels the first match wins: for data
        // {"A","B","A"} and a stored index of 2, selectPos becomes 0.
        for (int i = 0; i < data.length; i++)
        {
            if (value.equals(data[i]))
            {
                singleCheckListViewAdapter.selectPos = i;
                break;
            }
        }

        ListView listView = findViewById(R.id.subFoldersListView);
        listView.setAdapter(singleCheckListViewAdapter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        TextView backToSettingTextView = findViewById(R.id.sub_folder_back_text);
        TextView headerTextView = findViewById(R.id.sub_folder_header_text);

        if ((backToSettingTextView == null) ||
            (headerTextView == null))
        {
            return;
        }

        // Both views are made visible before the overlap test, so a back text hidden on an earlier
        // focus change shows again once it no longer overlaps.
        backToSettingTextView.setVisibility(View.VISIBLE);
        headerTextView.setVisibility(View.VISIBLE);

        // Hide 'Back to settings' text if it obscures the title of the form
        if (ScreenHelper.isViewOverlapHorizontal(backToSettingTextView, headerTextView, 10))
        {
            backToSettingTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Check for any deep linked info when this activity is resumed.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // This activity is the context used for any dialogs the pending deep link raises.
        DeepLinkManager.getInstance().HandleDeepLinkRequestData(this);
    }

    /**
     * Handles when this activity is paused. Nothing needed here.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        // Settings are saved before super.onBackPressed(), which finishes the activity, so the
        // result is already set.
        saveSettings();
        super.onBackPressed();
    }

    protected void saveSettings()
    {
        // Save the sub-folder selection
        SharedPreferences pref = getSharedPreferences("Pref_SubFolder", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The position is stored rather than the label, so the choice holds when the language and
        // therefore the labels change.
        editor.putInt("Data_SubFolder", singleCheckListViewAdapter.selectPos);
        editor.apply();

        Intent intent = new Intent();
        // RESULT_OK is set on every save, whether or not the selection changed.
        intent.putExtra("Start_SubFolderActivity", 102);
        setResult(RESULT_OK, intent);
    }
}
