/*
 * Loads item thumbnails on a background AsyncTask around a chosen list position, stores them in
 * the ItemDisplayManager's memory cache, and sends the UI one Handler message per fetched
 * thumbnail. startProcessing must run first because it creates the task and starts it at position
 * 0. queueThumbnail only cancels and restarts loading from a new position once a task exists.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ThumbnailQueueManager 
{
   public final String TAG = "MS-ThumbnailQueueManager";
   
   /**
    * Worked example for a start of 50: the forward pass visits positions 50 to 89 and the backward
    * pass visits 50 down to 31.
    */
   private static final int MAX_FORWARD_IMAGES = 40;
   private static final int MAX_BACKWARD_IMAGES = 20;
   
   private final ItemDisplayManager itemDisplayManager;
   private final Handler mHandler;
   private final Context context;
   
   private ThumbnailLoadTask thumbnailLoadTask;
   
   /**
    * Holds the start of the current window; it is set on the calling thread and read by the
    * running task's loop bounds.
    */
   private int startPosition; 

   
   public ThumbnailQueueManager(ItemDisplayManager itemDisplayManager, Handler handler, Context context)
   {
      this.itemDisplayManager = itemDisplayManager;
      this.mHandler = handler;
      this.context = context;
      startPosition = 0;
   }
   
   /**
    * Before startProcessing has created a task, this call does nothing.
    */
   public void queueThumbnail(int position) 
   {
      if (thumbnailLoadTask != null ) 
      {
         thumbnailLoadTask.cancel(true);
         this.thumbnailLoadTask = 
            new ThumbnailLoadTask(itemDisplayManager, mHandler);
         this.startPosition = position;
         try 
         {
            thumbnailLoadTask.executeOnExecutor(
               AsyncTask.THREAD_POOL_EXECUTOR, startPosition);
         } 
         catch (Exception ex)
         {
            ex.printStackTrace();
         }
      }
   }
   
   public void cancel()
   {
      if (thumbnailLoadTask != null ) 
         thumbnailLoadTask.cancel(true);
   }
   
   /**
    * When the display list is empty, the new task is created but never executed, so a later
    * queueThumbnail can still cancel and replace it.
    */
   public void startProcessing()
   {
      try 
      {
         this.thumbnailLoadTask = 
            new ThumbnailLoadTask(itemDisplayManager, mHandler);
         if (itemDisplayManager.getDisplaySize() != 0) 
         {
            startPosition = 0;
            thumbnailLoadTask.executeOnExecutor(
               AsyncTask.THREAD_POOL_EXECUTOR, startPosition);
         }
      
      } 
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }
   
   private class ThumbnailLoadTask 
      extends AsyncTask<Integer, Void, Void> 
   {
      /**
       * The task holds only weak references to the manager and handler; doInBackground takes a
       * single strong reference to the manager when it starts.
       */
      private final WeakReference<ItemDisplayManager> itemDisplayManagerReference;
      private final WeakReference<Handler> handlerReference;
      
      public ThumbnailLoadTask(
         ItemDisplayManager itemDisplayManager, Handler handler)
      {
         this.itemDisplayManagerReference = 
            new WeakReference<ItemDisplayManager>(itemDisplayManager);
         this.handlerReference = 
            new WeakReference<Handler>(handler);
      }
      
      @Override
      protected Void doInBackground(Integer... params) 
      {
         // The forward pass stops on cancellation, at the end of the list or at the window edge.
         // It fetches only items missing from the cache and publishes progress after each one.
         Integer i = params[0];
         ItemDisplayManager manager = itemDisplayManagerReference.get();
         while( !isCancelled() && manager != null && i < manager.getDisplaySize() 
            && i < startPosition + MAX_FORWARD_IMAGES ) 
         {
            Item item = manager.getItemByPosition(i);
            if( item != null && manager.getBitmapFromMemCache(item) == null )
            {
               manager.setItemInfoListText(i);
               Bitmap thumbnail = fetchBitmap(item);
               manager.addBitmapToMemoryCache(item, thumbnail);
               this.publishProgress();
            }
            ++i;
         }
         // The backward pass starts again at the same position and moves down while i stays above
         // both 0 and start minus 20.
         i = params[0];
         while( !isCancelled() && manager != null && i > 0 
            && i > startPosition - MAX_BACKWARD_IMAGES ) 
         {
            Item item = manager.getItemByPosition(i);
            if( item != null && manager.getBitmapFromMemCache(item) == null )
            {
               manager.setItemInfoListText(i);
               Bitmap thumbnail = fetchBitmap(item);
               manager.addBitmapToMemoryCache(item, thumbnail);
               this.publishProgress();
            }
            --i;
         }
         
         return null;
      }
      
      private Bitmap fetchBitmap(
         Item item )
      {
         ItemInfo itemInfo = item.getItemInfo();
         return BitmapHelper.fetchBitmap(context, itemInfo.ABS_PATH,
            item.getType(), itemInfo.ROTATION_INT, itemInfo.IS_FLIPPED);
      }
      
      /**
       * Runs on the UI thread after each publishProgress and sends one GET_ONE_THUMBNAIL_FINISHED
       * message per fetched thumbnail.
       */
      @Override
      protected void onProgressUpdate(Void... values) 
      {
         final Handler handler = handlerReference.get();
         if( handler != null )
         {
            Message msg = mHandler.obtainMessage();
            msg.what = MessageType.GET_ONE_THUMBNAIL_FINISHED;
            mHandler.sendMessage(msg);
         }
      }
   }
}
