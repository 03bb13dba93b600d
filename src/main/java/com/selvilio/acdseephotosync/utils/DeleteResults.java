/*
 * Collects the two lists of a delete operation, items still left and items already deleted. It
 * offers a copy constructor, a whole-structure null check that the delete thread runs before
 * starting, and helpers that flatten the deleted list into a String array.
 */
package com.selvilio.acdseephotosync.utils;

import java.util.ArrayList;

public class DeleteResults
{
    public DeleteResults()
    {
        itemsLeftInfoList = new ArrayList<DeleteItemFailInfo>();
        itemsDeletedInfoList = new ArrayList<DeleteItemSuccessInfo>();
    }

    /**
     * With a null source both lists stay null, which checkNull then reports as true.
     */
    public DeleteResults(DeleteResults src)
    {
        if (src != null)
        {
            itemsLeftInfoList = new ArrayList<DeleteItemFailInfo>(src.itemsLeftInfoList);
            itemsDeletedInfoList = new ArrayList<DeleteItemSuccessInfo>(src.itemsDeletedInfoList);
        }
    }

    /**
     * Returns true for a null object, a null list, or any null or incomplete entry in either list;
     * an empty list passes.
     */
    public static boolean checkNull(final DeleteResults deleteResultsRef)
    {
        if (deleteResultsRef == null)
        {
            return true;
        }

        if (deleteResultsRef.itemsLeftInfoList == null)
        {
            return true;
        }

        for (DeleteItemFailInfo item : deleteResultsRef.itemsLeftInfoList)
        {
            if (item == null || item.checkNull())
            {
                return true;
            }
        }

        if (deleteResultsRef.itemsDeletedInfoList == null)
        {
            return true;
        }

        for (DeleteItemSuccessInfo item : deleteResultsRef.itemsDeletedInfoList)
        {
            if (item == null || item.checkNull())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns an empty array when the deleted list is null or empty; entries keep their list
     * order.
     */
    public String[] getDeletedItemsAbsPathList()
    {
        ArrayList<String> list = new ArrayList<String>();
        if(itemsDeletedInfoList != null)
        {
            for(DeleteItemSuccessInfo item: itemsDeletedInfoList)
            {
                list.add(item.itemAbsPath);
            }
        }

        String selectedItemsArray[] = new String[list.size()];
        return list.toArray(selectedItemsArray);
    }


    public String[] getDeletedItemsHashCodeList()
    {
        ArrayList<String> list = new ArrayList<String>();
        if(itemsDeletedInfoList != null)
        {
            for(DeleteItemSuccessInfo item: itemsDeletedInfoList)
            {
                list.add(item.itemAbsPath);
            }
        }

        String selectedItemsArray[] = new String[list.size()];
        return list.toArray(selectedItemsArray);
    }


    public ArrayList<DeleteItemFailInfo> itemsLeftInfoList; // keep left items (delete failed items)
    public ArrayList<DeleteItemSuccessInfo> itemsDeletedInfoList; // keep deleted items
}
