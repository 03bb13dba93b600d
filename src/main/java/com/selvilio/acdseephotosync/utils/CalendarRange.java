/*
 * Holds a date range as millisecond timestamps, can be written to a Parcel, and tests whether a
 * moment falls on any day of the range.
 */
package com.selvilio.acdseephotosync.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

public class CalendarRange  implements Parcelable {

    public static final String TAG = "MS-" + CalendarRange.class.getCanonicalName();

    public static final String TAG_START_DIFF = CalendarRange.class.getCanonicalName() + ".startDate";
    public static final String TAG_END_DIFF = CalendarRange.class.getCanonicalName() + ".endDate";

    //数据库获取的date分组，在这一天的00点时间，
    //（2018-5-20 00:05--2018-5-20 08:10属于2018-5-20，
    // 因此timeStamp=2018-5-20的 00:00:00）
    public long startTime;
    public long endTime;
    public static final long millisecondOneDay = 24 * 60 * 60 * 1000;

    public CalendarRange(){
        startTime = 0;
        endTime = 0;
    }

    /**
     * Takes the first and last dates as bounds without sorting, so the list must already be in
     * ascending order; an empty or null list gives the range 0 to 0.
     */
    public CalendarRange(List<Date> dateList){

        if (dateList != null && dateList.size() > 0){
            startTime = dateList.get(0).getTime();
            endTime = dateList.get(dateList.size() - 1).getTime();
        }else {
            startTime = endTime = 0;
        }
    }

    /**
     * The end is treated as a whole day. With startTime and endTime both at midnight of day D, D
     * 23:59:33 is inside because it is less than endTime + 86,400,000, but midnight of D+1 equals
     * that bound and is outside.
     */
    public boolean inRange(long timeStamp){

        //timeStamp往往不是精确到天的
        //时间选中范围精确到天，比如2018-12-31--2018-12-31，
        //但其实这里包了2018-12-31 23:59:33，即2018-12-31 23:59:33也在时间范围内
        //因此在这里用的时候要延迟到24:00
        //即2018-12-31 23:59:33+1天>2018-12-31 00:00:00,在范围内
        if (timeStamp >= startTime && timeStamp < endTime + millisecondOneDay){
            return true;
        }else {
            return false;
        }
    }

    public static final Creator<CalendarRange> CREATOR = new Creator<CalendarRange>() {
        @Override
        public CalendarRange createFromParcel(Parcel in) {
            return new CalendarRange(in);
        }

        @Override
        public CalendarRange[] newArray(int size) {
            return new CalendarRange[size];
        }
    };

    protected CalendarRange(Parcel in) {
        // Fields are read in the same order writeToParcel writes them; changing one order without
        // the other swaps start and end.
        startTime = in.readLong();
        endTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }
}
