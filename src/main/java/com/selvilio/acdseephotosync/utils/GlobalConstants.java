package com.selvilio.acdseephotosync.utils;

public class GlobalConstants {

    public static final String TYPE_JPEG        = "image/jpeg";

    public static final String EXTENSION_JPEG   = ".jpeg";
    public static final String EXTENSION_JPG       = ".jpg";
    public static final String TYPE_PNG         = "image/png";

    //  for default grid view parent activity
    public static final int GRID_VIEW_COLUMNS = 4;
    public static final int LIST_VIEW_COLUMNS = 1;

    //  space (in pixels) between actual content and the edges of its container.
    //  this space acts exactly like padding
    public final static int headerOffset = 10;
}
