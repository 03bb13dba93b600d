/*
 * Binds each grid cell to an item from the item display manager, showing its cached thumbnail, a
 * sync colour, a selection check mark and a type badge for items that are not photos. getView
 * reuses recycled cells through a ViewHolder kept in the view's tag, so each cell's click
 * listeners are created once and read the holder's current position when they fire. A tap on a
 * cell either opens the preview activity, toggles one item's selection, or feeds a two-tap range
 * selection kept on the main activity's selectionRange; a long press on a thumbnail starts that
 * range mode. After each handled tap or long press, a GRID_LIST_BLINK_CHANGED message goes to the
 * supplied handler so the owner can refresh the blinking cell. getView reads the display list
 * while holding the manager's read lock.
 */
package com.selvilio.acdseephotosync.classes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.ItemPreviewActivity;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.utils.Item;
import com.selvilio.acdseephotosync.utils.ItemDisplayManager;
import com.selvilio.acdseephotosync.utils.ItemType;
import com.selvilio.acdseephotosync.utils.MessageType;

/**
 *  MainItemGridViewAdapter
 *
 *  Concrete implementation of ArrayAdapter, used to display folder items in layout
 */
public class MainItemGridViewAdapter extends ArrayAdapter<Item> {

    /**
     * Receives GRID_LIST_BLINK_CHANGED after each handled click or long click; when it is null, no
     * message is sent.
     */
    protected final Handler mHandler;
    protected final MainActivity mainActivity;
    /**
     * Handed to the ArrayAdapter superclass; getView inflates R.layout.item_grid_view itself
     * rather than reading this field.
     */
    protected final int layoutResourceId;
    protected final ItemDisplayManager itemDisplayManager;
    /**
     * Item drawn when the display list is empty, so the cell still gets an image and styling; if
     * it is null, the row is returned as it was.
     */
    protected final Item itemDefault;
    /**
     * Edge length in pixels given to the thumbnail and its mask in each new ViewHolder; zero or a
     * negative value keeps the layout's own size.
     */
    protected final int thumbnailSizePx;

    public MainItemGridViewAdapter(Handler handler, MainActivity mainActivity, int layoutResourceId, ItemDisplayManager itemDisplayManager, Item itemDefault, int thumbnailSizePx)
    {
        // The superclass is given the manager's display list, but getCount and getView read
        // through the manager, so the count follows getDisplaySize.
        super(mainActivity.getApplicationContext(), layoutResourceId, itemDisplayManager.getDisplayList());

        mHandler = handler;
        this.mainActivity = mainActivity;
        this.layoutResourceId    = layoutResourceId;
        this.itemDisplayManager = itemDisplayManager;
        this.itemDefault = itemDefault;
        this.thumbnailSizePx = thumbnailSizePx;
    }

    /**
     *  getCount: return the cound of items in the folder
     */
    @Override
    public int getCount()
    {
        // Delegates to the manager so the grid's size tracks the current display list; with no
        // manager the grid shows nothing.
        if ( null != itemDisplayManager )
        {
            return itemDisplayManager.getDisplaySize();
        }

        return 0;
    }

    /**
     *  getView: get the view to be displayed
     */
    @Override
    public View getView(int iPosition, View v, final ViewGroup parent)
    {
        View row = v;

        // Only a new row is inflated and given a holder; a recycled row keeps the holder and
        // listeners that were created for it earlier.
        if (row == null)
        {
            LayoutInflater inflater = mainActivity.getLayoutInflater();
            row = inflater.inflate(R.layout.item_grid_view, parent, false);

            ImageView thumbnailMask = (ImageView) row.findViewById(R.id.thumbnail_mask);
            ImageView thumbnail = (ImageView) row.findViewById(R.id.thumbnail_image);
            ImageView checkMark = (ImageView) row.findViewById(R.id.checkmark_image);
            ImageView thumbnailType = (ImageView) row.findViewById(R.id.grid_type_image);
            ViewHolder holder = new ViewHolder(thumbnail, thumbnailMask, thumbnailType, checkMark);
            row.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) row.getTag();
        // The holder's listeners read this field when they fire, so updating it here points a
        // recycled cell's clicks at the item it now shows.
        holder.position = iPosition;

        // If you are blinking go do so
        if ( iPosition == mainActivity.selectionRange.getBlinkingPosition() )
        {
            Animation animBlink = AnimationUtils.loadAnimation(mainActivity, R.anim.blink_animation);
            holder.thumbnail.startAnimation(animBlink);
        }
        else
        {
            // Clearing is needed because a recycled view may still carry a blink that was started
            // for another position.
            holder.thumbnail.clearAnimation();
        }

        if (itemDisplayManager != null)
        {
            // Held for the whole binding so the size check and the item lookup see the same list;
            // the unlock in finally releases it even when binding throws.
            itemDisplayManager.displayReadLock.lock();

            try
            {
                int iTotalSize = itemDisplayManager.getDisplaySize();
                Item item;
                if ( 0 == iTotalSize )
                {
                    // Simply return an empty view
                    item = itemDefault;
                }
                else
                {
                    // Clamp the position to the displayed range
                    if ( iPosition >= iTotalSize )
                    {
                        // For example, with 10 items a request for position 12 draws item 9, and a
                        // request for -1 draws item 0.
                        iPosition = iTotalSize - 1;
                    }
                    else if ( iPosition < 0 )
                    {
                        iPosition = 0;
                    }
                    item = itemDisplayManager.getItemByPosition(iPosition);
                }

                if (item != null)
                {
                    // A cache miss shows the default bitmap, so a recycled cell never keeps the
                    // previous item's thumbnail.
                    Bitmap bitmap = itemDisplayManager.getBitmapFromMemCache( item );
                    if ( bitmap != null )
                    {
                        holder.thumbnail.setImageBitmap(bitmap);
                    }
                    else
                    {
                        holder.thumbnail.setImageResource(R.drawable.default_bitmap);
                    }

                    if ( item.getIsSynced() )
                    {
                        // The background colour marks whether the item is synced; each branch sets
                        // a value because a recycled cell still carries its old state.
                        holder.thumbnail.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.itemSynced));
                    }
                    else
                    {
                        holder.thumbnail.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.item_new));
                    }

