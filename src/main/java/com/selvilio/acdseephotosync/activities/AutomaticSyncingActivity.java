/*
 * Lets the user pick one automatic-sync option from a single-choice list and stores it in the
 * "Pref_AutomaticSyncing" preferences as a string resource ID, not as a position. onCreate builds
 * the row labels from SettingsTargetNameCodes.automaticSyncResourceIDs, reads the stored ID (the
 * disabled option if none is stored) and checks the matching row. Both ways out, the back button
 * and the back press, call setSelectionStatus. It writes a changed choice and switches the
 * repeating alarm on or off. setupRepeatAlarm applies the stored choice to the alarm from any
 * Context without opening this screen.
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
import com.selvilio.acdseephotosync.utils.AutoStartReceiver;
import com.selvilio.acdseephotosync.utils.GlobalUtils;
import com.selvilio.acdseephotosync.utils.ListViewHelper;
import com.selvilio.acdseephotosync.utils.ScreenHelper;
import com.selvilio.acdseephotosync.utils.SettingsTargetNameCodes;

public class AutomaticSyncingActivity extends AppCompatActivity {
    private SingleCheckListViewAdapter singleCheckListViewAdapter;
    /**
     * Stored resource ID as read at creation; setSelectionStatus compares against it, so an
     * unchanged choice causes no write and no alarm change.
     */
    private int initSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_automatic_syncing);

        // Local data, that needs to live longer than this function
        String[] list = new String[SettingsTargetNameCodes.automaticSyncResourceIDs.length];

        for (int i = 0; i < SettingsTargetNameCodes.automaticSyncResourceIDs.length; i++) {
            // Labels follow the order of the ID array, so a row position doubles as an index into
            // automaticSyncResourceIDs.
            list[i] = getString(SettingsTargetNameCodes.automaticSyncResourceIDs[i]);
        }

        SharedPreferences preferences = getSharedPreferences("Pref_AutomaticSyncing", Context.MODE_PRIVATE);
        // The default applies only when nothing has been saved yet; a stored value is compared by
        // resource ID below.
        initSelection = preferences.getInt("Data_AutomaticSyncing", R.string.settings_automation_syncing_disabled);

        singleCheckListViewAdapter = new SingleCheckListViewAdapter(this, R.id.file_name_item, list);

        // If the stored ID matches no entry, selectPos keeps whatever value the adapter already
        // holds.
        for (int i = 0; i < SettingsTargetNameCodes.automaticSyncResourceIDs.length; i++) {
            if (initSelection == SettingsTargetNameCodes.automaticSyncResourceIDs[i]) {
                singleCheckListViewAdapter.selectPos = i;
                break;
            }
        }

        ListView listView = findViewById(R.id.automatic_syncing_list_view);

        listView.setAdapter(singleCheckListViewAdapter);
        // Called after setAdapter so the helper has the adapter's rows to measure.
        ListViewHelper.setListViewHeightBasedOnChildren(listView);

        findViewById(R.id.automatic_syncing_back_to_setting).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Saving runs before finish(), so the result is already set when the activity
                // closes.
                setSelectionStatus();
                finish();
            }
        });
    }

    public void setSelectionStatus() {
        int finalSelection;
        SharedPreferences preferences = getSharedPreferences("Pref_AutomaticSyncing", Context.MODE_PRIVATE);

        // A position past the end of the ID array, for example one equal to its length, falls back
        // to the first entry.
        if (singleCheckListViewAdapter.selectPos < SettingsTargetNameCodes.automaticSyncResourceIDs.length) {
            finalSelection = SettingsTargetNameCodes.automaticSyncResourceIDs[singleCheckListViewAdapter.selectPos];
        } else {
            finalSelection = SettingsTargetNameCodes.automaticSyncResourceIDs[0];
        }

        // Only make a change if the user has actually selected a different option.
        if (finalSelection != initSelection) {
            preferences.edit().putInt("Data_AutomaticSyncing", finalSelection).apply();

            // Both callers run this before finish() or super.onBackPressed(), so on those paths
            // the alarm update is reached.
            if (!isFinishing()) {
                // Only the enabled resource ID turns the alarm on; every other option turns it
                // off.
                boolean enableRepeatAlarm = (finalSelection == R.string.settings_automation_syncing_enabled);
                GlobalUtils.setEnableDisableRepeatAlarm(getApplicationContext(), AutoStartReceiver.class, enableRepeatAlarm);
            }
        }

        // RESULT_OK with an empty Intent is set whether or not the choice changed.
        setResult(RESULT_OK, new Intent());
    }

    /**
     * Reads the same key with the same disabled default as onCreate, so a preference that was
     * never set leaves the alarm off.
     */
    public static void setupRepeatAlarm(Context context) {
        boolean enableRepeatAlarm;
        SharedPreferences preferences = context.getSharedPreferences("Pref_AutomaticSyncing", Context.MODE_PRIVATE);
        int finalSelection = preferences.getInt("Data_AutomaticSyncing", R.string.settings_automation_syncing_disabled);
        enableRepeatAlarm = (finalSelection == R.string.settings_automation_syncing_enabled);
        GlobalUtils.setEnableDisableRepeatAlarm(context, AutoStartReceiver.class, enableRepeatAlarm);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Both views are made visible first so the overlap test sees them in place; the back text
        // is hidden when it comes within 10 units of the header.
        TextView backText = findViewById(R.id.automatic_syncing_back_text);
        TextView header = findViewById(R.id.automatic_syncing_header);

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
        setSelectionStatus();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
