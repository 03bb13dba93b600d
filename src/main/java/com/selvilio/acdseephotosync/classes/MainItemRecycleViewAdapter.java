/*
 * Fills a thumbnail grid from the shared ItemDisplayManager and routes touches on each cell.
 * onBindViewHolder reads an item under the manager's displayReadLock and draws its cached
 * thumbnail, sync-state background, selection mark and type badge. Each ViewHolder keeps the bound
 * position so its listeners act on that item later. Tapping the check mark toggles selection
 * through the manager, and tapping the thumbnail opens ItemPreviewActivity and records the choice
 * in MainActivity's static fields. A long press vibrates briefly and passes the position to the
 * DragSelectTouchListener to start a drag selection.
 */
package com.selvilio.acdseephotosync.classes;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.ItemPreviewActivity;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.utils.GlobalUtils;
import com.selvilio.acdseephotosync.utils.Item;
import com.selvilio.acdseephotosync.utils.ItemDisplayManager;
import com.selvilio.acdseephotosync.utils.ItemType;
import com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener;

public class MainItemRecycleViewAdapter extends RecyclerView.Adapter<MainItemRecycleViewAdapter.ViewHolder> {

    protected final      int                     layoutResourceId;
    protected final      MainActivity            mainActivity;
    protected final      ItemDisplayManager      itemDisplayManager;
    /**
     * Shown when the manager holds no items, so a bound cell still has something to draw when the
     * display list is empty.
     */
    protected final      Item                    itemDefault;
    /**
     * Edge length in pixels forced onto each thumbnail and its mask; zero or a negative value
     * leaves the layout's own size.
     */
    protected final      int                     thumbnailSizePx;
    protected final      DragSelectTouchListener dragSelectTouchListener;
    /**
     * Vibration length in milliseconds for the long-press feedback, used by both vibration paths.
     */
    private static final int vibrateLen = 10;

    public MainItemRecycleViewAdapter(MainActivity mainActivity, int layoutResourceId, ItemDisplayManager itemDisplayManager, Item itemDefault, int thumbnailSizePx, DragSelectTouchListener dragSelectTouchListener) {
        this.mainActivity = mainActivity;
        this.layoutResourceId = layoutResourceId;
        this.itemDisplayManager = itemDisplayManager;
        this.itemDefault = itemDefault;
        this.thumbnailSizePx = thumbnailSizePx;
        this.dragSelectTouchListener = dragSelectTouchListener;
    }

    @Override
    public MainItemRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the cell itself, while
        // parent still supplies the layout params.
        View view = mainActivity.getLayoutInflater().inflate(R.layout.item_grid_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MainItemRecycleViewAdapter.ViewHolder holder, int position) {

        // Stored before the clamping below, so the listeners act on the adapter position
        // RecyclerView asked for.
        holder.position = position;

        if (itemDisplayManager != null) {
            // Locking before the try means the finally only unlocks a lock that was actually
            // taken; holding the read lock keeps the size check and the lookup consistent with
            // each other.
            itemDisplayManager.displayReadLock.lock();
            try {
                int itemCount = itemDisplayManager.getDisplaySize();
                Item currentItem;
                if (itemCount == 0) {
                    currentItem = itemDefault;
                } else {
                    // Clamps a stale position into range so a shrinking list does not break the
                    // lookup, e.g. position 12 with 10 items reads item 9.
                    if (position >= itemCount) {
                        position = itemCount - 1;
                    } else if (position < 0) {
                        position = 0;
                    }
                    currentItem = itemDisplayManager.getItemByPosition(position);
                }
                if (currentItem != null) {
                    // A cache miss falls back to the blank default bitmap, so a recycled cell
                    // never keeps the previous item's picture.
                    if (itemDisplayManager.getBitmapFromMemCache(currentItem) != null) {                //Check cache first, speed boost on loading previews.
                        holder.thumbnail.setImageBitmap(itemDisplayManager.getBitmapFromMemCache(currentItem));
                    } else {
                        holder.thumbnail.setImageResource(R.drawable.default_bitmap);  //use default blank bitmap as default
                    }
                    if (currentItem.getIsSynced()) {
                        holder.thumbnail.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.itemSynced));
                    } else {
                        holder.thumbnail.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.item_new));
                    }

                    // Both branches set the mark and the mask, because holders are reused for
                    // other items and must not keep old state.
                    if (currentItem.getIsSelected()) {
                        holder.checkMark.setImageResource(R.drawable.item_selected);
                        holder.thumbnailMask.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkMark.setImageResource(R.drawable.circle);
                        holder.thumbnailMask.setVisibility(View.INVISIBLE);
                    }

