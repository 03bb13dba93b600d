/*
 * Feeds a folder spinner from a list of name and count pairs: the closed spinner shows only the
 * selected folder's name, while each dropdown row shows both name and count. Rows are inflated
 * once, their child views are cached in a holder tag, and they are rebound on every call. The last
 * pair in the list is drawn differently from the rest, with its own background colour and no
 * separator, so whatever entry sits at the end always takes that look. Count, items and ids are
 * read from the same list, with each id equal to its position.
 */
package com.selvilio.acdseephotosync.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.selvilio.acdseephotosync.R;

import java.util.ArrayList;

public class FolderListAdapter extends ArrayAdapter {

    protected class ViewHolderSpinner {
        protected final TextView folderText;
        protected final TextView expendText;
        protected final View background;
        protected int position;

        public ViewHolderSpinner(TextView folderText, TextView expendText, View background) {
            this.folderText = folderText;
            this.expendText = expendText;
            this.background = background;
        }
    }

    /**
     * Cached views for one dropdown row; the separator is hidden only on the last row.
     */
    protected class ViewHolderDropDownList {
        protected final TextView folderText;
        protected final TextView countText;
        protected final View background;
        protected int position;
        protected final View separator;

        public ViewHolderDropDownList(TextView folderText, TextView countText, View background, View seperator) {
            this.folderText = folderText;
            this.countText = countText;
            this.background = background;
            this.separator = seperator;
        }
    }

    private final Context mContext;
    /**
     * Each pair holds the folder name in first and the count text in second; both are shown as
     * given, so the count is already a string.
     */
    private final ArrayList<Pair<String, String>> folderNameCountList;

    public FolderListAdapter(Context context, int resource, ArrayList<Pair<String, String>> folderNameCountList) {
        super(context, resource, folderNameCountList);
        this.mContext = context;
        this.folderNameCountList = folderNameCountList;
    }

    /**
     * Reads the list object passed in, so items the caller adds or removes appear after the next
     * notifyDataSetChanged.
     */
    public int getCount() {
        return folderNameCountList.size();
    }

    public Object getItem(int position) {
        return folderNameCountList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(R.layout.main_folder_spinner, parent, false);
            TextView folderText = (TextView) row.findViewById(R.id.main_folder_spinner_text);
            TextView expendText = (TextView) row.findViewById(R.id.main_folder_spinner_expend);
            View background = row.findViewById(R.id.main_folder_spinner_relative_layout);
            ViewHolderSpinner viewHolderSpinner = new ViewHolderSpinner(folderText, expendText, background);
            row.setTag(viewHolderSpinner);
        }

        // Text and background are set on every call because a recycled row may still carry values
        // from another position.
        ViewHolderSpinner holder = (ViewHolderSpinner) row.getTag();

        holder.folderText.setText(folderNameCountList.get(position).first);
        holder.background.setBackgroundColor(ContextCompat.getColor(mContext, R.color.folder_spinner_background));

        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(R.layout.main_folder_spinner_item, parent, false);
            TextView folderText = (TextView) row.findViewById(R.id.main_folder_spinner_item_text);
            TextView countText = (TextView) row.findViewById(R.id.main_folder_spinner_item_count);
            View background = row.findViewById(R.id.main_folder_spinner_item_relative_layout);
            View separator = row.findViewById(R.id.main_spinner_item_separator);
            ViewHolderDropDownList viewHolderDropDownList = new ViewHolderDropDownList(folderText, countText, background, separator);
            row.setTag(viewHolderDropDownList);
        }

        ViewHolderDropDownList holder = (ViewHolderDropDownList) row.getTag();
        holder.position = position;
        holder.folderText.setText(folderNameCountList.get(position).first);
        holder.countText.setText(folderNameCountList.get(position).second);
        // The last index is found by size, so with a single pair that one row takes the last-row
        // look. When the list grows, the old last row returns to the normal colour and separator
        // the next time it is redrawn.
        if (position == folderNameCountList.size() - 1) {
            holder.background.setBackgroundColor(ContextCompat.getColor(mContext, R.color.folder_spinner_item_add_remove_background));
            holder.separator.setVisibility(View.INVISIBLE);
        } else {
            holder.background.setBackgroundColor(ContextCompat.getColor(mContext, R.color.folder_spinner_item_background));
            holder.separator.setVisibility(View.VISIBLE);
        }

        return row;
    }
}
