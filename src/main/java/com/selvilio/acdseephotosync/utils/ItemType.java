package com.selvilio.acdseephotosync.utils;

import com.selvilio.acdseephotosync.classes.AppAssert;

/**
 * This class is used to indicate the type of item,
 * PHOTO | VIDEO | SYNCED | NEW
 * it can be photo or video
 * it also can be S or N
 */
public class ItemType {
    // this is used for folder item
    public static final int PHOTO = 1;
    public static final int VIDEO = 2;
    public static final int PHOTO_AND_VIDEO = 3;

    // used for photo item
    public static final int SYNCED = 4;
    public static final int NEW = 5;
    public static final int SYNCED_AND_NEW = 6;

    public int itemType;
    /**
     * Defaults to PHOTO.
     */
    ItemType(){itemType = PHOTO;}

    ItemType(int itemType){
        // Only the folder types 1 to 3 pass; SYNCED, NEW and SYNCED_AND_NEW fail the assertion.
        AppAssert.appAssert(itemType == PHOTO || itemType == VIDEO || itemType == PHOTO_AND_VIDEO);
        this.itemType = itemType;
    }
}
