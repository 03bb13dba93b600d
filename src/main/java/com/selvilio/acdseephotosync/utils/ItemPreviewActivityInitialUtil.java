/*
 * Builds up the state, views and listeners of an ItemPreviewActivity. InitialItemPreviewActivity
 * is the entry point: it reads the start position and parcelable extras from the launching intent,
 * starts the delete message handler, and then calls the other setup methods in a fixed order. The
 * order matters. copyItemData must fill itemArrayList before setViewPagerRecycleView hands that
 * list to both adapters, and setViewsToHide must run before setFullScreenChanger. The progress bar
 * must also be looked up before setPopupMenu will build a menu. Page changes on the pager go to
 * the activity's updatePosition and to ItemPreviewActivityRuntimeUtil, whose video methods share a
 * saved playback position in SharedPreferences.
 */
package com.selvilio.acdseephotosync.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.ItemPreviewActivity;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.classes.CenterLayoutManager;
import com.selvilio.acdseephotosync.classes.DialogBuilder;
import com.selvilio.acdseephotosync.classes.FullScreenModeChanger;
import com.selvilio.acdseephotosync.classes.FullScreenModeOnTouchListener;
import com.selvilio.acdseephotosync.classes.MainViewContentChangeReceiver;
import com.selvilio.acdseephotosync.classes.PreviewSwipeAdapter;
import com.selvilio.acdseephotosync.classes.RecycleViewAdapter;
import com.selvilio.acdseephotosync.classes.RecyclerViewPager;
import com.selvilio.acdseephotosync.classes.ViewModeActivityMessageHandler;

import java.util.ArrayList;
import java.util.HashSet;

// This Util contains all the initial methods for ItemPreviewActivity
// This Util also contains all the buttons' onClick listeners
public class ItemPreviewActivityInitialUtil {
    // used for set broadcast receiver for ItemPreviewActivity
    public static void setBroadcastReceiver(final ItemPreviewActivity itemPreviewActivity){
        // A null or finishing activity is left untouched, so no receiver is created or registered
        // for it.
        if (itemPreviewActivity == null || itemPreviewActivity.isFinishing()) {
            return;
        }
        itemPreviewActivity.mainViewContentChangeReceiver = new MainViewContentChangeReceiver(itemPreviewActivity);

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ITEM_DISPLAY_MANAGER_CONTENT_CHANGE");
        // Registered with LocalBroadcastManager, so only in-app broadcasts carrying this action
        // reach the receiver, which holds a reference to the activity.
        LocalBroadcastManager.getInstance(itemPreviewActivity).registerReceiver(itemPreviewActivity.mainViewContentChangeReceiver,filter);
    }

    // used for copy data from ItemDisplayManager and cacheManager
    public static void copyItemData(final ItemPreviewActivity itemPreviewActivity){
        if (itemPreviewActivity == null || itemPreviewActivity.isFinishing()) {
            return;
        }
        // get reference to Item Display Manager & cacheManager
        itemPreviewActivity.itemDisplayManager = MainActivity.itemDisplayManager;
        // These are plain reference assignments, so the activity shares the manager objects held
        // in MainActivity's static fields rather than owning copies of them.
        itemPreviewActivity.itemCacheManager = MainActivity.itemCacheManager;

        // used for copy item data
        itemPreviewActivity.itemArrayList = new ArrayList<>();
        // New containers are created on every call, and the display manager's copy methods fill
        // them.
        itemPreviewActivity.itemHashCodeSet = new HashSet<>();

        // With no display manager, the list and set stay empty, and both adapters are later built
        // over an empty list.
        if (itemPreviewActivity.itemDisplayManager != null){
            itemPreviewActivity.itemDisplayManager.copyItemArrayList(itemPreviewActivity.itemArrayList);
            itemPreviewActivity.itemDisplayManager.copyHashCodeSet(itemPreviewActivity.itemHashCodeSet);
        }
    }

    // set views and button to hide
    public static void setViewsToHide(final ItemPreviewActivity itemPreviewActivity){
        if (itemPreviewActivity == null || itemPreviewActivity.isFinishing()) {
            return;
        }
        // these are all view elements
        itemPreviewActivity.viewsToHide = new ArrayList<>();
        itemPreviewActivity.viewsToHide.clear();

        // viewIDsToHide is a static array on ItemPreviewActivity. IDs not found in the current
        // layout are skipped, so viewsToHide holds only real views.
        for (int viewID: ItemPreviewActivity.viewIDsToHide){
            View view = itemPreviewActivity.findViewById(viewID);
            // avoid add null elements
            if (view != null) {
                itemPreviewActivity.viewsToHide.add(view);
            }
        }
    }

