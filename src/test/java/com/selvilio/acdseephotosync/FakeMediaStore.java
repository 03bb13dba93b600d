/*
 * Stands in for the phone's MediaStore in Robolectric tests. install registers the provider under
 * the "media" authority. addImage or addVideo writes a real file, appends a row to the image or
 * video table and notifies observers of that table's content URI. query returns matching rows as a
 * MatrixCursor in the requested column order, and openTypedAssetFile hands out the file behind a
 * thumbnail request. Rows whose file no longer exists on disk are dropped at query time, so a test
 * removes an item by deleting its file.
 */
package com.selvilio.acdseephotosync;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * The phone's gallery for tests: a MediaStore provider ("media") whose rows point at real files that the test writes.
 */
public class FakeMediaStore extends ContentProvider
{
    /**
     * Column order of every stored row. query looks up each requested column's index here, so row
     * arrays must keep exactly this order; index 3, the absolute path, is used for filtering and
     * file lookup.
     */
    private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE};

    private final List<Object[]> images = new ArrayList<>();
    private final List<Object[]> videos = new ArrayList<>();
    /**
     * One counter feeds both tables and starts at 1, so within one instance an image and a video
     * never share an _ID.
     */
    private long nextId = 1;
    /** How many queries asked for one file by its path, as the thumbnail loaders do. */
    public final AtomicInteger queriesByPath = new AtomicInteger();

    /**
     * Returns the instance Robolectric created and attached, so the test adds media to the same
     * provider the app queries.
     */
    public static FakeMediaStore install()
    {
        return Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** Writes a real JPEG at album/name and lists it in the gallery, taken at the given time (ms). */
    public File addImage(File album, String name, long takenMs) throws IOException
    {
        File file = new File(album, name);
        album.mkdirs();
        writeJpeg(file);
        add(images, file, "image/jpeg", takenMs);
        return file;
    }

    /** Writes a small file at album/name and lists it in the gallery as a video. */
    public File addVideo(File album, String name, long takenMs) throws IOException
    {
        File file = new File(album, name);
        album.mkdirs();
        // The video itself is 2048 zero bytes. Only the hidden sibling .name.thumb.jpg is a
        // decodable image, and openTypedAssetFile serves that one for video rows.
        java.nio.file.Files.write(file.toPath(), new byte[2048]);
        writeJpeg(new File(album, "." + name + ".thumb.jpg"));
        // Gives this path a duration of 1000 ms for any MediaMetadataRetriever pointed at it.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        add(videos, file, "video/mp4", takenMs);
        return file;
    }

    private static void writeJpeg(File file) throws IOException
    {
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    private void add(List<Object[]> table, File file, String mime, long takenMs)
    {
        // MediaStore dates are in seconds: takenMs 1712345 becomes 1712, stored as both DATE_ADDED
        // and DATE_MODIFIED. WIDTH and HEIGHT are 8 to match the written 8x8 JPEG.
        long seconds = takenMs / 1000L;
        table.add(new Object[]{nextId++, file.getName(), file.getParentFile().getName(), file.getAbsolutePath(), seconds,
                seconds, 8, 8, file.length(), mime});
        // Observers registered on the matching table URI learn of the change, so code watching the
        // gallery can reload.
        getContext().getContentResolver().notifyChange(table == images
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
    }

    private List<Object[]> table(Uri uri)
    {
        // Any URI whose path contains /video/ reads the video table; every other URI, thumbnail
        // URIs included, reads the images.
        return uri.getPath().contains("/video/") ? videos : images;
    }

    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        // Any selectionArgs marks a lookup of one file by path. The selection text itself is
        // ignored, and selectionArgs[0] must equal the stored absolute path.
        if (selectionArgs != null)
        {
            queriesByPath.incrementAndGet();
        }
        for (Object[] row : table(uri))
        {
            // a file deleted from the disk drops out, as after the media scanner's rescan
            if (!new File((String) row[3]).exists() || selectionArgs != null && !row[3].equals(selectionArgs[0]))
            {
                continue;
            }
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++)
            {
                // A requested column that COLUMNS lacks comes back as null rather than failing the
                // query.
                int c = Arrays.asList(COLUMNS).indexOf(columns[i]);
                values[i] = c < 0 ? null : row[c];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** The thumbnail of an item (MediaStore's Thumbnails.getThumbnail loads it): the photo itself, or a video's frame. */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException
    {
        for (Object[] row : table(uri))
        {
            // The URI's last segment must equal the row's _ID. For example, a URI ending in 3
            // matches the third file added to either table, provided the URI selects that row's
            // table.
            if (uri.getLastPathSegment().equals(String.valueOf(row[0])))
            {
                File file = new File((String) row[3]);
                File thumb = table(uri) == videos ? new File(file.getParentFile(), "." + file.getName() + ".thumb.jpg") : file;
                return new AssetFileDescriptor(ParcelFileDescriptor.open(thumb, ParcelFileDescriptor.MODE_READ_ONLY), 0,
                        AssetFileDescriptor.UNKNOWN_LENGTH);
            }
        }
        // With no row of that id, the thumbnail load fails with FileNotFoundException.
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
