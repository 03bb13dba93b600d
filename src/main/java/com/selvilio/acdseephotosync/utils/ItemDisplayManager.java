package com.selvilio.acdseephotosync.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.widget.TextView;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.classes.AppAssert;
import com.selvilio.acdseephotosync.classes.MainItemGridViewAdapter;
import com.selvilio.acdseephotosync.classes.MainItemListViewAdapter;
import com.selvilio.acdseephotosync.classes.MainItemRecycleViewAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

// Manage if an item is selected, thumbnail cache, and lock all display updates via these 
public class ItemDisplayManager {
	// Displayed item list
	private final ArrayList<Item> displayList = new ArrayList<Item>();
	// The read write lock
	private final ReadWriteLock displayReadWriteLock = new ReentrantReadWriteLock();
	// The write lock for the above list
	public final Lock displayWriteLock = displayReadWriteLock.writeLock();
	// The read lock for above list
	public final Lock displayReadLock = displayReadWriteLock.readLock();
	// Hash map of positions and hash code
	private final Map<String, Integer> hashCodePositionMap = new HashMap<String, Integer>();
	// Indices of the selected items (assumes list items don't shift)
	private final Set<Integer> selectedItemsSet = new HashSet<Integer>();
	// Thumbnail cache
	private LruCache<Item, Bitmap> mBitmapMemoryCache;
	// Handler notified of selection changes and view refreshes
	private final Handler mHandler;
	// Application context, just in case
	private final Context context;
	
