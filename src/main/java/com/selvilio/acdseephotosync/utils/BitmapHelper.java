/*
 * Provides independent static bitmap helpers. fetchBitmap finds an item's MediaStore id by its
 * file path, loads the micro thumbnail and returns it rotated, optionally mirrored and cropped to
 * a centred square. deepCopyBitmap makes a mutable ARGB_8888 copy. FillWithTransparentThreshold
 * rewrites each pixel of a mutable bitmap to one colour or to transparent according to its alpha.
 * A bitmap from deepCopyBitmap is the mutable kind that FillWithTransparentThreshold accepts.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Bitmap utilities: item thumbnails and tinted icons
 */
public class BitmapHelper
{
    /**
     * Fetch the MediaStore micro thumbnail of an item, rotated, flipped and cropped to a centered square.
     * itemType 1 is a photo, 2 is a video. Returns null when there is no thumbnail.
     */
    public static Bitmap fetchBitmap(Context context, String absPath, int itemType, int rotation, boolean isFlipped)
    {
        if (context == null || absPath == null)
        {
            return null;
        }

        Uri mediaContent = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Any type other than PHOTO searches the video table, but only PHOTO and VIDEO load a
        // thumbnail below, so other types end with null.
        if (itemType != ItemType.PHOTO)
        {
            mediaContent = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }

        Bitmap bitmap = null;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try
        {
            // Matches the exact file path in the DATA column; only the first matching row is used.
            cursor = cr.query(mediaContent,
                    new String[]{MediaStore.Images.ImageColumns._ID},
                    MediaStore.Images.ImageColumns.DATA + "=?",
                    new String[]{absPath}, null);
            if (cursor != null && cursor.moveToFirst())
            {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                if (itemType == ItemType.PHOTO)
                {
                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                }
                else if (itemType == ItemType.VIDEO)
                {
                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                }
            }
        }
        catch (Exception e)
        {
            // A failure in the query or the thumbnail load is logged, and this stage then yields a
            // null bitmap instead of passing the exception on.
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                // Closed in finally, so the cursor is released on every path, including an
                // exception.
                cursor.close();
            }
        }

        if (bitmap != null)
        {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // createBitmap applies the matrix to the cropped region, so the crop coordinates refer
            // to the unrotated thumbnail. The mirror is applied after the rotation.
            matrix.postRotate(rotation);
            if (isFlipped)
            {
                matrix.postScale(-1, 1);
            }

            // crop to a centered square
            int x = 0, y = 0;
            // A 96x128 portrait thumbnail gives y = 16 and a 96x96 square from rows 16 to 111; a
            // 128x96 thumbnail gives x = 16 instead.
            if (width < height)
            {
                y = (height - width) / 2;
                height = width;
            }
            else if (width > height)
            {
                x = (width - height) / 2;
                width = height;
            }
            bitmap = Bitmap.createBitmap(bitmap, x, y, width, height, matrix, true);
        }
        return bitmap;
    }

    /**
     * Mutable ARGB_8888 copy of a bitmap, or null
     */
    public static Bitmap deepCopyBitmap(Bitmap src)
    {
        if (src == null)
        {
            return null;
        }
        return src.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Tint an icon in place: pixels whose alpha is above alphaThreshold become color, the others transparent.
     * The bitmap must be mutable (see deepCopyBitmap).
     */
    public static void FillWithTransparentThreshold(Bitmap bitmap, int alphaThreshold, int color)
    {
        if (bitmap == null || !bitmap.isMutable())
        {
            return;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so this buffer takes width*height*4 bytes.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++)
        {
            // The comparison is strict: with a threshold of 128, a pixel with alpha 128 becomes
            // transparent and one with alpha 129 takes the colour. The source colour and alpha are
            // discarded.
            pixels[i] = Color.alpha(pixels[i]) > alphaThreshold ? color : Color.TRANSPARENT;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
