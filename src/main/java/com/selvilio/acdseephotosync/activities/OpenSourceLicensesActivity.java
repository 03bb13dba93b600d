/*
 * Builds an on-screen list of open-source license notices at runtime from pairs of string
 * resources. onCreate sets the layout, makes the back control close the activity, and then calls
 * AddLicenses once. AddLicenses walks the pairs from GetLicenses in order and appends to one
 * LinearLayout inside a ScrollView, for each pair, a separator, a bold title, another separator
 * and a padded text block. Focus changes re-check whether the back text and the header collide.
 */
package com.selvilio.acdseephotosync.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.utils.ScreenHelper;

import java.util.ArrayList;

public class OpenSourceLicensesActivity extends AppCompatActivity
{
    public static final String TAG = "MS-classOpenSourceLicensesActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_source_licenses);

        // Tapping the back control only finishes this activity and returns to whichever screen
        // started it.
        findViewById(R.id.licenses_back_to_main_view).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        AddLicenses();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    // When the widow has focus do the following
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Runs on every focus change, whether gained or lost, because hasFocus is never read.
        final TextView backText = findViewById(R.id.licenses_back_text);
        final TextView header = findViewById(R.id.licenses_header_text);

        if((backText == null) || (header == null))
        {
            return;
        }

        // Show both the Back and Header Text
        backText.setVisibility(android.view.View.VISIBLE);
        // Both views are made visible before the overlap test, so a back text hidden on an earlier
        // pass can reappear once there is room for it.
        header.setVisibility(android.view.View.VISIBLE);

        // If they overlap hide the Back Text
        if(ScreenHelper.isViewOverlapHorizontal(backText, header, 10))
        {
            backText.setVisibility(android.view.View.INVISIBLE);
        }
    }

    private void AddLicenses()
    {
        LinearLayout licensesList = findViewById(R.id.licenses_list_entries);

        // setTextSize(float) takes sp while the dimensions below are read in pixels, so this
        // factor converts pixels back to sp.
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;

        ArrayList<LicenseStringIds> licenseStringIdList = GetLicenses();

        for (LicenseStringIds licenseStringIds : licenseStringIdList)
        {
            // The ids stay unresolved until AddLicense reads them, so a missing resource fails at
            // that point.
            AddLicense(licenseStringIds.m_titleId, licenseStringIds.m_licenseTextId, licensesList, scaledDensity);
        }

        // Show the vertical scrollbar
        ((ScrollView) findViewById(R.id.licenses_list)).setVerticalScrollBarEnabled(true);
    }

    private void AddLicense(int titleId, int licenseTextId, LinearLayout parent, float scaledDensity)
    {
        String title = getResources().getString(titleId);
        String licenseText = getResources().getString(licenseTextId);

        // Each license begins with its own separator, so a separator sits between entries but none
        // follows the last text block.
        AddSeperator(parent, scaledDensity);
        AddTitle(title, parent, scaledDensity);
        AddSeperator(parent, scaledDensity);
        AddLicenseText(licenseText, parent, scaledDensity);
    }

    private void AddTitle(String title, LinearLayout parent, float scaledDensity)
    {
        float headerMarginVertical = getResources().getDimensionPixelSize(R.dimen.settings_header_margin_bottom);
        float headerMarginHorizontal = getResources().getDimensionPixelSize(R.dimen.settings_text_margin_start);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int horizontal = (int) headerMarginHorizontal;
        int vertical = (int) headerMarginVertical;
        int right = 0;
        // The top and bottom margins both come from the header-bottom dimension, the start margin
        // from the text-start dimension, and the right margin is zero.
        params.setMargins(horizontal, vertical, right, vertical);

        TextView headerTextView = new TextView(this);
        headerTextView.setText(title);
        headerTextView.setLayoutParams(params);
        headerTextView.setTextColor(ContextCompat.getColor(this, R.color.settings_header));
        headerTextView.setTypeface(null, Typeface.BOLD);
        // Dividing by scaledDensity turns the pixel size back into sp: 48 px at a scaledDensity of
        // 3 gives 16 sp, which renders again as 48 px.
        headerTextView.setTextSize(getResources().getDimensionPixelSize(R.dimen.settings_header) / scaledDensity);

        parent.addView(headerTextView);
    }

    private void AddLicenseText(String licenseText, LinearLayout parent, float scaledDensity)
    {
        // use textView padding
        float paddingVertical = getResources().getDimensionPixelSize(R.dimen.settings_text_margin_end);
        // All four paddings come from the same margin-end dimension, so the text block is padded
        // evenly on every side.
        float paddingHorizontal = getResources().getDimensionPixelSize(R.dimen.settings_text_margin_end);

        TextView licenseTextView = new TextView(this);
        licenseTextView.setText(licenseText);

        int left = (int) paddingHorizontal;
        int top = (int) paddingVertical;
        int right = (int) paddingHorizontal;
        int bottom = (int) paddingVertical;
        licenseTextView.setPadding(left, top, right, bottom);

        licenseTextView.setTextColor(ContextCompat.getColor(this, R.color.settings_text));
        licenseTextView.setTextSize(getResources().getDimensionPixelSize(R.dimen.settings_text) / scaledDensity);
        // The background colour fills the padded area too, because padding lies inside the view's
        // bounds.
        licenseTextView.setBackgroundColor(ContextCompat.getColor(this, R.color.settings_text_background));

        parent.addView(licenseTextView);
    }

    private void AddSeperator(LinearLayout parent, float scaledDensity)
    {
        View seperatorView = new View(this);

        // The height is 10 divided by the density, truncated to whole pixels: 10 px at density 1
        // and 3 px at 3 (3.33 truncated), so denser screens get thinner lines.
        float height = 10 / scaledDensity;
        LinearLayout.LayoutParams seperatorViewLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
        seperatorView.setLayoutParams(seperatorViewLayout);

        seperatorView.setBackgroundColor(ContextCompat.getColor(this, R.color.settings_separator));

        parent.addView(seperatorView);
    }

    /**
     * Pairs the title and body string-resource ids for one license entry.
     */
    private static class LicenseStringIds
    {
        int m_titleId;
        int m_licenseTextId;

        public LicenseStringIds(int titleId, int licenseTextId)
        {
            m_titleId = titleId;
            m_licenseTextId = licenseTextId;
        }
    }

    /**
     * Licenses appear on screen in the order of this list, so a new entry needs one pair here plus
     * its two string resources.
     */
    private static ArrayList<LicenseStringIds> GetLicenses()
    {
        ArrayList<LicenseStringIds> licenses = new ArrayList<>();

        licenses.add(new LicenseStringIds(R.string.license_title_zxing, R.string.license_text_zxing));
        licenses.add(new LicenseStringIds(R.string.license_title_metadata_extractor, R.string.license_text_metadata_extractor));
        licenses.add(new LicenseStringIds(R.string.license_title_shortcutbadger, R.string.license_text_shortcutbadger));
        licenses.add(new LicenseStringIds(R.string.license_title_dragselectrecyclerview, R.string.license_text_dragselectrecyclerview));
        licenses.add(new LicenseStringIds(R.string.license_title_playercontrolview, R.string.license_text_playercontrolview));

        return licenses;
    }
}
