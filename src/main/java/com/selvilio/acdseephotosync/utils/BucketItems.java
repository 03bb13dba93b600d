/*
 * Groups photo and video items under one folder name; both lists are created at construction and
 * are final.
 */
package com.selvilio.acdseephotosync.utils;

import java.util.ArrayList;

public class BucketItems {
    public final ArrayList<Item> photo = new ArrayList<>();

    public final ArrayList<Item> video = new ArrayList<>();

    public final String folderName ;


    public BucketItems(String folderName)
    {
        this.folderName = folderName;
    }


    /**
     * true when the argument or its folder name is null.
     */
    public static boolean checkNull(BucketItems items)
    {
       return (items == null || items.folderName == null || items.photo == null || items.video == null);
    }
}
