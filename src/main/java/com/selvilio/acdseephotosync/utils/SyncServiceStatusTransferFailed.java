/*
 * Carries a snapshot of a failed transfer's progress, the number of items finished and the number
 * still left, as a Parcelable; BROADCAST_ACTION and EXTENDED_DATA_STATUS are the action and
 * extra-key strings used to send it.
 */
package com.selvilio.acdseephotosync.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class SyncServiceStatusTransferFailed implements Parcelable
{
   public static final String BROADCAST_ACTION = "com.selvilio.acdseephotosync.SyncServiceStatusTransferFailed.BROADCAST";
   public static final String EXTENDED_DATA_STATUS = "com.selvilio.acdseephotosync.SyncServiceStatusTransferFailed.STATUS";
   
   /**
    * Both counts stay 0 when the object is built with the no-argument constructor.
    */
   public int itemFinishedCount = 0;
   public int itemLeftCount = 0;
   
   public SyncServiceStatusTransferFailed(int finishedCount, int leftCount) 
   {
      itemFinishedCount = finishedCount;
      itemLeftCount = leftCount;
   }
   
   public SyncServiceStatusTransferFailed() 
   {
   }
   
   /**
    * Reads the two ints in the order writeToParcel writes them, so changing the order on either
    * side would swap the counts.
    */
   public SyncServiceStatusTransferFailed(Parcel in) 
   {
      itemFinishedCount = in.readInt();
      itemLeftCount = in.readInt();
   }
   
   @Override
   public int describeContents() 
   {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) 
   {
      dest.writeInt(itemFinishedCount);
      dest.writeInt(itemLeftCount);
   }
   
   public static final Parcelable.Creator CREATOR = new Parcelable.Creator() 
   {
      @Override
      public SyncServiceStatusTransferFailed createFromParcel(Parcel in) 
      {
        return new SyncServiceStatusTransferFailed(in);
      }

      @Override
      public SyncServiceStatusTransferFailed[] newArray(int size) 
      {
        return new SyncServiceStatusTransferFailed[size];
      }
   }; 
}
