/*
 * Lets the user choose how file-name collisions are handled from a single-choice list and keeps
 * the choice as a position index in the "Pref_FileCollision" preferences. onCreate refreshes the
 * labels through SettingsTargetNameCodes.languageUpdate, reads the stored index (3 if absent) and
 * checks the row whose label equals the label at that index. saveSettings runs from the back
 * button or the back press. It writes the adapter's current position and returns RESULT_OK with an
 * extra of 103.
 */
package com.selvilio.acdseephotosync.activities;

import android.content.Context;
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
import com.selvilio.acdseephotosync.utils.ListViewHelper;
import com.selvilio.acdseephotosync.utils.ScreenHelper;
import com.selvilio.acdseephotosync.utils.SettingsTargetNameCodes;

public class CollisionHandlingActivity extends AppCompatActivity {
    public SingleCheckListViewAdapter singleCheckListViewAdapter;

    public String[] data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collision_handling);

        // Called before collisionHandleData is read, so data takes the array as it stands after
        // this update.
        SettingsTargetNameCodes.languageUpdate(this);
        data = SettingsTargetNameCodes.collisionHandleData;
        findViewById(R.id.file_collision_back_to_setting).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveSettings();
                finish();
            }
        });

        SharedPreferences mPrefs = getSharedPreferences("Pref_FileCollision", Context.MODE_PRIVATE);

        // 3 is used when the key is absent or when getInt throws, as it does for a value stored
        // under another type.
        int SelectIndex = 3;
        try {
            SelectIndex = mPrefs.getInt("Data_FileCollision", 3);
        } catch (Exception e) {
        }

        // The stored index goes straight into the array; the label match below finds the same
        // position unless labels repeat, in which case the first match wins.
        String SelectData = SettingsTargetNameCodes.collisionHandleData[SelectIndex];
        singleCheckListViewAdapter =
                new SingleCheckListViewAdapter(this, R.id.file_name_item, data);

        for (int i = 0; i < data.length; i++) {
            if (SelectData.equals(data[i])) {
                singleCheckListViewAdapter.selectPos = i;
                break;
            }
        }

        ListView listView = findViewById(R.id.collision_handling_list_view);

        listView.setAdapter(singleCheckListViewAdapter);
        ListViewHelper.setListViewHeightBasedOnChildren(listView);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        TextView backText = findViewById(R.id.file_collision_back_text);
        TextView header = findViewById(R.id.file_collision_header);

        if (backText != null && header != null) {
            backText.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);

            if (ScreenHelper.isViewOverlapHorizontal(backText, header, 10)) {
                backText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeepLinkManager.getInstance().HandleDeepLinkRequestData(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        saveSettings();
        super.onBackPressed();
    }

    protected void saveSettings() {
        SharedPreferences mPrefs = getSharedPreferences("Pref_FileCollision", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor;
        mEditor = mPrefs.edit();
        // The value saved is the row position, so the order of collisionHandleData decides what
        // each stored number means.
        mEditor.putInt("Data_FileCollision", singleCheckListViewAdapter.selectPos);
        mEditor.apply();
        Intent intent = new Intent();
        // A fixed code of 103 goes into the result, whether or not the selection changed.
        intent.putExtra("Start_FileCollisionActivity", 103);
        setResult(RESULT_OK, intent);
    }
}