                    // Any type other than PHOTO shows the type badge; GONE for photos also frees
                    // the badge's space.
                    if (currentItem.getType() == ItemType.PHOTO) {
                        holder.thumbnailType.setVisibility(View.GONE);
                    } else {
                        holder.thumbnailType.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                // Failures are logged and swallowed, and the cell then keeps whatever it showed
                // before.
                e.printStackTrace();
            } finally {
                itemDisplayManager.displayReadLock.unlock();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Without a manager the grid is empty; otherwise it mirrors the display size, read without
        // taking displayReadLock.
        if (itemDisplayManager != null) {
            return itemDisplayManager.getDisplaySize();
        }

        return 0;
    }


    /**
     * Holds the cell's views and wires their listeners once at creation; position is rewritten on
     * every bind, so the listeners always use the latest bound position.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        protected final ImageView thumbnail;
        protected final ImageView thumbnailMask;
        protected final ImageView thumbnailType;
        protected final ImageView checkMark;
        protected int position;

        public ViewHolder(View view) {
            super(view);

            //Initializing the UI Elements
            this.thumbnail = view.findViewById(R.id.thumbnail_image);
            this.thumbnailMask = view.findViewById(R.id.thumbnail_mask);
            this.thumbnailType = view.findViewById(R.id.grid_type_image);
            this.checkMark = view.findViewById(R.id.checkmark_image);

            //Setting the image view size
            if (thumbnailSizePx > 0 && this.thumbnail != null && this.thumbnailMask != null){
                // Size is applied only when it is positive and both image views exist; the mask
                // gets the same square so it covers the thumbnail exactly.
                this.thumbnail.getLayoutParams().width = thumbnailSizePx;
                this.thumbnail.getLayoutParams().height = thumbnailSizePx;
                this.thumbnail.requestLayout();

                this.thumbnailMask.getLayoutParams().width = thumbnailSizePx;
                this.thumbnailMask.getLayoutParams().height = thumbnailSizePx;
                this.thumbnailMask.requestLayout();
            }

            //Checkmark onCLick Event.
            if (this.checkMark != null) {
                // The mark image is flipped here directly instead of waiting for a rebind, and
                // then the manager toggles the selected state for the same position.
                this.checkMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemDisplayManager != null) {
                            Item currItem = itemDisplayManager.getItemByPosition(position);
                            if (currItem != null) {
                                if (currItem.getIsSelected()) {
                                    checkMark.setImageResource(R.drawable.circle);
                                } else {
                                    checkMark.setImageResource(R.drawable.item_selected);
                                }

                                itemDisplayManager.toggleSelected(position);
                            }
                        }
                    }
                });
            }

            //Handling Thumbnail Events
            if (this.thumbnail != null) {
                this.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemDisplayManager != null) {
                            // Opens the preview only when a manager exists, since onSingleClick
                            // reads the item from it.
                            onSingleClick(position);
                        }
                    }
                });

                //Long click to start drag selection
                if (dragSelectTouchListener != null) {
                    // Registered only when a drag listener was supplied.
                    this.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mainActivity != null) {
                                // VibrationEffect needs Android O, so older systems use the plain
                                // millisecond overload.
                                if (GlobalUtils.osVersionHigherThan(Build.VERSION_CODES.O)) {
                                    vibrateAndroidO();
                                } else {
                                    vibrate();
                                }
                            }
                            // Drag selection starts from this cell's bound position; returning
                            // false leaves the long press unconsumed.
                            dragSelectTouchListener.startDragSelection(position);
                            return false;
                        }
                    });
                }
            }
        }
    }

    private void vibrateAndroidO() {
        // Skips silently when the service is missing or the device has no vibrator.
        Vibrator v = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null) {
            if (v.hasVibrator())
                v.vibrate(VibrationEffect.createOneShot(vibrateLen, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    private void vibrate() {
        Vibrator v = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null) {
            if (v.hasVibrator())
                v.vibrate(vibrateLen);
        }
    }

    /**
     * Does nothing if the position no longer resolves to an item. The intent carries the tapped
     * position as Start_Location along with the activity's showType and folderInfo, and the result
     * comes back under request code PREVIEW_ACTIVITY.
     */
    private void onSingleClick(int previewSelectedItem) {
        Item selectedItem = itemDisplayManager.getItemByPosition(previewSelectedItem);
        if (selectedItem != null) {
            Intent viewItemActivity = new Intent(mainActivity, ItemPreviewActivity.class);
            viewItemActivity.putExtra("Start_Location", previewSelectedItem);
            viewItemActivity.putExtra("MS-com.selvilio.acdseephotosync.classes.ShowType", mainActivity.showType);
            viewItemActivity.putExtra("MS-com.selvilio.acdseephotosync.utils.FolderInfo", mainActivity.folderInfo);
            mainActivity.startActivityForResult(viewItemActivity, MainActivity.PREVIEW_ACTIVITY);
            // These statics record that the preview was launched and which index it started at,
            // for MainActivity to read later.
            MainActivity.lastActivity = "previewActivity";
            MainActivity.isLastActivityStarted = true;

            //Need to keep track of the selected item index
            MainActivity.previewSelectedItem = previewSelectedItem;
        }

    }

}
