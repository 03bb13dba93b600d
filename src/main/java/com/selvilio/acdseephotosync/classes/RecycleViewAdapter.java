/*
 * Shows a list of items as thumbnail rows in a RecyclerView, with one row marked as current. Each
 * bind starts a background bitmap load through BitmapHelper and posts the result to the UI thread,
 * where it is set only if the holder still shows the same position. currentPos decides which row
 * gets the white background; a tap stores the tapped holder's position in currentPos and then
 * calls the listener given to setOnItemClickListener. The context must be an ItemPreviewActivity,
 * because it is cast to Activity, AppCompatActivity and ItemPreviewActivity.
 */
package com.selvilio.acdseephotosync.classes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.ItemPreviewActivity;
import com.selvilio.acdseephotosync.utils.BitmapHelper;
import com.selvilio.acdseephotosync.utils.Item;
import com.selvilio.acdseephotosync.utils.ItemInfo;

import java.util.ArrayList;

public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<Item> itemArrayList;
    private View.OnClickListener onItemClickListener;
    /**
     * Public so the click listener can read which row was tapped; changing it here does not
     * refresh any rows.
     */
    public int currentPos;

    public RecycleViewAdapter(final Context context, final int currentPos, final ArrayList<Item> itemArrayList) {
        this.context = context;
        this.currentPos = currentPos;
        this.itemArrayList = itemArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is cast to Activity to get its inflater, so any other Context type throws
        // here.
        View view = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.item_recycle_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null list or an out-of-range position leaves the holder with its previous content.
        if (itemArrayList != null && position < itemArrayList.size()) {
            // Recording the position lets the async callback and the click handler know which item
            // this holder now shows.
            holder.position = position;
            final Item item = itemArrayList.get(position);
            if (item != null) {
                final ItemInfo itemInfo = item.getItemInfo();
                if (itemInfo != null) {
                    try {
                        // Using the thread pool executor lets several thumbnails load in parallel.
                        new AsyncTask<ItemInfo, Void, Void>() {
                            @Override
                            protected Void doInBackground(ItemInfo... params) {
                                // The bitmap is fetched off the UI thread using the item's path,
                                // type, rotation and flip flag.
                                final Bitmap bitmap = BitmapHelper.fetchBitmap(
                                        (AppCompatActivity) context,
                                        itemInfo.ABS_PATH,
                                        item.getType(),
                                        itemInfo.ROTATION_INT,
                                        itemInfo.IS_FLIPPED
                                );

                                ((ItemPreviewActivity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Skip if the holder has been rebound to another item in the meantime
                                        if (position == holder.position)
                                            holder.thumbnail.setImageBitmap(bitmap);
                                    }
                                });
                                return null;
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, itemInfo);
                    } catch (Exception e) {
                        // If the task cannot be started, the error is only logged, and the row
                        // still gets its background and click handler below.
                        e.printStackTrace();
                    }

                    // With currentPos 3, row 3 is painted white and every other bound row black.
                    if (currentPos == position) {
                        holder.background.setBackgroundColor(
                                ContextCompat.getColor(context, R.color.white));
                    } else {
                        holder.background.setBackgroundColor(
                                ContextCompat.getColor(context, R.color.black));
                    }

                    holder.background.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // holder.position is -1 only for a holder that was never bound, in
                            // which case the listener is not called.
                            currentPos = holder.position;
                            if (currentPos != -1)
                                onItemClickListener.onClick(view);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items.
        return itemArrayList != null ? itemArrayList.size() : 0;
    }

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.onItemClickListener = clickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public View background;
        public int position;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.recycle_view_image);
            background = itemView.findViewById(R.id.recycle_view_item);
            // -1 marks a holder that has not been bound to any row yet.
            position = -1;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so it follows the row's place in the list rather than the
        // item itself.
        return position;
    }
}
