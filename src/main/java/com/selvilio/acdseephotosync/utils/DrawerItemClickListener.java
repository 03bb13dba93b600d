/*
 * Handles taps in the main activity's navigation drawer and then closes the drawer. Each known
 * menu id runs one action: launching the QR pairing or licenses screen, opening a web page whose
 * address comes from a string resource, or starting a feedback mail. Page links share
 * openUrlFromResourceId and openUrl, which turn a resource id into an ACTION_VIEW intent. QR
 * scanning first checks camera permission, with a one-time explanation dialog tracked in
 * SharedPreferences.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.AddPairedTargetQRActivity;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.activities.OpenSourceLicensesActivity;
import com.google.android.material.navigation.NavigationView;

public class DrawerItemClickListener implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Every action and the drawer lookup go through this activity, so a null argument fails on the
     * first tap.
     */
    MainActivity activity = null;

    public DrawerItemClickListener(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.navigation_scan_qr_code:
            {
                BeginQRCodeScanning();
                break;
            }
            case R.id.navigation_contact_us:
            {
                feedback();
                break;
            }
            case R.id.navigation_facebook:
            {
                accessFacebook();
                break;
            }
            case R.id.navigation_twitter:
            {
                accessTwitter();
                break;
            }
            case R.id.navigation_support:
            {
                accessSupport();
                break;
            }
            case R.id.navigation_website:
            {
                accessAbout();
                break;
            }
            case R.id.navigation_licenses:
            {
                ShowLicenses();
                break;
            }
            default:
            {
                break;
            }
        }

        // Runs for every id, including unknown ones, so the drawer always closes after a tap;
        // returning true marks the item as handled.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void feedback()
    {
        GlobalUtils.sendFeedbackEmail(activity);
    }

    private void accessFacebook()
    {
        openUrlFromResourceId(R.string.url_facebook);
    }

    private void accessTwitter()
    {
        openUrlFromResourceId(R.string.url_twitter);
    }

    private void accessSupport()
    {
        openUrlFromResourceId(R.string.url_support);
    }

    private void accessAbout()
    {
        openUrlFromResourceId(R.string.url_about);
    }

    /**
     * Without camera permission, this requests it and shows the explanation dialog only the first
     * time ever; the flag is stored before the dialog so later refusals do not show it again. The
     * scanner opens only on a tap made after permission is granted, since the request result is
     * not awaited here.
     */
    private void BeginQRCodeScanning()
    {
        if (!PermissionHelper.checkPermission(activity, PermissionHelper.CAMERA_PERMISSION))
        {
            PermissionHelper.askPermission(activity, PermissionHelper.CAMERA_PERMISSION);

            SharedPreferences sharedPreferences = activity.getSharedPreferences("REQUEST_CAMERA_PERMISSION", Context.MODE_PRIVATE);
            boolean already = sharedPreferences.getBoolean("REQUEST_CAMERA_PERMISSION_ALREADY", false);
            if (!already)
            {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("REQUEST_CAMERA_PERMISSION_ALREADY", true);
                editor.apply();

                activity.ShowCameraPermissionDescriptionDlg();
            }
        }
        else
        {
            Intent intent = new Intent(activity, AddPairedTargetQRActivity.class);
            // Started for a result with CODE_ADD_PAIRED_TARGET, so MainActivity receives the
            // outcome in its activity-result callback.
            activity.startActivityForResult(intent, SettingsTargetNameCodes.CODE_ADD_PAIRED_TARGET);
        }
    }

    private void ShowLicenses()
    {
        Intent intent = new Intent(activity, OpenSourceLicensesActivity.class);
        activity.startActivityForResult(intent, SettingsTargetNameCodes.CODE_OPEN_SOURCE_LICENSES);
    }

    protected void openUrlFromResourceId(int resourceId)
    {
        String path;
        android.content.res.Resources res = activity.getResources();

        path = res.getString(resourceId);
        openUrl(path);
    }

    protected void openUrl(String path)
    {
        // Adding CATEGORY_BROWSABLE limits matching to activities that accept browsable links; if
        // none does, startActivity throws ActivityNotFoundException, which is not caught here.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        activity.startActivity(intent);
    }
}
