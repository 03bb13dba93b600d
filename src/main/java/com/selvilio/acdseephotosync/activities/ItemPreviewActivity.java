package com.selvilio.acdseephotosync.activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.classes.DeepLinkManager;
import com.selvilio.acdseephotosync.classes.DialogBuilder;
import com.selvilio.acdseephotosync.classes.FullScreenModeChanger;
import com.selvilio.acdseephotosync.classes.MainViewContentChangeReceiver;
import com.selvilio.acdseephotosync.classes.PreviewSwipeAdapter;
import com.selvilio.acdseephotosync.classes.RecycleViewAdapter;
import com.selvilio.acdseephotosync.classes.RecyclerViewPager;
import com.selvilio.acdseephotosync.classes.ShowType;
import com.selvilio.acdseephotosync.classes.ViewModeActivityMessageHandler;
import com.selvilio.acdseephotosync.utils.DeleteResults;
import com.selvilio.acdseephotosync.utils.FolderInfo;
import com.selvilio.acdseephotosync.utils.GlobalUtils;
import com.selvilio.acdseephotosync.utils.Item;
import com.selvilio.acdseephotosync.utils.ItemCacheManager;
import com.selvilio.acdseephotosync.utils.ItemDisplayManager;
import com.selvilio.acdseephotosync.utils.ItemPreviewActivityInitialUtil;
import com.selvilio.acdseephotosync.utils.ItemPreviewActivityRuntimeUtil;
import com.selvilio.acdseephotosync.utils.MessageType;
import com.selvilio.acdseephotosync.utils.SDCardHelper;
import com.selvilio.acdseephotosync.utils.ScreenHelper;

import java.util.ArrayList;
import java.util.Set;

/**
 * Full-screen preview of the items passed in from the main view, with a pager for the current item
 * and a thumbnail strip below it. Most of the setup and per-page work is done by the
 * ItemPreviewActivityInitialUtil and ItemPreviewActivityRuntimeUtil helpers.
 */
public class ItemPreviewActivity extends AppCompatActivity
{
	public static final String TAG = "MS-ItemPreviewActivity";

	public static final String Shared_Pref_Preview_Data = "Shared_Pref_Preview_Data";
	public static final String Shared_Pref_Preview_Video_Path = "Shared_Pref_Preview_Video_Path";
	public static final String Shared_Pref_Preview_Video_Pos = "Shared_Pref_Preview_Video_Pos";
	public static final String START_LOCATION = "Start_Location";

	// File Deletion Manager
	public DeleteResults deleteResultsRef = null;
	public ProgressBar deleteProgressBar;

	// View Pager Components
	public RecyclerViewPager viewPager;
	public PreviewSwipeAdapter previewSwipeAdapter;

	public RecycleViewAdapter recycleViewAdapter;
	public RecyclerView recyclerView;

	// Main View infomation
	public Handler mHandler;
	public Set<String> itemHashCodeSet;
	public ArrayList<Item> itemArrayList;
	public FolderInfo folderInfo;
	public ShowType showType;
	public int initialPos;

	// Preview View Components items
	public TextView headerText;
	public ImageButton checkButton;
	public ImageButton optionMenu;

	// Current Positioning variables
	public int currentPos;

	// Main View Message Handler for content change broadcasts
	public MainViewContentChangeReceiver mainViewContentChangeReceiver;

	// Menu Ids
	public static final int[] menuIDs = {R.id.view_mode_menu_delete};

	// Full screen/Toobar auto hide Changer class
	public FullScreenModeChanger fullScreenChanger;
	/**
	 * This flag is static, so every instance shares it and it outlives the activity. The flag and
	 * the actual view state must be kept in step.
	 */
	public static Boolean isInFullScreenMode = false;

	// Ids of view to hide in full screen mode
	public static final int[] viewIDsToHide = {R.id.view_model_header_background, R.id.view_model_recycle_view};
	public ArrayList<View> viewsToHide;

	// Manages and caches thumbnails in memory and on disk,
	public ItemCacheManager itemCacheManager;

	// Handles thumbnail display and layout manager
	public ItemDisplayManager itemDisplayManager;

	// Does the job of working with the Message loop
	public ViewModeActivityMessageHandler viewModeActivityMessageHandler;

	// Fired when a new page has been selected by viewPager
	public RecyclerViewPager.OnPageChangedListener onPageChangeListener;


