/*
 * Three integer option codes, 0 to 2: RAW+JPEG, RAW, JPEG.
 */
package com.selvilio.acdseephotosync.utils;

public class RawOptions
{
    public static final int RAW_JPEG = 0;
    public static final int RAW = 1;
    public static final int JPEG = 2;

    public RawOptions()
    {

    }
}
