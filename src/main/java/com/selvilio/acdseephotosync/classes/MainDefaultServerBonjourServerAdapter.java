/*
 * Builds and draws the list of sync targets the user picks a server from. The default target comes
 * first, then NSD/Bonjour-discovered servers ordered by most recent use, then online paired
 * targets not already listed. UpdateTargets rebuilds the list from scratch in the constructor and
 * on every notifyDataSetChanged, so calling notifyDataSetChanged is the way to refresh it. getView
 * reads the public m_defaultTargetParams and m_showTargetParams to choose each row's icon,
 * checkmark and background, so other code sets those fields before it triggers a refresh.
 */
package com.selvilio.acdseephotosync.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.utils.BonjourServerInfo;
import com.selvilio.acdseephotosync.utils.DefaultTargetParams;
import com.selvilio.acdseephotosync.utils.NSDServiceBrowser;
import com.selvilio.acdseephotosync.utils.PairedTargetsManager;
import com.selvilio.acdseephotosync.utils.TargetInfo;
import com.selvilio.acdseephotosync.utils.TargetUsageDBHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class MainDefaultServerBonjourServerAdapter extends BaseAdapter
{
    /**
     * A new list replaces this one on every UpdateTargets, and a row's position is its index here;
     * getItemId returns that index.
     */
    private ArrayList<TargetItem> m_aTargets = new ArrayList<TargetItem>();
    private final Context m_context;
    private final NSDServiceBrowser m_nsdServiceBrowser;
    private TargetUsageDBHelper m_TargetUsageDBHelper;
    /**
     * While inDefaultTargetSetting is true, getView marks the current default target; otherwise it
     * marks the row at m_showTargetParams.pos.
     */
    public DefaultTargetParams m_defaultTargetParams;
    public showTargetParams m_showTargetParams;

    /**
     * Each constructor fills only one of m_targetInfo's two forms (paired or Bonjour), plus the
     * two strings shown in the row.
     */
    public static class TargetItem{

        public TargetInfo m_targetInfo = new TargetInfo();
        public String m_serverDisplayName;
        public String m_connectionDisplayName;

        TargetItem(PairedTargetProperties pairedTargetInfo){

            // Legacy servers all show the shared MainActivity.m_legacyDisplayName instead of their
            // own target name.
            if (pairedTargetInfo.isLegacyServer){
                m_serverDisplayName = MainActivity.m_legacyDisplayName;
            }else{
                m_serverDisplayName = pairedTargetInfo.targetName;
            }

            m_connectionDisplayName = pairedTargetInfo.GetConnectionDisplayString(true);
            m_targetInfo.m_pairedTargetInfo = pairedTargetInfo;
        }

        TargetItem(BonjourServerInfo bonjourInfo){

            m_serverDisplayName     = bonjourInfo.serverName;
            // For discovered servers, the second line shows the host name.
            m_connectionDisplayName = bonjourInfo.hostName;
            m_targetInfo.m_bonjourInfo = bonjourInfo;
        }
    }

    public static class showTargetParams{
        /**
         * A row position; the constructor sets it to -1, which matches no row, so nothing is
         * highlighted at first.
         */
        public int pos;
    }

    public MainDefaultServerBonjourServerAdapter(Context context){

        m_context = context;
        m_nsdServiceBrowser = NSDServiceBrowser.getInstance();

        m_defaultTargetParams = new DefaultTargetParams();
        // The usage database is initialised before UpdateTargets because that method's sort
        // comparator queries it.
        m_TargetUsageDBHelper = new TargetUsageDBHelper(m_context);
        m_TargetUsageDBHelper.initialize();
        m_showTargetParams = new showTargetParams();
        m_showTargetParams.pos = -1;
        UpdateTargets();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return  m_aTargets.size();
    }

    @Override
    public TargetItem getItem(int position) {
        // A position at or past the end returns null instead of throwing, and getView skips
        // binding when it gets null.
        if (position < m_aTargets.size()){
            return m_aTargets.get(position);
        }
        else{
            return null;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The list is rebuilt before the base call so that the views the framework then requests
        // read the new contents.
        UpdateTargets();
        super.notifyDataSetChanged();
    }

    private void UpdateTargets(){

        m_aTargets = new ArrayList<TargetItem>();

        TargetInfo defaultTargetInfo = DefaultTargetParams.LoadDefaultTargetIntoTargetInfo(m_context, m_nsdServiceBrowser);

        if (defaultTargetInfo != null){
            // A Bonjour default target is always added first; a paired default target is added
            // only while it is online.
            if(defaultTargetInfo.m_bonjourInfo != null){
                m_aTargets.add(new TargetItem(defaultTargetInfo.m_bonjourInfo));
            }else if(defaultTargetInfo.m_pairedTargetInfo.online){
                m_aTargets.add(new TargetItem(defaultTargetInfo.m_pairedTargetInfo));
            }
        }

        ArrayList<BonjourServerInfo> bonjourServers = m_nsdServiceBrowser.getBonjourServers();
        if (bonjourServers != null) {

            // most recently used first, then by service name, then by host name
            Collections.sort(bonjourServers, new Comparator<BonjourServerInfo>() {
                @Override
                public int compare(final BonjourServerInfo lhs, BonjourServerInfo rhs) {
                    long lastUsed1 = m_TargetUsageDBHelper.getMostRecentUsedTime( lhs.serviceName );
                    long lastUsed2 = m_TargetUsageDBHelper.getMostRecentUsedTime( rhs.serviceName );
                    if( lastUsed1 > lastUsed2 )
                        return -1;
                    else if( lastUsed1 == lastUsed2 ) {
                        int compareServiceName = lhs.serviceName.compareToIgnoreCase( rhs.serviceName );
                        if( compareServiceName == 0 )
                            return lhs.hostName.compareToIgnoreCase( rhs.hostName );
                        return compareServiceName;
                    } else
                        return 1;
                }
            });

            // The Bonjour default is already at the top, so a discovered server with the same
            // service name is skipped rather than listed twice.
            if ((defaultTargetInfo != null) && (defaultTargetInfo.m_bonjourInfo !=null)){

                for (BonjourServerInfo info : bonjourServers) {
                    if (!defaultTargetInfo.m_bonjourInfo.serviceName.equals(info.serviceName)) {
                        m_aTargets.add(new TargetItem(info));
                    }
                }
            }else{
                for (BonjourServerInfo info : bonjourServers) {
                    m_aTargets.add(new TargetItem(info));
                }
            }
        }

        Vector<PairedTargetProperties> pairedTargets = PairedTargetsManager.getInstance().GetPairedTargets(m_context);

        if ((pairedTargets != null) && (!pairedTargets.isEmpty())){

            for(PairedTargetProperties pairedTarget : pairedTargets){

                // Null or offline paired targets are never listed.
                if ((pairedTarget != null) && (pairedTarget.online)){

                    boolean addToList = true;

                    // A paired target is left out when a discovered server has the same service
                    // name, because it is already shown as a Bonjour row. It is also left out when
                    // its key matches the paired default target, which heads the list.
                    if (!BonjourListContainsTarget(pairedTarget, bonjourServers)){

                        if ((defaultTargetInfo != null) && (defaultTargetInfo.m_pairedTargetInfo != null)){
                            addToList = !TargetMatchesDefaultTarget(pairedTarget, defaultTargetInfo.m_pairedTargetInfo);
                        }
                    }
                    else{
                        addToList = false;
                    }

                    if (addToList){
                        m_aTargets.add(new TargetItem(pairedTarget));
                    }
                }
            }
        }
    }

    /**
     * Caches the row's child views in the view tag, so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {

        final int       pos;
        final ImageView pc;
        final TextView software;
        final TextView  pcName;
        final ImageView arrow;
        final View separator;
        final View background;

        ViewHolder(int pPos, ImageView pPc,
                   TextView pSoftware, TextView pPcName,
                   ImageView pArrow,   View pSeparator,
                   View pBackground)
        {
            pos    = pPos;
            pc     = pPc;
            software = pSoftware;
            pcName   = pPcName;
            arrow  = pArrow;
            separator = pSeparator;
            background = pBackground;
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View targetView = convertView;

        ViewHolder vh = null;

        // A new row is inflated only when there is no view to recycle; in both cases the holder
        // comes from the tag.
        if (targetView == null) {

            LayoutInflater inflater = LayoutInflater.from(m_context);

            //what view to inflate - may include the selected background as part of the XML
            targetView  = inflater.inflate(R.layout.item_target, parent, false);
            ImageView   pc   = (ImageView) targetView.findViewById(R.id.pc_image);
            ImageView   arrow  = (ImageView) targetView.findViewById(R.id.arrow_right);
            TextView    software  = (TextView) targetView.findViewById(R.id.server_name);
            TextView    pcName  = (TextView) targetView.findViewById(R.id.host_name);
            View    separator  = targetView.findViewById(R.id.server_name_separator);
            View    background = targetView.findViewById(R.id.target_item_background);
            vh = new ViewHolder( position, pc, software, pcName, arrow, separator, background);
            targetView.setTag(vh);

        }else{

            vh = (ViewHolder) targetView.getTag();
        }

        final TargetItem item = getItem(position);
        if (item != null) {

            vh.software.setText(item.m_serverDisplayName);
            vh.pcName.setText(item.m_connectionDisplayName);

            // In default-setting mode every row gets the plain target icon. Otherwise the row that
            // is the default target gets the default icon.
            if (m_defaultTargetParams.inDefaultTargetSetting){

                vh.pc.setImageBitmap(MainActivity.iconBitmaps.syncTarget);

            }else{

                if (m_defaultTargetParams.IsSameTarget(item)){
                    vh.pc.setImageBitmap(MainActivity.iconBitmaps.syncDefaultTarget);
                }else{
                    vh.pc.setImageBitmap(MainActivity.iconBitmaps.syncTarget);
                }
            }

            // The same checkmark image is used in both modes. Only its visibility rule changes: it
            // marks the default target in setting mode and the position in m_showTargetParams.pos
            // otherwise.
            if (m_defaultTargetParams.inDefaultTargetSetting){

                vh.arrow.setImageResource(R.drawable.ic_done_white_24dp);

                if (m_defaultTargetParams.IsSameTarget(item)){
                    vh.arrow.setVisibility(View.VISIBLE);
                }else{
                    vh.arrow.setVisibility(View.INVISIBLE);
                }
            }else{

                vh.arrow.setImageResource(R.drawable.ic_done_white_24dp);

                if (position == m_showTargetParams.pos){
                    vh.arrow.setVisibility(View.VISIBLE);
                }else{
                    vh.arrow.setVisibility(View.INVISIBLE);
                }
            }

            //highlight the selected target
            if (!m_defaultTargetParams.inDefaultTargetSetting){

                if (position == m_showTargetParams.pos){
                    vh.background.setBackgroundColor(ContextCompat.getColor(m_context, R.color.discover_device_selected));
                }else{
                    vh.background.setBackgroundColor(ContextCompat.getColor(m_context, R.color.black));
                }
            }
        }
        return targetView;
    }

    private boolean BonjourListContainsTarget( PairedTargetProperties pairedTarget, ArrayList<BonjourServerInfo> targets ) {

        boolean found = false;

        // Legacy servers never count as discovered, so they are only deduplicated against the
        // default target. A null Bonjour list also means no match.
        if( pairedTarget.isLegacyServer || targets == null )
            return found;
        else
            for( BonjourServerInfo target : targets ) {
                if( target.serviceName.equals( pairedTarget.serviceName ) ) {
                    found = true;
                    break;
                }
            }
        return found;
    }

    private boolean TargetMatchesDefaultTarget( PairedTargetProperties pairedTarget, PairedTargetProperties defaultTarget ) {
        // Two paired targets count as the same when their targetKey.keyVal values are equal.
        return( pairedTarget.targetKey.keyVal.equals( defaultTarget.targetKey.keyVal ) );
    }
}
