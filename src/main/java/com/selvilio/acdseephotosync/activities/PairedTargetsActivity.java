/*
 * Lists the paired targets held by PairedTargetsManager and keeps the list current while the
 * screen is in the foreground. onResume registers a change callback, starts the
 * ServerStatusManager service, reloads the adapter and handles pending deep link data. onPause
 * stops the service and unregisters the callback, so change notifications reach this screen only
 * between resume and pause. Each callback event, whatever changed, reloads the whole list on the
 * UI thread. A tapped row with a key opens PairedTargetInfoActivity for that key; the add button
 * opens the QR pairing screen and first asks for the camera permission if it is missing.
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
import com.selvilio.acdseephotosync.classes.PairedTargetProperties;
import com.selvilio.acdseephotosync.classes.PairedTargetsAdapter;
import com.selvilio.acdseephotosync.utils.PairedTargetKey;
import com.selvilio.acdseephotosync.utils.PairedTargetsCallback;
import com.selvilio.acdseephotosync.utils.PairedTargetsManager;
import com.selvilio.acdseephotosync.utils.PermissionHelper;
import com.selvilio.acdseephotosync.utils.ScreenHelper;
import com.selvilio.acdseephotosync.utils.ServerStatusManager;
import com.selvilio.acdseephotosync.utils.SettingsTargetNameCodes;

/**
 * Lists the paired targets. A row opens PairedTargetInfoActivity for that target; "add new target" opens
 * the QR code pairing screen.
 */
public class PairedTargetsActivity extends AppCompatActivity {
    public static final String TAG = "MS-" + PairedTargetsActivity.class.getSimpleName();

    /**
     * Created in onCreate, which runs before onResume, so it is set before UpdatePairedTargets
     * first uses it.
     */
    private PairedTargetsAdapter pairedTargetsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paired_targets);

        //
        //  Setup Back To Settings
        findViewById(R.id.paired_targets_back_to_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK with an empty intent, the same result that onBackPressed sets.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

        //
        //  Paired targets list
        pairedTargetsAdapter = new PairedTargetsAdapter(this);

        ListView listView = findViewById(R.id.paired_targets_list_view);
        listView.setAdapter(pairedTargetsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull AdapterView<?> parent,
                                    @NonNull View itemView,
                                    int position,
                                    long id) {
                // A null item or a target without a key has nothing to pass on, so such rows
                // ignore the tap.
                PairedTargetProperties target = pairedTargetsAdapter.getItem(position);

                if (target != null && target.targetKey != null) {
                    Intent intent = new Intent(PairedTargetsActivity.this, PairedTargetInfoActivity.class);
                    // The next screen receives only the key value, under the extra name
                    // "PairedTargetServiceName".
                    intent.putExtra("PairedTargetServiceName", target.targetKey.keyVal);
                    startActivityForResult(intent, SettingsTargetNameCodes.CODE_PAIRED_TARGET_INFO);
                }
            }
        });

        //
        //  Add new target
        findViewById(R.id.paired_targets_add_new_target).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the permission is granted, the QR screen opens at once. Otherwise the answer
                // to the request comes to onRequestPermissionsResult, which opens the QR screen
                // either way.
                if (PermissionHelper.checkPermission(getApplicationContext(), PermissionHelper.CAMERA_PERMISSION)) {
                    SwitchToAddPairedTargetQRActivity();
                } else {
                    PermissionHelper.askPermission(PairedTargetsActivity.this, PermissionHelper.CAMERA_PERMISSION);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The callback is registered before the reload below, so no change can fall between the
        // two: earlier changes are already in the loaded list, and later ones trigger the
        // callback.
        PairedTargetsManager.getInstance().RegisterCallback(callback);

        //
        //  Start server status manager service
        ServerStatusManager.getInstance().startService(getApplicationContext());

        // The list may have changed while another screen was showing
        UpdatePairedTargets();

        //
        //  Handle deep link data
        DeepLinkManager.getInstance().HandleDeepLinkRequestData(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        //
        //  Stop ServerStatusManager
        ServerStatusManager.getInstance().stopService();

        // Undoes the registration made in onResume, so each resume and pause pair adds and removes
        // the callback once.
        PairedTargetsManager.getInstance().UnregisterCallback(callback);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        final TextView backText = findViewById(R.id.paired_targets_back_text);
        final TextView headerText = findViewById(R.id.paired_targets_header_text);

        if (backText != null && headerText != null) {
            // Ensure they're visible for measuring, then toggle visibility as required for if they may overlap or not
            backText.setVisibility(View.VISIBLE);
            headerText.setVisibility(View.VISIBLE);

            if (ScreenHelper.isViewOverlapHorizontal(backText, headerText, 10))
                backText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Same result as the back button view, so the caller gets RESULT_OK on either exit.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // As in SettingsActivity: the QR screen itself tells the user when the camera permission is missing
        if (requestCode == PermissionHelper.CAMERA_PERMISSION) {
            // Runs whether the permission was granted or denied; grantResults is not read. Other
            // request codes are ignored.
            SwitchToAddPairedTargetQRActivity();
        }
    }

    private void SwitchToAddPairedTargetQRActivity() {
        Intent intent = new Intent(PairedTargetsActivity.this, AddPairedTargetQRActivity.class);
        // When this screen comes back to the foreground, onResume reloads the list, which shows
        // any target the manager now holds.
        startActivityForResult(intent, SettingsTargetNameCodes.CODE_ADD_PAIRED_TARGET);
    }

    private void UpdatePairedTargets() {
        // Replaces the adapter's data with a fresh list from the manager on each call. It touches
        // views, so it must run on the UI thread.
        pairedTargetsAdapter.UpdateData(PairedTargetsManager.getInstance().GetPairedTargets(getApplicationContext()));
    }

    private void UpdatePairedTargetsFromCallback() {
        // Callbacks arrive off the UI thread, so the reload is posted to it. runOnUiThread runs
        // the reload at once when it is already on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpdatePairedTargets();
            }
        });
    }

    //
    //  Callback for paired targets changes; called off the UI thread
    private final PairedTargetsCallback callback = new PairedTargetsCallback() {
        // Every event below, from additions to both ServerStatusChanged overloads, triggers the
        // same full reload; the event arguments are never read.
        @Override
        public void PairedTargetAdded(PairedTargetProperties pairedTargetProperties) {
            UpdatePairedTargetsFromCallback();
        }

        @Override
        public void PairedTargetUpdated(PairedTargetProperties pairedTargetProperties) {
            UpdatePairedTargetsFromCallback();
        }

        @Override
        public void PairedTargetRemoved(PairedTargetKey pairedTargetKey) {
            UpdatePairedTargetsFromCallback();
        }

        @Override
        public void ServerStatusChanged(PairedTargetProperties pairedTargetProperties) {
            UpdatePairedTargetsFromCallback();
        }

        @Override
        public void ServerStatusChanged(PairedTargetKey pairedTargetKey, boolean isOnline) {
            UpdatePairedTargetsFromCallback();
        }
    };
}
