/*
 * Binds album rows (thumbnail, folder path, item count, check mark) for a list shown by
 * AlbumListActivity. getView reuses row views through a ViewHolder kept in the view's tag and
 * shows the item's cached bitmap if it has one; otherwise it clears the image and queues a
 * LoadThumbnail task. Each task looks up the media row by file path, fetches a small MediaStore
 * thumbnail, rotates or mirrors it to match the item's orientation, caches it on the AlbumItem and
 * posts it to the UI thread. The posted update applies only if the holder is still bound to the
 * same item, because scrolling can recycle the row while the task runs.
 */
package com.selvilio.acdseephotosync.classes;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.AlbumListActivity;
import com.selvilio.acdseephotosync.utils.AlbumItem;
import com.selvilio.acdseephotosync.utils.ItemType;

import java.util.ArrayList;

public class AlbumListViewAdapter extends ArrayAdapter<AlbumItem>
{
    private Bitmap bitmapDefault;
    private AlbumListActivity albumListActivity;

    protected class ViewHolder
    {
        protected final ImageView albumThumbnail;
        protected final TextView albumAbsPath;
        protected final TextView albumCount;
        protected final ImageView check;
        /**
         * The item this row currently shows; it is replaced on every getView call and compared by
         * identity when a loaded thumbnail arrives.
         */
        protected AlbumItem albumItem;

        public ViewHolder(ImageView albumThumbnail, TextView albumAbsPath, TextView albumCount,
                          ImageView check, AlbumItem albumItem)
        {
            this.albumThumbnail = albumThumbnail;
            this.albumAbsPath = albumAbsPath;
            this.albumCount = albumCount;
            this.check = check;
            this.albumItem = albumItem;
        }
    }

    protected final Context context;
    protected final int layoutResourceId;
    protected final ArrayList<AlbumItem> data;

    public AlbumListViewAdapter(AlbumListActivity context, int layoutResourceId, ArrayList<AlbumItem> data,
                                Bitmap defaultBitmap)
    {
        // The base adapter gets the application context, while this.context keeps the activity
        // itself because getView casts it to Activity to reach its layout inflater.
        super(context.getApplicationContext(), layoutResourceId, data);

        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
        this.bitmapDefault = defaultBitmap;
        this.albumListActivity = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder holder;

        final AlbumItem albumItem = data.get(position);

        // A null view means no recycled row is available, so a new one is inflated and its child
        // views are looked up once and kept in the holder.
        if(view == null)
        {
            // Inflate album list item defined in layout/item_album_list_view.xml
            view = ((Activity)context).getLayoutInflater().inflate(R.layout.item_album_list_view, parent, false);

            // Retrieve album thumbnail
            final ImageView albumThumbnail = (ImageView) view.findViewById(R.id.album_list_thumbnail);

            // Retrieve folder path text
            TextView albumAbsPath = (TextView) view.findViewById(R.id.album_list_folder_path);

            // Retrieve album_size
            TextView albumCount = (TextView) view.findViewById(R.id.album_list_album_size);

            // Retrieve check_box
            ImageView check = (ImageView) view.findViewById(R.id.album_list_check_box);

            holder = new ViewHolder(albumThumbnail, albumAbsPath, albumCount, check, null);

            view.setTag(holder);
        }

        else
        {
            holder = (ViewHolder) view.getTag();
        }

        // Rebinding happens before any task is queued so that a task started for an earlier item
        // on this row sees the mismatch and leaves the image alone.
        holder.albumItem = albumItem;

        if (albumItem.bitmap == null)
        {
            holder.albumThumbnail.setImageBitmap(null); // not the previous album's thumbnail while this one loads
            // A task is queued on each getView call while the bitmap is still null, so scrolling a
            // row back into view can queue a second task for the same item.
            try
            {
                // Run the LoadThumbnail task serially with other tasks
                new LoadThumbnail(albumItem).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, holder);
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        else
        {
            holder.albumThumbnail.setImageBitmap(albumItem.bitmap);
        }

        holder.albumAbsPath.setText(albumItem.albumAbsPath);
        holder.albumCount.setText(String.valueOf(albumItem.itemCount));
        holder.check.setTag(position);

        // A checked value of 0 hides the mark; any other value shows it.
        if(albumItem.checked == 0)
        {
            holder.check.setVisibility(View.INVISIBLE);
        }

        else
        {
            holder.check.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private class LoadThumbnail extends AsyncTask<ViewHolder, Void, Void>
    {
        private final AlbumItem albumItem; // the row's item when the task was started; the holder may be rebound since

        LoadThumbnail(AlbumItem albumItem)
        {
            this.albumItem = albumItem;
        }

        @Override
        protected Void doInBackground(final ViewHolder... holders)
        {
            // Only the first holder passed to executeOnExecutor is used.
            if (holders != null)
            {
                final ViewHolder holder = holders[0];

                // Orientation is read before fetching because fetchBitmap applies the rotation and
                // flip it sets.
                albumItem.setOrientationFromExif();

                // Re-checked here because an earlier serial task for the same item may already
                // have cached its bitmap, in which case nothing is fetched or posted.
                if (albumItem.bitmap == null)
                {
                    albumItem.bitmap = fetchBitmap(holder);

                    albumListActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Identity check: if the row has since been rebound to another item,
                            // the bitmap stays cached on this item and is shown the next time
                            // getView binds it.
                            if (holder.albumItem == albumItem)
                            {
                                holder.albumThumbnail.setImageBitmap(albumItem.bitmap);
                            }
                        }
                    });
                }
            }

            return null;
        }

        private Bitmap fetchBitmap(ViewHolder holder)
        {
            Bitmap bitmap = null;

            // The item's type picks the images or videos table to search.
            final Uri uri = (albumItem.bitmapType == ItemType.PHOTO) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI :
                                                          MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            final ContentResolver cr = context.getContentResolver();

            final String filter = MediaStore.Images.Media.DATA + "=?";
            final String[] projection = { MediaStore.Images.ImageColumns._ID };

            // The media row is found by exact match of its stored file path; only the first
            // matching row is used.
            Cursor cursor = cr.query(uri, projection, filter, new String[] {albumItem.bitmapAbsPath}, null);

            if ((cursor != null) && (cursor.moveToFirst()))
            {
                int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));

                if (albumItem.bitmapType == ItemType.PHOTO)
                {
                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, imageId,
                            MediaStore.Images.Thumbnails.MICRO_KIND, null);
                }

                else if (albumItem.bitmapType == ItemType.VIDEO)
                {
                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, imageId,
                            MediaStore.Video.Thumbnails.MICRO_KIND, null);
                }
            }

            // The cursor is closed whether or not a row matched; with no match, the bitmap stays
            // null and the row keeps its cleared image.
            if (cursor != null)
            {
                cursor.close();
            }

            if (bitmap != null)
            {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                // Apply the item's rotation and optional horizontal flip
                Matrix mtx = new Matrix();
                // Rotation is applied first and the mirror second, so a flip is across the
                // already-rotated image; for a 160x120 thumbnail rotated 90 degrees, createBitmap
                // returns a 120-wide, 160-tall bitmap.
                mtx.postRotate(albumItem.bitmapRotation);

                if (albumItem.isBitmapFlipped)
                {
                    mtx.postScale(-1.0f, 1.0f);
                }

                // Replaces the fetched thumbnail with the transformed copy, using filtering when
                // it resamples.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
            }

            return bitmap;
        }
    }
}