    // set full screen mode changer
    public static void setFullScreenChanger(final ItemPreviewActivity itemPreviewActivity){
        if (itemPreviewActivity == null || itemPreviewActivity.isFinishing()) {
            return;
        }
        itemPreviewActivity.fullScreenChanger = new FullScreenModeChanger();
        // isInFullScreenMode is static, so the mode carries over from one preview instance to the
        // next; it is passed here negated.
        itemPreviewActivity.fullScreenChanger.setViewsToHide(!ItemPreviewActivity.isInFullScreenMode,itemPreviewActivity.viewsToHide);
    }

    // set view pager & recycle view
    public static void setViewPagerRecycleView(final ItemPreviewActivity itemPreviewActivity){
        if (itemPreviewActivity == null || itemPreviewActivity.isFinishing()) {
            return;
        }
        // The pager is a RecyclerView with a horizontal LinearLayoutManager, and it gets the same
        // list and start position as the thumbnail strip below.
        itemPreviewActivity.previewSwipeAdapter = new PreviewSwipeAdapter(itemPreviewActivity,itemPreviewActivity.currentPos,itemPreviewActivity.itemArrayList);
        itemPreviewActivity.viewPager = itemPreviewActivity.findViewById(R.id.view_model_view_pager);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemPreviewActivity,LinearLayoutManager.HORIZONTAL,false);
        itemPreviewActivity.viewPager.setLayoutManager(layoutManager);
        itemPreviewActivity.viewPager.setAdapter(itemPreviewActivity.previewSwipeAdapter);

        itemPreviewActivity.recycleViewAdapter = new RecycleViewAdapter(itemPreviewActivity,itemPreviewActivity.currentPos,itemPreviewActivity.itemArrayList);
        // RecyclerView only allows setHasStableIds while the adapter has no observers, so this
        // call has to come before setAdapter.
        itemPreviewActivity.recycleViewAdapter.setHasStableIds(true);
        itemPreviewActivity.recyclerView = itemPreviewActivity.findViewById(R.id.view_model_recycle_view);
        itemPreviewActivity.recyclerView.setAdapter(itemPreviewActivity.recycleViewAdapter);
        // layout manager for recyclerview
        CenterLayoutManager tmpLayoutManager = new CenterLayoutManager(itemPreviewActivity,LinearLayoutManager.HORIZONTAL,false);
        itemPreviewActivity.recyclerView.setLayoutManager(tmpLayoutManager);
        // This centres the thumbnail strip on the adapter's currentPos, which was taken from the
        // activity's currentPos at construction.
        itemPreviewActivity.recyclerView.scrollToPosition(itemPreviewActivity.recycleViewAdapter.currentPos);

