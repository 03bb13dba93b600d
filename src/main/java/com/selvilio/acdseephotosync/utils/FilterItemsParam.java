/*
 * Carries filter settings for showing items: notification and thread choices, item type, a
 * new-only flag and a folder path, defaulting to all photos and videos under ITEMS_ALL_ABS_PATH.
 */
package com.selvilio.acdseephotosync.utils;

public class FilterItemsParam
{
    public boolean notify = true; // user may need show photos after Filter UI dismissed
    public boolean createNewThread = false; // user may need show photos in main thread
    public int itemType = ItemType.PHOTO_AND_VIDEO;
    public boolean showNewOnly = false;
    public String folderAbsPath = PhotoVideoPreviewer.ITEMS_ALL_ABS_PATH;

    public FilterItemsParam()
    {
    }

    public FilterItemsParam(boolean _notify, boolean _createNewThread, boolean _showNewOnly, int _itemType, String _folderAbsPath)
    {
        notify = _notify;
        createNewThread = _createNewThread;
        showNewOnly = _showNewOnly;
        itemType = _itemType;
        folderAbsPath = _folderAbsPath;
    }

    /**
     * Field-by-field copy; a null entry throws NullPointerException, and the folder string is
     * shared.
     */
    public FilterItemsParam(FilterItemsParam entry)
    {
        notify = entry.notify;
        createNewThread = entry.createNewThread;
        showNewOnly = entry.showNewOnly;
        itemType = entry.itemType;
        folderAbsPath = entry.folderAbsPath;
    }

}
