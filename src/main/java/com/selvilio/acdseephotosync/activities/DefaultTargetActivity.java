/*
 * Lists network targets found by the shared NSDServiceBrowser and lets the user pick one as the
 * default transfer target. The adapter's m_defaultTargetParams are loaded from preferences and
 * flagged for the default-target setting. Tapping a row copies that item into the params and
 * redraws the list. The adapter receives browser updates only between onResume and onPause. On
 * leaving, saveSettings commits the params and stores the chosen item's Bonjour info as a paired
 * target, but only if a row was tapped during this visit.
 */
package com.selvilio.acdseephotosync.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.classes.DeepLinkManager;
import com.selvilio.acdseephotosync.classes.MainDefaultServerBonjourServerAdapter;
import com.selvilio.acdseephotosync.utils.NSDServiceBrowser;
import com.selvilio.acdseephotosync.utils.PairedTargetUtil;
import com.selvilio.acdseephotosync.utils.ScreenHelper;

public class DefaultTargetActivity extends AppCompatActivity {
    private static String PROTOCOL = "http";
    public static final String TAG = "MS-DefaultTargetActivity";
    private MainDefaultServerBonjourServerAdapter discoveredDevicesAdapter;
    private NSDServiceBrowser nsdServiceBrowser;
    /**
     * -1 means no row was tapped; saveSettings commits nothing while it stays negative.
     */
    private int m_selectPos = -1;
    /**
     * Item from the last tap; saveSettings reads its Bonjour info to record a paired target.
     */
    private MainDefaultServerBonjourServerAdapter.TargetItem m_selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_transfer);

        nsdServiceBrowser = NSDServiceBrowser.getInstance();
        discoveredDevicesAdapter = new MainDefaultServerBonjourServerAdapter(getApplicationContext());

        findViewById(R.id.default_target_back_to_setting).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveSettings();
                finish();
            }
        });

        if (discoveredDevicesAdapter != null) {
            // The list and its click handler are wired up only when the adapter has target params.
            if (discoveredDevicesAdapter.m_defaultTargetParams != null) {
                // The params are loaded and flagged before the adapter is attached to the list.
                discoveredDevicesAdapter.m_defaultTargetParams.LoadParamsFromPreferences(this);
                discoveredDevicesAdapter.m_defaultTargetParams.inDefaultTargetSetting = true;
                ListView listView = findViewById(R.id.default_target_list_view);
                listView.setAdapter(discoveredDevicesAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull AdapterView<?> parent,
                                            @NonNull View itemView,
                                            int position,
                                            long id) {
                        if (discoveredDevicesAdapter != null) {
                            if (nsdServiceBrowser != null) {
                                // The browser can change the adapter's contents, so the tapped
                                // position is checked against the current count.
                                if (position < discoveredDevicesAdapter.getCount()) {
                                    // The position is recorded before the null check, so
                                    // saveSettings treats the tap as a selection even when the
                                    // item is null.
                                    m_selectPos = position;
                                    m_selectedItem = discoveredDevicesAdapter.getItem(position);

                                    if (m_selectedItem == null) {
                                        return;
                                    }

                                    discoveredDevicesAdapter.m_defaultTargetParams.SetParams(m_selectedItem);
                                    // Redraws the rows after the params change.
                                    discoveredDevicesAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering before updateDataSet lets the refresh reach this adapter; onPause
        // unregisters it so the browser no longer feeds a paused screen.
        nsdServiceBrowser.addAdapter(discoveredDevicesAdapter);
        nsdServiceBrowser.updateDataSet();
        DeepLinkManager.getInstance().HandleDeepLinkRequestData(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        nsdServiceBrowser.removeAdapter(discoveredDevicesAdapter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Both views are made visible before the overlap test; the back text is hidden when it
        // comes within 10 units of the header.
        TextView backText = findViewById(R.id.default_target_back_text);
        TextView headerText = findViewById(R.id.default_target_header_text);
        if (backText != null && headerText != null) {
            backText.setVisibility(View.VISIBLE);
            headerText.setVisibility(View.VISIBLE);
            if (ScreenHelper.isViewOverlapHorizontal(backText, headerText, 10)) {
                backText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        saveSettings();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void saveSettings() {
        if (discoveredDevicesAdapter != null) {
            if (discoveredDevicesAdapter.m_defaultTargetParams != null) {
                if (m_selectPos >= 0) {
                    // The params are committed before the paired target is added, and both happen
                    // only after a tap in this visit.
                    discoveredDevicesAdapter.m_defaultTargetParams.CommitParamsToPreferences(this);
                    if (m_selectedItem != null) {
                        if (m_selectedItem.m_targetInfo != null) {
                            if (m_selectedItem.m_targetInfo.m_bonjourInfo != null) {
                                // Only a selected item that carries Bonjour info is recorded as a
                                // paired target.
                                PairedTargetUtil.AddBonjourInfoAsPairedTarget(m_selectedItem.m_targetInfo.m_bonjourInfo, this);
                            }
                        }
                    }
                }
            }
        }

        Intent intent = new Intent();
        // A fixed code of 100 goes into the result with RESULT_OK, even when nothing was saved.
        intent.putExtra("Start_DefaultTargetActivity", 100);
        setResult(RESULT_OK, intent);
    }
}
