/*
 * Result of FileHandleHelper: target file name and relative folder path, possibly empty.
 */
package com.selvilio.acdseephotosync.utils;

public class DestinationInfo
{
    public String destName;
    public String destPath;
}
