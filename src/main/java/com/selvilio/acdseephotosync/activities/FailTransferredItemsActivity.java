package com.selvilio.acdseephotosync.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.classes.DeepLinkManager;
import com.selvilio.acdseephotosync.classes.FailTransferredItemsAdapter;
import com.selvilio.acdseephotosync.utils.ItemInfoFailedDisplay;
import com.selvilio.acdseephotosync.utils.SyncServerResponseErrorMap;
import com.selvilio.acdseephotosync.utils.SyncServiceItemReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items of the last transfer that were skipped by the server, failed or were cancelled,
 * one tab per reason.
 */
public class FailTransferredItemsActivity extends AppCompatActivity {
    public static final String TAG = "MS-FailTransferredItemsActivity";

    /**
     * Holds a List of SyncServiceItemReport. When it is absent or not a List, the reports come
     * from MainActivity.syncServiceResultReport instead.
     */
    public static final String EXTRA_INPUT = "FailTransferredItemsActivity_Input";

    private final ArrayList<ItemInfoFailedDisplay> skippedItems = new ArrayList<>();
    private final ArrayList<ItemInfoFailedDisplay> failedItems = new ArrayList<>();
    private final ArrayList<ItemInfoFailedDisplay> cancelledItems = new ArrayList<>();

    private TextView skippedButton;
    private TextView failedButton;
    private TextView cancelledButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skipped_item);

        findViewById(R.id.skipped_item_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

        // Fill the three lists before the opening tab is picked below. showTab reads the buttons,
        // so no showTab call may come before the findViewById lines that follow.
        sortReports(getReports());

        skippedButton = findViewById(R.id.skipped_item_button);
        failedButton = findViewById(R.id.fail_items_button);
        cancelledButton = findViewById(R.id.cancelled_items_button);

        skippedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(SyncServiceItemReport.SERVER_SKIP);
            }
        });
        failedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(SyncServiceItemReport.INTERNAL_ERROR);
            }
        });
        cancelledButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(SyncServiceItemReport.CLIENT_CANCEL);
            }
        });

        // Open on the first tab that has something to show
        if (skippedItems.isEmpty() && !failedItems.isEmpty()) {
            showTab(SyncServiceItemReport.INTERNAL_ERROR);
        } else if (skippedItems.isEmpty() && !cancelledItems.isEmpty()) {
            showTab(SyncServiceItemReport.CLIENT_CANCEL);
        } else {
            // This also covers the case where every list is empty: the skipped tab opens and shows
            // a count of 0.
            showTab(SyncServiceItemReport.SERVER_SKIP);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeepLinkManager.getInstance().HandleDeepLinkRequestData(this);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    /**
     * The reports come from the intent (restore after recreation) or else from the last result report.
     */
    private List<?> getReports() {
        Object input = getIntent().getSerializableExtra(EXTRA_INPUT);

        if (input instanceof List) {
            return (List<?>) input;
        }

        // This is the report's own list. It is only read here, never changed.
        if (MainActivity.syncServiceResultReport != null) {
            return MainActivity.syncServiceResultReport.syncServiceItemReportArrayList;
        }

        return null;
    }

    private void sortReports(List<?> reports) {
        if (reports == null) {
            return;
        }

        for (Object o : reports) {
            // Entries of any other type, and null entries, are ignored.
            if (!(o instanceof SyncServiceItemReport)) {
                continue;
            }

            SyncServiceItemReport report = (SyncServiceItemReport) o;

            // A report with no path or no reason cannot be placed in a tab, so it is dropped.
            if (report.itemAbsPath == null || report.failReason == null) {
                continue;
            }

            // A missing type or rotation becomes 0, and a missing flip flag becomes false.
            ItemInfoFailedDisplay item = new ItemInfoFailedDisplay(report.itemAbsPath,
                    report.itemType != null ? report.itemType : 0,
                    report.rotation != null ? report.rotation : 0,
                    report.failReason,
                    report.isFlipped != null && report.isFlipped,
                    report.errorMessage);

            switch (report.failReason) {
                case SyncServiceItemReport.SERVER_SKIP:
                    skippedItems.add(item);
                    break;
                case SyncServiceItemReport.INTERNAL_ERROR:
                    // Only failed items get a localized message. Skipped and cancelled items keep
                    // the raw errorMessage.
                    item.errorMessage = localizeError(report.errorMessage);
                    failedItems.add(item);
                    break;
                case SyncServiceItemReport.CLIENT_CANCEL:
                    cancelledItems.add(item);
                    break;
                default:
                    // SUCCESS and CLIENT_SKIP are not shown
                    break;
            }
        }
    }

    /**
     * Server error keys such as "#ERR_PATH_TOO_LONG" become their localized text; anything else is kept.
     */
    private String localizeError(String errorMessage) {
        if (errorMessage == null) {
            return null;
        }

        // Only one leading '#' is removed, so "#ERR_PATH_TOO_LONG" is looked up as
        // "ERR_PATH_TOO_LONG". A message without '#' is looked up unchanged.
        String key = errorMessage.startsWith("#") ? errorMessage.substring(1) : errorMessage;
        Integer resId = SyncServerResponseErrorMap.getResId(key);

        // An unknown key returns the original message, with its '#' still in place.
        return resId != null ? getString(resId) : errorMessage;
    }

    private void showTab(int failReason) {
        ArrayList<ItemInfoFailedDisplay> items;

        // Any reason other than INTERNAL_ERROR or CLIENT_CANCEL shows the skipped tab.
        if (failReason == SyncServiceItemReport.INTERNAL_ERROR) {
            items = failedItems;
        } else if (failReason == SyncServiceItemReport.CLIENT_CANCEL) {
            items = cancelledItems;
        } else {
            items = skippedItems;
        }

        // The comparison is by identity, so exactly one button is ever selected.
        skippedButton.setSelected(items == skippedItems);
        failedButton.setSelected(items == failedItems);
        cancelledButton.setSelected(items == cancelledItems);

        ListView listView = findViewById(R.id.skipped_item_list);
        // A new adapter is built on every switch. The list shows whichever list was chosen above.
        listView.setAdapter(new FailTransferredItemsAdapter(this, R.layout.item_skipped, items));

        TextView countText = findViewById(R.id.fail_transfer_count_text);
        countText.setText(String.valueOf(items.size()));
    }
}
