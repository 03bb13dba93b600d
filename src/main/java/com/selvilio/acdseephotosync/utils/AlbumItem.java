/*
 * Holds one album's display data: name, path, item count, an int checked flag, and the image at
 * bitmapAbsPath with its times, type, hash and an optional decoded Bitmap. setOrientationFromExif
 * is the only logic. When that image is a JPEG photo file, it reads the image's EXIF orientation
 * and turns it into a rotation in degrees plus a flip flag, which the fields keep for whoever
 * draws the bitmap. Both orientation fields start at no rotation and no flip.
 */
package com.selvilio.acdseephotosync.utils;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class AlbumItem {
    public String bitmapAbsPathHashCode = "";
    public String albumName = "";
    public String albumAbsPath = "";
    public String bitmapAbsPath;
    public int checked = 1;
    public int itemCount = 0;
    public long bitmapCreateTime = 0;
    public long bitmapModifyTime = 0;
    public int bitmapType = ItemType.PHOTO;
    public int bitmapRotation = 0;	// Image rotation degree calculated from Exif orientation
    public boolean isBitmapFlipped = false;	// Image flip calculated from Exif orientation
    public Bitmap bitmap = null;

    public AlbumItem() {
    }

    public AlbumItem(String albumName, String albumAbsPath, String bitmapAbsPathHashCode,
                     String bitmapAbsPath, long bitmapCreateTime, long bitmapModifyTime, int bitmapType,
                     int bitmapRotation, boolean isBitmapFlipped, int checked, int itemCount) {
        this.albumName = albumName;
        this.albumAbsPath = albumAbsPath;
        this.bitmapAbsPathHashCode = bitmapAbsPathHashCode;
        this.bitmapAbsPath = bitmapAbsPath;
        this.bitmapCreateTime = bitmapCreateTime;
        this.bitmapModifyTime = bitmapModifyTime;
        this.bitmapType = bitmapType;
        this.bitmapRotation = bitmapRotation;
        this.isBitmapFlipped = isBitmapFlipped;
        this.checked = checked;
        this.itemCount = itemCount;
    }

    /**
     * If find Exif orientation information of this picture and set property (bitmap rotation and
     * flipped situation) for this album item.
     */
    public void setOrientationFromExif() {
        File file = new File(this.bitmapAbsPath);

        try {
            if (file.exists() && file.isFile()) {
                // The extension is taken from the last dot onward, so "IMG_1.JPG" yields ".JPG"
                // and matches case-insensitively. A path with no dot makes substring throw, and
                // the catch below absorbs that, leaving orientation unchanged.
                String fileExtension = this.bitmapAbsPath.substring(bitmapAbsPath.lastIndexOf("."));
                // Only photo-type items with a .jpg or .jpeg extension are read; other files keep
                // their current rotation and flip.
                if (this.bitmapType == ItemType.PHOTO && (fileExtension.equalsIgnoreCase(".jpg") || fileExtension.equalsIgnoreCase(
                        ".jpeg"))) {
                    this.setOrientation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get exif orientation information of the picture referenced by bitmap absolute path.
     *
     * @throws IOException
     */
    private void setOrientation() throws IOException {
        // Any read error propagates as IOException to setOrientationFromExif, which prints it and
        // leaves the fields as they were.
        ExifInterface exifReader = new ExifInterface(this.bitmapAbsPath);
        int curOrientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED);

        // Each EXIF value maps to a rotation and whether a mirror applies. For example, ROTATE_270
        // gives -90 with no flip, and TRANSVERSE gives -90 flipped. Only the mirrored cases touch
        // isBitmapFlipped, setting it to true, and FLIP_HORIZONTAL leaves bitmapRotation as it
        // was.
        switch (curOrientation) {
            case ExifInterface.ORIENTATION_UNDEFINED: {
                this.bitmapRotation = 0;
                break;
            }

            case ExifInterface.ORIENTATION_TRANSPOSE: {
                this.bitmapRotation = 90;
                this.isBitmapFlipped = true;
                break;
            }

            case ExifInterface.ORIENTATION_ROTATE_90: {
                this.bitmapRotation = 90;
                break;
            }

            case ExifInterface.ORIENTATION_TRANSVERSE: {
                this.bitmapRotation = -90;
                this.isBitmapFlipped = true;
                break;
            }

            case ExifInterface.ORIENTATION_ROTATE_270: {
                this.bitmapRotation = -90;
                break;
            }

            case ExifInterface.ORIENTATION_FLIP_VERTICAL: {
                this.bitmapRotation = 180;
                this.isBitmapFlipped = true;
                break;
            }

            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: {
                this.isBitmapFlipped = true;
                break;
            }

            case ExifInterface.ORIENTATION_ROTATE_180: {
                this.bitmapRotation = 180;
                break;
            }

            // ORIENTATION_NORMAL and any value not listed above land here as no rotation.
            default: {
                this.bitmapRotation = 0;
                break;
            }
        }
    }
}
