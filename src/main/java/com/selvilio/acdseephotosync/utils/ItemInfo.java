/*
 * Holds one media item's path, folder, type, dates, size and image or video attributes, and
 * carries it between Android components as a Parcelable. The basic constructor takes values in the
 * form a media query gives them (dates in seconds, path, folder name) and derives the folder path.
 * The photo and video list-view methods later read attributes from the file itself (Exif or PNG
 * metadata for photos, duration for videos) and build two display strings. Those methods do their
 * work only while both display strings are empty. writeToParcel and the Parcel constructor must
 * keep the same array sizes and slot order.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.Context;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;

import com.selvilio.acdseephotosync.R;
import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.png.PngDirectory;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ItemInfo implements Parcelable{

    private final String TAG = "MS-ItemInfo";

    public String DISPLAY_NAME;
    public String ABS_PATH;
    public String FOLDER_NAME;
    public String FOLDER_ABS_PATH;
    public String LIST_VIEW_DISPLAY;
    public String LIST_VIEW_DISPLAY_2;
    public String MIME_TYPE;

    public int HEIGHT_INT;
    public int WIDTH_INT;
    /**
     * File length divided by KB_MAX (2^20), so 3,145,728 bytes gives 3.0; filled in by the
     * list-view methods, which use it for the size text.
     */
    public double SIZE_FLOAT;
    /**
     * Degrees taken from the Exif orientation: 0, 90, 180 or -90.
     */
    public int ROTATION_INT;
    /**
     * Size passed to the basic constructor; the list-view methods measure the file themselves
     * instead of using this.
     */
    public long SIZE_LONG;
    /**
     * Milliseconds, read from the video's metadata; stays 0 for photos.
     */
    public long DURATION;

    /**
     * Milliseconds since the epoch; the basic constructor converts from seconds.
     */
    public long DATE_ADDED_LONG;
    public long DATE_MODIFIED_LONG;

    public boolean IS_FLIPPED;

    /**
     * 2^20, 2^30 and 2^40 bytes. The list-view methods show sizes below KB_MAX in KB, those below
     * MB_MAX in MB, and larger ones in GB.
     */
    public static final double KB_MAX = 1048576d, MB_MAX = 1073741824d, GB_MAX = 1099511627776d;

    /**
     * Strings start as "" rather than null so that the equals("") guards in the list-view methods
     * treat the item as not yet displayed; DURATION and IS_FLIPPED keep Java defaults.
     */
    public ItemInfo(){
        this.DISPLAY_NAME = "";
        this.ABS_PATH = "";
        this.FOLDER_NAME = "";
        this.FOLDER_ABS_PATH = "";
        this.LIST_VIEW_DISPLAY = "";
        this.LIST_VIEW_DISPLAY_2 = "";
        this.MIME_TYPE = "";

        this.HEIGHT_INT = 0;
        this.WIDTH_INT = 0;
        this.ROTATION_INT = 0;
        this.SIZE_LONG = 0L;
        this.DATE_ADDED_LONG = 0L;
        this.DATE_MODIFIED_LONG = 0L;
        this.SIZE_FLOAT = 0;
    }

    //Required for the ItemInfo to be a Parcelable.
    public ItemInfo(Parcel in) {
        // Slots follow writeToParcel: MIME_TYPE is slot 5 and LIST_VIEW_DISPLAY_2 is slot 6, which
        // is not declaration order.
        final String[] stringFields = new String[7];
        in.readStringArray(stringFields);

        this.DISPLAY_NAME = stringFields[0];
        this.ABS_PATH = stringFields[1];
        this.FOLDER_NAME = stringFields[2];
        this.FOLDER_ABS_PATH = stringFields[3];
        this.LIST_VIEW_DISPLAY = stringFields[4];
        this.MIME_TYPE = stringFields[5];
        this.LIST_VIEW_DISPLAY_2 = stringFields[6];

        final int[] intFields = new int[3];
        in.readIntArray(intFields);

        this.HEIGHT_INT = intFields[0];
        this.WIDTH_INT = intFields[1];
        this.ROTATION_INT = intFields[2];

        // Order is size, added, modified, then duration, matching writeToParcel.
        final long[] longFields = new long[4];
        in.readLongArray(longFields);

        this.SIZE_LONG = longFields[0];
        this.DATE_ADDED_LONG = longFields[1];
        this.DATE_MODIFIED_LONG = longFields[2];
        this.DURATION = longFields[3];

        final double[] doubleFields = new double[1];
        in.readDoubleArray(doubleFields);

        this.SIZE_FLOAT = doubleFields[0];

        final boolean[] booleanFields = new boolean[1];
        in.readBooleanArray(booleanFields);
        this.IS_FLIPPED = booleanFields[0];
    }

    /**
     * With a null argument nothing is set, so the strings stay null rather than "".
     */
    public ItemInfo(ItemInfo other){
        if(other != null) {
            this.ABS_PATH = other.ABS_PATH;
            this.DISPLAY_NAME = other.DISPLAY_NAME;
            this.FOLDER_NAME = other.FOLDER_NAME;
            this.FOLDER_ABS_PATH = other.FOLDER_ABS_PATH;
            this.SIZE_LONG = other.SIZE_LONG;
            this.HEIGHT_INT = other.HEIGHT_INT;
            this.WIDTH_INT = other.WIDTH_INT;
            this.SIZE_FLOAT = other.SIZE_FLOAT;
            this.DATE_ADDED_LONG = other.DATE_ADDED_LONG;
            this.DATE_MODIFIED_LONG = other.DATE_MODIFIED_LONG;
            this.LIST_VIEW_DISPLAY = other.LIST_VIEW_DISPLAY;
            this.LIST_VIEW_DISPLAY_2 = other.LIST_VIEW_DISPLAY_2;
            this.MIME_TYPE = other.MIME_TYPE;
            this.DURATION = other.DURATION;
            this.ROTATION_INT = other.ROTATION_INT;
            this.IS_FLIPPED = other.IS_FLIPPED;
        }
    }

    //Creates a new ItemInfo from the basic information on the photo item.
    public ItemInfo(String displayName, String absPath, String folderName, String mimeType, long dateAdded, long dateModified, long size) throws Exception{
        this.DISPLAY_NAME = displayName;
        this.ABS_PATH = absPath;
        this.FOLDER_NAME = folderName;
        this.MIME_TYPE = mimeType;

        //The folder path is the item's absolute path cut off right after the folder name.
        String temp = this.FOLDER_NAME + File.separator + this.DISPLAY_NAME;
        // Example: absPath "/storage/emulated/0/DCIM/Camera/IMG_1.jpg", folder "Camera" and name
        // "IMG_1.jpg" give lastIndex 25 and pos 31, so the folder path is
        // "/storage/emulated/0/DCIM/Camera".
        int removeLen = this.FOLDER_NAME.length();
        int lastIndex = absPath.lastIndexOf(temp);
        int pos = lastIndex + removeLen;
        // If "folder/name" does not occur in the path, lastIndexOf gives -1 and the cut falls at
        // the folder name's length minus one.
        this.FOLDER_ABS_PATH = absPath.substring(0, pos);

        //Convert seconds to milliseconds
        this.DATE_ADDED_LONG = dateAdded * 1000L;
        this.DATE_MODIFIED_LONG = dateModified * 1000L;

        //Set the default values for the image attributes
        this.ROTATION_INT = 0;
        this.IS_FLIPPED = false;
        this.SIZE_LONG = size;
        this.HEIGHT_INT = 0;
        this.WIDTH_INT = 0;
        this.LIST_VIEW_DISPLAY = "";
        this.LIST_VIEW_DISPLAY_2 = "";
    }

    //Reads the image attributes from the file: Exif data for JPEG, metadata for PNG.
    private void setImageDataFromExif()throws Exception{
        // Any failure, including Errors, is only printed, so width, height and orientation keep
        // whatever values they had.
        try{

            File imageFile = new File(ABS_PATH);
            // Only existing regular files with a JPEG or PNG MIME type are read; every other case
            // leaves the dimensions at 0.
            if(imageFile.exists() && imageFile.isFile() == true) {

                if (this.MIME_TYPE.equals("image/jpeg")) {
                    this.setJpegAttributes();
                } else if (this.MIME_TYPE.equals("image/png")) {
                    this.setPngAttributes(imageFile);
                }
            }
        }catch(Throwable exception){
            exception.printStackTrace();
        }
    }

    /**
     * PNG has no Exif orientation here, so only width and height come from the PNG directory; a
     * tag that is absent leaves the earlier value.
     */
    private void setPngAttributes(File imageFile)throws Exception{
        Metadata metadata = ImageMetadataReader.readMetadata(imageFile);

        PngDirectory pngDirectory = metadata.getFirstDirectoryOfType(PngDirectory.class);

        if(pngDirectory != null){

            if(pngDirectory.containsTag(PngDirectory.TAG_IMAGE_WIDTH)){
                this.WIDTH_INT = pngDirectory.getInt(PngDirectory.TAG_IMAGE_WIDTH);
            }
            if(pngDirectory.containsTag(PngDirectory.TAG_IMAGE_HEIGHT)){
                this.HEIGHT_INT = pngDirectory.getInt(PngDirectory.TAG_IMAGE_HEIGHT);
            }
        }
    }


    private void setJpegAttributes()throws Exception{
        // Missing width or length tags fall back to 0.
        ExifInterface exif = new ExifInterface(this.ABS_PATH);
        this.WIDTH_INT = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
        this.HEIGHT_INT = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);

        //This switch-case is to get the orientation of the photo.

        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                this.IS_FLIPPED = true;
                break;

            case ExifInterface.ORIENTATION_ROTATE_90:
                this.ROTATION_INT = 90;
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                this.ROTATION_INT = 180;
                break;

            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                this.ROTATION_INT = 180;
                this.IS_FLIPPED = true;
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                // A 270-degree rotation is stored as -90.
                this.ROTATION_INT = -90;
                break;

            case ExifInterface.ORIENTATION_TRANSPOSE:
                this.ROTATION_INT = 90;
                this.IS_FLIPPED = true;
                break;

            case ExifInterface.ORIENTATION_TRANSVERSE:
                this.ROTATION_INT = -90;
                this.IS_FLIPPED = true;
                break;

            case ExifInterface.ORIENTATION_UNDEFINED:
            default:
                this.ROTATION_INT = 0;
                break;
        }
    }

    private void setVideoExifData()throws Exception{
        if(this.ABS_PATH != null){

            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try {
                metaRetriever.setDataSource(this.ABS_PATH);

                // If the retriever has no duration, extractMetadata gives null and parseLong
                // throws NumberFormatException, which leaves this method; the finally block still
                // releases the retriever.
                this.DURATION = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } finally {
                metaRetriever.release();
            }
        }
    }

    public void setPhotoListViewDisplay(Context c)throws Exception{
        if(c != null) {

            // Runs only while both strings are empty, so the first successful call fills them and
            // later calls, including on copies restored from a Parcel, do nothing.
            if(LIST_VIEW_DISPLAY.equals("") && LIST_VIEW_DISPLAY_2.equals("")) {
                this.setImageDataFromExif();

                File file = new File(this.ABS_PATH);
                // File.length gives 0 for a missing file, so the size text then reads "0.00" KB.
                double sizeBytes = file.length();
                this.SIZE_FLOAT = sizeBytes / KB_MAX;

                java.util.Date dateToExtractFrom = new java.util.Date(this.DATE_MODIFIED_LONG);
                DateFormat date = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
                DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
                this.LIST_VIEW_DISPLAY = date.format(dateToExtractFrom) + " " + time.format(dateToExtractFrom);
                // Width and height come from setImageDataFromExif just above; a file that could
                // not be read shows "0 x 0".
                this.LIST_VIEW_DISPLAY_2 = this.WIDTH_INT + " x " + this.HEIGHT_INT + " - ";
                // Example: 3,145,728 bytes is at least KB_MAX and below MB_MAX, so SIZE_FLOAT 3.0
                // prints as "3.00 " plus the MB string.
                if (sizeBytes >= MB_MAX) {
                    // Dividing by 1024 turns units of 2^20 bytes into units of 2^30.
                    this.LIST_VIEW_DISPLAY_2 += String.format(Locale.ENGLISH, "%.2f ", SIZE_FLOAT / 1024.0d);
                    this.LIST_VIEW_DISPLAY_2 += c.getString(R.string.GB);
                } else if (sizeBytes >= KB_MAX && sizeBytes < MB_MAX) {
                    this.LIST_VIEW_DISPLAY_2 += String.format(Locale.ENGLISH, "%.2f ", SIZE_FLOAT);
                    this.LIST_VIEW_DISPLAY_2 += c.getString(R.string.MB);
                } else if (sizeBytes < KB_MAX) {
                    // Example: 512,000 bytes gives SIZE_FLOAT 0.48828125, and times 1024 that
                    // prints "500.00 " plus the KB string.
                    this.LIST_VIEW_DISPLAY_2 += String.format(Locale.ENGLISH, "%.2f ", SIZE_FLOAT * 1024.0d);
                    this.LIST_VIEW_DISPLAY_2 += c.getString(R.string.KB);
                }
            }
        }
    }

    public void setVideoListViewDisplay(Context c)throws Exception{
        if(c != null) {

            if (LIST_VIEW_DISPLAY.equals("") && LIST_VIEW_DISPLAY_2.equals("")) {
                // Unlike the photo path, a failure reading the duration is not caught here and
                // leaves this method.
                this.setVideoExifData();

                File file = new File(this.ABS_PATH);
                double sizeBytes = file.length();
                this.SIZE_FLOAT = sizeBytes / KB_MAX;

                SimpleDateFormat simple = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                // UTC keeps the local zone offset out of the result, so the millisecond duration
                // prints as elapsed time: 95,000 ms prints as "00:01:35".
                simple.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date result = new Date(this.DURATION);
                String resultString24 = simple.format(result);

                java.util.Date dateToExtractFrom = new java.util.Date(this.DATE_MODIFIED_LONG);
                DateFormat date = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
                DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
                this.LIST_VIEW_DISPLAY = date.format(dateToExtractFrom) + " " + time.format(dateToExtractFrom);
                this.LIST_VIEW_DISPLAY_2 = resultString24;
                this.LIST_VIEW_DISPLAY_2 += " - ";
                if (sizeBytes >= MB_MAX) {
                    this.LIST_VIEW_DISPLAY_2 += String.format(Locale.ENGLISH, "%.2f ", SIZE_FLOAT / 1024.0d);
                    this.LIST_VIEW_DISPLAY_2 += c.getString(R.string.GB);
                } else if (sizeBytes >= KB_MAX && sizeBytes < MB_MAX) {
                    this.LIST_VIEW_DISPLAY_2 += String.format(Locale.ENGLISH, "%.2f ", SIZE_FLOAT);
                    this.LIST_VIEW_DISPLAY_2 += c.getString(R.string.MB);
                } else if (sizeBytes < KB_MAX) {
                    this.LIST_VIEW_DISPLAY_2 += String.format(Locale.ENGLISH, "%.2f ", SIZE_FLOAT * 1024.0d);
                    this.LIST_VIEW_DISPLAY_2 += c.getString(R.string.KB);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "DISPLAY_NAME: " + this.DISPLAY_NAME + ", ABS_PATH: " + this.ABS_PATH + ", FOLDER_NAME: " + this.FOLDER_NAME;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // Array sizes and slot order here must stay identical to the Parcel constructor, which
        // reads into fixed-size arrays.
        String[] stringFields = new String[7];
        stringFields[0] = this.DISPLAY_NAME;
        stringFields[1] = this.ABS_PATH;
        stringFields[2] = this.FOLDER_NAME;
        stringFields[3] = this.FOLDER_ABS_PATH;
        stringFields[4] = this.LIST_VIEW_DISPLAY;
        stringFields[5] = this.MIME_TYPE;
        stringFields[6] = this.LIST_VIEW_DISPLAY_2;
        parcel.writeStringArray(stringFields);

        int[] intFields = new int[3];
        intFields[0] = this.HEIGHT_INT;
        intFields[1] = this.WIDTH_INT;
        intFields[2] = this.ROTATION_INT;
        parcel.writeIntArray(intFields);

        long[] longFields = new long[4];
        longFields[0] = this.SIZE_LONG;
        longFields[1] = this.DATE_ADDED_LONG;
        longFields[2] = this.DATE_MODIFIED_LONG;
        longFields[3] = this.DURATION;
        parcel.writeLongArray(longFields);

        double[] doubleFields = new double[1];
        doubleFields[0] = this.SIZE_FLOAT;
        parcel.writeDoubleArray(doubleFields);

        boolean[] booleanFields = new boolean[1];
        booleanFields[0] = this.IS_FLIPPED;
        parcel.writeBooleanArray(booleanFields);
    }

    //Required for the ItemInfo to be a Parcelable.
    public static final Creator CREATOR = new Creator() {
        @Override
        public ItemInfo createFromParcel(Parcel in) {
            return new ItemInfo(in);
        }

        @Override
        public ItemInfo[] newArray(int size) {
            return new ItemInfo[size];
        }
    };
}
