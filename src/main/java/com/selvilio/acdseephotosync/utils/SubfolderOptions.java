/*
 * Integer codes for subfolder layouts, numbered 0 through 9: no subfolder, three device and album
 * name layouts, and three groupings each by date taken and by date sent.
 */
package com.selvilio.acdseephotosync.utils;

public class SubfolderOptions
{
    public static final int NOSUBFOLDERS        = 0;
    public static final int DEVICENAME          = 1;
    public static final int DEVICENAME_ALBUMNAME= 2;
    public static final int ALBUENAME           = 3;

    /**
     * Within each date group the codes run from most to least detailed: YMD, then YM, then Y.
     */
    public static final int DATETAKEN_YMD = 4;
    public static final int DATETAKEN_YM  = 5;
    public static final int DATETAKEN_Y   = 6;

    public static final int DATESENT_YMD  = 7;
    public static final int DATESENT_YM   = 8;
    public static final int DATESENT_Y    = 9;


}//end public class SubfolderOptions