        // onPageChangeListener for view pager
        // handler for page change
        itemPreviewActivity.onPageChangeListener = new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Page events are ignored once the activity is finishing or any view or adapter
                // field has been cleared, so a late event touches nothing.
                if (itemPreviewActivity.isFinishing() || itemPreviewActivity.viewPager == null ||
                        itemPreviewActivity.recyclerView == null || itemPreviewActivity.recycleViewAdapter == null ||
                        itemPreviewActivity.previewSwipeAdapter == null)
                {
                    return;
                }
                // The activity's own position bookkeeping runs first, and the video switch happens
                // afterwards.
                updatePosition(newPosition);
                updateVideo(oldPosition, newPosition);
            }

            private void updatePosition(int position) {
                itemPreviewActivity.updatePosition(position);
            }

            //set correct video state of the new preview card
            //pause the old preview card video if it is playing
            //play the new preview card video
            private void updateVideo(int oldPosition, int newPosition) {
                // return if the previewSwipeAdapter is already gone
                if (itemPreviewActivity.previewSwipeAdapter == null || newPosition < 0
                        || newPosition >= itemPreviewActivity.itemArrayList.size())
                {
                    return;
                }
                // For example, moving from a video at 2 to a photo at 3 only clears the saved
                // video position. Moving from 2 to a video at 3 stops the view mapped to 2 and
                // starts the one mapped to 3.
                int type = itemPreviewActivity.itemArrayList.get(newPosition).getType();
                if (type == ItemType.PHOTO){
                    // shared preference related
                    ItemPreviewActivityRuntimeUtil.cleanVideoPosition(itemPreviewActivity);
                } else { /* type == video */
                    // posVideoViewPathMap is keyed by adapter position. Either pair may be null,
                    // and stopLastVideo and playCurrentVideo then return without acting.
                    Pair<VideoView,String> oldPair = itemPreviewActivity.previewSwipeAdapter.posVideoViewPathMap.get(oldPosition);
                    Pair<VideoView,String> newPair = itemPreviewActivity.previewSwipeAdapter.posVideoViewPathMap.get(newPosition);

                    ItemPreviewActivityRuntimeUtil.stopLastVideo(oldPair);
                    ItemPreviewActivityRuntimeUtil.playCurrentVideo(itemPreviewActivity,newPair);
                }
            }
        };
        itemPreviewActivity.viewPager.addOnPageChangedListener(itemPreviewActivity.onPageChangeListener);
        // initialPos is the Start_Location extra read in InitialItemPreviewActivity, and the
        // listener is attached before this scroll.
        itemPreviewActivity.viewPager.scrollToPosition(itemPreviewActivity.initialPos);

        // onTouch listener for full screen mode
        itemPreviewActivity.viewPager.setOnTouchListener(new FullScreenModeOnTouchListener(itemPreviewActivity));

        // scroll the view pager to the clicked thumbnail
        itemPreviewActivity.recycleViewAdapter.setOnItemClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The scroll target is read from recycleViewAdapter.currentPos, not from the
                // clicked view itself.
                if (itemPreviewActivity.isFinishing() || itemPreviewActivity.viewPager == null ||
                        itemPreviewActivity.recycleViewAdapter == null)
                {
                    return;
                }
                // control viewPager will control previewSwipeAdapter;
                itemPreviewActivity.viewPager.scrollToPosition(itemPreviewActivity.recycleViewAdapter.currentPos);
            }
        });
    } // end of setViewPagerRecycleView

    // set all buttons & menu used in ItemPreviewActivity
    public static void setButtons(final ItemPreviewActivity itemPreviewActivity){
        if (itemPreviewActivity == null || itemPreviewActivity.isFinishing()) {
            return;
        }
        // onClickListener for check button
        itemPreviewActivity.checkButton = itemPreviewActivity.findViewById(R.id.view_model_selected);
        itemPreviewActivity.checkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only the upper bound is checked, so a currentPos of 5 in a 5-item list leaves
                // the button unchanged.
                if (itemPreviewActivity.isFinishing() || itemPreviewActivity.itemArrayList == null ||
                        itemPreviewActivity.currentPos >= itemPreviewActivity.itemArrayList.size())
                {
                    return;
                }
                Item item = itemPreviewActivity.itemArrayList.get(itemPreviewActivity.currentPos);
                if (item == null) {
                    return;
                }
                // The icon is chosen from the state before toggling: a selected item shows the
                // circle and then becomes unselected.
                if (item.getIsSelected()){
                    itemPreviewActivity.checkButton.setImageResource(R.drawable.circle);
                } else {
                    itemPreviewActivity.checkButton.setImageResource(R.drawable.item_selected);
                }
                item.toggleSelected();
                // sync. selected state with itemDisplayManager
                itemPreviewActivity.itemDisplayManager.toggleSelected(itemPreviewActivity.currentPos);
            }
        });

        // onClickListener for back button
        itemPreviewActivity.findViewById(R.id.view_model_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { backToMainView(itemPreviewActivity); }
        });

        // onClickListener for option menu
        itemPreviewActivity.optionMenu = itemPreviewActivity.findViewById(R.id.view_mode_option);
        itemPreviewActivity.optionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is rebuilt on every click. It is null when setPopupMenu's
                // preconditions fail, and then nothing is shown.
                PopupMenu popupMenu = setPopupMenu(itemPreviewActivity);
                if (popupMenu != null) {
                    popupMenu.show();
                }
            }
        });
    } // end of setButtons

    // used for back to main view
    public static void backToMainView(final ItemPreviewActivity itemPreviewActivity){
        if (itemPreviewActivity.isFinishing()) {
            return;
        }
        // clean the stored video position
        ItemPreviewActivityRuntimeUtil.updateVideoPosition(itemPreviewActivity,true);

        // An empty intent with RESULT_OK is handed back to the activity that started this one for
        // a result, and then the activity finishes.
        Intent moveBack = new Intent();
        itemPreviewActivity.setResult(Activity.RESULT_OK, moveBack);
        itemPreviewActivity.finish();
    }

    // used for set popup menu for menu button
    public static PopupMenu setPopupMenu(final ItemPreviewActivity itemPreviewActivity){
        // deleteProgressBar is required here, and InitialItemPreviewActivity looks it up before
        // setButtons attaches this menu.
        if (itemPreviewActivity == null || itemPreviewActivity.isFinishing() ||
                itemPreviewActivity.optionMenu == null || ItemPreviewActivity.menuIDs == null ||
                itemPreviewActivity.deleteProgressBar == null)
        {
            return null;
        }
        // The application context is wrapped in PopupMenuStyle, so the popup takes that theme
        // rather than the activity's theme.
        ContextThemeWrapper tmpContextThemeWrapper = new ContextThemeWrapper(itemPreviewActivity.getApplicationContext(), R.style.PopupMenuStyle);
        PopupMenu popupMenu = new PopupMenu(tmpContextThemeWrapper,itemPreviewActivity.optionMenu);
        // see res/menu/view_mode_option.xml for more details
        popupMenu.getMenuInflater().inflate(R.menu.view_mode_option,popupMenu.getMenu());

        // Each title listed in menuIDs is restyled white at the header text's pixel size. Both
        // spans cover the whole title, from 0 to its length.
        int size = itemPreviewActivity.getResources().getDimensionPixelSize(R.dimen.view_model_header_text);
        Menu tmpMenu = popupMenu.getMenu();
        for (int menuID: ItemPreviewActivity.menuIDs){
            MenuItem menuItem = tmpMenu.findItem(menuID);
            // IDs that are not in the inflated view_mode_option menu are skipped.
            if (menuItem == null) {
                continue;
            }
            SpannableString spannableString = new SpannableString(menuItem.getTitle());
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemPreviewActivity.getApplicationContext(),R.color.white)), 0,
                    spannableString.length(),0);
            spannableString.setSpan(new AbsoluteSizeSpan(size),0,spannableString.length(),0);
            menuItem.setTitle(spannableString);
        }

        // set onMenuItemClickListener
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only the delete item does anything, and it opens a confirmation dialog.
                // Returning false reports the click as not consumed.
                if (menuItem.getItemId() == R.id.view_mode_menu_delete){
                    DialogBuilder.createAndShowConfirmDeleteFileDialog(itemPreviewActivity);
                }
                return false;
            }
        });
        return popupMenu;
    } // end of setPopupMenu

    // apply the full screen mode state after a short delay
    public static void postFullScreenModelMessage(final ItemPreviewActivity itemPreviewActivity){
        if (itemPreviewActivity == null || itemPreviewActivity.isFinishing()) {
            return;
        }
        // The runnable is posted on the decor view with a 10 ms delay. It copies the static flag
        // into the changer and then sets the status bar from the negated flag.
        itemPreviewActivity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                itemPreviewActivity.fullScreenChanger.isInFullScreenMode = ItemPreviewActivity.isInFullScreenMode;
                itemPreviewActivity.fullScreenChanger.setStatusBar(!ItemPreviewActivity.isInFullScreenMode, itemPreviewActivity);
            }
        },10);
    }

    // initialize ItemPreviewActivity
    public static void InitialItemPreviewActivity(final ItemPreviewActivity itemPreviewActivity) {
        if (itemPreviewActivity == null || itemPreviewActivity.isFinishing()) {
            return;
        }
        // currentPos falls back to 0 when the extra is missing, and initialPos keeps the same
        // start value.
        itemPreviewActivity.currentPos = itemPreviewActivity.getIntent().getIntExtra("Start_Location", 0);
        itemPreviewActivity.initialPos = itemPreviewActivity.currentPos;
        // init show type and folder info
        Bundle previewInitialData = itemPreviewActivity.getIntent().getExtras();
        //init Parcelable data
        if (previewInitialData != null) {
            // If reading either parcelable fails, the activity finishes and every later setup step
            // is skipped.
            try{
                itemPreviewActivity.showType = previewInitialData.getParcelable("MS-com.selvilio.acdseephotosync.classes.ShowType");
                itemPreviewActivity.folderInfo = previewInitialData.getParcelable("MS-com.selvilio.acdseephotosync.utils.FolderInfo");
            } catch (Exception e){
                e.printStackTrace();
                itemPreviewActivity.finish();
                return;
            }
        }
        // Both views are looked up here because setPopupMenu checks deleteProgressBar and the
        // runtime util writes to headerText.
        itemPreviewActivity.headerText = itemPreviewActivity.findViewById(R.id.view_mode_header);
        itemPreviewActivity.deleteProgressBar = itemPreviewActivity.findViewById(R.id.view_mode_delete_file_progress);

        // create new handler for handling delete
        itemPreviewActivity.viewModeActivityMessageHandler = new ViewModeActivityMessageHandler(itemPreviewActivity);
        // The handler is started before any delete can be requested, and deleteItemByPosition
        // later takes its mHandler.
        itemPreviewActivity.viewModeActivityMessageHandler.start();

        setBroadcastReceiver(itemPreviewActivity);
        // copyItemData must run before setViewPagerRecycleView, because both adapters are given
        // the list it fills.
        copyItemData(itemPreviewActivity);
        // register current Android activity
        itemPreviewActivity.itemCacheManager.registerItemPreviewActivity(itemPreviewActivity);

        // viewsToHide has to exist before setFullScreenChanger passes it to the changer.
        setViewsToHide(itemPreviewActivity);
        setFullScreenChanger(itemPreviewActivity);
        setViewPagerRecycleView(itemPreviewActivity);
        setButtons(itemPreviewActivity);

        // This is posted last, so the full-screen state is applied only after all the views and
        // listeners are in place.
        postFullScreenModelMessage(itemPreviewActivity);
    }
} // end of ItemPreviewActivityInitialUtil