                    if (item.getIsSelected())
                    {
                        // A selected item gets the check mark and a visible mask over its
                        // thumbnail; an unselected one gets an empty circle and a hidden mask.
                        holder.checkMark.setImageResource(R.drawable.item_selected);
                        holder.thumbnailMask.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.checkMark.setImageResource(R.drawable.circle);
                        holder.thumbnailMask.setVisibility(View.INVISIBLE);
                    }

                    if (item.getType() == ItemType.PHOTO)
                    {
                        // The type badge is hidden for PHOTO and shown for every other type.
                        holder.thumbnailType.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.thumbnailType.setVisibility(View.VISIBLE);
                    }

                    return row;
                }
            }
            catch (Exception e)
            {
                // Any exception during binding is printed, and the row is returned with whatever
                // it already showed.
                e.printStackTrace();
            }
            finally
            {
                itemDisplayManager.displayReadLock.unlock();
            }
        }

        // Reached when there is no manager, when the item is null, or when binding threw.
        return row;
    }

    /**
     * Caches a cell's image views and owns its click handlers; because it is an inner class, its
     * listeners reach the adapter's manager, activity and handler directly.
     */
    protected class ViewHolder
    {
        protected final ImageView thumbnail;
        protected final ImageView thumbnailMask;
        protected final ImageView thumbnailType;
        protected final ImageView checkMark;

        /**
         * Adapter position the cell last displayed, set by getView before clamping, so it can lie
         * outside the display list.
         */
        protected int position;

        public ViewHolder(ImageView thumbnail, ImageView thumbnailMask, final ImageView thumbnailType, final ImageView checkMark)
        {
            this.thumbnail    = thumbnail;
            this.thumbnailMask = thumbnailMask;
            this.thumbnailType = thumbnailType;
            this.checkMark    = checkMark;

            // Size the image
            if ( thumbnailSizePx > 0 && null != this.thumbnail && null != this.thumbnailMask )
            {
                thumbnail.getLayoutParams().width = thumbnailSizePx;
                thumbnail.getLayoutParams().height = thumbnailSizePx;
                thumbnail.requestLayout();
                thumbnailMask.getLayoutParams().width = thumbnailSizePx;
                thumbnailMask.getLayoutParams().height = thumbnailSizePx;
                thumbnailMask.requestLayout();
            }

            // Setup our onclick listeners
            if ( null != this.thumbnail )
            {
                this.thumbnail.setOnClickListener(new View.OnClickListener() {

                    public void onClick(final View v) {

                        // Clicks do nothing until both a manager and a selection range exist.
                        if ( null != itemDisplayManager && null != mainActivity.selectionRange )
                        {
                            if ( mainActivity.selectionRange.isInSelectionRangeModel() )
                            {
                                // In range mode the tap that finds no start sets it, together with
                                // that item's current selection state; the next tap sets the end.
                                if (!mainActivity.selectionRange.isStartSet())
                                {
                                    mainActivity.selectionRange.setStart(position, itemDisplayManager.getItemSelection(position));
                                }
                                else if (!mainActivity.selectionRange.isEndSet())
                                {
                                    mainActivity.selectionRange.setEnd(position);
                                }

                                if (mainActivity.selectionRange.isStartSet() && mainActivity.selectionRange.isEndSet())
                                {
                                    // Once both ends are known, the range is clamped to the
                                    // display list, every item from start to end is set to the
                                    // opposite of the start item's recorded state, and the range
                                    // is cleared. For example, start 3 while unselected and end 7
                                    // selects items 3 to 7; an end before the start changes
                                    // nothing because the loop never runs.
                                    int start = mainActivity.selectionRange.getStart();
                                    if ( start < 0 )
                                    {
                                        start = 0;
                                    }
                                    int end = mainActivity.selectionRange.getEnd();
                                    int iSize = itemDisplayManager.getDisplaySize();
                                    if ( end >= iSize )
                                    {
                                        // With 5 items, an end of 9 becomes 4.
                                        end = iSize - 1;
                                    }
                                    else if ( end < 0 )
                                    {
                                        end = 0;
                                    }
                                    // toggling from false to true means we do the opposite.
                                    for (int i = start; i <= end; ++i)
                                    {
                                        itemDisplayManager.setItemSelection(i, !mainActivity.selectionRange.isStartSelected());
                                    }
                                    mainActivity.selectionRange.reset();
                                }
                            }
                            else
                            {
                                // a single click opens the preview.
                                onSingleClick(position);
                            }

                            // Sent after every handled click so the owner can redraw which cell
                            // blinks.
                            if ( null != mHandler ) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = MessageType.GRID_LIST_BLINK_CHANGED;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                });

                // A long press enters range mode with this cell as the start, recording its
                // selection state, and returns true so the press is consumed and no click follows.
                this.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {

                    public boolean onLongClick(View v) {
                        if ( null != mainActivity.selectionRange )
                        {
                            // item selection range mode
                            mainActivity.selectionRange.startModel();

                            // set startItem
                            mainActivity.selectionRange.setStart(position, itemDisplayManager.getItemSelection(position));

                            if ( null != mHandler ) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = MessageType.GRID_LIST_BLINK_CHANGED;
                                mHandler.sendMessage(msg);
                            }
                        }

                        return true;
                    }
                });
            }

            if ( null != this.checkMark )
            {
                // Uses the same range logic as the thumbnail; outside range mode it toggles this
                // single item instead of opening the preview.
                this.checkMark.setOnClickListener(new View.OnClickListener() {

                    public void onClick(final View v)
                    {
                        if ( null != itemDisplayManager && null != mainActivity.selectionRange )
                        {
                            if ( mainActivity.selectionRange.isInSelectionRangeModel() )
                            {
                                if (!mainActivity.selectionRange.isStartSet())
                                {
                                    mainActivity.selectionRange.setStart(position, itemDisplayManager.getItemSelection(position));
                                }
                                else if (!mainActivity.selectionRange.isEndSet())
                                {
                                    mainActivity.selectionRange.setEnd(position);
                                }

                                if (mainActivity.selectionRange.isStartSet() && mainActivity.selectionRange.isEndSet())
                                {
                                    int start = mainActivity.selectionRange.getStart();
                                    if ( start < 0 )
                                    {
                                        start = 0;
                                    }
                                    int end = mainActivity.selectionRange.getEnd();
                                    int iSize = itemDisplayManager.getDisplaySize();
                                    if ( end >= iSize )
                                    {
                                        end = iSize - 1;
                                    }
                                    else if ( end < 0 )
                                    {
                                        end = 0;
                                    }
                                    // toggling from false to true means we do the opposite.
                                    for (int i = start; i <= end; ++i)
                                    {
                                        itemDisplayManager.setItemSelection(i, !mainActivity.selectionRange.isStartSelected());
                                    }
                                    mainActivity.selectionRange.reset();
                                }
                            }
                            else
                            {
                                final Item item = itemDisplayManager.getItemByPosition(position);
                                if (item != null)
                                {
                                    if (item.getIsSelected())
                                    {
                                        // The icon is flipped at once from the state before
                                        // toggling, ahead of toggleSelected, so the cell changes
                                        // without waiting for a rebind.
                                        ViewHolder.this.checkMark.setImageResource(R.drawable.circle);
                                    }
                                    else
                                    {
                                        ViewHolder.this.checkMark.setImageResource(R.drawable.item_selected);
                                    }
                                    itemDisplayManager.toggleSelected(position);
                                }
                            }
                            if ( null != mHandler ) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = MessageType.GRID_LIST_BLINK_CHANGED;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                });
            }
        }

        /**
         *  onSingleClick:  handle a single click
         *
         *  @param  iPosition: the position to click on.
         */
        private void onSingleClick(int iPosition)
        {
            // Only a position that resolves to an item starts the preview, with the start
            // position, show type and folder info passed as extras.
            Item item = itemDisplayManager.getItemByPosition(iPosition);
            if (item != null)
            {
                // PREVIEW mode:
                Intent intent = new Intent(mainActivity, ItemPreviewActivity.class);
                intent.putExtra("Start_Location", iPosition);
                intent.putExtra("MS-com.selvilio.acdseephotosync.classes.ShowType", mainActivity.showType);
                intent.putExtra("MS-com.selvilio.acdseephotosync.utils.FolderInfo", mainActivity.folderInfo);
                mainActivity.startActivityForResult(intent, MainActivity.PREVIEW_ACTIVITY);
                // Records on MainActivity's static fields that the preview was launched and from
                // which position.
                MainActivity.lastActivity = "previewActivity";
                MainActivity.isLastActivityStarted = true;
                MainActivity.previewSelectedItem = iPosition;
            }
        }
    }
}
