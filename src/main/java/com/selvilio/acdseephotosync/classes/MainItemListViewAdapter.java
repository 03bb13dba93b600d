/*
 * Shows the same items as the grid adapter, in list rows that add a name and two lines of details
 * taken from each item's ItemInfo. It inherits the fields and the click handling: its ViewHolder
 * extends the grid's holder, so thumbnail taps, check mark taps, long presses, range selection and
 * handler messages all work as in the grid. getView repeats the grid's binding under the display
 * manager's read lock, using the list layout's view ids, and then fills the three text views.
 */
package com.selvilio.acdseephotosync.classes;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.utils.Item;
import com.selvilio.acdseephotosync.utils.ItemDisplayManager;
import com.selvilio.acdseephotosync.utils.ItemInfo;
import com.selvilio.acdseephotosync.utils.ItemType;

public class MainItemListViewAdapter extends MainItemGridViewAdapter
{
    /**
     * All state lives in the superclass; this adapter changes only the row layout and the holder
     * type.
     */
    public MainItemListViewAdapter(Handler handler, MainActivity mainActivity, int layoutResourceId, ItemDisplayManager itemDisplayManager, Item itemDefault, int thumbnailSizePx)
    {
        super(handler, mainActivity, layoutResourceId, itemDisplayManager, itemDefault, thumbnailSizePx);
    }

    /**
     *  getCount: return the count of items in the folder
     */
    @Override
    public int getCount()
    {
        // Mirrors the inherited count, so the list has one row per displayed item.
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

        if (row == null)
        {
            LayoutInflater inflater = mainActivity.getLayoutInflater();
            // Inflates the list row layout; its thumbnail and mask ids match the grid's, while the
            // type badge and check mark use list-specific ids.
            row = inflater.inflate(R.layout.item_list_view, parent, false);

            ImageView thumbnail = (ImageView) row.findViewById(R.id.thumbnail_image);
            ImageView thumbnailMask = (ImageView) row.findViewById(R.id.thumbnail_mask);
            ImageView thumbnailType = (ImageView) row.findViewById(R.id.list_type_image);

            ImageView checkMark = (ImageView) row.findViewById(R.id.list_checkmark_image);
            TextView itemName = (TextView) row.findViewById(R.id.list_item_name);

            TextView itemInfo = (TextView) row.findViewById(R.id.list_item_info);
            TextView itemInfo2 = (TextView) row.findViewById(R.id.list_item_info_2);
            // Building this holder runs the parent constructor, which sizes the thumbnail and mask
            // and attaches all the click listeners.
            ViewHolder holder = new ViewHolder(thumbnail, thumbnailMask, thumbnailType, checkMark,
                    itemName, itemInfo, itemInfo2);
            row.setTag(holder);
        }

        // The cast relies on every row having been created by this adapter with the list holder.
        MainItemListViewAdapter.ViewHolder holder = (MainItemListViewAdapter.ViewHolder) row.getTag();
        holder.position = iPosition;

        // If you are blinking go do so
        if ( iPosition == mainActivity.selectionRange.getBlinkingPosition() )
        {
            Animation animBlink = AnimationUtils.loadAnimation(mainActivity, R.anim.blink_animation);
            holder.thumbnail.startAnimation(animBlink);
        }
        else
        {
            holder.thumbnail.clearAnimation();
        }

        if (itemDisplayManager != null)
        {
            // Held for the whole binding, as in the grid, and released in finally.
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
                        // With 4 items, position 6 binds item 3.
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
                        holder.thumbnail.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.itemSynced));
                    }
                    else
                    {
                        holder.thumbnail.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.item_new));
                    }

                    if (item.getIsSelected())
                    {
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
                        holder.thumbnailType.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.thumbnailType.setVisibility(View.VISIBLE);
                    }

                    // The display name and both detail lines come from the item's ItemInfo fields.
                    ItemInfo itemInfo = item.getItemInfo();
                    if ( itemInfo != null )
                    {
                        holder.itemInfoTextView.setText(itemInfo.LIST_VIEW_DISPLAY);
                        holder.itemInfoTextView2.setText(itemInfo.LIST_VIEW_DISPLAY_2);
                        holder.itemNameTextView.setText(itemInfo.DISPLAY_NAME);
                    }
                    else
                    {
                        // not known yet: show no details of the row's previous item
                        holder.itemInfoTextView.setText("");
                        holder.itemInfoTextView2.setText("");
                        holder.itemNameTextView.setText("");
                    }

                    return row;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                itemDisplayManager.displayReadLock.unlock();
            }
        }

        // The row is returned as it was when there is no manager, when the item is null, or when
        // an exception was caught.
        return row;
    }

    /**
     * Adds the row's three text views to the inherited image views, position and listeners.
     */
    public class ViewHolder extends MainItemGridViewAdapter.ViewHolder
    {

        protected final TextView itemNameTextView;
        protected final TextView itemInfoTextView;
        protected final TextView itemInfoTextView2;

        public ViewHolder(ImageView thumbnail, ImageView thumbnailMask, final ImageView thumbnailType,
                          final ImageView checkMark, TextView itemNameTextView, TextView itemInfoTextView, TextView itemInfoTextView2) {
            super(thumbnail, thumbnailMask, thumbnailType, checkMark);

            this.itemNameTextView = itemNameTextView;
            this.itemInfoTextView = itemInfoTextView;
            this.itemInfoTextView2 = itemInfoTextView2;
        }
    }
}
