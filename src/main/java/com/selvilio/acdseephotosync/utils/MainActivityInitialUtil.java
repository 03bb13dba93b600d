/*
 * Builds MainActivity's main screen in one pass. InitialApp runs private setup steps that fill
 * fields on the activity and static fields on MainActivity. It creates the message handler first,
 * because later steps hand mHandle to receivers, adapters, managers and database helpers. ShowType
 * and SelectionRange are set before the views and spinners that read them. setGridListView builds
 * three item views (grid, list, recycler) and shows at most one of them, while setSpinners and
 * setButtons wire folder choice, media filter and toolbar controls. setUpPopupMenu, the other
 * public method, is called on demand and picks its menu by how many items are selected at that
 * moment.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.AutomaticSyncingActivity;
import com.selvilio.acdseephotosync.activities.CalendarPickerActivity;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.classes.AppAssert;
import com.selvilio.acdseephotosync.classes.AppLifecycleListener;
import com.selvilio.acdseephotosync.classes.DialogBuilder;
import com.selvilio.acdseephotosync.classes.DisplayTypeAdapter;
import com.selvilio.acdseephotosync.classes.FolderListAdapter;
import com.selvilio.acdseephotosync.classes.MainActivityImageButtonOnTouchListener;
import com.selvilio.acdseephotosync.classes.MainActivityImageButtonOnclickListener;
import com.selvilio.acdseephotosync.classes.MainActivityMessageHandler;
import com.selvilio.acdseephotosync.classes.MainActivityOptionMenuOnMenuItemClickListener;
import com.selvilio.acdseephotosync.classes.MainDefaultServerBonjourServerAdapter;
import com.selvilio.acdseephotosync.classes.MainItemGridViewAdapter;
import com.selvilio.acdseephotosync.classes.MainItemListViewAdapter;
import com.selvilio.acdseephotosync.classes.MainItemRecycleViewAdapter;
import com.selvilio.acdseephotosync.classes.SelectionRange;
import com.selvilio.acdseephotosync.classes.ShowType;
import com.selvilio.acdseephotosync.classes.StatusBarServerAdapter;
import com.selvilio.acdseephotosync.classes.SyncServiceProgressReceiver;
import com.google.android.material.navigation.NavigationView;
import com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener;
import com.michaelflisar.dragselectrecyclerview.DragSelectionProcessor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Has only static members and is never instantiated in this code; all state it builds is stored on
 * the MainActivity instance or on MainActivity's static fields.
 */
public class MainActivityInitialUtil {
    /**
     * Ids restyled when no item is selected. setUpPopupMenu pairs each array with the menu
     * resource it inflates, and an id missing from that menu is skipped because findItem returns
     * null.
     */
    private static final int[] mainMenuNonItemSelected = new int[] {R.id.main_menu_select_all, R.id.main_menu_select_new, R.id.main_menu_select_synced, R.id.main_menu_select_by_date};
    /**
     * Ids colored white when one or more items are selected; the delete entry is left out so it
     * can get its own color.
     */
    private static final int[] mainMenuItemSelected = new int[] {R.id.main_menu_deselect_all, R.id.main_menu_mark_selected_synced, R.id.main_menu_mark_selected_new};
    /**
     * Holds only the delete entry, which setUpPopupMenu colors with selection_color_delete instead
     * of white.
     */
    private static final int[] mainMenuItemSelectedDelete = new int[] {R.id.main_menu_delete_selected_files};
    /**
     * Copies each listed item's current title into a SpannableString and applies a color and a
     * pixel size over its full length. It returns at once if any argument is null. color_id is a
     * color resource id resolved through ContextCompat, not a color value. textSize is in pixels,
     * because the one-argument AbsoluteSizeSpan constructor takes pixels.
     */
    private static void setPopupMenItemColorTextSize( Context appContext, Menu menu, final int[] settingMenuIds, int color_id, int textSize ){
        if( appContext == null || menu == null || settingMenuIds == null ) {
            return;
        }
        for ( int id : settingMenuIds ) {
            MenuItem menuItem = menu.findItem ( id );
            if ( menuItem != null ) {
                // Only the style changes: the text comes from the title the inflated menu already
                // set, so an item with an empty title gets spans of length zero.
                SpannableString spanString = new SpannableString ( menuItem.getTitle ( ) );
                spanString.setSpan( new ForegroundColorSpan( ContextCompat.getColor( appContext, color_id ) ), 0, spanString.length( ), 0 );
                spanString.setSpan( new AbsoluteSizeSpan( textSize ), 0, spanString.length( ), 0 );
                menuItem.setTitle ( spanString );
            }
        }
    }

    public static PopupMenu setUpPopupMenu( final MainActivity activity ) {
        if( activity == null || activity.isFinishing( ) ) {
            return null;
        }

        // The popup takes its look from PopupMenuStyle, applied by wrapping the application
        // context, while its anchor is the activity's options button.
        ContextThemeWrapper context = new ContextThemeWrapper ( activity.getApplicationContext ( ), R.style.PopupMenuStyle );
        PopupMenu menu = new PopupMenu ( context, activity.buttonPopup );
        // Reuses the folder spinner's text size so popup entries match the spinner.
        // getDimensionPixelSize rounds to whole pixels, which is the unit the size span expects.
        final int textSizeSpinner = activity.getResources ( ).getDimensionPixelSize ( R.dimen.folder_spinner_text_size );
        // inflate the menu matching the current selection state
        if ( MainActivity.itemDisplayManager.getItemSelectedCount ( ) == 0 ) {
            // With a selected count of 0, main_selection_none_selected is inflated and the four
            // ids in mainMenuNonItemSelected are turned white.
            menu.getMenuInflater ( ).inflate ( R.menu.main_selection_none_selected, menu.getMenu ( ) );
            Menu popupMenu = menu.getMenu ( );
            setPopupMenItemColorTextSize( activity.getApplicationContext ( ), popupMenu, MainActivityInitialUtil.mainMenuNonItemSelected, R.color.white, textSizeSpinner );
        } else {
            // Any count above zero, for example 3, inflates the selected-state menu; three entries
            // turn white and the delete entry gets selection_color_delete. The two calls touch
            // different items, so their order does not change the result.
            menu.getMenuInflater ( ).inflate ( R.menu.main_selection_selected, menu.getMenu ( ) );
            Menu popupMenu = menu.getMenu ( );
            setPopupMenItemColorTextSize( activity.getApplicationContext ( ), popupMenu, MainActivityInitialUtil.mainMenuItemSelected, R.color.white, textSizeSpinner );
            setPopupMenItemColorTextSize( activity.getApplicationContext ( ), popupMenu, MainActivityInitialUtil.mainMenuItemSelectedDelete, R.color.selection_color_delete, textSizeSpinner );

        }
        menu.setOnMenuItemClickListener( new MainActivityOptionMenuOnMenuItemClickListener( activity ) );
        return menu;
    }

