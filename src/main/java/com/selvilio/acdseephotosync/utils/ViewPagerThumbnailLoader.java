/*
 * Loads and shows one pager item in the background. For a photo, it takes a bitmap from the memory
 * cache, or decodes a downsampled copy from disk, turns it upright by its EXIF orientation, caches
 * it and hands it to the image view. For a video, it switches to the video view and starts
 * playback. doInBackground drives the flow: it calls decodeSampledBitmapFromResource, which relies
 * on calculateInSampleSize, then getExifOrientation and getBitmapRotate. Every view change is
 * posted through runOnUiThread, because the work runs off the main thread.
 */
package com.selvilio.acdseephotosync.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ViewPagerThumbnailLoader extends AsyncTask<Item, Void, Void> {
    /**
     * Weak references let the activity and the views be collected while a load is still running;
     * each is read once at the start of doInBackground.
     */
    private final WeakReference<AppCompatActivity> activityWeakReference;
    private final ItemThumbnailLRUCache itemThumbnailLRUCache;
    private final WeakReference<ImageView> imageViewReference;
    private final WeakReference<VideoView> videoViewReference;
    /**
     * Target size in pixels, used only to choose the decode sample size, not to scale the final
     * bitmap exactly.
     */
    private final int imageViewWidth;
    private final int imageViewHeight;

    public ViewPagerThumbnailLoader(AppCompatActivity activity, ItemThumbnailLRUCache itemThumbnailLRUCache,
                                    ImageView imageView,
                                    VideoView videoView,
                                    int imageViewW, int imageViewH){
        super();
        activityWeakReference = new WeakReference<>(activity);
        this.itemThumbnailLRUCache = itemThumbnailLRUCache;
        imageViewReference = new WeakReference<>(imageView);
        videoViewReference = new WeakReference<>(videoView);
        imageViewWidth = imageViewW;
        imageViewHeight = imageViewH;
    }

    @Override
    protected Void doInBackground(Item... contextItem) {
        final ImageView curImageView = imageViewReference.get();
        final VideoView curVideoView = videoViewReference.get();
        final Activity activity = activityWeakReference.get();
        // Bails out with nothing shown if there is no argument, any weak reference has been
        // cleared, the activity is finishing, or there is no cache.
        if (contextItem == null || curImageView == null || curVideoView == null ||
                activity == null || activity.isFinishing() ||
                itemThumbnailLRUCache == null){
            return null;
        }

        // Only the first item is used; any further items passed to execute are ignored.
        final Item item = contextItem[0];
        if (item == null) {
            return null;
        }

        Bitmap thumbnail = null;

        // Type 1 is an image, type 2 a video
        if(item.getType() == ItemType.PHOTO) {
            // A cached bitmap is already upright, because only the output of getBitmapRotate is
            // ever stored, so it is shown as it is.
            thumbnail = itemThumbnailLRUCache.getBitmapFromMemCache(item);

            if (thumbnail != null) {
                // Copied into a final local so the anonymous Runnable can capture it.
                final Bitmap cashedThumb = thumbnail;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        curImageView.setImageBitmap(cashedThumb);
                        curImageView.setVisibility(View.VISIBLE);
                        curVideoView.setVisibility(View.GONE);
                    }
                });
            } else {
                final ItemInfo itemInfo = item.getItemInfo();
                if (itemInfo != null) {
                    File file = new File(itemInfo.ABS_PATH);
                    // Decoding is tried only for an existing regular file; otherwise thumbnail
                    // stays null and the task ends without touching the views.
                    if (file.exists() && file.isFile()){
                        thumbnail = decodeSampledBitmapFromResource(itemInfo.ABS_PATH, imageViewWidth, imageViewHeight);
                    }
                }

                if (thumbnail == null) {
                    return null;
                }

                // Reaching this line means decoding succeeded, so itemInfo is non-null here.
                // Rotation runs after downsampling, so the matrix works on the small bitmap.
                int orientation = getExifOrientation(itemInfo.ABS_PATH);
                final Bitmap srcRotate = getBitmapRotate(thumbnail, orientation);
                if (srcRotate == null){
                    return null;
                }
                // The upright bitmap is cached so a later load of the same item skips both
                // decoding and reading EXIF.
                itemThumbnailLRUCache.addBitmapToMemoryCache(item, srcRotate);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        curImageView.setImageBitmap(srcRotate);
                        curImageView.setVisibility(View.VISIBLE);
                        curVideoView.setVisibility(View.GONE);
                    }
                });
            }
        } else if (item.getType() == ItemType.VIDEO){
            // The file check runs inside the UI runnable, so the video view becomes visible even
            // when the path does not exist; the video just isn't started.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    curVideoView.setVisibility(View.VISIBLE);
                    curImageView.setVisibility(View.GONE);

                    File vf = new File(item.getAbsPath());
                    if (!vf.exists() || !vf.isFile()){
                        return;
                    }

                    curVideoView.setVideoPath(item.getAbsPath());
                    curVideoView.start();
                }
            });
            return null;
        }

        return null;
    }

    /**
     * Returns ORIENTATION_UNDEFINED for a null path, for a file without the tag, or when reading
     * the metadata throws IOException; getBitmapRotate returns such a bitmap unchanged.
     */
    private int getExifOrientation(String absPath){
        int orientation = ExifInterface.ORIENTATION_UNDEFINED;
        if (absPath == null) {
            return orientation;
        }

        try {
            final ExifInterface eis = new ExifInterface(absPath);
            orientation = eis.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException ex){
            orientation = ExifInterface.ORIENTATION_UNDEFINED;
            ex.printStackTrace();
        }

        return orientation;
    }

    private Bitmap getBitmapRotate(Bitmap bitmap, int orientation) {
        Bitmap bmRotated = null;
        Matrix rotationM = new Matrix();

        // Each EXIF case builds a matrix; NORMAL and any unlisted value return the input bitmap
        // itself, without a copy.
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return bitmap;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                rotationM.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationM.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                rotationM.setRotate(180);
                rotationM.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                rotationM.setRotate(90);
                rotationM.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationM.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                rotationM.setRotate(-90);
                rotationM.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationM.setRotate(-90);
                break;
            default:
                return bitmap;
        }

        // createBitmap applies the matrix with filtering; in a 90-degree case a 400x300 bitmap
        // becomes 300x400. Any failure, including an out-of-memory Error caught as Throwable,
        // yields null, which doInBackground treats as nothing to show.
        try {
            bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), rotationM, true);
        } catch(Exception e){
            e.printStackTrace();
        } catch (Throwable t){
            t.printStackTrace();
        }

        return bmRotated;
    }

    /**
     * Picks the power-of-two sample size for BitmapFactory. Example: raw 4000x3000 with a 1000x750
     * request gives halves of 2000 and 1500. The loop doubles at 1 and at 2, then stops at 4,
     * because 1500/4 is 375, below 750. The result is 4 and the decode is 1000x750. An image no
     * larger than the request keeps 1.
     */
    private int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
            // Raw height and width of image
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;

            if (height > reqHeight || width > reqWidth) {

                // Half of the raw height and width
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while ((halfHeight / inSampleSize) >= reqHeight
                        && (halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2;
                }
            }
            return inSampleSize;
        }

    private Bitmap decodeSampledBitmapFromResource(String absPath,
                                                         int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only pass allocates no pixels but fills outWidth and outHeight, which
        // calculateInSampleSize reads.
        BitmapFactory.decodeFile(absPath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        Bitmap bitmap = null;
        try {
            // A failed or throwing decode leaves null, and the caller then shows nothing.
            bitmap = BitmapFactory.decodeFile(absPath, options);
        } catch (Exception e){}

        return bitmap;
    }
}
