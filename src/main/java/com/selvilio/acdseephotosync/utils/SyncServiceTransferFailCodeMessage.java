/*
 * Pairs an integer error code with a message for a failed transfer and passes them between
 * components as a Parcelable. The static constants list the codes: SUCCESS is 0 and each failure
 * kind has its own negative value.
 */
package com.selvilio.acdseephotosync.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class SyncServiceTransferFailCodeMessage implements Parcelable
{
   static public final int SUCCESS = 0;
   static public final int INTERNAL_ERROR = -1;
   static public final int IO_ERROR = -2;
   static public final int HTTP_ILLEGAL_ARGUMENT = -3;
   static public final int CONNECTION_OUT_OF_TIME = -4;
   static public final int RESPONSE_TAG_INCORRECT = -5;
   static public final int SEND_FILE_CHUNK_FAIL = -6;
   static public final int MISSING_PROTOCOL_DATA_FIELD = -7;
   static public final int INCORRECT_PARAMETER = -8;
   static public final int SEND_FILE_FAIL = -9;
   static public final int SEND_FILE_SET_FAIL = -10;
   static public final int OUT_OF_MEMORY = -11;
   
   /**
    * Returns true when the message or either of its fields is null, so callers can test one value
    * before reading errorCode or errorMessage.
    */
   static public boolean checkNull(SyncServiceTransferFailCodeMessage m)
   {
      if( m == null || m.errorCode == null || m.errorMessage == null )
         return true;
      return false;
   }
   
   public Integer errorCode;
   public String errorMessage;
   
   public SyncServiceTransferFailCodeMessage(Integer errorCode, String errorMessage)
   {
      this.errorCode = errorCode;
      this.errorMessage = errorMessage;
   }
   
   /**
    * Reads the fields in the order writeToParcel writes them: the int code first, then the string.
    */
   protected SyncServiceTransferFailCodeMessage(Parcel in) 
   {
      errorCode = in.readInt();
      errorMessage = in.readString();
   }
   
   @Override
   public int describeContents() 
   {
      return 0;
   }

   /**
    * writeInt unboxes errorCode, so errorCode must be non-null here; checkNull reports that case
    * beforehand.
    */
   @Override
   public void writeToParcel(Parcel dest, int flags) 
   {
      dest.writeInt(errorCode);
      dest.writeString(errorMessage);
   }
   
   public static final Parcelable.Creator<SyncServiceTransferFailCodeMessage> CREATOR = new Parcelable.Creator<SyncServiceTransferFailCodeMessage>() 
   {
      @Override
      public SyncServiceTransferFailCodeMessage createFromParcel(Parcel in) 
      {
        return new SyncServiceTransferFailCodeMessage(in);
      }

      @Override
      public SyncServiceTransferFailCodeMessage[] newArray(int size) 
      {
        return new SyncServiceTransferFailCodeMessage[size];
      } 
 };
}