    /**
     * Sets up server-status fields and the auto-sync request receiver. It relies on mHandle, which
     * InitialApp sets just before calling it, because both StatusBarServerAdapter and
     * AutoSyncRequestReceiver are built with that handler. NSDServiceBrowser and
     * WiFiNetworkListener are obtained through getInstance rather than constructed here.
     */
    private static void initialNSDService( final MainActivity activity ) {
        if( activity == null || activity.isFinishing( ) ) {
            return;
        }
        activity.statusBarServerAdapter = new StatusBarServerAdapter ( activity.mHandle );

        activity.discoveredDevicesAdapter = new MainDefaultServerBonjourServerAdapter( activity.getApplicationContext ( ) );
        activity.nsdServiceBrowser = NSDServiceBrowser.getInstance ( );
        // The status view, its background and the not-set label are assigned here, ahead of
        // setDefaultTargetStatusBar, which receives the whole activity.
        activity.statusDefaultTarget = activity.findViewById( R.id.server_status );
        activity.serverStatusBackGround = activity.findViewById( R.id.server_status_background );
        activity.defaultTargetNameDefault = activity.getResources ( ).getString( R.string.settings_automation_default_target_not_set );
        // Called only after the three fields above are filled in.
        MainActivityRuntimeUtil.setDefaultTargetStatusBar( activity );
        // Register receiver to the automatically sync request
        activity.autoSyncRequestReceiver = new AutoSyncRequestReceiver ( activity.mHandle );
        // Register auto sync request broadcast
        IntentFilter autoSyncRequestFilter = new IntentFilter ( );
        // Only an intent with exactly this action string reaches the receiver, so the sender must
        // broadcast the same string.
        autoSyncRequestFilter.addAction( "com.selvilio.acdseephotosync.utils.AutoSyncRequestReceiver.REQUEST_SEND_NEW_ACTION" );
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process, and only
        // through its own sendBroadcast.
        LocalBroadcastManager.getInstance ( activity ).registerReceiver ( activity.autoSyncRequestReceiver, autoSyncRequestFilter );

        // Only stored here; this method neither starts nor registers it.
        activity.wiFiNetworkListener = WiFiNetworkListener.getInstance ( );
    }

    /**
     * Makes the toolbar the action bar and ties it to the drawer through an ActionBarDrawerToggle
     * that shows a custom icon. It then restyles navigation menu titles with spans: the version
     * and licenses entries are centered, and the remaining entries are left-aligned. It also sets
     * progressDialog to null, so no dialog reference is held when setup starts.
     */
    private static void setNavigationDrawer(final MainActivity activity ) {
        if( activity == null || activity.isFinishing( ) ) {
            return;
        }
        // set navigation drawer
        Toolbar toolbar = activity.findViewById( R.id.toolbar );
        activity.setSupportActionBar( toolbar );
        activity.progressDialog = null;
        final DrawerLayout drawer = activity.findViewById( R.id.drawer_layout );
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle( activity, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close );
        // do not use default hamburger bars
        toggle.setDrawerIndicatorEnabled ( false );
        // load 3 bars for the drawer
        Bitmap icon_original = BitmapFactory.decodeResource ( activity.getResources ( ), R.drawable.navigation_icon );
        // With the drawer indicator disabled, the toggle shows this up indicator instead, so
        // navigation_icon is what appears in the toolbar.
        toggle.setHomeAsUpIndicator( new BitmapDrawable ( activity.getResources ( ), icon_original ) );
        drawer.addDrawerListener( toggle );
        // syncState matches the toggle to the drawer's current open or closed state. It comes
        // after addDrawerListener, so later drawer changes are tracked too.
        toggle.syncState();
        // Once the drawer indicator is disabled, a tap on the toolbar icon goes to this listener
        // instead of toggling the drawer, so the drawer is opened here from the start edge.
        toggle.setToolbarNavigationClickListener ( view -> {
            drawer.openDrawer( Gravity.START );
        } );
        // A transparent scrim leaves the content behind an open drawer undimmed.
        drawer.setScrimColor( ContextCompat.getColor( activity.getApplicationContext ( ), R.color.transparent ) );
        // Navigation item selected listener
        NavigationView navigationView = activity.findViewById( R.id.nav_view );
        // Item taps in the drawer go to a DrawerItemClickListener that holds the activity.
        navigationView.setNavigationItemSelectedListener ( new DrawerItemClickListener ( activity ) );
        // set the company information, "navigation_software_company_information"
        MenuItem companyVersion = navigationView.getMenu ( ).findItem ( R.id.navigation_software_company_information );
        if( companyVersion != null ) {
            // The version line and the licenses line below share the TextAppearanceCompanyVersion
            // style and centered alignment.
            SpannableString text = new SpannableString ( activity.getString ( R.string.navigation_version_company ) );
            text.setSpan( new TextAppearanceSpan ( activity, R.style.TextAppearanceCompanyVersion ), 0, text.length ( ), 0 );
            text.setSpan( new AlignmentSpan.Standard ( Layout.Alignment.ALIGN_CENTER ), 0, text.length ( ), 0 );
            companyVersion.setTitle ( text );
        }
        // licenses menu item
        MenuItem licenses = navigationView.getMenu ( ).findItem ( R.id.navigation_licenses );
        if ( licenses != null ) {
            SpannableString text = new SpannableString ( activity.getString ( R.string.navigation_licenses ) );
            text.setSpan( new TextAppearanceSpan ( activity, R.style.TextAppearanceCompanyVersion ), 0, text.length ( ), 0 );
            text.setSpan( new AlignmentSpan.Standard ( Layout.Alignment.ALIGN_CENTER ), 0, text.length ( ), 0 );
            licenses.setTitle ( text );
        }
        // add pairs to the names for associate names of the menus
        final ArrayList<Pair<Integer, Integer>> aboutMenuIdStringIdPairs = new ArrayList<>();
        aboutMenuIdStringIdPairs.add( new Pair<>( R.id.navigation_scan_qr_code, R.string.navigation_scan_qr_code ) );
        aboutMenuIdStringIdPairs.add( new Pair<>( R.id.navigation_support, R.string.navigation_support ) );
        aboutMenuIdStringIdPairs.add( new Pair<>( R.id.navigation_contact_us, R.string.navigation_contact_us ) );
        aboutMenuIdStringIdPairs.add( new Pair<>( R.id.navigation_facebook, R.string.navigation_facebook ) );
        aboutMenuIdStringIdPairs.add( new Pair<>( R.id.navigation_twitter, R.string.navigation_twitter ) );
        aboutMenuIdStringIdPairs.add( new Pair<>( R.id.navigation_website, R.string.navigation_website ) );
        for( Pair<Integer, Integer> singlePair : aboutMenuIdStringIdPairs ) {
            // Null pairs or null ids are skipped, and so is any id the menu does not contain.
            if( singlePair == null || singlePair.first == null || singlePair.second == null ) {
                continue;
            }
            MenuItem item = navigationView.getMenu ( ).findItem ( singlePair.first );
            if( item != null ) {
                String title = activity.getString ( singlePair.second );
                SpannableString spanString = new SpannableString ( title );
                spanString.setSpan( new TextAppearanceSpan ( activity, R.style.TextAppearanceNavigationMenuItem ), 0, spanString.length ( ), 0 );
                spanString.setSpan( new AlignmentSpan.Standard ( Layout.Alignment.ALIGN_NORMAL ), 0, spanString.length ( ), 0 );
                item.setTitle ( spanString );
            }
        }
    }

