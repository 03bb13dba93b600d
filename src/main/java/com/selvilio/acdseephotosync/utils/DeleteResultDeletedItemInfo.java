/*
 * Pairs an absolute path with a MIME type; unlike the other item types, it has no hash field and
 * no null check.
 */
package com.selvilio.acdseephotosync.utils;

/**
 * Used by delete result logic
 */
public class DeleteResultDeletedItemInfo
{
    public DeleteResultDeletedItemInfo()
    {
        itemMime = "";
        itemAbsPath = "";
    }

    public DeleteResultDeletedItemInfo(String AbsPath, String Mime)
    {
        itemAbsPath = AbsPath;
        itemMime = Mime;
    }

    public String itemMime;
    public String itemAbsPath;
}
