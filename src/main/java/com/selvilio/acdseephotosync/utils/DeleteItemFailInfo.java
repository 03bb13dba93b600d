/*
 * Holds one item still to be deleted (its hash string, absolute path and MIME type) as public
 * fields that the delete thread and DeleteResults read directly.
 */
package com.selvilio.acdseephotosync.utils;

/**
 * Used as incoming data in Delete logic
 */
public class DeleteItemFailInfo
{
    public DeleteItemFailInfo()
    {
        itemHashCodeStr = "";
        itemAbsPath = "";
        itemMime = "";
    }

    public DeleteItemFailInfo(String hashCodeStr, String AbsPath, String Mime)
    {
        itemHashCodeStr = hashCodeStr;
        itemAbsPath = AbsPath;
        itemMime = Mime;
    }

    /**
     * A null source yields empty strings rather than nulls, so the copy always passes checkNull.
     */
    public DeleteItemFailInfo(DeleteItemFailInfo entry)
    {
        if (entry != null)
        {
            itemAbsPath = entry.itemAbsPath;
            itemHashCodeStr = entry.itemHashCodeStr;
            itemMime = entry.itemMime;
        }
        else
        {
            itemHashCodeStr = "";
            itemAbsPath = "";
            itemMime = "";
        }
    }

    /**
     * True when any of the three fields is null, which the three-argument constructor allows.
     */
    public boolean checkNull()
    {
        return (itemMime == null || itemAbsPath == null || itemHashCodeStr == null);
    }

    public String itemHashCodeStr = null;
    public String itemAbsPath = null;
    public String itemMime = null;
}
