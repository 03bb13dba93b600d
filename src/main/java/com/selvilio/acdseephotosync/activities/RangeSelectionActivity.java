/*
 * Shows the range selection styles as a single-check list and stores the chosen style as its
 * string resource id rather than as a row index. onCreate builds the labels from
 * SettingsTargetNameCodes.rangeSelectionResourceIDs, reads the stored id (the tap option by
 * default) and checks the row whose id matches. setSelectionStatus maps the checked row back to
 * its id, stores it and sets RESULT_OK. Both the back button view and the system back key run
 * setSelectionStatus before leaving.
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

/**
 * Screen for choosing the range selection style (tap or drag). The choice is stored as the string
 * resource id of the chosen option in "Pref_SelectionStyle"/"Data_SelectionStyle".
 */
public class RangeSelectionActivity extends AppCompatActivity {
    private SingleCheckListViewAdapter singleCheckListViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_range_selection);

        // Local data, that needs to live longer than this function
        String[] list = new String[SettingsTargetNameCodes.rangeSelectionResourceIDs.length];

        // Labels are resolved in array order, so row i always pairs with
        // rangeSelectionResourceIDs[i]. Both the matching loop below and setSelectionStatus rely
        // on this.
        for (int i = 0; i < SettingsTargetNameCodes.rangeSelectionResourceIDs.length; i++) {
            list[i] = getString(SettingsTargetNameCodes.rangeSelectionResourceIDs[i]);
        }

        SharedPreferences preferences = getSharedPreferences("Pref_SelectionStyle", Context.MODE_PRIVATE);
        int initSelection = preferences.getInt("Data_SelectionStyle", R.string.settings_range_selection_tap);

        singleCheckListViewAdapter = new SingleCheckListViewAdapter(this, R.id.file_name_item, list);

        // A stored id that matches no entry leaves selectPos at the adapter's own initial value.
        for (int i = 0; i < SettingsTargetNameCodes.rangeSelectionResourceIDs.length; i++) {
            if (initSelection == SettingsTargetNameCodes.rangeSelectionResourceIDs[i]) {
                singleCheckListViewAdapter.selectPos = i;
                break;
            }
        }

        ListView listView = findViewById(R.id.range_selection_list_view);

        listView.setAdapter(singleCheckListViewAdapter);
        ListViewHelper.setListViewHeightBasedOnChildren(listView);

        findViewById(R.id.range_selection_back_to_setting).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setSelectionStatus();
                finish();
            }
        });
    }

    public void setSelectionStatus() {
        int finalSelection;

        // A position past the last option falls back to the first id. With two options, selectPos
        // 2 stores rangeSelectionResourceIDs[0].
        if (singleCheckListViewAdapter.selectPos < SettingsTargetNameCodes.rangeSelectionResourceIDs.length) {
            finalSelection = SettingsTargetNameCodes.rangeSelectionResourceIDs[singleCheckListViewAdapter.selectPos];
        } else {
            finalSelection = SettingsTargetNameCodes.rangeSelectionResourceIDs[0];
        }

        SharedPreferences preferences = getSharedPreferences("Pref_SelectionStyle", Context.MODE_PRIVATE);
        // apply writes to disk asynchronously, but the in-memory preferences hold the new id at
        // once, so readers in the same process see it straight away.
        preferences.edit().putInt("Data_SelectionStyle", finalSelection).apply();

        // The intent carries no extras; the caller learns only that the screen closed with
        // RESULT_OK.
        setResult(RESULT_OK, new Intent());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Both texts are reset to visible so they can be measured, then the back text is hidden if
        // it overlaps the header with the margin argument 10.
        TextView backText = findViewById(R.id.range_selection_back_text);
        TextView header = findViewById(R.id.range_selection_header);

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
    public void onBackPressed() {
        setSelectionStatus();
        super.onBackPressed();
    }
}
