/*
 * Backs a list of paired sync targets held in a Vector of PairedTargetProperties. getView reuses
 * rows through a tagged ViewHolder and fills each row with a display name, a host-or-IP string
 * with port, and an online or offline icon. The offline icon is built once from R.drawable.target,
 * filled with the offline colour and kept in a static field shared by every adapter instance.
 * UpdateData swaps in a new Vector and triggers a redraw.
 */
package com.selvilio.acdseephotosync.classes;

import android.content.Context;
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
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.utils.BitmapHelper;
import com.selvilio.acdseephotosync.utils.PairedTargetKey;

import java.util.Vector;

public class PairedTargetsAdapter extends BaseAdapter
{
    /**
     * Null until UpdateData is called; while it is null the list reports no rows.
     */
    private Vector<PairedTargetProperties> m_vPairedTargets;
    private final Context                         m_context;

    /**
     * Static, so the decode-and-fill work happens once per process rather than once per adapter.
     */
    private static Bitmap                         m_bitmapOfflineTarget = null;

    public PairedTargetsAdapter(Context c)
    {
        m_context = c;

        //Get the offline bitmap of the target
        if (m_bitmapOfflineTarget == null)
        {
            Bitmap bitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.target);
            // The work is done on a copy from BitmapHelper.deepCopyBitmap, which is then filled
            // with the offline colour using MainActivity.alphaThreshold; if the copy is null the
            // field stays null and the next adapter tries again.
            m_bitmapOfflineTarget = BitmapHelper.deepCopyBitmap(bitmap);

            //Apply filter to the bitmap to get correct type of image.
            if (m_bitmapOfflineTarget != null)
            {
                BitmapHelper.FillWithTransparentThreshold(m_bitmapOfflineTarget, MainActivity.alphaThreshold, ContextCompat.getColor(m_context, R.color.paired_targets_target_offline));
            }
        }

    }

    @Override
    public int getCount()
    {
        return m_vPairedTargets != null ? m_vPairedTargets.size() : 0;
    }

    @Override
    public PairedTargetProperties getItem(int position)
    {
        // Vector.elementAt throws for an out-of-range position; a null list gives null.
        return m_vPairedTargets != null ? m_vPairedTargets.elementAt(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // The row index doubles as its id, so ids follow positions rather than targets across
        // UpdateData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        // New rows are inflated and their child views looked up once, then cached in the tag;
        // recycled rows reuse that cache.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(m_context);
            convertView = inflater.inflate(R.layout.paired_target, parent, false);

            ImageView  pc               = convertView.findViewById(R.id.pc_image);
            ImageView  arrow            = convertView.findViewById(R.id.arrow_right);
            TextView   serverName       = convertView.findViewById(R.id.server_name);
            TextView   connectionString = convertView.findViewById(R.id.host_name);
            View       separator        = convertView.findViewById(R.id.server_name_separator);
            View       background       = convertView.findViewById(R.id.target_item_background);

            // pos records only the position the row was created for and is not updated when the
            // row is reused.
            viewHolder = new ViewHolder(position, pc, serverName, connectionString, arrow, separator, background);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PairedTargetProperties targetProperties = getItem(position);

        if (targetProperties != null)
        {
            String displayName = null;

            // Service-name keys show the server's own targetName. Any other key type, such as the
            // IP_PORT key GetKeyFromKeyVal gives a value containing a colon, shows the shared
            // legacy name from MainActivity.
            if (targetProperties.targetKey.keyType == PairedTargetKey.KeyType.SERVICE_NAME)
            {
                displayName = targetProperties.targetName;
            }
            else
            {
                displayName = MainActivity.m_legacyDisplayName;
            }

            viewHolder.serverName.setText(displayName);

            // Set the host name or ip address string.  This will vary depending on user preference for host name vs ip address
            String strConnectionString = targetProperties.GetConnectionDisplayString(true);

            // For example, favourHostName true, hostName "nas" and port 8080 give "nas:8080"; with
            // neither a host name nor an IP address the text is set to null.
            viewHolder.connectionString.setText(strConnectionString);

            SetOnlineIcon(targetProperties, viewHolder);
        }

        return convertView;
    }

    public void UpdateData(Vector<PairedTargetProperties> vPairedTargets)
    {
        // Keeps the caller's Vector itself, so later changes to it show up on the next redraw.
        m_vPairedTargets = vPairedTargets;
        this.notifyDataSetChanged();
    }

    private void SetOnlineIcon(PairedTargetProperties targetProperties, ViewHolder viewHolder)
    {
        // Online targets use the shared syncTarget bitmap from MainActivity, and offline ones use
        // the static filled copy.
        if (targetProperties.online)
        {
            viewHolder.pc.setImageBitmap(MainActivity.iconBitmaps.syncTarget);
        }
        else
        {
            viewHolder.pc.setImageBitmap(m_bitmapOfflineTarget);
        }
    }

    /**
     * Caches a row's child views so getView avoids repeated findViewById lookups.
     */
    private class ViewHolder
    {
        ViewHolder(int pos, ImageView image, TextView serverName, TextView connectionString, ImageView arrow, View separator, View background)
        {
            this.pos              = pos;
            this.pc               = image;
            this.serverName       = serverName;
            this.connectionString = connectionString;
            this.arrow            = arrow;
            this.separator        = separator;
            this.background       = background;
        }

        final ImageView pc;
        final ImageView arrow;
        final TextView  serverName;
        final View      separator;
        final View      background;
        final TextView  connectionString;
        final int       pos;
    }
}
