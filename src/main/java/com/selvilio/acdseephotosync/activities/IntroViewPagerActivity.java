/*
 * Runs a swipeable onboarding pager that leads from a welcome page to a page for linking to a
 * network target for photo transfer, and then to a last page with a done button. The current page
 * index is kept in SharedPreferences and in a static field, so a recreated activity reopens on the
 * same page, and the next and back buttons read that stored index. Service discovery and Wi-Fi
 * listening start once the Wi-Fi permission is held. While the activity is resumed, its list
 * adapter is attached to the discovery browser and a paired-targets callback is registered. The
 * link page's content follows a small state machine in link_page_status: the overload of
 * UpdateLinkPageData that takes a View builds the page and sets the first state, and the int
 * overload only moves between states after that. A pairing event, or a paired target found on
 * resume, switches the page to its target-set look and unlocks swiping past it.
 */
package com.selvilio.acdseephotosync.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BulletSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.classes.AppAssert;
import com.selvilio.acdseephotosync.classes.DeepLinkManager;
import com.selvilio.acdseephotosync.classes.IntroBonjourServerAdapter;
import com.selvilio.acdseephotosync.classes.IntroSwipeAdapter;
import com.selvilio.acdseephotosync.classes.PairedTargetProperties;
import com.selvilio.acdseephotosync.classes.PreventSwipeViewPager;
import com.selvilio.acdseephotosync.utils.BonjourServerInfo;
import com.selvilio.acdseephotosync.utils.DefaultTargetParams;
import com.selvilio.acdseephotosync.utils.NSDServiceBrowser;
import com.selvilio.acdseephotosync.utils.PairedTargetKey;
import com.selvilio.acdseephotosync.utils.PairedTargetUtil;
import com.selvilio.acdseephotosync.utils.PairedTargetsCallback;
import com.selvilio.acdseephotosync.utils.PairedTargetsManager;
import com.selvilio.acdseephotosync.utils.PermissionHelper;
import com.selvilio.acdseephotosync.utils.SettingsTargetNameCodes;
import com.selvilio.acdseephotosync.utils.WiFiNetworkListener;
import com.google.android.material.tabs.TabLayout;

import java.util.Vector;

public class IntroViewPagerActivity extends AppCompatActivity {
    public static final String TAG = "MS-IntroViewPagerActivity";
    /**
     * Name of the private preferences file, with the key below under which the last selected page
     * index is stored; onCreate, the next button and the back button all read the index from here.
     */
    public final static String PREF_LAST_PAGE = "Pref_Last_Page";
    public final static String DATA_LAST_PAGE = "Data_Last_Page";

    private PreventSwipeViewPager viewPager;
    private TextView doneButton;
    private TextView nextButton;
    private boolean allowUIChanges = true;
    private NSDServiceBrowser nsdServiceBrowser;
    private WiFiNetworkListener wiFiNetworkListener;
    private IntroBonjourServerAdapter introBonjourServerAdapter;
    private boolean handledServerCountBefore = false;
    /**
     * Page to restore once the pager is laid out; copied from the stored index in onCreate and
     * applied in a posted runnable.
     */
    private int initialPos;
    /**
     * Set the first time the link page is selected; from then on, each onResume also handles
     * pending deep link data.
     */
    private boolean reachedLinkPage = false;

    // static to make it retained.
    public static int lastVisit;
    /**
     * Content state of the link page. It stays un_init until the View overload of
     * UpdateLinkPageData has built the page, and the int overload uses it to skip redraws that
     * would change nothing.
     */
    private LINK_PAGE_STATUS link_page_status;

    /**
     * States of the link page: un_init before it is built, no_network without a Wi-Fi connection,
     * no_target when no server is known, target_paired when a single server was made the default,
     * and multi_targets when several servers were found.
     */
    enum LINK_PAGE_STATUS {
        un_init,
        no_network,
        no_target,
        target_paired,
        multi_targets

    }

