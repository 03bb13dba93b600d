/*
 * A ViewPager adapter that supplies four intro pages, one per entry of the fixed layout array, and
 * uses each inflated view as its own page key. Only the page whose layout is the link page gets
 * wired up. On that page, two links open the help URL, a pairing link opens the QR screen once
 * camera permission is held, and a skip link jumps to the last page. The page also shows a list of
 * discovered servers through the shared IntroBonjourServerAdapter. Tapping a server makes it the
 * stored default target, and every notifyDataSetChanged also sends the current discovered-server
 * count to the activity.
 */
package com.selvilio.acdseephotosync.classes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.IntroViewPagerActivity;
import com.selvilio.acdseephotosync.utils.BonjourServerInfo;
import com.selvilio.acdseephotosync.utils.NSDServiceBrowser;
import com.selvilio.acdseephotosync.utils.PermissionHelper;

public class IntroSwipeAdapter extends PagerAdapter {

    private static final String TAG = "MS-IntroSwipeAdapter";

    /**
     * Serves as the context for inflating layouts, reading strings and starting intents, and
     * receives every page callback (scrolling, link page data, QR screen).
     */
    private final IntroViewPagerActivity introViewPagerActivity;

    private NSDServiceBrowser nsdServiceBrowser;
    private IntroBonjourServerAdapter discoveredDevicesAdapter;

    /**
     * The array order fixes the page positions. The skip handler scrolls to index 3, the last
     * entry of this four-entry array, so adding or reordering pages changes where skip lands.
     */
    private final static int resIds[] = {
            R.layout.intro_welcome_page,
            R.layout.intro_link_to_acdsee,
            R.layout.intro_sending_easy,
            R.layout.intro_helpful_features};

    /**
     * The server adapter comes from outside: the link page binds it to its list and changes its
     * defaultTargetParams in place.
     */
    public IntroSwipeAdapter(IntroViewPagerActivity activity, IntroBonjourServerAdapter serverAdapter) {

        introViewPagerActivity = activity;

        nsdServiceBrowser = NSDServiceBrowser.getInstance();

        discoveredDevicesAdapter = serverAdapter;
    }

    public int getCount() {
        return resIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison is enough because instantiateItem returns the inflated view itself
        // as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) introViewPagerActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The view is inflated with attachToRoot false and then added to the container explicitly
        // below, so it is added exactly once.
        View itemView = inflater.inflate(resIds[position], container, false);

        // The page is matched by layout id rather than by position, so wiring still finds the link
        // page if the array is reordered.
        if (resIds[position] == R.layout.intro_link_to_acdsee) {

            setUpLinkToACDSee(itemView);
        }

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The object is the view that instantiateItem added and returned, so removing it undoes
        // that add.
        container.removeView((RelativeLayout) object);
    }

    private void connectivityChanged() {

        // Uses the count-and-flag overload, unlike the setup path, which passes the page view and
        // the count.
        introViewPagerActivity.UpdateLinkPageData(nsdServiceBrowser.getSize(), false);
    }

    private void setUpLinkToACDSee(View view) {

        TextView linkToACDSeeContent = view.findViewById(R.id.intro_link_to_acdsee_content);
        TextView linkToACDSeeSkip = view.findViewById(R.id.intro_link_to_acdsee_skip);
        ListView listView = view.findViewById(R.id.intro_default_target_list_view);
        TextView howToFix = view.findViewById(R.id.intro_link_to_acdsee_howtofix);
        TextView addPairedDevice = view.findViewById(R.id.intro_add_pairing);
        TextView moreInformation = view.findViewById(R.id.intro_more_information);

        // If any of the six views is missing from the layout, the page is left entirely unwired
        // rather than partly wired.
        if (linkToACDSeeContent == null ||
                linkToACDSeeSkip == null ||
                listView == null ||
                howToFix == null ||
                addPairedDevice == null ||
                moreInformation == null) {
            return;
        }

        linkToACDSeeSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // skip ahead to the last intro page
                introViewPagerActivity.scrollTo(3);
            }
        });

        howToFix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same help URL is opened here and by the more-information link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(introViewPagerActivity.getString(R.string.url_help)));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);

                // Any failure to start the activity, for example when no app handles the URL, is
                // only printed, and the tap does nothing.
                try {
                    introViewPagerActivity.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        addPairedDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without camera permission this tap only requests it; the QR screen is opened
                // here only when the permission is already granted.
                if (!PermissionHelper.checkPermission(introViewPagerActivity.getApplicationContext(), PermissionHelper.CAMERA_PERMISSION)) {

                    PermissionHelper.askPermission(introViewPagerActivity, PermissionHelper.CAMERA_PERMISSION);

                } else {

                    introViewPagerActivity.SwitchToAddPairedTargetQRActivity();
                }

            }
        });


        moreInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(introViewPagerActivity.getString(R.string.url_help)));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);

                try {
                    introViewPagerActivity.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Fills the page with the current server count before the list adapter is attached.
        introViewPagerActivity.UpdateLinkPageData(view, nsdServiceBrowser.getSize());

        // The stored default target is loaded before the adapter is bound, so the first rendering
        // of the list already reflects it.
        discoveredDevicesAdapter.defaultTargetParams.LoadParamsFromPreferences(introViewPagerActivity);
        discoveredDevicesAdapter.defaultTargetParams.inDefaultTargetSetting = true;

        listView.setAdapter(discoveredDevicesAdapter);

        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list position is used as an index into the browser's servers. A tap at a
                // position at or beyond the browser's current size, for example after the set
                // shrank, is ignored.
                if (nsdServiceBrowser == null || position >= nsdServiceBrowser.getSize()) {
                    return;
                }

                BonjourServerInfo info = nsdServiceBrowser.getServerInfoByIndex(position);

                if (info == null) {
                    return;
                }

                // Make the tapped server the default target and persist the choice.
                discoveredDevicesAdapter.defaultTargetParams.SetParams(info);

                // The order is: set the new target, refresh the browser's data, persist the
                // choice, then tell the activity to enable scrolling; none of these runs when the
                // lookup failed.
                nsdServiceBrowser.updateDataSet();

                discoveredDevicesAdapter.defaultTargetParams.CommitParamsToPreferences(introViewPagerActivity);

                introViewPagerActivity.enableLinkToACDSeeScrolling();
            }
        });

        // Requests a refresh of the discovered data once the list and its click handler are in
        // place.
        nsdServiceBrowser.updateDataSet();
    }

    /**
     * Any notification of a page change also pushes the current server count to the link page
     * data.
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        connectivityChanged();
    }

    /**
     * A static lookup usable without an adapter instance. An out-of-range position, for example 4
     * or -1, triggers the assert and returns 0, which matches none of the layout ids.
     */
    public static int getResId(int position) {

        if (position < 0 || position >= resIds.length) {
            AppAssert.appAssert(false);

            return 0;
        }

        return resIds[position];
    }
}
