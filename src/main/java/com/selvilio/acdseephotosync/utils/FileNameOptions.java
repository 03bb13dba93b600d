/*
 * Integer codes for the file-naming choice kept in FileHandleParam.fileNameOption, numbered 0 to
 * 3.
 */
package com.selvilio.acdseephotosync.utils;

public class FileNameOptions
{
    public final static int DATE_TIMETAKEN = 0;
    public final static int DATE_TIMETAKEN_MILLISECONDS = 1;
    public final static int DATE_ORIGINALNAME = 2;
    public final static int DATE_TIMETAKEN_ORIGINALNAME = 3;
}
