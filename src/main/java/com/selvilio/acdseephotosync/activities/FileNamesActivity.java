/*
 * Shows the localized file-name options as a single-check list and stores the chosen option as an
 * int row index under "Pref_FileName"/"Data_FileName". onCreate reads the stored index, pulls it
 * back into the bounds of SettingsTargetNameCodes.fileNameData and marks that row in the adapter.
 * saveSettings writes the adapter's selectPos back and sets RESULT_OK with a
 * "Start_FileNameActivity" extra of 101. Both exits, the back button view and the system back key,
 * run saveSettings before the activity finishes, so the result is recorded first.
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
 * Activity for displaying screen for setting up the file naming option.
 */

public class FileNamesActivity extends AppCompatActivity
{
    /**
     * Option labels shown in the list; the row position is what gets saved, so its order is what
     * gives stored indices their meaning.
     */
    public String [] data;
    public SingleCheckListViewAdapter singleCheckListViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filenames);

        // Update language and select localized data
        SettingsTargetNameCodes.languageUpdate(this);
        // Read after languageUpdate, so data holds the labels that the update selected.
        data = SettingsTargetNameCodes.fileNameData;

        // Add callback for back button
        findViewById(R.id.file_name_back_to_setting).setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        saveSettings();

                        finish();
                    }
                }
        );


        SharedPreferences pref = getSharedPreferences("Pref_FileName", MODE_PRIVATE);

        int selIndex = 0;

        // If the stored value has another type, getInt throws ClassCastException; the empty catch
        // then keeps the default of 0.
        try
        {
            selIndex = pref.getInt("Data_FileName", 0);
        }

        catch (Exception e)
        {
        }

        // Covers a negative value or an index saved when the list was longer: a stored 5 with 3
        // options falls back to row 0.
        if ((selIndex < 0) || (selIndex >= data.length))
        {
            selIndex = 0;
        }

        String value = data[selIndex];

        singleCheckListViewAdapter = new SingleCheckListViewAdapter( this,
                                                                     R.layout.item_text_check_mark,
                                                                     data);

        // Maps the label back to a row. With duplicate labels the first matching row wins, so the
        // checked row can differ from selIndex.
        for (int i = 0; i < data.length; i++)
        {
            if (value.equals(data[i]))
            {
                singleCheckListViewAdapter.selectPos = i;
                break;
            }
        }

        ListView listView = findViewById(R.id.filenamesListView);
        listView.setAdapter(singleCheckListViewAdapter);
    }

    /**
     * Runs on every focus change. Both texts are made visible first so the overlap test measures
     * them, then the back text is hidden if it overlaps the header with the margin argument 10. A
     * layout missing either view is left untouched.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        TextView backToSettingTextView = findViewById(R.id.file_name_back_text);
        TextView headerTextView = findViewById(R.id.file_name_header_text);

        if ((backToSettingTextView == null) ||
            (headerTextView == null))
        {
            return;
        }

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

        DeepLinkManager.getInstance().HandleDeepLinkRequestData(this);
    }

    @Override
    public void onBackPressed()
    {
        saveSettings();
        super.onBackPressed();
    }

    protected void saveSettings()
    {
        // Save the file name selection (an index into SettingsTargetNameCodes.fileNameData)
        SharedPreferences pref = getSharedPreferences("Pref_FileName", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // selectPos is the row index, the same form that onCreate reads back.
        editor.putInt("Data_FileName", singleCheckListViewAdapter.selectPos);
        editor.apply();

        Intent intent = new Intent();
        // setResult only records the result and the 101 extra; the finish or super.onBackPressed
        // that follows delivers them.
        intent.putExtra("Start_FileNameActivity", 101);
        setResult(RESULT_OK, intent);
    }
}
