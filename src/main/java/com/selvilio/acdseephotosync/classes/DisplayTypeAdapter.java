/*
 * Supplies a spinner with a fixed array of display-type labels, drawing the closed spinner and its
 * dropdown rows from two separate layouts. Each row caches its child views in a holder stored as
 * the row's tag, so a recycled row skips the view lookups. The public lastCheckPos field is the
 * one piece of shared state: callers set it, and the next dropdown redraw shows the checkmark only
 * beside that index. Count, items and ids all come straight from the array, with each id equal to
 * its position.
 */
package com.selvilio.acdseephotosync.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvilio.acdseephotosync.R;

public class DisplayTypeAdapter extends ArrayAdapter {

    /**
     * Caches the views of the closed spinner row; getView fills only the label text, and position
     * is never written here.
     */
    protected class ViewHolderSpinner {
        protected final TextView displayTypeText;
        protected final TextView expendText;
        protected final View background;
        protected int position;

        public ViewHolderSpinner(TextView displayTypeText, TextView expendText, View background) {
            this.displayTypeText = displayTypeText;
            this.expendText = expendText;
            this.background = background;
        }
    }

    protected class ViewHolderDropDownList {
        protected final TextView displayTypeText;
        protected final ImageView checkmark;
        protected final View background;
        protected int position;

        public ViewHolderDropDownList(TextView displayTypeText, ImageView checkmark, View background) {
            this.displayTypeText = displayTypeText;
            this.checkmark = checkmark;
            this.background = background;
        }
    }

    /**
     * Index of the dropdown row that shows the checkmark. It starts at 0, so the first label is
     * marked until a caller changes it, and a value outside 0 to length-1 leaves every checkmark
     * hidden.
     */
    public int lastCheckPos;
    private final Context mContext;
    private final String[] data;

    public DisplayTypeAdapter(Context context, int resource, String[] data) {
        super(context, resource, data);
        this.mContext = context;
        this.data = data;
        this.lastCheckPos = 0;
    }

    /**
     * Reads the array stored here rather than the superclass list, so count and items stay tied to
     * the array given to the constructor.
     */
    public int getCount() {
        return data.length;
    }

    public Object getItem(int position) {
        return data[position];
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses convertView when one is given; only a fresh inflation looks up the child views,
        // and the holder tag lets later calls skip findViewById.
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(R.layout.main_display_type_spinner, parent, false);
            TextView displayTypeText = (TextView) row.findViewById(R.id.main_display_type_spinner_text);
            TextView expendText = (TextView) row.findViewById(R.id.main_display_type_spinner_dropdown);
            View background = row.findViewById(R.id.main_display_type_spinner_relative_layout);
            ViewHolderSpinner viewHolderSpinner = new ViewHolderSpinner(displayTypeText, expendText, background);
            row.setTag(viewHolderSpinner);
        }

        ViewHolderSpinner holder = (ViewHolderSpinner) row.getTag();

        // A recycled row keeps whatever it showed before, so the label is set on every call, not
        // only after inflation.
        holder.displayTypeText.setText(data[position]);
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(R.layout.main_display_type_spinner_item, parent, false);
            TextView displayTypeText = (TextView) row.findViewById(R.id.main_display_type_spinner_item);
            ImageView checkmark = (ImageView) row.findViewById(R.id.main_display_type_spinner_check);
            View background = row.findViewById(R.id.main_display_type_spinner_item_relative_layout);
            ViewHolderDropDownList viewHolderDropDownList = new ViewHolderDropDownList(displayTypeText, checkmark, background);
            row.setTag(viewHolderDropDownList);
        }

        ViewHolderDropDownList holder = (ViewHolderDropDownList) row.getTag();
        holder.position = position;
        holder.displayTypeText.setText(data[position]);
        // The checkmark image is reapplied each time, and visibility is then set in both branches
        // so a recycled row never keeps a stale check.
        holder.checkmark.setImageResource(R.drawable.ic_done_white_24dp);

        if (position == lastCheckPos) {
            holder.checkmark.setVisibility(View.VISIBLE);
        } else {
            holder.checkmark.setVisibility(View.INVISIBLE);
        }

        // The first and last rows get the bordered background and all middle rows the borderless
        // one. For five labels, rows 0 and 4 are bordered and rows 1 to 3 are not; with a single
        // label, row 0 takes the first branch.
        if (position==0) {
            holder.background.setBackgroundResource(R.drawable.main_display_type_spinner_dropdown_border);
        } else if (position==data.length-1) {
            holder.background.setBackgroundResource(R.drawable.main_display_type_spinner_dropdown_border);
        } else {
            holder.background.setBackgroundResource(R.drawable.main_display_type_spinner_dropdown_no_border);
        }

        return row;
    }
}
