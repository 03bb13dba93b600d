package com.selvilio.acdseephotosync.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.lang.ref.WeakReference;

public class ThumbnailQueueManager 
{
   public final String TAG = "MS-ThumbnailQueueManager";
   
   private static final int MAX_FORWARD_IMAGES = 40;
   private static final int MAX_BACKWARD_IMAGES = 20;
   
   private final ItemDisplayManager itemDisplayManager;
   private final Handler mHandler;
   private final Context context;
   
   private ThumbnailLoadTask evenThumbnailLoadTask;
   
   private int startPosition; 

   
   public ThumbnailQueueManager(ItemDisplayManager itemDisplayManager, Handler handler, Context context)
   {
      this.itemDisplayManager = itemDisplayManager;
      this.mHandler = handler;
      this.context = context;
      startPosition = 0;
   }
   
   public void queueThumbnail(int position) 
   {
      if (evenThumbnailLoadTask != null ) 
      {
         evenThumbnailLoadTask.cancel(true);
         this.evenThumbnailLoadTask = 
            new ThumbnailLoadTask(itemDisplayManager, mHandler);
         this.startPosition = position;
         try 
         {
            evenThumbnailLoadTask.executeOnExecutor(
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
      if (evenThumbnailLoadTask != null ) 
         evenThumbnailLoadTask.cancel(true);
   }
   
   public void startProcessing()
   {
      try 
      {
         this.evenThumbnailLoadTask = 
            new ThumbnailLoadTask(itemDisplayManager, mHandler);
         if (itemDisplayManager.getDisplaySize() != 0) 
         {
            startPosition = 0;
            evenThumbnailLoadTask.executeOnExecutor(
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
         // item type 1 is an image, 2 is a video
         Uri mediaContent = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
         if( item.getType() != 1 )
            mediaContent = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
         
         ContentResolver cr = context.getContentResolver();
         Cursor cursor = cr.query( mediaContent, 
            new String[]{MediaStore.Images.ImageColumns._ID,},
            MediaStore.Images.ImageColumns.DATA + "=?", 
            new String[]{item.getItemInfo().ABS_PATH} , null);
         
         Bitmap bitmap = null;
         if( cursor != null )
         {
            if ( cursor.moveToFirst() ) 
            {
               try 
               {
                  int id = cursor.getInt(cursor.getColumnIndex(
                     MediaStore.Images.ImageColumns._ID));
                  if( item.getType() == 1 )
                     bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                        cr, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                  else if( item.getType() == 2 )
                     bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                        cr, id, MediaStore.Video.Thumbnails.MICRO_KIND, null);
               } 
               catch ( Exception e2 )
               {
                  e2.printStackTrace();
               }
            }
            cursor.close();
         }
         
         if( bitmap != null ) 
         {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postRotate(item.getItemInfo().ROTATION_INT);
            if( item.getItemInfo().IS_FLIPPED )
               matrix.postScale(-1, 1);
            
            // crop to a centered square
            int x = 0, y = 0;
            if(width != height) 
            {
               if(width < height)
               {
                  y = (height-width)/2;
                  height = width;
               }
               else
               {
                  x = (width-height)/2;
                  width = height;
               }
            }
            bitmap = Bitmap.createBitmap(
               bitmap,
               x, y, width, height, matrix, true);
         }
         return bitmap;
      }
      
      @Override
      protected void onProgressUpdate(Void... values) 
      {
         final Handler handler = handlerReference.get();
         if( handler != null )
         {
            Message msg = mHandler.obtainMessage();
            msg.what = 15;
            mHandler.sendMessage(msg);
         }
      }
   }
}