	// Called when activity is first created
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_mode);

		// Set up the preview screen
		ItemPreviewActivityInitialUtil.InitialItemPreviewActivity(this);
	}

	// Called when activity is started or a child screen when into foreground
	@Override
	public void onResume()
	{
		super.onResume();

		// Handle any pending deep link request
		DeepLinkManager.getInstance().HandleDeepLinkRequestData(this);
	}

	// Called when activity goes into the background
	@Override
	protected void onPause()
	{
		super.onPause();

		// The video position is saved here with false. The back button saves it with true instead.
		ItemPreviewActivityRuntimeUtil.updateVideoPosition(this, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultData)
	{
		super.onActivityResult(requestCode, resultCode, resultData);
			// Only an OK result carrying a non-null URI goes further. Every other outcome returns
			// quietly without telling the user.
			if (requestCode == MainActivity.READ_WRITE_REQUEST_CODE) 
			{
				if (resultCode == RESULT_OK) 
				{
					if (resultData == null)
					{
						return;
					}
					
					Uri uri = resultData.getData();

					if(uri == null)
					{
						return;
					}

					ContentResolver contentResolver = this.getContentResolver();

					if(contentResolver == null)
					{
						return;
					}

					// This keeps read and write access to the chosen tree across app restarts. It
					// runs before the version and root checks, so access is kept even when the
					// pick is rejected below.
					contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					// On older OS versions nothing is stored and no deletion is retried.
					if(GlobalUtils.osVersionHigherThan(Build.VERSION_CODES.LOLLIPOP))
					{
						if(SDCardHelper.checkIfSDCardRoot(uri))
						{
							String sdRootPath = uri.toString(); 

							// The reading side must use the same preference file name and key.
							SharedPreferences pref = getSharedPreferences("Pref_SDWrite", MODE_PRIVATE);

							SharedPreferences.Editor editor = pref.edit();

							editor.putString("Data_SDWrite", sdRootPath);

							//Using apply instead of commit because apply will write in background
							editor.apply();

							// Notify the handler that SD card write access was granted
							if(mHandler != null)
							{
								// The pending deletion is retried only after a root was stored. A
								// non-root pick only shows the dialog.
								Message msg = mHandler.obtainMessage();
								msg.what = MessageType.DELETE_SELECTED_ITEMS_BY_TREE_URI;
								mHandler.sendMessage(msg);
							}
						}
						else
						{
							DialogBuilder.createAndShowNotSDCardRootDialog(this);
						}
					}
				}
			}
	}

	// When the widow has focus do the following
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		final TextView backText = findViewById(R.id.view_model_back_text);
		final TextView header = findViewById(R.id.view_mode_header);

		if((backText == null) || (header == null))
		{
			return;
		}

		// Show both the Back and Header Text
		backText.setVisibility(android.view.View.VISIBLE);
		header.setVisibility(android.view.View.VISIBLE);

		// If they overlap hide the Back Text
		if(ScreenHelper.isViewOverlapHorizontal(backText, header, 10))
		{
			backText.setVisibility(android.view.View.INVISIBLE);
		}
	}


	// Called when activity is destroyed
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Make sure to unregister when you're done
		if (itemCacheManager != null)
		{
			itemCacheManager.unRegisterItemPreviewActivity();
		}

		// Unregister since the activity is about to be closed.
		if(mainViewContentChangeReceiver != null)
		{
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mainViewContentChangeReceiver);
		}

		// Stop the Message Handling Thread
		if (viewModeActivityMessageHandler != null)
		{
			viewModeActivityMessageHandler.quit();
		}
	}


	@Override
	public void onBackPressed()
	{
		// The first back press while in full screen only leaves full screen. The next press saves
		// the video position, returns RESULT_OK and closes.
		boolean wasInFullScreenMode = isInFullScreenMode;
		isInFullScreenMode = false;

		// This is applied even when not in full screen, so normal mode is forced before closing.
		fullScreenChanger.setMode(this, isInFullScreenMode, viewsToHide);

		// If inside full screen mode, goto normal mode still
		if(wasInFullScreenMode)
		{
			return;
		}

		// Update the video position if a video was playing
		ItemPreviewActivityRuntimeUtil.updateVideoPosition(this, true);

		setResult(RESULT_OK, new Intent());

		super.onBackPressed();
	}


	public synchronized void toggleScreenMode()
	{
		// The flag flips first, then toggleMode flips the views. Calling either one alone would
		// leave them out of step.
		isInFullScreenMode = !isInFullScreenMode;

		fullScreenChanger.toggleMode(this, viewsToHide);
	}

	/**
	 * Keeps the position in range after the list changes. For example, with 4 items left and
	 * currentPos 4 after deleting the last item, it moves to 3. An empty or null list gives 0.
	 */
	public void refreshView()
	{
		// If the item removed was the last item in the list jump to the last position
		if (itemArrayList == null || itemArrayList.size() == 0)
		{
			updatePosition(0);
		}
		else if (currentPos >= itemArrayList.size())
		{
			updatePosition(itemArrayList.size() - 1);
		}
		else
		{
			updatePosition(currentPos);
		}
	}


	public void updatePosition(int pos)
	{
		// Returns before setup has finished or while the activity is closing. In that case
		// currentPos is left unchanged.
		if (isFinishing() || (viewPager == null) || (recyclerView == null) || (recycleViewAdapter == null) || (previewSwipeAdapter == null))
		{
			return;
		}

		// This runs before currentPos is assigned, so the activity still holds the previous
		// position while the border is updated.
		ItemPreviewActivityRuntimeUtil.updateBorder(this, pos);

		currentPos = pos;

		recyclerView.smoothScrollToPosition(currentPos);
		// Each adapter keeps its own copy of the position. Both must be set whenever currentPos
		// changes.
		recycleViewAdapter.currentPos = currentPos;
		previewSwipeAdapter.currentPos = currentPos;

		ItemPreviewActivityRuntimeUtil.updateCheckMark(this, currentPos);
		ItemPreviewActivityRuntimeUtil.updateHeader(this, currentPos);

		//Update the postion of the MainView to this postion , incase they return to the main vies
		//the mainView is at the correct position
		MainActivity.previewSelectedItem = currentPos;
	}

	/**
	 * The swipe adapter is told about the path before the file is removed.
	 */
	public void fileGoingToBeDeleted(String path)
	{
		previewSwipeAdapter.fileGoingToBeDeleted(path);
	}

}
