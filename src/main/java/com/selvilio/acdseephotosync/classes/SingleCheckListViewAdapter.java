/*
 * ArrayAdapter over a String array that draws each row with a check mark shown only on the one
 * selected position. Tapping a row stores its position in selectPos and calls
 * notifyDataSetChanged, so every visible row is rebound and the mark moves. Rows are recycled, and
 * each keeps a ViewHolder in its tag so rebinding skips the view lookups. selectPos starts at 0,
 * so the first row appears checked until a tap.
 */
package com.selvilio.acdseephotosync.classes;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvilio.acdseephotosync.R;

//This class will be used to show view with a checked mark
//this is used by a single listview
public class SingleCheckListViewAdapter extends ArrayAdapter<String> {
    protected final Context context;
    protected final String[] data;
    protected final int layoutResourceId;
    /**
     * Index into data of the checked row; it is set from the tapped row's holder position.
     */
    public int selectPos;


    /**
     * resourceId goes to super and is stored, but getView always inflates item_text_check_mark.
     */
    public SingleCheckListViewAdapter(Context context, int resourceId, String[] data) {
        super(context, resourceId, data);
        this.context = context;
        this.layoutResourceId = resourceId;
        this.data = data;
        selectPos = 0;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        View rowView = row;
        String name = data[position];
        if (row == null) {
            // The context must be an Activity, or this cast throws ClassCastException when the
            // first row is created.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            rowView = inflater.inflate(R.layout.item_text_check_mark, parent, false);
            TextView nameMethodTextView = (TextView) rowView.findViewById(R.id.file_name_type);
            ImageView check = (ImageView) rowView.findViewById(R.id.file_name_select);
            View background = rowView.findViewById(R.id.file_name_item);
            View separator = rowView.findViewById(R.id.file_name_separator);
            ViewHolder viewHolder = new ViewHolder(position, check, nameMethodTextView, background, separator);
            rowView.setTag(viewHolder);

        }
        ViewHolder holder = (ViewHolder) rowView.getTag();
        // A recycled row may have shown another position, so the holder position is reset on every
        // bind; the click listener reads it from the tag at tap time.
        holder.position = position;
        holder.nameMethodTextView.setText(name);
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHolder holder = (ViewHolder) view.getTag();
                selectPos = holder.position;
                notifyDataSetChanged();
            }
        });


        // Every row is rebound after a tap, so this test clears the mark from the old row and sets
        // it on the new one.
        if (position == selectPos) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.INVISIBLE);
        }

        //hide the separator if at the end
        if (position == data.length - 1) {
            holder.separator.setVisibility(View.INVISIBLE);
        } else {
            holder.separator.setVisibility(View.VISIBLE);
        }
        return rowView;
    }

    protected class ViewHolder {
        protected final ImageView check;
        protected final TextView nameMethodTextView;
        protected final View background;
        protected final View separator;
        protected int position;

        public ViewHolder(int position, ImageView check, TextView nameMethodTextView,
                          View background, View separator) {
            this.position = position;
            this.check = check;
            this.nameMethodTextView = nameMethodTextView;
            this.background = background;
            this.separator = separator;


        }
    }

}