    /**
     * Starts discovery if allowed, restores the saved page, and wires the pager, the page dots and
     * both buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        link_page_status = LINK_PAGE_STATUS.un_init;
        nsdServiceBrowser = NSDServiceBrowser.getInstance();
        wiFiNetworkListener = WiFiNetworkListener.getInstance();

        // Discovery and Wi-Fi listening start here only when the permission is already granted;
        // otherwise they start in onRequestPermissionsResult after the link page asks for it.
        if (PermissionHelper.checkPermission(getApplicationContext(), PermissionHelper.WIFI_PERMISSION)) {
            nsdServiceBrowser.startService(getApplicationContext());
            wiFiNetworkListener.startListenToWiFi(getApplicationContext());
            wiFiNetworkListener.registerCurrentListener();
        }

        // retrieve last position we were on in case activity was killed and resumed, it will start from the page we were on
        SharedPreferences pref = getSharedPreferences(PREF_LAST_PAGE, Context.MODE_PRIVATE);
        // Defaults to 0 when nothing is stored, so a first run opens on the first page.
        lastVisit = pref.getInt(DATA_LAST_PAGE, 0);
        initialPos = lastVisit;

        // The same adapter instance is handed to the swipe adapter, registered with the discovery
        // browser in onResume, and read by the next button for its defaultTargetParams.
        introBonjourServerAdapter = new IntroBonjourServerAdapter(this);
        IntroSwipeAdapter adapter = new IntroSwipeAdapter(this, introBonjourServerAdapter);
        viewPager = findViewById(R.id.intro_view_pager);
        viewPager.setAdapter(adapter);

        // Posting delays the jump until the pager has been attached and laid out with its adapter.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(initialPos);
            }
        });
        // Each selection is saved first, so the next and back handlers that read the stored index
        // see the new page, and then the buttons are set for that page's layout.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                updateLastVisitPagePos(position);
                updateButtonStatus(position);
            }
            @Override
            public void onPageScrollStateChanged(int arg0) { }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { }
        });
        //Show indicator that displays current item on screen
        TabLayout tabDots = findViewById(R.id.tabDots);
        // Passing true lets the dots refresh from the adapter if its page set changes.
        tabDots.setupWithViewPager(viewPager, true);
        // disable swipe using TabLayout
        LinearLayout tabStrip = (LinearLayout)tabDots.getChildAt(0);
        // Each tab view in the strip (the TabLayout's first child) consumes its own touches, so
        // tapping a dot cannot jump between pages.
        for (int i= 0; i< tabStrip.getChildCount(); i++)
            tabStrip.getChildAt(i).setOnTouchListener((view, event) -> true);
        tabDots.setOnTouchListener((v, event) -> false);

        nextButton = findViewById(R.id.app_intro_next);
        nextButton.setOnClickListener(view -> {
            // The next page is computed from the stored index that onPageSelected keeps up to
            // date, not from the pager itself.
            int viewPagerCurrentItem = getSharedPreferences(PREF_LAST_PAGE, Context.MODE_PRIVATE).getInt(DATA_LAST_PAGE, 0);
            // If the list adapter holds default target parameters with a service name and
            // discovery still knows a server under that name, the parameters are saved and the
            // server is added as a paired target before advancing. Otherwise the button only moves
            // on, which is how the skip label on the link page works.
            if (introBonjourServerAdapter != null &&
                    introBonjourServerAdapter.defaultTargetParams != null &&
                    introBonjourServerAdapter.defaultTargetParams.serviceName != null) {
                BonjourServerInfo bonjourServerInfo =
                        nsdServiceBrowser.getBonjourServerInfoByServiceName(introBonjourServerAdapter.defaultTargetParams.serviceName);
                if (bonjourServerInfo != null) {
                    introBonjourServerAdapter.defaultTargetParams.CommitParamsToPreferences(IntroViewPagerActivity.this);
                    PairedTargetUtil.AddBonjourInfoAsPairedTarget(bonjourServerInfo, IntroViewPagerActivity.this);
                }
            }
            // ViewPager clamps an index past the last page, so a click there does not go out of
            // range.
            viewPager.setCurrentItem(viewPagerCurrentItem + 1);
        });
        doneButton = findViewById(R.id.intro_done);
        // Returns RESULT_OK with an empty intent to the caller and closes the intro.
        doneButton.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent());
            finish();
        });
    }

    /**
     * For the Wi-Fi code, starts discovery and Wi-Fi listening exactly as onCreate does, but only
     * on a grant; a denied or cancelled request (empty results) leaves them off. For the camera
     * code, the QR activity opens whatever the result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionHelper.WIFI_PERMISSION:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    nsdServiceBrowser.startService(getApplicationContext());
                    wiFiNetworkListener.startListenToWiFi(getApplicationContext());
                    wiFiNetworkListener.registerCurrentListener();
                }
                break;
            case PermissionHelper.CAMERA_PERMISSION:
                SwitchToAddPairedTargetQRActivity();
                break;
        }
    }

    /**
     * Only request code 0 is handled. When read/write permission is now granted, the
     * getting-started texts switch from the open-settings variant to the allow-access variant, and
     * the pager moves to page index 2. Each view is looked up in the activity and may be absent
     * when its page is not created, which is why each one is null-checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 0 : {
                if (PermissionHelper.checkPermission(this, PermissionHelper.READ_WRITE_PERMISSION)) {
                    TextView html1 = findViewById(R.id.intro_getting_started_content1);
                    TextView html3= findViewById(R.id.intro_getting_started_allow_access);
                    if (html1 != null) {
                        html1.setVisibility(View.VISIBLE);
                    }
                    if (html3 != null) {
                        html3.setVisibility(View.VISIBLE);
                    }

                    TextView html2 = findViewById(R.id.intro_getting_started_content2);
                    TextView html4 = findViewById(R.id.intro_getting_started_open_settings);
                    if (html2 != null) {
                        html2.setVisibility(View.GONE);
                    }
                    if (html4 != null) {
                        html4.setVisibility(View.GONE);
                    }

                    viewPager.setCurrentItem(2, true);
                }

                break;
            }
        }
    }

    /**
     * Steps back one page using the stored index. On page 0 nothing happens, so the back key does
     * not leave the intro from there.
     */
    @Override
    public void onBackPressed() {
        int viewPagerCurrentItem = getSharedPreferences(PREF_LAST_PAGE, Context.MODE_PRIVATE).getInt(DATA_LAST_PAGE, 0);
        if (viewPagerCurrentItem>0)
            viewPager.setCurrentItem(viewPagerCurrentItem - 1, true);
    }

