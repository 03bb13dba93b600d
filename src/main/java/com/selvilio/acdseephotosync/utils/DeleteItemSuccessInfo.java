/*
 * Carries the path and MIME type of one removed item; the delete thread sends it in
 * REFRESH_MEDIA_DATABASE messages, and DeleteResults keeps it in its deleted list.
 */
package com.selvilio.acdseephotosync.utils;

/**
 * Used as output data in Delete logic
 */
public class DeleteItemSuccessInfo
{
    public DeleteItemSuccessInfo()
    {
        itemAbsPath = "";
        itemMime = "";
    }

    public DeleteItemSuccessInfo(String AbsPath, String Mime)
    {
        itemAbsPath = AbsPath;
        itemMime = Mime;
    }

    public boolean checkNull()
    {
        return (itemAbsPath == null || itemMime == null);
    }

    public String itemAbsPath = null;
    public String itemMime = null;
}
