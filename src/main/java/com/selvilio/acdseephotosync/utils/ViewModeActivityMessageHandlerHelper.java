/*
 * Handles the delete-related steps for an ItemPreviewActivity: refreshing the media database for a
 * deleted file, and processing the remaining items on external storage through
 * DeleteFileOnSDCardThread. State passes through the activity's deleteResultsRef, which each step
 * reads and which is cleared whenever the progress bar is hidden. Each handler does nothing if the
 * activity is null or finishing.
 */
package com.selvilio.acdseephotosync.utils;

import android.os.Message;
import android.view.View;

import com.selvilio.acdseephotosync.activities.ItemPreviewActivity;
import com.selvilio.acdseephotosync.classes.DialogBuilder;

public class ViewModeActivityMessageHandlerHelper extends ActivityMessageHandlerHelper
{
   /**
    * Expects msg.obj to be a DeleteItemSuccessInfo, and passes its single path and MIME type on as
    * one-element arrays.
    */
   public void refreshMediaDatabase(
      final ItemPreviewActivity activity, Message msg )
   {
      if( activity == null ||
          activity.isFinishing() ||
          msg == null || 
          msg.obj == null )
      {
         return;
      }

      DeleteItemSuccessInfo itemInfo = (DeleteItemSuccessInfo)msg.obj;
      String[] paths = { itemInfo.itemAbsPath }; 
      String[] mime = { itemInfo.itemMime };
      
      GlobalUtils.refreshMediaDatabase(activity, paths, mime );
   }
      
   public void deleteItemsFinished( final ItemPreviewActivity activity, Message msg ) 
   {
      if( null != activity &&
            !activity.isFinishing() &&
            null != activity.deleteProgressBar &&
            null != msg &&
            null != msg.obj )
      {
         // Load the results to the deleteResultsRef
         activity.deleteResultsRef = (DeleteResults)msg.obj;
         if( DeleteResults.checkNull(activity.deleteResultsRef) )
            return;

         // An empty itemsLeftInfoList ends the delete, and the bar is hidden through runOnUiThread
         // because this handler may run off the UI thread. Otherwise a new thread carries on with
         // the same results object for the remaining items.
         int itemsLeftCount = activity.deleteResultsRef.itemsLeftInfoList.size();
         if( itemsLeftCount <= 0 )
         {
            activity.runOnUiThread( new Runnable() 
            {
               @Override
               public void run() 
               {
                  activity.deleteProgressBar.setVisibility(View.INVISIBLE);
                  activity.deleteResultsRef = null;
               }
            });   
         }
         else
         {
            DeleteFileOnSDCardThread localThread = 
               new DeleteFileOnSDCardThread(activity, activity.mHandler, activity.deleteResultsRef);
            localThread.start();
         }
      }
   }

   /**
    * Final step of a delete: hides the progress bar on the UI thread and drops the stored results.
    */
   public void deleteItemURITreeFinished( final ItemPreviewActivity activity)
   {
      if( null != activity &&
            !activity.isFinishing() &&
            null != activity.deleteProgressBar )
      {
         activity.runOnUiThread( new Runnable() 
         {
            @Override
            public void run() 
            {
               activity.deleteProgressBar.setVisibility(View.INVISIBLE);
               activity.deleteResultsRef = null;
            }
         });
      }
   }

   public void deleteItemURITree( final ItemPreviewActivity activity)
   {
      if( null != activity &&
            !activity.isFinishing() &&
            null != activity.deleteResultsRef )
      {
         activity.runOnUiThread( new Runnable()
         {
            @Override
            public void run() 
            {
               // Checked again because the activity may finish between posting this Runnable and
               // running it.
               if( !activity.isFinishing() )
               {
                  if( activity.deleteProgressBar != null )
                  {
                     // When osVersionHigherThan reports true for LOLLIPOP, the remaining deletes
                     // go to a worker thread. Otherwise the bar is hidden and an OS-version dialog
                     // is shown, and deleteResultsRef stays set.
                     if( GlobalUtils.osVersionHigherThan(android.os.Build.VERSION_CODES.LOLLIPOP) )
                     {
                        DeleteFileOnSDCardThread deleteThread = new DeleteFileOnSDCardThread(
                           activity, activity.mHandler, activity.deleteResultsRef);
                        deleteThread.start();
                     }
                     else
                     {
                        activity.deleteProgressBar.setVisibility(View.INVISIBLE);
                        
                        // low os version, display message
                        DialogBuilder.createAndShowOSVersionDialog(activity);
                     }
                  }
               }
            }
         });
      }
   }
}