	// Construct display class with handler and Android context
	public ItemDisplayManager(final Handler handler, final Context context) {
		this.mHandler = handler;
		this.context = context;
		clear();
		// Get max available VM memory, exceeding this amount will throw an OutOfMemory exception. Stored in kilobytes as LruCache takes an int in its constructor.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = maxMemory / 8;
		// Our thumbnail cache
		mBitmapMemoryCache = new LruCache<Item, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(final Item item, final Bitmap bitmap) {
				// The cache size will be measured in kilobytes rather than number of items.
				return bitmap.getByteCount() / 1024;
			}
		};
	}
	
	// Clear all the items in the display list, the hash code map and the selection
	public void clear() {
		displayWriteLock.lock();
		try {
			displayList.clear();
			hashCodePositionMap.clear();
			selectedItemsSet.clear();
		} finally {
			displayWriteLock.unlock();
		}
	}
	
	// Get total item count
	public int getDisplaySize() {
		displayReadLock.lock();
		try {
			return displayList.size();
		} finally {
			displayReadLock.unlock();
		}
	}
	
	// Select only items that have yet to be synced
	public void selectNewItems() {
		displayWriteLock.lock();
		try {
			selectedItemsSet.clear();
			final int size = displayList.size();
			for (int i = 0; i < size; i++) {
				final Item item = displayList.get(i);
				if (item.getIsSynced()) {
					item.setIsSelected(false);
				} else {
					item.setIsSelected(true);
					selectedItemsSet.add(i);
				}
			}
		} finally {
			// Unlock display before updating UI
			displayWriteLock.unlock();
			// The message is sent after the write lock is released. The receiving thread can then
			// take the display locks without waiting on this call.
			if (mHandler != null) {
				final Message msg = mHandler.obtainMessage();
				msg.what = MessageType.SELECTION_CHANGED;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	// Select // unselect specific item
	public void toggleSelected(final int position) {
		displayWriteLock.lock();
		try {
			if ((position >= 0) && (position < displayList.size())) {
				final Item item = displayList.get(position);
				if (item != null) {
					item.toggleSelected();
					if (item.getIsSelected()) {
						selectedItemsSet.add(position);
					} else {
						selectedItemsSet.remove(position);
					}
				}
			}
		} finally {
			// Unlock display before updating UI
			displayWriteLock.unlock();
			if (mHandler != null) {
				final Message msg = mHandler.obtainMessage();
				msg.what = MessageType.SELECTION_CHANGED;
				mHandler.sendMessage(msg);
			}
		}
	}	
	
	// Set a specific item's selected state
	public void setItemSelection(final int position, final boolean isSelected) {
		displayWriteLock.lock();
		try {
			if ((position >= 0) && (position < displayList.size())) {
				final Item item = displayList.get(position);
				if (item != null) {
					item.setIsSelected(isSelected);
					if (isSelected) {
						selectedItemsSet.add(position);
					} else {
						selectedItemsSet.remove(position);
					}
				}
			}
		} finally {
			// Unlock display before updating UI
			displayWriteLock.unlock();
			if (mHandler != null) {
				final Message msg = mHandler.obtainMessage();
				msg.what = MessageType.SELECTION_CHANGED;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	// Update selection with unique hash code, in case overall list changes
	public void setItemSelectionHashCode(final String hashCodeStr, final boolean isSelected) {
		displayWriteLock.lock();
		try {
			if (hashCodeStr != null) {
				final int size = displayList.size();
				for (int i = 0; i < size; i++) {
					final Item item = displayList.get(i);
					if ((item != null) && (item.getHashCodeStr().equals(hashCodeStr))) {
						item.setIsSelected(isSelected);
						if (isSelected) {
							selectedItemsSet.add(i);
						} else {
							selectedItemsSet.remove(i);
						}
						break;
					}
				}
			}
		} finally {
			// Unlock display before updating UI
			displayWriteLock.unlock();
			if (mHandler != null) {
				final Message msg = mHandler.obtainMessage();
				msg.what = MessageType.SELECTION_CHANGED;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	// Get the state of item at specific position (assuming unchanged list), returns false if out of range or missing
	public boolean getItemSelection(final int position) {
		displayReadLock.lock();
		try {
			if ((position >= 0) && (position < displayList.size())) {
				final Item item = displayList.get(position);
				if (item != null) {
					return item.getIsSelected();
				}
			}
			return false;
		} finally {
			displayReadLock.unlock();
		}
	}
	
	// How many items have been selected
	public int getItemSelectedCount() {
		displayReadLock.lock();
		try {
			return selectedItemsSet.size();
		} finally {
			displayReadLock.unlock();
		}
	}
	
	// How many items that have yet to be synced
	public int getItemNewCount() {
		displayReadLock.lock();
		try {
			int newItemCount = 0;
			for (final Item item : displayList) {
				if ((item != null) && (!item.getIsSynced())) {
					++newItemCount;
				}
			}
			return newItemCount;
		} finally {
			displayReadLock.unlock();
		}
	}
	
	// Unselect all
	public void deselectAll() {
		// Only the indices in the set are visited, not the whole list. An index past the end is
		// skipped but still cleared from the set.
		displayWriteLock.lock();
		try {
			for (final Integer index : selectedItemsSet) {
				if ((index >= 0) && (index < displayList.size())) {
					final Item item = displayList.get(index);
					if (item != null) {
						item.setIsSelected(false);
					}
				}
			}
			selectedItemsSet.clear();
		} finally {
			// Unlock display before updating UI
			displayWriteLock.unlock();
			if (mHandler != null) {
				final Message msg = mHandler.obtainMessage();
				msg.what = MessageType.SELECTION_CHANGED;
				mHandler.sendMessage(msg);
			}
		}
	}	
	
	// Select or unselect all items
	public void setItemsAllSelection(final boolean isSelected) {
		displayWriteLock.lock();
		try {
			for (final Item item : displayList) {
				item.setIsSelected(isSelected);
			}
			if (isSelected) {
				int size = displayList.size();
				for (int i = 0; i < size; i++) {
					selectedItemsSet.add(i);
				}
			} else {
				selectedItemsSet.clear();
			}
		} finally {
			displayWriteLock.unlock();
		}
	}
	
	// Select all items that have yet to be synced
	public void setItemsAllNewSelected() {
		displayWriteLock.lock();
		try {
			selectedItemsSet.clear();
			final int size = displayList.size();
			for (int i = 0; i < size; i++) {
				final Item item = displayList.get(i);
				if (item != null) {
					if (item.getIsSynced()) {
						item.setIsSelected(false);
					} else {
						item.setIsSelected(true);
						selectedItemsSet.add(i);
					}
				}
			}
		} finally {
			// Unlock display before updating UI
			displayWriteLock.unlock();
			if (mHandler != null) {
				final Message msg = mHandler.obtainMessage();
				msg.what = MessageType.SELECTION_CHANGED;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	// Select only items that have been synced
	public void setItemsAllSyncedSelected() {
		displayWriteLock.lock();
		try {
			selectedItemsSet.clear();
			final int size = displayList.size();
			for (int i = 0; i < size; i++) {
				final Item item = displayList.get(i);
				if (item != null) {
					if (item.getIsSynced()) {
						item.setIsSelected(true);
						selectedItemsSet.add(i);
					} else {
						item.setIsSelected(false);
					}
				}
			}
		} finally {
			// Unlock display before updating UI
			displayWriteLock.unlock();
			if (mHandler != null) {
				final Message msg = mHandler.obtainMessage();
				msg.what = MessageType.SELECTION_CHANGED;
				mHandler.sendMessage(msg);
			}
		}
	}

	// Select all items within a certain date range
	public void selectByDateRange(final CalendarRange calendarRange) {
		if (calendarRange != null) {
			displayWriteLock.lock();
			for (int i = 0; i < displayList.size(); i++) {
				final Item item = displayList.get(i);
				if (item != null) {
					final ItemInfo itemInfo = item.getItemInfo();
					if (itemInfo != null) {
						if (calendarRange.inRange(itemInfo.DATE_MODIFIED_LONG)) {
							item.setIsSelected(true);
							selectedItemsSet.add(i);
						}
					}
				}
			}
			displayWriteLock.unlock();
		}	
	}
	
	// Get the year of the last item's modified date minus the current year, return -1 on error
	public int getFirstYearDiff() {
		displayReadLock.lock();
		try {
			int yearDiff = 0;
			if (displayList.size() > 0) {
				final Item item = displayList.get(displayList.size() - 1);
				if (item != null) {
					final ItemInfo itemInfo = item.getItemInfo();
					if (itemInfo != null) {
						final Date dateFrom = new Date(itemInfo.DATE_MODIFIED_LONG);
						final Calendar calendar = Calendar.getInstance();
						calendar.setTime(dateFrom);
						int yearFrom = calendar.get(Calendar.YEAR);
						calendar.setTime(new Date());
						int yearNow = calendar.get(Calendar.YEAR);
						yearDiff = yearFrom - yearNow;
					}
				}
			}
			return yearDiff;
		} catch (Exception ex) {
			// Ignore errors and return -1 to indicate failure
			return -1;
		} finally {
			// Unlock display on return or on error
			displayReadLock.unlock();
		}
	}	
	
	// Get list of paths selected
	public ArrayList<String> getItemsPathSelected() {
		displayReadLock.lock();
		try {
			final ArrayList<String> selectedList = new ArrayList<String>();
			final int size = displayList.size();
			for (final Integer index : selectedItemsSet) {
				if (index < size) {
					final Item item = displayList.get(index);
					if (item != null) {
						selectedList.add(item.getAbsPath());
					}
				}
			}
			return selectedList;
		} finally {
			displayReadLock.unlock();
		}
	}
	
	// Get a new list holding the selected items
	public ArrayList<Item> getItemsSelected() {
		displayReadLock.lock();
		try {
			final ArrayList<Item> selectedList = new ArrayList<Item>();
			final int size = displayList.size();
			for (final Integer index : selectedItemsSet) {
				if (index < size) {
					final Item item = displayList.get(index);
					if (item != null) {
						selectedList.add(item);
					}
				}
			}
			return selectedList;
		} finally {
			displayReadLock.unlock();
		}
	}
	
	// Get list of simplified item info for selected items
	public ArrayList<ItemInfoSimple> getItemsSelectedSimple() {
		final ArrayList<ItemInfoSimple> itemInfoSimpleList = new ArrayList<ItemInfoSimple>();
		displayReadLock.lock();
		try {
			final int size = displayList.size();
			for (final Integer index : selectedItemsSet) {
				if (index < size) {
					final Item item = displayList.get(index);
					if (item != null) {
						final ItemInfo itemInfo = item.getItemInfo();
						if (itemInfo != null) {
							final ItemInfoSimple itemInfoSimple = new ItemInfoSimple(item.getHashCodeStr(), item.getAbsPath(), itemInfo.DISPLAY_NAME, itemInfo.FOLDER_NAME, item.getType(), itemInfo.ROTATION_INT, itemInfo.IS_FLIPPED, itemInfo.DATE_ADDED_LONG, itemInfo.DATE_MODIFIED_LONG, itemInfo.SIZE_LONG);
							if (!ItemInfoSimple.checkNull(itemInfoSimple)) {
								itemInfoSimpleList.add(itemInfoSimple);
							}
						}
					}
				}
			}
			return itemInfoSimpleList;
		} finally {
			displayReadLock.unlock();
		}
	}
	
	// Return shallow copy of state of selected positions
	public Set<Integer> getItemSelectedPositions() {
		displayReadLock.lock();
		try {
			return new HashSet<Integer>(selectedItemsSet);
		} finally {
			displayReadLock.unlock();
		}
	}
	
	// Check if item at position is selected
	public boolean isItemPositionSelected(final int position) {
		displayReadLock.lock();
		try {
			return selectedItemsSet.contains(position);
		} finally {
			displayReadLock.unlock();
		}
	}
	
	// Set synced state for item hash code if it exists
	public void setItemSyncedOrNew(final String hashCode, final boolean isSynced) {
		displayWriteLock.lock();
		try {
			if (hashCode != null) {
				for (final Item item : displayList) {
					if ((item != null) && hashCode.equals(item.getHashCodeStr())) {
						item.setIsSynced(isSynced);
						break;
					}
				}
			}
		} finally {
			displayWriteLock.unlock();
		}
	}
	
	// Set synced state for item at position (assuming unchanged list), ignored if out of range
	public void setItemSyncedOrNew(final int position, final boolean isSynced) {
		displayWriteLock.lock();
		try {
			if ((position >= 0) && (position < displayList.size())) {
				final Item item = displayList.get(position);
				if (item != null) {
					item.setIsSynced(isSynced);
				}
			}
		} finally {
			displayWriteLock.unlock();
		}
	}
	
	// Set all items synced state
	public void setItemsAllSyncedOrNew(final boolean isSynced) {
		displayWriteLock.lock();
		try {
			for (final Item item : displayList) {
				if (item != null) {
					item.setIsSynced(isSynced);
				}
			}
		} finally {
			displayWriteLock.unlock();
		}
	}
	
	// Set all selected items synced state
	public void setItemsSelectedSyncedOrNew(boolean isSynced) {
		displayWriteLock.lock();
		try {
			final int size = displayList.size();
			for (final Integer index : selectedItemsSet) {
				if (index < size) {
					final Item item = displayList.get(index);
					if (item != null) {
						item.setIsSynced(isSynced);
					}
				}
			}
		} finally {
			displayWriteLock.unlock();
		}
	}
	
	// Set the synced state of all items whose hash code is in the given set
	public void setItemsWithHashCodeSetSyncedOrNew(final Set<String> hashCodeSet, final boolean isSynced) {
		displayWriteLock.lock();
		try {
			if (hashCodeSet != null) {
				for (final String hashCodeStr : hashCodeSet) {
					final Integer index = hashCodePositionMap.get(hashCodeStr);
					if ((index != null) && (index < displayList.size())) {
						final Item item = displayList.get(index);
						if (item != null) {
							item.setIsSynced(isSynced);
						}
					}
				}
			}
		} finally {
			displayWriteLock.unlock();
		}
	}
	
	// Add a single item, clearing the list first unless keepExisting is set
	public void add(final Item item, boolean keepExisting, final boolean refreshUI) {
		// With keepExisting false, the list, the hash map and the selection are emptied first.
		if (!keepExisting) {
			clear();
		}
		displayWriteLock.lock();
		try {
			if (item != null) {
				displayList.add(item);
				// The new item's index is the last slot. A repeated hash code overwrites the
				// earlier position in the map, while the list keeps both items.
				int index = displayList.size() - 1;
				hashCodePositionMap.put(item.getHashCodeStr(), index);
				// An item that arrives already selected goes straight into the selection, so the
				// set and the flags stay in step.
				if (item.getIsSelected()) {
					selectedItemsSet.add(index);
				}
			}
		} finally {
			// Unlock display before UI refresh
			displayWriteLock.unlock();
			if (refreshUI) {
				if (mHandler != null) {
					final Message msg = mHandler.obtainMessage();
					msg.what = MessageType.GET_ONE_ITEM_FINISHED;
					mHandler.sendMessage(msg);
				}
			}
		}
	}
	
	// Add with list instead, clearing the list once first unless keepExisting is set
	public void add(final ArrayList<Item> itemList, boolean keepExisting, final boolean refreshUI, final boolean skipSynced) {
		if (!keepExisting) {
			clear();
		}
		// Each add takes and releases the write lock on its own. Other threads can therefore see a
		// partly filled list between items. With skipSynced, synced items are dropped.
		for (final Item item : itemList) {
			// The actual add operation
			if (!skipSynced) {
				add(item, true, false);
			} else if (!item.getIsSynced()) {
				add(item, true, false);
			}
		}
		if (refreshUI) {
			if (mHandler != null) {
				final Message msg = mHandler.obtainMessage();
				msg.what = MessageType.REFRESH_VIEW;
				mHandler.sendMessage(msg);
			}
		}
	}
		
	// Refresh the UI through the given adapters
	public void refreshView(final MainItemGridViewAdapter itemGridViewAdapter, final MainItemListViewAdapter itemListViewAdapter, final MainItemRecycleViewAdapter itemRecycleViewAdapter) {
		// Taken as the write lock, not the read lock, so no other thread can change the list while
		// the adapters are notified. Reads made on this thread while it holds the write lock still
		// succeed, because a write holder may also take the read lock.
		AppAssert.appAssert(Looper.myLooper() == Looper.getMainLooper());
		displayWriteLock.lock();
		if (itemGridViewAdapter != null) {
			itemGridViewAdapter.notifyDataSetChanged();
		}
		if (itemListViewAdapter != null) {
			itemListViewAdapter.notifyDataSetChanged();
		}
		if (itemRecycleViewAdapter != null) {
			itemRecycleViewAdapter.notifyDataSetChanged();
		}
		displayWriteLock.unlock();
	}
	
	// Get the display list itself
	public ArrayList<Item> getDisplayList() {
		displayReadLock.lock();
		try {
			return displayList;
		} finally {
			displayReadLock.unlock();
		}
	}
	
	// Get a specific item by position
	public Item getItemByPosition(final int position) {
		displayReadLock.lock();
		try {
			if ((displayList.size() > position) && (position >= 0)) {
				return displayList.get(position);
			}
			return null;
		} finally {
			displayReadLock.unlock();
		}
	}
	
	// Get the index of an item with hash code
	public int getItemIndexByHashCodeStr(final String hashCodeStr) {
		displayReadLock.lock();
		try {
			int itemIndex = -1;
			final int size = displayList.size();
			for (int i = 0; i < size; i++) {
				final Item item = displayList.get(i);
				if ((item != null) && hashCodeStr.equals(item.getHashCodeStr())) {
					itemIndex = i;
					break;
				}
			}
			return itemIndex;
		} finally {
			displayReadLock.unlock();
		}
	}
	
	// Sort list by date added
	public void sortItemsByCreateTime(final boolean increasing) {
		displayWriteLock.lock();
		try {
			if (increasing) {
				Collections.sort(displayList, new Comparator<Item>() {
					@Override
					public int compare(Item left, Item right) {
						long leftValue = left.getItemInfo().DATE_ADDED_LONG;
						long rightValue = right.getItemInfo().DATE_ADDED_LONG;
						if (leftValue < rightValue) {
							return 1;
						} else if (leftValue == rightValue) {
							return 0;
						} else {
							return -1;
						}
					}
				});
			} else {
				Collections.sort(displayList, new Comparator<Item>() {
					@Override
					public int compare(Item left, Item right) {
						long leftValue = left.getItemInfo().DATE_ADDED_LONG;
						long rightValue = right.getItemInfo().DATE_ADDED_LONG;
						if (leftValue > rightValue) {
							return 1;
						} else if (leftValue == rightValue) {
							return 0;
						} else {
							return -1;
						}
					}
				});
			}
		} finally {
			displayWriteLock.unlock();
		}
	}	

	// Sort list by date modified
	public void sortItemsByModifyTime(final boolean increasing) {
		displayWriteLock.lock();
		try {
			if (increasing) {
				Collections.sort(displayList, new Comparator<Item>() {
					@Override
					public int compare(Item left, Item right) {
						long leftValue = left.getItemInfo().DATE_MODIFIED_LONG;
						long rightValue = right.getItemInfo().DATE_MODIFIED_LONG;
						if (leftValue < rightValue) {
							return 1;
						} else if (leftValue == rightValue) {
							return 0;
						} else {
							return -1;
						}
					}
				});
			} else {
				Collections.sort(displayList, new Comparator<Item>() {
					@Override
					public int compare(Item left, Item right) {
						long leftValue = left.getItemInfo().DATE_MODIFIED_LONG;
						long rightValue = right.getItemInfo().DATE_MODIFIED_LONG;
						if (leftValue > rightValue) {
							return 1;
						} else if (leftValue == rightValue) {
							return 0;
						} else {
							return -1;
						}
					}
				});
			}
		} finally {
			displayWriteLock.unlock();
		}
	}
	
	// Make a deep copy of displayList
	public void copyItemArrayList(ArrayList<Item> returnList) {
		displayReadLock.lock();
		if (returnList != null) {
			returnList.clear();
			for (final Item item : displayList) {
				if (item != null) {
					returnList.add(new Item(item));
				}
			}
		}
		displayReadLock.unlock();
	}
	
	// Check if a given hash set matches the internal set
	public boolean checkIfEqual(final Set<String> hashCodeStringSet) {
		boolean returnBool = true;
		displayReadLock.lock();
		if (hashCodeStringSet != null) {
			if (hashCodeStringSet.size() != hashCodePositionMap.size()) {
				returnBool = false;
			} else {
				returnBool = hashCodeStringSet.equals(hashCodePositionMap.keySet());
			}
		}
		displayReadLock.unlock();
		return returnBool;
	}
	
	// Copy our currently stored hash codes into the given set
	public void copyHashCodeSet(Set<String> returnHashCodeStringSet) {
		displayReadLock.lock();
		if (returnHashCodeStringSet != null) {
			Set<String> localHashCodeStringSet = hashCodePositionMap.keySet();
			returnHashCodeStringSet.clear();
			returnHashCodeStringSet.addAll(localHashCodeStringSet);
		}
		displayReadLock.unlock();
	}
	
	// Update TextView's counts
	public void refreshCounts(final Context context, TextView... textViews) {
		AppAssert.appAssert(Looper.myLooper() == Looper.getMainLooper());
		final int totalItemCount = getDisplaySize();
		final int newItemCount = getItemNewCount();
		displayReadLock.lock();
		for (final TextView textView : textViews) {
			if (textView != null) {
				final int id = textView.getId();
				switch (id) {
					case R.id.total_items:
						textView.setText(String.valueOf(totalItemCount) + " " + context.getString(R.string.total_items_suffix));
						break;
					case R.id.new_items:
						textView.setText(String.valueOf(newItemCount) + " " + context.getString(R.string.new_items_suffix));
						break;
				}
			}
		}
		displayReadLock.unlock();		
	}

	// Acquire the write lock for external list updates
	public void getWriteLock() {
		displayWriteLock.lock();
	}
	
	// The pairing unlock
	public void releaseWriteLock() {
		displayWriteLock.unlock();
	}
	
	// Set item info the the list view format
	public void setItemInfoListText(final Integer position) {
		displayReadLock.lock();
		try {
			if ((position >= 0) && (position < displayList.size())) {
				final Item item = displayList.get(position);
				if (item != null) {
					// Set the text for the list view, type 1 is a photo
					if (item.getType() == ItemType.PHOTO) {
						item.getItemInfo().setPhotoListViewDisplay(context);
					} else {
						item.getItemInfo().setVideoListViewDisplay(context);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			displayReadLock.unlock();
		}
	}
	
	// Add bitmap to cache
	public void addBitmapToMemoryCache(final Item item, final Bitmap bitmap) {
		displayReadLock.lock();
		try {
			if ((bitmap != null) && (item != null)) {
				if (this.getBitmapFromMemCache(item) == null) {
					mBitmapMemoryCache.put(item, bitmap);
				}
			}
		} finally {
			displayReadLock.unlock();
		}
	}

	// Get bitmap from cache for a given item
	public Bitmap getBitmapFromMemCache(final Item item) {
		if (item != null) {
			displayReadLock.lock();
			try {
				return mBitmapMemoryCache.get(item);
			} finally {
				displayReadLock.unlock();
			}
		}
		return null;
	}
	
	// Clear all bitmaps
	public void clearThumbnailCache() {
		displayWriteLock.lock();
		try {
			mBitmapMemoryCache.evictAll();
		} finally {
			displayWriteLock.unlock();
		}
	}
	
	// Rebuild the selected item set and the hash code map from the current list order
	public void rebuildHashCodeMapSelectedItemSet() {
		displayWriteLock.lock();
		try {
			selectedItemsSet.clear();
			hashCodePositionMap.clear();
			final int displaySize = displayList.size();
			for (int index = 0; index < displaySize; index++) {
				final Item item = displayList.get(index);
				if (item != null) {
					// Rebuild selected items set based on each item's selected boolean value
					if (item.getIsSelected()) {
						selectedItemsSet.add(index);
					}
					// Rebuild the hash code map for this item and index
					hashCodePositionMap.put(item.getHashCodeStr(), index);
				}
			}
		} finally {
			displayWriteLock.unlock();
		}
	}
}
