/*
 * Lists items whose transfer did not complete, showing each item's name, a reason line coloured by
 * failure type, and a thumbnail read from the device media store. getView binds the text at once;
 * when an item has no cached bitmap, it clears the image and queues a LoadThumbnail task on the
 * serial executor, so lookups run one at a time. The task stores the bitmap on the item itself
 * and, only when one was found, asks the UI thread to redraw the list, which lets getView draw the
 * cached bitmap on the next pass. The context must be a FailTransferredItemsActivity, since it is
 * cast to Activity for inflation and to that class for runOnUiThread.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.FailTransferredItemsActivity;
import com.selvilio.acdseephotosync.utils.ItemInfoFailedDisplay;
import com.selvilio.acdseephotosync.utils.ItemType;
import com.selvilio.acdseephotosync.utils.SyncServiceItemReport;

import java.util.ArrayList;

public class FailTransferredItemsAdapter extends ArrayAdapter<ItemInfoFailedDisplay> {
    /**
     * Row cache; itemInfoSkipped points at the item currently bound to this row, and getView reads
     * the bitmap through it.
     */
    protected class ViewHolder {
        protected final ImageView thumbnail;
        protected final TextView textViewDisplayName;
        protected final TextView textViewErrorDetail;
        protected ItemInfoFailedDisplay itemInfoSkipped;

        public ViewHolder(ImageView thumbnail, TextView textViewDisplayName, TextView textViewErrorDetail) {
            this.thumbnail = thumbnail;
            this.textViewDisplayName = textViewDisplayName;
            this.textViewErrorDetail = textViewErrorDetail;
        }
    }

    private final Context context;
    private final ArrayList<ItemInfoFailedDisplay> data;

    public FailTransferredItemsAdapter(Context context, int layoutResourceId, ArrayList<ItemInfoFailedDisplay> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemInfoFailedDisplay curItemInfo = data.get(position);
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(R.layout.item_skipped, parent, false);
            ImageView thumbnail = (ImageView) row.findViewById(R.id.thumbnail_image);
            TextView textViewDisplayName = (TextView) row.findViewById(R.id.display_name);
            TextView textViewErrorDetail = (TextView) row.findViewById(R.id.fail_reason);
            ViewHolder viewHolder = new ViewHolder(thumbnail, textViewDisplayName, textViewErrorDetail);
            row.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) row.getTag();
        holder.itemInfoSkipped = curItemInfo;
        holder.textViewDisplayName.setText(curItemInfo.displayName);
        // Only the three reasons below set the detail line, so any other value leaves the text and
        // colour that a recycled row had before. Skip and cancel use fixed strings, while an
        // internal error shows the item's own message.
        if (curItemInfo.failReason == SyncServiceItemReport.SERVER_SKIP) {
            holder.textViewErrorDetail.setText(context.getString(R.string.transfer_fail_detail_error_detail_skip));
            holder.textViewErrorDetail.setTextColor(ContextCompat.getColor(context, R.color.transfer_complete_skip_text));
        } else if (curItemInfo.failReason == SyncServiceItemReport.CLIENT_CANCEL) {
            holder.textViewErrorDetail.setText(context.getString(R.string.transfer_fail_detail_error_detail_cancel));
            holder.textViewErrorDetail.setTextColor(ContextCompat.getColor(context, R.color.transfer_complete_cancel_text));
        } else if (curItemInfo.failReason == SyncServiceItemReport.INTERNAL_ERROR) {
            holder.textViewErrorDetail.setText(curItemInfo.errorMessage);
            holder.textViewErrorDetail.setTextColor(ContextCompat.getColor(context, R.color.transfer_complete_fail_text));
        }

        // The bitmap cached on the item decides the path: when present it is drawn now, and when
        // absent it is fetched in the background.
        if (holder.itemInfoSkipped.bitmap == null) {
            holder.thumbnail.setImageBitmap(null); // not the previous item's thumbnail while this one loads
            // Each getView for an item that still has no bitmap queues another task; the task's
            // own null check stops repeat fetches once one has succeeded. If starting the task
            // throws, the trace is printed and the row is returned without a thumbnail.
            try {
                new LoadThumbnail().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, curItemInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.thumbnail.setImageBitmap(holder.itemInfoSkipped.bitmap);
        }

        return row;
    }

    /**
     * Runs off the UI thread, takes one item, and writes the result into that item's bitmap field
     * instead of returning it.
     */
    private class LoadThumbnail extends AsyncTask<ItemInfoFailedDisplay, Void, Void> {
        protected Void doInBackground(final ItemInfoFailedDisplay... params) {
            // Only params[0] is used; any further arguments are ignored.
            if (params != null) {
                ItemInfoFailedDisplay itemInfo = params[0];
                // Checked again here because several tasks for the same item can be queued; on the
                // serial executor, a later one sees the bitmap already set and does nothing.
                if (itemInfo.bitmap == null) {
                    itemInfo.bitmap = fetchBitmap(itemInfo);
                    // no thumbnail (the file left the gallery): refreshing would only start this task again
                    if (itemInfo.bitmap != null) {
                        ((FailTransferredItemsActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Posted to the UI thread because the adapter is redrawn there;
                                // rebinding the visible rows lets them find the new bitmap.
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
            return null;
        }

        /**
         * Looks up the media-store row whose data path equals the item's absPath, choosing the
         * image or video table by item type, then asks for its micro thumbnail. Returns null if
         * the query yields no cursor, no row matches, or the thumbnail call returns nothing.
         */
        private Bitmap fetchBitmap(final ItemInfoFailedDisplay itemInfo) {
            Bitmap thumbnail = null;
            Uri baseUri = itemInfo.itemType == ItemType.PHOTO ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            ContentResolver resolver = context.getContentResolver();
            // Only the _ID column is requested, and the path is passed as a bound selection
            // argument rather than written into the selection text.
            Cursor cursor = resolver.query(baseUri, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{itemInfo.absPath}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // If several rows share the path, only the first is used.
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    // A PHOTO type uses the image thumbnail and VIDEO the video one; any other
                    // type is queried in the video table but gets no thumbnail here.
                    if (itemInfo.itemType == ItemType.PHOTO) {
                        thumbnail = MediaStore.Images.Thumbnails.getThumbnail(resolver, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                    } else if (itemInfo.itemType == ItemType.VIDEO) {
                        thumbnail = MediaStore.Video.Thumbnails.getThumbnail(resolver, id, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
            if (thumbnail != null) {
                // Rotation is applied first, then a horizontal mirror when the item is flipped, so
                // the mirror acts on the already rotated image. For a 96x128 thumbnail and a
                // rotation of 90, the result is 128x96 and is then mirrored left to right.
                Matrix matrix = new Matrix();
                int imageWidth = thumbnail.getWidth();
                int imageHeight = thumbnail.getHeight();
                matrix.postRotate(itemInfo.rotation);
                if (itemInfo.isFlipped) {
                    matrix.postScale(-1, 1);
                }
                // Builds a new bitmap over the whole source area, with filtering on.
                thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, imageWidth, imageHeight, matrix, true);
            }
            return thumbnail;
        }
    }
}