    /**
     * Smooth-scrolls to a zero-based page index.
     */
    public void scrollTo(int pageNumber) {
        viewPager.setCurrentItem(pageNumber, true);
    }

    /**
     * Lets the custom pager scroll past the link page and turns the next button from skip back
     * into next. Called when a default target already exists or a target has just been found.
     */
    public void enableLinkToACDSeeScrolling() {
        viewPager.setLinkToACDSeeScrollingEnabled(true);
        nextButton.setText(R.string.app_intro_next);
        nextButton.setEnabled(true);
    }

    /**
     * Keeps the static copy and the stored preference in step. apply writes to disk in the
     * background, but the in-memory preferences return the new value at once, so the button
     * handlers read it immediately.
     */
    private void updateLastVisitPagePos(int pos) {
        lastVisit = pos;
        SharedPreferences preferences = getSharedPreferences(PREF_LAST_PAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(DATA_LAST_PAGE, lastVisit);
        editor.apply();
    }

    /**
     * Maps the position to its layout through the swipe adapter and shows, hides and labels the
     * buttons to suit that layout.
     */
    private void updateButtonStatus(int pos) {
        int layoutId = IntroSwipeAdapter.getResId(pos);
        // Enabled by default so that leaving the helpful-features page, which disables it, turns
        // it back on.
        nextButton.setEnabled(true);

        switch (layoutId) {
            case R.layout.intro_helpful_features:
                nextButton.setEnabled(false);
                nextButton.setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);
                break;
            case R.layout.intro_link_to_acdsee:
                // Reaching this page asks for the Wi-Fi permission if it is missing; a grant then
                // starts discovery in onRequestPermissionsResult.
                reachedLinkPage = true;
                if (!PermissionHelper.checkPermission(getApplicationContext(), PermissionHelper.WIFI_PERMISSION)) {
                    PermissionHelper.askPermission(this, PermissionHelper.WIFI_PERMISSION);
                }
                nextButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.GONE);
                ListView listView = findViewById(R.id.intro_default_target_list_view);
                // The list has an adapter only once the page has been built. Passing true lets a
                // page in the no_target state be redrawn with the current server count.
                if (listView != null && listView.getAdapter() != null) {
                    UpdateLinkPageData(NSDServiceBrowser.getInstance().getSize(), true);
                }
                // With a default target already stored, scrolling past the page is unlocked and
                // the button reads next. Otherwise it reads skip and the pager is not unlocked
                // here.
                if (DefaultTargetParams.IsDefaultTargetSet(getApplicationContext())) {
                    enableLinkToACDSeeScrolling();
                }
                else {
                    nextButton.setText(R.string.app_intro_skip);
                }
                break;
            case R.layout.intro_sending_easy:
            case R.layout.intro_welcome_page:
                nextButton.setText(R.string.app_intro_next);
                nextButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.GONE);
                break;
        }
        // Skipped only on the welcome page, so every other selection, including going back to an
        // earlier page, handles any pending deep link.
        if (layoutId != R.layout.intro_welcome_page) {
            //Handle deep link requests
            DeepLinkManager.getInstance().HandleDeepLinkRequestData(IntroViewPagerActivity.this);
        }
    }

    /**
     * Registers for pairing events and attaches the list adapter to discovery while the activity
     * is visible. onPause undoes both, so the two must stay paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PairedTargetsManager.getInstance().RegisterCallback(callback);

        nsdServiceBrowser.addAdapter(introBonjourServerAdapter);
        nsdServiceBrowser.updateDataSet();

        // Once the link page has been seen, deep link data is handled again on each resume, for
        // example after coming back from another activity.
        if (reachedLinkPage) {
            //Handle deep link requests
            DeepLinkManager.getInstance().HandleDeepLinkRequestData(IntroViewPagerActivity.this);
        }

        // When the pager is on page index 1 and at least one paired target is stored, the first
        // one becomes the default target, is saved to preferences, and the page switches to its
        // target-found look.
        if (viewPager.getCurrentItem() == 1) {
            Context ctx = getApplicationContext();
            Vector<PairedTargetProperties> pairedTargets = PairedTargetsManager.getInstance().GetPairedTargets(ctx);
            if (pairedTargets != null && !pairedTargets.isEmpty()) {
                PairedTargetProperties pairedTargetProperties = pairedTargets.elementAt(0);
                if (pairedTargetProperties != null) {
                    DefaultTargetParams defaultTargetParams = new DefaultTargetParams();
                    defaultTargetParams.SetParams(pairedTargetProperties);
                    defaultTargetParams.CommitParamsToPreferences(ctx);

                    SetPageToTargetFound();
                }
            }
        }
    }

    /**
     * Detaches the list adapter and the pairing callback that onResume attached, so events are not
     * delivered while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        nsdServiceBrowser.removeAdapter(introBonjourServerAdapter);
        PairedTargetsManager.getInstance().UnregisterCallback(callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Acts only on additions. The handler touches views, so the update is posted with
     * runOnUiThread. Removal, update and server-status events are ignored while the intro is
     * shown.
     */
    private PairedTargetsCallback callback = new PairedTargetsCallback() {
        @Override
        public void PairedTargetAdded(PairedTargetProperties pairedTargetProperties) {
            // Set to Target found page.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SetPageToTargetFound();
                }
            });
        }

        @Override
        public void PairedTargetRemoved(PairedTargetKey pairedTargetKey) {

        }

        @Override
        public void PairedTargetUpdated(PairedTargetProperties pairedTargetProperties) {

        }

        @Override
        public void ServerStatusChanged(PairedTargetProperties pairedTargetProperties) {

        }

        @Override
        public void ServerStatusChanged(PairedTargetKey pairedTargetKey, boolean isConnected) {

        }
    };

    /**
     * Opens the QR pairing screen; it is called when the camera permission request returns. A
     * pairing made there can reach this page through the callback or through the paired-target
     * check in onResume.
     */
    public void SwitchToAddPairedTargetQRActivity() {
        Intent i = new Intent(this, AddPairedTargetQRActivity.class);
        startActivityForResult(i, SettingsTargetNameCodes.CODE_ADD_PAIRED_TARGET);
    }

    /**
     * Builds the link page content for a page view from the Wi-Fi state and the server count,
     * resetting link_page_status and then setting it again. Views are looked up in the given page
     * view rather than the activity, so the method works on a page that is not yet attached.
     */
    public void UpdateLinkPageData(View pageToAdd, int targetCount) {
        link_page_status = LINK_PAGE_STATUS.un_init;

        TextView content = pageToAdd.findViewById(R.id.intro_link_to_acdsee_content);
        TextView skip = pageToAdd.findViewById(R.id.intro_link_to_acdsee_skip);
        ListView devicesList = pageToAdd.findViewById(R.id.intro_default_target_list_view);
        TextView tipText = pageToAdd.findViewById(R.id.intro_link_to_acdsee_howtofix);
        TextView addPairing = pageToAdd.findViewById(R.id.intro_add_pairing);
        TextView moreInfo = pageToAdd.findViewById(R.id.intro_more_information);

        TextView bullet1 = pageToAdd.findViewById(R.id.intro_link_to_acdsee_bullet_1);
        TextView bullet2 = pageToAdd.findViewById(R.id.intro_link_to_acdsee_bullet_2);
        TextView bullet3 = pageToAdd.findViewById(R.id.intro_link_to_acdsee_bullet_3);

        // If any view is missing, nothing is drawn and the state stays un_init, which makes the
        // int overload ignore later updates.
        if (content == null || skip == null || devicesList == null || tipText == null || addPairing == null || moreInfo == null || bullet1 == null || bullet2 == null || bullet3 == null) {
            return;
        }

        boolean hasNetwork = true;

        // Wi-Fi counts as connected only when the service exists, Wi-Fi is enabled and the
        // connection reports a BSSID; the BSSID is null when no access point is associated.
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);

        if (wifi == null) {
            hasNetwork = false;
        } else {
            final WifiInfo connectionInfo = wifi.getConnectionInfo();
            if (connectionInfo == null || !wifi.isWifiEnabled() || connectionInfo.getBSSID() == null) {
                hasNetwork = false;
            }
        }

        // No Wi-Fi connection
        if (!hasNetwork) {
            content.setText(R.string.intro_link_to_acdsee_no_wifi);
            addPairing.setVisibility(View.GONE);
            moreInfo.setVisibility(View.GONE);
            skip.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            bullet1.setVisibility(View.GONE);
            bullet2.setVisibility(View.GONE);
            bullet3.setVisibility(View.GONE);

            link_page_status = LINK_PAGE_STATUS.no_network;
            return;
        }

        // For example, a count of 0 shows the bullets and pairing links, a count of 1 makes that
        // server the default, and a count of 3 shows the multiple-targets text.
        switch (targetCount) {
            case 0:
                content.setText(R.string.intro_link_to_acdsee_no_target);

                Context context = getApplicationContext();
                CharSequence bulletText1 = context.getString(R.string.intro_link_to_acdsee_bullet_1);
                CharSequence bulletText2 = context.getString(R.string.intro_link_to_acdsee_bullet_2);
                CharSequence bulletText3 = context.getString(R.string.intro_link_to_acdsee_bullet_3);
                Spannable spannableBullet1 = new SpannableString(bulletText1);
                Spannable spannableBullet2 = new SpannableString(bulletText2);
                Spannable spannableBullet3 = new SpannableString(bulletText3);
                // Gap of 15 pixels between each bullet and its text; each span covers its whole
                // string.
                int bulletGap = 15;
                spannableBullet1.setSpan(new BulletSpan(bulletGap), 0, bulletText1.length(), 0);
                spannableBullet2.setSpan(new BulletSpan(bulletGap), 0, bulletText2.length(), 0);
                spannableBullet3.setSpan(new BulletSpan(bulletGap), 0, bulletText3.length(), 0);

                bullet1.setText(spannableBullet1);
                bullet2.setText(spannableBullet2);
                bullet3.setText(spannableBullet3);

                bullet1.setVisibility(View.VISIBLE);
                bullet2.setVisibility(View.VISIBLE);
                bullet3.setVisibility(View.VISIBLE);

                devicesList.setVisibility(View.GONE);
                addPairing.setVisibility(View.VISIBLE);
                moreInfo.setVisibility(View.VISIBLE);
                skip.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);

                link_page_status = LINK_PAGE_STATUS.no_target;
                break;
            case 1:
                // With exactly one server, index 0 is that server. It becomes the default target,
                // is committed to preferences, and is added as a paired target on a new thread,
                // away from the UI thread.
                BonjourServerInfo bonjourServerInfo = nsdServiceBrowser.getServerInfoByIndex(0);

                if (bonjourServerInfo != null) {
                    // Set as default target
                    introBonjourServerAdapter.defaultTargetParams.SetParams(bonjourServerInfo);
                    nsdServiceBrowser.updateDataSet();
                    introBonjourServerAdapter.defaultTargetParams.CommitParamsToPreferences(this);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PairedTargetUtil.AddBonjourInfoAsPairedTarget(bonjourServerInfo,IntroViewPagerActivity.this);
                        }
                    }).start();

                    content.setText(R.string.intro_link_to_acdsee_default_set);
                    devicesList.setVisibility(View.GONE);
                    addPairing.setVisibility(View.GONE);
                    moreInfo.setVisibility(View.GONE);
                    skip.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);
                    bullet1.setVisibility(View.GONE);
                    bullet2.setVisibility(View.GONE);
                    bullet3.setVisibility(View.GONE);

                    link_page_status = LINK_PAGE_STATUS.target_paired;
                } else {
                    // A count of 1 with no server at index 0 falls to AppAssert with false and
                    // leaves the state un_init.
                    AppAssert.appAssert(false);
                }
                break;
            // Two or more servers: only the multiple-targets text is shown, and the device list
            // keeps whatever visibility the layout gives it.
            default:
                content.setText(R.string.intro_link_to_acdsee_multiple_targets);

                addPairing.setVisibility(View.GONE);
                moreInfo.setVisibility(View.GONE);
                skip.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);
                bullet1.setVisibility(View.GONE);
                bullet2.setVisibility(View.GONE);
                bullet3.setVisibility(View.GONE);

                link_page_status = LINK_PAGE_STATUS.multi_targets;
                break;
        }
    }
    /**
     * Redraws the link page in place after a change in Wi-Fi or server count, using the activity's
     * views. It does nothing before the View overload has set a state, and redraws the no-Wi-Fi
     * content only when entering that state. It leaves a no_target page alone unless
     * linkToACDSeeinitialAdd is true. Once the state is target_paired, only a loss of Wi-Fi
     * changes it.
     */
    public void UpdateLinkPageData(int targetCount, boolean linkToACDSeeinitialAdd) {
        if (link_page_status == LINK_PAGE_STATUS.un_init) {
            return;
        }

        TextView content = findViewById(R.id.intro_link_to_acdsee_content);
        TextView skip = findViewById(R.id.intro_link_to_acdsee_skip);
        ListView devicesList = findViewById(R.id.intro_default_target_list_view);
        TextView tipText = findViewById(R.id.intro_link_to_acdsee_howtofix);
        TextView addPairing = findViewById(R.id.intro_add_pairing);
        TextView moreInfo = findViewById(R.id.intro_more_information);

        TextView bullet1 = findViewById(R.id.intro_link_to_acdsee_bullet_1);
        TextView bullet2 = findViewById(R.id.intro_link_to_acdsee_bullet_2);
        TextView bullet3 = findViewById(R.id.intro_link_to_acdsee_bullet_3);


        if (content == null || skip == null || devicesList == null || tipText == null || addPairing == null || moreInfo == null || bullet1 == null || bullet2 == null || bullet3 == null) {
            return;
        }

        boolean hasNetwork = true;

        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);

        if (wifi == null) {
            hasNetwork = false;
        } else {
            final WifiInfo connectionInfo = wifi.getConnectionInfo();
            if (connectionInfo == null || !wifi.isWifiEnabled() || connectionInfo.getBSSID() == null) {
                hasNetwork = false;
            }
        }

        // No Wi-Fi connection
        if (!hasNetwork) {
            // Redrawn only on entering this state, so repeated calls while offline change nothing.
            if (link_page_status != LINK_PAGE_STATUS.no_network) {
                content.setText(R.string.intro_link_to_acdsee_no_wifi);
                addPairing.setVisibility(View.GONE);
                moreInfo.setVisibility(View.GONE);
                skip.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);
                bullet1.setVisibility(View.GONE);
                bullet2.setVisibility(View.GONE);
                bullet3.setVisibility(View.GONE);

                link_page_status = LINK_PAGE_STATUS.no_network;
            }
            return;
        }

        // A no_target page is kept as it is unless the caller asks for the first-time update,
        // which updateButtonStatus does by passing true.
        if ((link_page_status == LINK_PAGE_STATUS.no_target && !linkToACDSeeinitialAdd)) {
            return;
        }

        // target_paired is not listed here, so a paired page keeps its content while Wi-Fi is up.
        // For example, state multi_targets with a count of 1 makes that server the default and
        // moves the state to target_paired.
        if ((link_page_status == LINK_PAGE_STATUS.no_target && linkToACDSeeinitialAdd) ||
                (link_page_status == LINK_PAGE_STATUS.no_network) ||
                (link_page_status == LINK_PAGE_STATUS.multi_targets)) {
            switch (targetCount) {
                case 0:
                    content.setText(R.string.intro_link_to_acdsee_no_target);

                    Context context = getApplicationContext();
                    CharSequence bulletText1 = context.getString(R.string.intro_link_to_acdsee_bullet_1);
                    CharSequence bulletText2 = context.getString(R.string.intro_link_to_acdsee_bullet_2);
                    CharSequence bulletText3 = context.getString(R.string.intro_link_to_acdsee_bullet_3);
                    Spannable spannableBullet1 = new SpannableString(bulletText1);
                    Spannable spannableBullet2 = new SpannableString(bulletText2);
                    Spannable spannableBullet3 = new SpannableString(bulletText3);
                    int bulletGap = 15;
                    spannableBullet1.setSpan(new BulletSpan(bulletGap), 0, bulletText1.length(), 0);
                    spannableBullet2.setSpan(new BulletSpan(bulletGap), 0, bulletText2.length(), 0);
                    spannableBullet3.setSpan(new BulletSpan(bulletGap), 0, bulletText3.length(), 0);

                    bullet1.setText(spannableBullet1);
                    bullet2.setText(spannableBullet2);
                    bullet3.setText(spannableBullet3);

                    bullet1.setVisibility(View.VISIBLE);
                    bullet2.setVisibility(View.VISIBLE);
                    bullet3.setVisibility(View.VISIBLE);

                    devicesList.setVisibility(View.GONE);
                    addPairing.setVisibility(View.VISIBLE);
                    moreInfo.setVisibility(View.VISIBLE);
                    skip.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);

                    link_page_status = LINK_PAGE_STATUS.no_target;
                    break;
                case 1:
                    BonjourServerInfo bonjourServerInfo = nsdServiceBrowser.getServerInfoByIndex(0);

                    if (bonjourServerInfo != null) {
                        // Set as default target
                        introBonjourServerAdapter.defaultTargetParams.SetParams(bonjourServerInfo);
                        nsdServiceBrowser.updateDataSet();
                        introBonjourServerAdapter.defaultTargetParams.CommitParamsToPreferences(this);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                PairedTargetUtil.AddBonjourInfoAsPairedTarget(bonjourServerInfo,IntroViewPagerActivity.this);
                            }
                        }).start();

                        content.setText(R.string.intro_link_to_acdsee_default_set);
                        devicesList.setVisibility(View.GONE);
                        addPairing.setVisibility(View.GONE);
                        moreInfo.setVisibility(View.GONE);
                        skip.setVisibility(View.GONE);
                        tipText.setVisibility(View.GONE);
                        bullet1.setVisibility(View.GONE);
                        bullet2.setVisibility(View.GONE);
                        bullet3.setVisibility(View.GONE);

                        link_page_status = LINK_PAGE_STATUS.target_paired;
                    } else {
                        AppAssert.appAssert(false);
                    }
                    break;
                default:
                    content.setText(R.string.intro_link_to_acdsee_multiple_targets);

                    addPairing.setVisibility(View.GONE);
                    moreInfo.setVisibility(View.GONE);
                    skip.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);
                    // Shown again here because an earlier no_target state hid the list.
                    devicesList.setVisibility(View.VISIBLE);
                    bullet1.setVisibility(View.GONE);
                    bullet2.setVisibility(View.GONE);
                    bullet3.setVisibility(View.GONE);

                    link_page_status = LINK_PAGE_STATUS.multi_targets;
                    break;
            }
        }
    }

    /**
     * Shows the default-set text, hides the list, the pairing links and the bullets, and unlocks
     * moving past the page. Views are looked up in the activity, and link_page_status is left
     * unchanged.
     */
    private void SetPageToTargetFound() {
        TextView content = findViewById(R.id.intro_link_to_acdsee_content);
        TextView skip = findViewById(R.id.intro_link_to_acdsee_skip);
        ListView devicesList = findViewById(R.id.intro_default_target_list_view);
        TextView tipText = findViewById(R.id.intro_link_to_acdsee_howtofix);
        TextView addPairing = findViewById(R.id.intro_add_pairing);
        TextView moreInfo = findViewById(R.id.intro_more_information);

        TextView bullet1 = findViewById(R.id.intro_link_to_acdsee_bullet_1);
        TextView bullet2 = findViewById(R.id.intro_link_to_acdsee_bullet_2);
        TextView bullet3 = findViewById(R.id.intro_link_to_acdsee_bullet_3);

        content.setText(R.string.intro_link_to_acdsee_default_set);
        devicesList.setVisibility(View.GONE);
        addPairing.setVisibility(View.GONE);
        moreInfo.setVisibility(View.GONE);
        skip.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        bullet1.setVisibility(View.GONE);
        bullet2.setVisibility(View.GONE);
        bullet3.setVisibility(View.GONE);

        enableLinkToACDSeeScrolling();
    }
}