    /**
     * Creates the item managers and all three item views with their adapters, scroll listeners and
     * spacing, then leaves visible only the view that matches the display type. ItemDisplayManager
     * is created first and stored statically, because the adapters, the thumbnail queue and the
     * drag-selection handler all use MainActivity.itemDisplayManager. itemDefault is built as Item
     * 1 with a new ItemInfo and passed to every adapter.
     */
    private static void setGridListView(final MainActivity mainActivity ) {
        if( mainActivity == null || mainActivity.isFinishing( ) ) {
            return;
        }
        MainActivity.itemDisplayManager = new ItemDisplayManager( mainActivity.mHandle, mainActivity.mContext  );
        MainActivity.itemCacheManager = new ItemCacheManager( mainActivity.mHandle, mainActivity );
        // The same default Item instance is shared by the grid, list and recycler adapters.
        ItemInfo itemInfo = new ItemInfo ( );
        mainActivity.itemDefault = new Item ( 1, itemInfo );
        mainActivity.thumbnailQueueManager = new ThumbnailQueueManager ( MainActivity.itemDisplayManager,
                mainActivity.mHandle,
                mainActivity.mContext  );
        mainActivity.gridView = mainActivity.findViewById( R.id.gridView);
        // thumbnail size and item width
        int thumbnailWidth = ItemDimensionCalculator.getThumbnailSize( mainActivity );
        // The column width is set only when itemWidth is positive; zero or a negative result
        // leaves the width from the layout.
        int itemWidth = ItemDimensionCalculator.getItemSize ( mainActivity );
        if( itemWidth > 0 ) {
            mainActivity.gridView.setColumnWidth( itemWidth );
        }
        // set the decorations between items
        mainActivity.gridView.post( ( ) -> {
            // The runnable runs later on the UI thread, once the view is attached. This check
            // stops it if the activity began finishing in the meantime.
            if( mainActivity.isFinishing( ) ) {
                return;
            }
            // Spacing is derived from the itemWidth captured by the outer method, so it matches
            // the column width set above.
            int itemVerticalSpace = ItemDimensionCalculator.getItemVerticalSpacing ( mainActivity, itemWidth );
            if( itemVerticalSpace > 0 && mainActivity.gridView != null ) {
                mainActivity.gridView.setVerticalSpacing( itemVerticalSpace );
            }
        } );
        mainActivity.gridAdapter = new MainItemGridViewAdapter ( mainActivity.mHandle, mainActivity, R.layout.item_grid_view, MainActivity.itemDisplayManager, mainActivity.itemDefault, thumbnailWidth );
        mainActivity.gridView.setAdapter( mainActivity.gridAdapter );
        // The column count comes from GRID_VIEW_COLUMNS, the same value the recycler view's
        // GridLayoutManager uses, so both grid modes show the same number of columns.
        mainActivity.gridView.setNumColumns( GlobalConstants.GRID_VIEW_COLUMNS );
        // define listener method when scroll for GridView
        mainActivity.gridView.setOnScrollListener( new AbsListView.OnScrollListener ( ) {
            // Thumbnails are queued only when the scroll state changes, starting from the first
            // visible position; onScroll stays empty, so nothing is queued on each scroll step.
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Both fields are null-checked because the listener can fire after they change.
                if( mainActivity.gridView != null && mainActivity.thumbnailQueueManager != null ) {
                    mainActivity.thumbnailQueueManager.queueThumbnail( mainActivity.gridView.getFirstVisiblePosition() );
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            } } );
        // for list view
        mainActivity.listView = mainActivity.findViewById( R.id.listView);
        // The list view queues thumbnails the same way the grid does, from its own first visible
        // position.
        mainActivity.listView.setOnScrollListener( new AbsListView.OnScrollListener ( ) {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if( mainActivity.listView != null && mainActivity.thumbnailQueueManager != null ) {
                    mainActivity.thumbnailQueueManager.queueThumbnail( mainActivity.listView.getFirstVisiblePosition() );
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            } } );
        // set the decorations between items
        mainActivity.listView.post( ( ) -> {
            // As for the grid, this stops the deferred spacing update for a finishing activity.
            if( mainActivity.isFinishing( ) ) {
                return;
            }
            // Here the spacing becomes the divider height between rows, computed from the same
            // itemWidth as the grid spacing.
            int itemVerticalSpace = ItemDimensionCalculator.getItemVerticalSpacing ( mainActivity, itemWidth );
            if( itemVerticalSpace > 0 && mainActivity.listView != null ) {
                mainActivity.listView.setDividerHeight( itemVerticalSpace );
            }
        } );
        mainActivity.listAdapter = new MainItemListViewAdapter ( mainActivity.mHandle, mainActivity, R.layout.item_list_view, MainActivity.itemDisplayManager, mainActivity.itemDefault, thumbnailWidth );
        mainActivity.listView.setAdapter( mainActivity.listAdapter );
        // for RecycleView
        mainActivity.recyclerView = mainActivity.findViewById( R.id.recycleView);
        // Made visible during setup; it is hidden again below together with the other two views
        // before one is chosen.
        mainActivity.recyclerView.setVisibility( View.VISIBLE );
        GridLayoutManager layoutManagerRecycleView = new GridLayoutManager ( mainActivity, GlobalConstants.GRID_VIEW_COLUMNS, RecyclerView.VERTICAL, false );
        mainActivity.recyclerView.setLayoutManager( layoutManagerRecycleView );
        // Create a new drag select processor
        mainActivity.dragSelectionProcessor = new DragSelectionProcessor ( new DragSelectionProcessor.ISelectionHandler ( ) {
            // Reads and writes selection only through MainActivity.itemDisplayManager, so drag
            // selection and tap selection share one state. While the manager is unset it reports
            // null and false and ignores updates.
            @Override
            public Set<Integer> getSelection() {
                if( MainActivity.itemDisplayManager != null ) {
                    return MainActivity.itemDisplayManager.getItemSelectedPositions();
                }
                return null;
            }

            @Override
            public boolean isSelected(int pos) {
                if( MainActivity.itemDisplayManager != null ) {
                    return MainActivity.itemDisplayManager.isItemPositionSelected(pos);
                }
                return false;
            }

            @Override
            public void updateSelection(int start, int end, boolean isSelected, boolean calledFromOnStart) {
                if( MainActivity.itemDisplayManager != null ) {
                    // The range is inclusive at both ends: start 2 and end 5 set positions 2, 3, 4
                    // and 5. A start greater than end changes nothing.
                    for (int i = start; i <= end; i++) {
                        MainActivity.itemDisplayManager.setItemSelection(i, isSelected);
                    }
                }
            }
        } ).withMode( DragSelectionProcessor.Mode.FirstItemDependent);
        // Add the drag select processor as scroll- and touch listener.
        mainActivity.dragSelectTouchListener = new DragSelectTouchListener ( ).withSelectListener ( mainActivity.dragSelectionProcessor ).withMaxScrollDistance( 45 );
        // The same touch listener object is kept on the activity and also passed to
        // MainItemRecycleViewAdapter below.
        mainActivity.recyclerView.addOnItemTouchListener( mainActivity.dragSelectTouchListener );
        // scroll listener
        mainActivity.recyclerView.addOnScrollListener( new RecyclerView.OnScrollListener ( ) {
            // Unlike the grid and list, the recycler view queues thumbnails both on state changes
            // and on every onScrolled call. The first visible position comes from the
            // GridLayoutManager.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // There is no null check here, unlike in the grid and list listeners.
                mainActivity.thumbnailQueueManager.queueThumbnail( layoutManagerRecycleView.findFirstVisibleItemPosition( ) );
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mainActivity.thumbnailQueueManager.queueThumbnail( layoutManagerRecycleView.findFirstVisibleItemPosition( ) );
            }
        } );
        // Set the recycler view adapter that performs the drag select.
        mainActivity.recycleViewAdapter = new MainItemRecycleViewAdapter ( mainActivity, R.layout.item_list_view, MainActivity.itemDisplayManager, mainActivity.itemDefault, thumbnailWidth, mainActivity.dragSelectTouchListener );
        // This adapter also uses item_list_view and receives the shared itemDisplayManager,
        // itemDefault and thumbnail width.
        mainActivity.recyclerView.setAdapter( mainActivity.recycleViewAdapter );
        // Turning off nested scrolling stops this view from passing its scroll to a scrolling
        // parent.
        mainActivity.recyclerView.setNestedScrollingEnabled( false );
        // set the decorations between items
        mainActivity.recyclerView.post( ( ) -> {
            // The spacing is added as an ItemOffsetDecoration once the view is attached, using the
            // same itemWidth-based value as the other two views.
            int itemVerticalSpace = ItemDimensionCalculator.getItemVerticalSpacing ( mainActivity, itemWidth );
            mainActivity.recyclerView.addItemDecoration( new ItemOffsetDecoration ( itemVerticalSpace ));
        } );
        // read display type, whether they are show by grid view or list view
        mainActivity.gridView.setVisibility( View.GONE );
        // All three views are hidden before the choice below, so at most one is visible. A display
        // type that is neither GRID nor LIST leaves all three hidden.
        mainActivity.listView.setVisibility( View.GONE );
        mainActivity.recyclerView.setVisibility( View.GONE );
        if( mainActivity.showType.currentDisplayType == ShowType.GRID ) {
            // first initial the main select type
            SharedPreferences pref = mainActivity.getSharedPreferences( "Pref_SelectionStyle", Context.MODE_PRIVATE );
            // The saved value is a string resource id, and the tap style is the default when
            // nothing was saved. For example, a saved drag id selects RECYCLE_ADAPTER and shows
            // the recycler view.
            int selectionTypeId = pref.getInt( "Data_SelectionStyle", R.string.settings_range_selection_tap );
            // A stored id that is neither tap nor drag leaves gridDisplayType unchanged and no
            // view visible.
            if( selectionTypeId == R.string.settings_range_selection_tap ) {
                mainActivity.showType.gridDisplayType = ShowType.GRID_ADAPTER;
                mainActivity.gridView.setVisibility( View.VISIBLE );
            } else if ( selectionTypeId == R.string.settings_range_selection_drag ) {
                mainActivity.showType.gridDisplayType = ShowType.RECYCLE_ADAPTER;
                mainActivity.recyclerView.setVisibility( View.VISIBLE );
            }
        } else if( mainActivity.showType.currentDisplayType == ShowType.LIST ) {
            mainActivity.listView.setVisibility( View.VISIBLE );
        }
    }

    /**
     * Wires the folder spinner and the media-type spinner. Both listeners first reset a running
     * range selection, because the shown items are about to change. The folder listener either
     * sends SWITCH_FOLDER with the position through mHandle or, for the add-more entry, goes to
     * addRemoveAlbums. The type listener updates showType and redraws directly.
     */
    private static void setSpinners(final MainActivity mainActivity ) {
        if( mainActivity == null || mainActivity.isFinishing( ) ) {
            return;
        }
        mainActivity.spinnerFolders = mainActivity.findViewById( R.id.spinner_nav );
        // FolderInfo supplies the name-and-count list for the adapter and later answers
        // isAddMoreSelected for a tapped position.
        mainActivity.folderInfo = new FolderInfo ( mainActivity.getApplicationContext( ));
        mainActivity.spinnerFolderListAdapter = new FolderListAdapter ( mainActivity, R.layout.main_action_bar_spinner_item, mainActivity.folderInfo.getFolderNameCountList( ));
        mainActivity.spinnerFolders.setAdapter ( mainActivity.spinnerFolderListAdapter );
        mainActivity.spinnerFolders.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // if a selection for current folder is still running, cancel it
                if( mainActivity.selectionRange != null && mainActivity.selectionRange.isInSelectionRangeModel( ) ) {
                    // Reset happens before the folder switch is posted, so no range selection
                    // carries over into the new folder.
                    mainActivity.selectionRange.reset( );
                }
                if( mainActivity.folderInfo != null ) {
                    if( !mainActivity.folderInfo.isAddMoreSelected( position ) ) {
                        // The switch goes through the handler as a message, so it runs later on
                        // the handler's thread rather than inside this callback. m.obj carries the
                        // position as a boxed Integer.
                        Message m = mainActivity.mHandle.obtainMessage();
                        m.what = MessageType.SWITCH_FOLDER;
                        m.obj = Integer.valueOf(position);
                        mainActivity.mHandle.sendMessage(m);
                    } else {
                        // The add-more entry never sends SWITCH_FOLDER; it only opens album add
                        // and remove.
                        MainActivityRuntimeUtil.addRemoveAlbums( mainActivity );
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // set the ui spinner view for selection of how to show all items and the names of these selections
        mainActivity.spinnerDisplayType = mainActivity.findViewById( R.id.main_spinner_display_type );
        // Entries come from MainActivity.displayTypes, which InitialApp loads from
        // display_type_data before it calls this method.
        mainActivity.spinnerDisplayTypeAdapter = new DisplayTypeAdapter( mainActivity, android.R.layout.simple_spinner_item, MainActivity.displayTypes );
        mainActivity.spinnerDisplayType.setAdapter ( mainActivity.spinnerDisplayTypeAdapter );
        mainActivity.spinnerDisplayType.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // if a selection for current folder is still running, cancel it
                if( mainActivity.selectionRange != null && mainActivity.selectionRange.isInSelectionRangeModel( ) ) {
                    mainActivity.selectionRange.reset( );
                }

                // Positions map to filters as follows: 0 is photos and videos, 1 is photos, 2 is
                // videos, and 3 is photos and videos with currentOnlyNew set. Any other position
                // keeps the previous filter but is still recorded and triggers a redraw.
                if (position == 0 ) {
                    mainActivity.showType.currentFileShown = ItemType.PHOTO_AND_VIDEO;
                    mainActivity.showType.currentOnlyNew = false;
                } else if (position == 1) {
                    mainActivity.showType.currentFileShown = ItemType.PHOTO;
                    mainActivity.showType.currentOnlyNew = false;
                }
                else if (position == 2) {
                    mainActivity.showType.currentFileShown = ItemType.VIDEO;
                    mainActivity.showType.currentOnlyNew = false;
                } else if (position == 3 ) {
                    mainActivity.showType.currentFileShown = ItemType.PHOTO_AND_VIDEO;
                    mainActivity.showType.currentOnlyNew = true;
                }
                // The chosen position is stored on the adapter before the redraw, so the adapter
                // already holds it when changeItemsDisplayType runs.
                mainActivity.spinnerDisplayTypeAdapter.lastCheckPos = position;
                // This runs on every selection, including the one a Spinner reports after its
                // adapter is first set.
                MainActivityRuntimeUtil.changeItemsDisplayType( mainActivity, true );
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        } );
    }

    /**
     * Builds the tinted icons in a new static IconBitmaps, then finds the toolbar buttons and
     * frames and sets their listeners and starting images. Each variant decodes its drawable
     * separately, passes it through deepCopyBitmap, and fills it with a color using
     * MainActivity.alphaThreshold. The starting state shows grid as selected and list as
     * unselected.
     */
    private static void setButtons( final MainActivity mainActivity ) {
        if( mainActivity == null || mainActivity.isFinishing( ) ) {
            return;
        }
        // bitmap icons for both pressed and unpressed buttons
        MainActivity.iconBitmaps = new IconBitmaps();
        // Pressed and unpressed variants of one icon come from separate decodes, so tinting one
        // does not write over the other's bitmap.
        MainActivity.iconBitmaps.settingUnselected = BitmapHelper.deepCopyBitmap( BitmapFactory.decodeResource ( mainActivity.getResources ( ), R.drawable.gear ) );
        BitmapHelper.FillWithTransparentThreshold( MainActivity.iconBitmaps.settingUnselected, MainActivity.alphaThreshold, ContextCompat.getColor( mainActivity.getApplicationContext( ), R.color.button_text_unpress ) );
        MainActivity.iconBitmaps.settingSelected = BitmapHelper.deepCopyBitmap( BitmapFactory.decodeResource ( mainActivity.getResources ( ), R.drawable.gear ) );
        BitmapHelper.FillWithTransparentThreshold( MainActivity.iconBitmaps.settingSelected, MainActivity.alphaThreshold, ContextCompat.getColor( mainActivity.getApplicationContext( ), R.color.button_text_press ) );
        MainActivity.iconBitmaps.optionUnselected = BitmapHelper.deepCopyBitmap( BitmapFactory.decodeResource ( mainActivity.getResources ( ), R.drawable.selection_button ) );
        BitmapHelper.FillWithTransparentThreshold( MainActivity.iconBitmaps.optionUnselected, MainActivity.alphaThreshold, ContextCompat.getColor( mainActivity.getApplicationContext( ), R.color.button_text_unpress ) );
        MainActivity.iconBitmaps.optionSelected = BitmapHelper.deepCopyBitmap( BitmapFactory.decodeResource ( mainActivity.getResources ( ), R.drawable.selection_button ) );
        BitmapHelper.FillWithTransparentThreshold( MainActivity.iconBitmaps.optionSelected, MainActivity.alphaThreshold, ContextCompat.getColor( mainActivity.getApplicationContext( ), R.color.button_text_press ) );
        // grid and list icons, selected and unselected
        MainActivity.iconBitmaps.gridUnselected = BitmapHelper.deepCopyBitmap( BitmapFactory.decodeResource ( mainActivity.getResources ( ), R.drawable.grid ) );
        BitmapHelper.FillWithTransparentThreshold( MainActivity.iconBitmaps.gridUnselected, MainActivity.alphaThreshold, ContextCompat.getColor( mainActivity.getApplicationContext( ), R.color.grid_list_unselected ) );
        MainActivity.iconBitmaps.gridSelected = BitmapHelper.deepCopyBitmap( BitmapFactory.decodeResource ( mainActivity.getResources ( ), R.drawable.grid ) );
        BitmapHelper.FillWithTransparentThreshold( MainActivity.iconBitmaps.gridSelected, MainActivity.alphaThreshold, ContextCompat.getColor( mainActivity.getApplicationContext( ), R.color.grid_list_selected ) );
        MainActivity.iconBitmaps.listUnselected = BitmapHelper.deepCopyBitmap( BitmapFactory.decodeResource ( mainActivity.getResources ( ), R.drawable.list ) );
        BitmapHelper.FillWithTransparentThreshold( MainActivity.iconBitmaps.listUnselected, MainActivity.alphaThreshold, ContextCompat.getColor( mainActivity.getApplicationContext( ), R.color.grid_list_unselected ) );
        MainActivity.iconBitmaps.listSelected = BitmapHelper.deepCopyBitmap( BitmapFactory.decodeResource ( mainActivity.getResources ( ), R.drawable.list ) );
        BitmapHelper.FillWithTransparentThreshold( MainActivity.iconBitmaps.listSelected, MainActivity.alphaThreshold, ContextCompat.getColor( mainActivity.getApplicationContext( ), R.color.grid_list_selected ) );
        MainActivity.iconBitmaps.sync = BitmapHelper.deepCopyBitmap( BitmapFactory.decodeResource ( mainActivity.getResources ( ), R.drawable.upload ) );
        BitmapHelper.FillWithTransparentThreshold( MainActivity.iconBitmaps.sync, MainActivity.alphaThreshold, Color.WHITE );
        MainActivity.iconBitmaps.syncPressed = BitmapHelper.deepCopyBitmap( BitmapFactory.decodeResource ( mainActivity.getResources ( ), R.drawable.upload ) );
        BitmapHelper.FillWithTransparentThreshold( MainActivity.iconBitmaps.syncPressed, MainActivity.alphaThreshold, ContextCompat.getColor( mainActivity.getApplicationContext( ), R.color.button_text_press ) );
        // count_circle is cast to GradientDrawable, so that resource must inflate to a shape
        // drawable or the cast throws. setColor then gives the zero-selected color.
        MainActivity.iconBitmaps.countBgUnselectedDrawable = (GradientDrawable) ContextCompat.getDrawable( mainActivity, R.drawable.count_circle );
        MainActivity.iconBitmaps.countBgUnselectedDrawable.setColor( ContextCompat.getColor( mainActivity.getApplicationContext( ), R.color.sync_zero_selected ) );
        // The second copy gets the color shown when one or more items are selected.
        MainActivity.iconBitmaps.countBgSelectedDrawable = (GradientDrawable) ContextCompat.getDrawable( mainActivity, R.drawable.count_circle );
        MainActivity.iconBitmaps.countBgSelectedDrawable.setColor( ContextCompat.getColor( mainActivity.getApplicationContext( ), R.color.sync_one_more_selected ) );

        MainActivity.iconBitmaps.syncTarget = BitmapHelper.deepCopyBitmap( BitmapFactory.decodeResource( mainActivity.getResources ( ), R.drawable.target ) );
        BitmapHelper.FillWithTransparentThreshold( MainActivity.iconBitmaps.syncTarget, MainActivity.alphaThreshold, ContextCompat.getColor( mainActivity.getApplicationContext( ),R.color.sync_target) );

        MainActivity.iconBitmaps.syncDefaultTarget = BitmapHelper.deepCopyBitmap( BitmapFactory.decodeResource( mainActivity.getResources ( ), R.drawable.default_target ) );
        BitmapHelper.FillWithTransparentThreshold( MainActivity.iconBitmaps.syncDefaultTarget, MainActivity.alphaThreshold, ContextCompat.getColor( mainActivity.getApplicationContext( ),R.color.sync_target) );

        // Wraps the bitmaps as BitmapDrawables for use as view backgrounds, as the grid and list
        // buttons below use them.
        MainActivity.iconBitmaps.syncDrawable = new BitmapDrawable( mainActivity.getResources(), MainActivity.iconBitmaps.sync );
        MainActivity.iconBitmaps.syncPressedDrawable = new BitmapDrawable( mainActivity.getResources(), MainActivity.iconBitmaps.syncPressed );
        MainActivity.iconBitmaps.gridSelectedDrawable = new BitmapDrawable( mainActivity.getResources(), MainActivity.iconBitmaps.gridSelected );
        MainActivity.iconBitmaps.gridUnselectedDrawable = new BitmapDrawable( mainActivity.getResources(), MainActivity.iconBitmaps.gridUnselected );
        MainActivity.iconBitmaps.listSelectedDrawable = new BitmapDrawable( mainActivity.getResources(), MainActivity.iconBitmaps.listSelected );
        MainActivity.iconBitmaps.listUnselectedDrawable = new BitmapDrawable( mainActivity.getResources(), MainActivity.iconBitmaps.listUnselected );

        // initialize the permission-requirement container and button
        mainActivity.viewMediaPermissionControl = mainActivity.findViewById( R.id.card_view );
        // These views belong to the media permission card; the button below re-checks the
        // permission state when tapped.
        mainActivity.textViewPermissionStatus = mainActivity.findViewById( R.id.tv_permission_status );
        mainActivity.btnRequestPermission = mainActivity.findViewById( R.id.btn_request_permission );
        mainActivity.btnRequestPermission.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // re-check and request again
                PermissionHelper.MediaPermissionFlag permissionFlag =
                        PermissionHelper.getMediaPermissionFlag( mainActivity );
                // Only two states lead to an action. None sends the user to app settings,
                // Granted_Partial asks again with requestMediaPermission(false), and any other
                // state does nothing.
                switch ( permissionFlag ) {
                    case None:
                        // the last chance, go to the Settings
                        mainActivity.gotoAppSettings( );
                        break;
                    case Granted_Partial:
                        // just ask for full permission
                        mainActivity.requestMediaPermission( false );
                        break;
                    default:
                        break;
                }
            }
        });

        // set selection image button listener
        mainActivity.buttonPopup = mainActivity.findViewById( R.id.options);
        // The options button and the settings button below each get both a click listener and a
        // touch listener, and both start with the unselected bitmap.
        mainActivity.buttonPopup.setImageBitmap(  MainActivity.iconBitmaps.optionUnselected );
        mainActivity.buttonPopup.setOnClickListener( new MainActivityImageButtonOnclickListener( mainActivity ) );
        mainActivity.buttonPopup.setOnTouchListener( new MainActivityImageButtonOnTouchListener( mainActivity ) );
        // set grid view listener
        mainActivity.buttonShowWithGridView = mainActivity.findViewById( R.id.see_with_grid_view);
        // The grid and list buttons and the four frame views use
        // MainActivityImageButtonOnclickListener, each with its own instance bound to the
        // activity.
        mainActivity.buttonShowWithGridView.setOnClickListener( new MainActivityImageButtonOnclickListener( mainActivity ) );
        mainActivity.buttonShowWithGridView.setBackground( MainActivity.iconBitmaps.gridSelectedDrawable );
        // set list view listener
        mainActivity.buttonShowWithListView = mainActivity.findViewById( R.id.see_with_list_view);
        mainActivity.buttonShowWithListView.setOnClickListener( new MainActivityImageButtonOnclickListener( mainActivity ) );
        mainActivity.buttonShowWithListView.setBackground( MainActivity.iconBitmaps.listUnselectedDrawable );
        // set background color for display types
        // left part
        mainActivity.viewGridListFrameLeft = mainActivity.findViewById( R.id.grid_list_frame_left);
        mainActivity.viewGridListFrameLeft.setOnClickListener( new MainActivityImageButtonOnclickListener( mainActivity ) );
        // The left and grid frames start with the selected background, and the list and right
        // frames with the unselected one, matching grid being shown as selected.
        mainActivity.viewGridListFrameLeft.setBackgroundColor( ContextCompat.getColor( mainActivity.getApplicationContext( ),R.color.grid_list_selected_background ) );
        // grid background
        mainActivity.viewGridListFrameGridBg = mainActivity.findViewById( R.id.grid_list_frame_grid_bg);
        mainActivity.viewGridListFrameGridBg.setOnClickListener( new MainActivityImageButtonOnclickListener( mainActivity ) );
        mainActivity.viewGridListFrameGridBg.setBackgroundColor( ContextCompat.getColor( mainActivity.getApplicationContext( ),R.color.grid_list_selected_background ) );
        // list background
        mainActivity.viewGridListFrameListBg = mainActivity.findViewById( R.id.grid_list_frame_list_bg);
        mainActivity.viewGridListFrameListBg.setOnClickListener( new MainActivityImageButtonOnclickListener( mainActivity ) );
        mainActivity.viewGridListFrameListBg.setBackgroundColor( ContextCompat.getColor( mainActivity.getApplicationContext( ),R.color.grid_list_unselected_background ) );
        // right part
        mainActivity.viewGridListFrameRight = mainActivity.findViewById( R.id.grid_list_frame_right);
        mainActivity.viewGridListFrameRight.setOnClickListener( new MainActivityImageButtonOnclickListener( mainActivity ) );
        mainActivity.viewGridListFrameRight.setBackgroundColor( ContextCompat.getColor( mainActivity.getApplicationContext( ),R.color.grid_list_unselected_background ) );
        // set listener for setting gear icon
        mainActivity.buttonSettings = mainActivity.findViewById( R.id.settings);
        mainActivity.buttonSettings.setImageBitmap(  MainActivity.iconBitmaps.settingUnselected );
        mainActivity.buttonSettings.setOnClickListener( new MainActivityImageButtonOnclickListener( mainActivity ) );
        mainActivity.buttonSettings.setOnTouchListener( new MainActivityImageButtonOnTouchListener( mainActivity ) );
    }

    /**
     * Registers one SyncServiceProgressReceiver, built with mHandle, for nine sync service
     * actions. Because registration goes through LocalBroadcastManager, only broadcasts sent in
     * this process with these exact strings reach it.
     */
    private static void setBroadCastReceivers( final MainActivity mainActivity ) {
        if( mainActivity == null || mainActivity.isFinishing( ) ) {
            return;
        }
        // Set broadcast receiver for Sync service
        mainActivity.syncServiceProgressReceiver = new SyncServiceProgressReceiver ( mainActivity.mHandle );
        // Register receiver
        IntentFilter previewToMainFilter = new IntentFilter ( );
        // Each action string must match the sender's exactly; a mismatch means that status is
        // never received.
        previewToMainFilter.addAction( "com.selvilio.acdseephotosync.SyncServiceStatusAllFilesProgress.BROADCAST" );
        previewToMainFilter.addAction( "com.selvilio.acdseephotosync.SyncServiceStatusAllFilesCanceled.BROADCAST" );
        previewToMainFilter.addAction( "com.selvilio.acdseephotosync.SyncServiceStatusSingleItemSkipped.BROADCAST" );
        previewToMainFilter.addAction( "com.selvilio.acdseephotosync.SyncServiceStatusSingleItemProgress.BROADCAST" );
        previewToMainFilter.addAction( "com.selvilio.acdseephotosync.SyncServiceStatusSingleItemFinished.BROADCAST" );
        previewToMainFilter.addAction( "com.selvilio.acdseephotosync.SyncServiceResultReport.BROADCAST" );
        previewToMainFilter.addAction( "com.selvilio.acdseephotosync.SyncServiceStatusTransferFailed.BROADCAST" );
        previewToMainFilter.addAction( "com.selvilio.acdseephotosync.SyncServiceStatusInitialRequestFailed.BROADCAST" );
        previewToMainFilter.addAction( "com.selvilio.acdseephotosync.SyncServiceLicenseState.BROADCAST" );
        LocalBroadcastManager.getInstance ( mainActivity ).registerReceiver( mainActivity.syncServiceProgressReceiver, previewToMainFilter );
    }

    /**
     * Creates the three database helpers and merges the saved excluded album ids into the static
     * MainActivity.excludeAlbumSet.
     */
    private static void setDatabases( final MainActivity mainActivity ) {
        if( mainActivity == null || mainActivity.isFinishing( ) ) {
            return;
        }
        mainActivity.syncDatabaseDbHelper = new SyncDatabaseDbHelper( mainActivity.mHandle, mainActivity );
        mainActivity.albumDBHelper = new AlbumDBHelper ( mainActivity, mainActivity.mHandle );
        mainActivity.targetUsageDBHelper = new TargetUsageDBHelper( mainActivity );
        // get excluded ablums' ids
        SharedPreferences pref = mainActivity.getSharedPreferences( "PREF_EXCLUDE_ALBUM", MainActivity.MODE_PRIVATE );
        // With nothing saved, the empty default set adds no ids.
        Set<String> excludeIds = pref.getStringSet( "DATA_EXCLUDE_ALBUM" , new HashSet<>( ) );
        // addAll merges rather than replaces, so ids already in the static set remain after this
        // call.
        MainActivity.excludeAlbumSet.addAll( excludeIds );
    }

    /**
     * Does nothing on the first launch. Otherwise, if WIFI_PERMISSION is granted, it sends
     * START_TO_SEARCH_SERVER through mHandle. If not granted, it asks only when
     * osVersionHigherThan(M) is true and does nothing on older versions.
     */
    private static void checkPermissions( final MainActivity mainActivity ) {
        if( mainActivity == null || mainActivity.isFinishing( ) ) {
            return;
        }
        // isFirstLaunch comes from the FirstLaunchCheck that InitialApp creates before it calls
        // this method.
        if( mainActivity.firstLaunchCheck.isFirstLaunch( ) == true ) {
            // not run permission check with the first time running
            return;
        }
        // first check whether each camera media permission is granted
        if( PermissionHelper.checkPermission( mainActivity, PermissionHelper.WIFI_PERMISSION ) == true ) {
            // The search is started through the handler rather than directly, so it runs when the
            // handler processes the message.
            Message m = mainActivity.mHandle.obtainMessage();
            m.what = MessageType.START_TO_SEARCH_SERVER;
            mainActivity.mHandle.sendMessage(m);
        } else if( GlobalUtils.osVersionHigherThan( Build.VERSION_CODES.M ) ) {
            // ask for permission
            PermissionHelper.askPermission( mainActivity, PermissionHelper.WIFI_PERMISSION );
        }
    }

    /**
     * Main method for the whole initialization
     */
    public static void InitialApp( final MainActivity mainActivity ) {
        // Order matters here. mContext and mHandle are set before the steps that use them,
        // ShowType and SelectionRange before the views and spinners, and displayTypes before
        // setSpinners builds its adapter. Each step returns early if the activity is finishing, so
        // a closing activity can leave later fields unset.
        if( mainActivity == null || mainActivity.isFinishing( ) ) {
            return;
        }

        // Stored statically, so later code can read it without going through the activity
        // instance.
        MainActivity.m_legacyDisplayName = mainActivity.getString( R.string.paired_targets_legacy_target_name );

        // The badge helper gets the application context, and its count is reset on every start.
        mainActivity.appIconBadge = new AppIconBadge ( mainActivity.getApplicationContext( ));
        // set to zero for starting
        mainActivity.appIconBadge.setAppBadge( 0 );

        // get strings for different display types
        MainActivity.displayTypes = mainActivity.getResources ( ).getStringArray ( R.array.display_type_data );
        // "All" with the names of different folders
        PhotoVideoPreviewer.ITEMS_ALL_ABS_PATH = mainActivity.getString ( R.string.all_items );
        // clean the title
        mainActivity.setTitle ( "" );
        // get shared content resolver
        mainActivity.mContentResolver = mainActivity.getContentResolver();
        AppAssert.appAssert( mainActivity.mContentResolver != null );
        // mContext holds the application context, which ItemDisplayManager and
        // ThumbnailQueueManager later receive in setGridListView.
        mainActivity.mContext = mainActivity.getApplicationContext( );
        AppAssert.appAssert( mainActivity.mContext != null );

        // Built from first_launch_version_string and a separate preferences file; checkPermissions
        // uses it to skip the permission step on the first launch.
        mainActivity.firstLaunchCheck = new FirstLaunchCheck ( mainActivity.getString( R.string.first_launch_version_string ),
                mainActivity.getSharedPreferences( "com.acdseemobilesync.FirstLaunchCheck", Context.MODE_PRIVATE ) );
        // initialize message handler
        mainActivity.mainActivityMessageHandler = new MainActivityMessageHandler( mainActivity );
        // mHandle must be set before initialNSDService, because that method and later steps pass
        // it to receivers, adapters, managers and helpers.
        mainActivity.mHandle = mainActivity.mainActivityMessageHandler.mHandler;
        // Runs before the views exist, so its status fields are found by id on their own, apart
        // from setButtons.
        initialNSDService( mainActivity );

        setNavigationDrawer( mainActivity );

        // ShowType must exist before setGridListView reads currentDisplayType and before the type
        // spinner writes to it.
        mainActivity.showType = new ShowType( mainActivity.getApplicationContext( ) );
        // SelectionRange is created before the spinners, whose listeners reset it when folder or
        // type changes.
        mainActivity.selectionRange = new SelectionRange ( mainActivity );

        // initial pc and media databases
        setDatabases( mainActivity );

        // Runs after setDatabases and needs mContext, mHandle and showType to be set already.
        setGridListView( mainActivity );

        setSpinners( mainActivity );

        setButtons( mainActivity );

        // total counts of all items
        mainActivity.textViewTotalItems = mainActivity.findViewById( R.id.total_items );
        // new items counts shows to the user
        mainActivity.textViewNewItems = mainActivity.findViewById( R.id.new_items );
        // The runnable makes syncMenuItemCountTextView square by setting its height to its width.
        // It is only stored here, not run.
        mainActivity.textViewResizeRunnable = ( ) -> mainActivity.syncMenuItemCountTextView.setHeight(
                mainActivity.syncMenuItemCountTextView.getWidth( ) );

        setBroadCastReceivers( mainActivity );

        // deletion progress bar
        mainActivity.deleteProgressBar = mainActivity.findViewById( R.id.main_delete_file_progress );

        // initialize dialog builder static values
        DialogBuilder.initialStaticVars();

        // Runs after the handler, receivers and views exist, because a granted permission sends
        // START_TO_SEARCH_SERVER at once.
        checkPermissions( mainActivity );

        // handle the launching intent
        mainActivity.onNewIntent( mainActivity.getIntent ( ) );

        // Initialized after the sync receiver is registered.
        SyncServerResponseErrorMap.initialMap( );

        // removes unfinished date for calendar picker
        CalendarPickerActivity.removeDate( mainActivity );

        // Runs at every start, given the activity as its argument.
        ItemPreviewActivityRuntimeUtil.cleanVideoPosition( mainActivity );

        // Add observer to the lifecycle
        ProcessLifecycleOwner.get().getLifecycle().addObserver( new AppLifecycleListener( mainActivity.getApplicationContext( ) ) );

        // start for the first time of the alarm
        AutomaticSyncingActivity.setupRepeatAlarm( mainActivity.getApplicationContext( ) );
    }
}
