/*
 * Lists servers found by the shared NSDServiceBrowser singleton, reading count and items from it
 * on each call instead of holding its own list. Each row shows a server name, a host name, a
 * target icon and a checkmark whose meaning depends on mode: while
 * defaultTargetParams.inDefaultTargetSetting is set, the check marks the server whose service name
 * matches the stored default; otherwise it marks the row at showTargetParams.pos. The two icons
 * are tinted once in the constructor. Every notifyDataSetChanged also reports the current server
 * count back to the IntroViewPagerActivity.
 */
package com.selvilio.acdseephotosync.classes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.IntroViewPagerActivity;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.utils.BitmapHelper;
import com.selvilio.acdseephotosync.utils.BonjourServerInfo;
import com.selvilio.acdseephotosync.utils.DefaultTargetParams;
import com.selvilio.acdseephotosync.utils.NSDServiceBrowser;

public class IntroBonjourServerAdapter extends BaseAdapter {

    /**
     * Holds the child views of one inflated row; pos is the position at inflation and is not
     * updated when the row is recycled.
     */
    static class ViewHolder {
        final int pos;
        final ImageView pc;
        final TextView software;
        final TextView pcName;
        final ImageView arrow;
        final View background;

        ViewHolder(int pos, ImageView pc, TextView software, TextView pcName, ImageView arrow, View background) {
            this.pos = pos;
            this.pc = pc;
            this.software = software;
            this.pcName = pcName;
            this.arrow = arrow;
            this.background = background;
        }
    }

    /**
     * Holds the index of the row to check outside default-target setting; the constructor sets -1,
     * which checks no row.
     */
    public class showTargetParams {
        public int pos;

        public showTargetParams() {

        }
    };

    /**
     * Public, mutable state read during every getView; changes show on the next redraw.
     */
    public DefaultTargetParams defaultTargetParams;
    public showTargetParams showTargetParams;

    private Bitmap syncTarget;
    private Bitmap syncDefaultTarget;
    private final IntroViewPagerActivity activity;
    private NSDServiceBrowser nsdServiceBrowser;

    public IntroBonjourServerAdapter(final IntroViewPagerActivity activity) {
        nsdServiceBrowser = NSDServiceBrowser.getInstance();
        this.activity = activity;
        defaultTargetParams = new DefaultTargetParams();
        showTargetParams = new showTargetParams();
        showTargetParams.pos = -1;

        setTargetImage();
    }

    /**
     * Redraws first, then passes the browser's current size to the activity, so the page data
     * follows every refresh.
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        updateServerList();
    }

    public int getCount() {
        return nsdServiceBrowser.getSize();
    }

    public BonjourServerInfo getItem(int position) {
        return nsdServiceBrowser.getServerInfoByIndex(position);
    }

    /**
     * Uses the server info's hashCode as the id, with 0 when the browser has no entry at that
     * index.
     */
    public long getItemId(int position) {
        BonjourServerInfo s = getItem(position);
        return s == null ? 0 : s.hashCode();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        BonjourServerInfo curServerInfo;
        ImageView pc;
        TextView software;
        TextView pcName;
        ImageView arrow;
        View background;
        final View row;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            row = inflater.inflate(R.layout.intro_target_item, parent, false);
            pc = row.findViewById(R.id.pc_image);
            arrow = row.findViewById(R.id.arrow_right);
            software = row.findViewById(R.id.server_name);
            pcName = row.findViewById(R.id.host_name);
            background = row.findViewById(R.id.target_item_background);
            row.setTag(new ViewHolder(position, pc, software, pcName, arrow, background));
        } else {
            row = convertView;
        }
        ViewHolder holder = (ViewHolder) row.getTag();

        curServerInfo = getItem(position);
        // When the browser has no entry at this index, the row is returned as it was, keeping any
        // earlier texts and icons.
        if (curServerInfo == null) {
            return row;
        }

        holder.software.setText(curServerInfo.serverName);
        holder.pcName.setText(curServerInfo.hostName);

        // In default-target setting every row shows the plain target. Otherwise only the row whose
        // serviceName equals the stored default gets the default icon, and a null default gives
        // every row the plain icon.
        if (defaultTargetParams.inDefaultTargetSetting) {
            holder.pc.setImageBitmap(syncTarget);
        } else if (defaultTargetParams.serviceName != null) {
            if (defaultTargetParams.serviceName.equals(curServerInfo.serviceName)) {
                holder.pc.setImageBitmap(syncDefaultTarget);
            } else {
                holder.pc.setImageBitmap(syncTarget);
            }
        } else {
            holder.pc.setImageBitmap(syncTarget);
        }

        // The checkmark image is set in both branches, and visibility decides which row shows it.
        // For example, outside setting mode with showTargetParams.pos at 2, only row 2 is checked;
        // with pos at -1 none is.
        if (defaultTargetParams.inDefaultTargetSetting) {
            holder.arrow.setImageResource(R.drawable.ic_done_white_24dp);
            if (defaultTargetParams.serviceName != null) {
                if (defaultTargetParams.serviceName.equals(curServerInfo.serviceName)) {
                    holder.arrow.setVisibility(View.VISIBLE);
                } else {
                    holder.arrow.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.arrow.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.arrow.setImageResource(R.drawable.ic_done_white_24dp);
            if (position == showTargetParams.pos) {
                holder.arrow.setVisibility(View.VISIBLE);
            } else {
                holder.arrow.setVisibility(View.INVISIBLE);
            }
        }
        return row;
    }

    /**
     * Decodes each drawable, deep-copies it, and recolours the copy with BitmapHelper using
     * MainActivity's alpha threshold and the sync_target colour, so both icons share one colour.
     */
    private void setTargetImage() {
        Bitmap originalBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.target);
        syncTarget = BitmapHelper.deepCopyBitmap(originalBitmap);
        BitmapHelper.FillWithTransparentThreshold(syncTarget, MainActivity.alphaThreshold, ContextCompat.getColor(activity.getApplicationContext(), R.color.sync_target));
        originalBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_target);
        syncDefaultTarget = BitmapHelper.deepCopyBitmap(originalBitmap);
        BitmapHelper.FillWithTransparentThreshold(syncDefaultTarget, MainActivity.alphaThreshold, ContextCompat.getColor(activity.getApplicationContext(), R.color.sync_target));
    }

    /**
     * Passes the browser's current server count to the activity, with false as the second
     * argument.
     */
    private void updateServerList() {
        activity.UpdateLinkPageData(nsdServiceBrowser.getSize(), false);
    }
}
