/*
 * Reacts to Wi-Fi network events by starting and stopping the NSD service browser. On a network
 * that reports itself unmetered, it remembers that network's string form and starts the browser.
 * When that same network is lost, it ends the browser; losses of other networks are ignored. The
 * other callbacks only pass through to the base class.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class WiFiNetworkCallback extends ConnectivityManager.NetworkCallback{

    private final Context mContext;
    private final NSDServiceBrowser mNSDServiceBrowser;
    private final ConnectivityManager mConnectivityManager;
    /**
     * Names the network that last started browsing. It starts empty, so no loss matches until
     * onAvailable has accepted a network, and each accepted network overwrites it.
     */
    private String currentNetworkID;

    public WiFiNetworkCallback(@NonNull Context context,
                               @NonNull ConnectivityManager connectivityManager){
        super();
        mContext = context;
        mNSDServiceBrowser = NSDServiceBrowser.getInstance();
        mConnectivityManager = connectivityManager;
        currentNetworkID = "";
    }

    @Override
    public void onAvailable(@NonNull Network network) {
        super.onAvailable(network);
        if (mNSDServiceBrowser == null || mConnectivityManager == null ||
                mContext == null || network == null){
            return;
        }
            NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(network);
            // Metered Wi-Fi, or a network whose capabilities cannot be read, is skipped, so
            // browsing starts only on unmetered links.
            if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) {
                return;
            }

            currentNetworkID = network.toString();
            mNSDServiceBrowser.startService(mContext);
    }

    @Override
    public void onLosing(@NonNull Network network, int maxMsToLive) {
        super.onLosing(network, maxMsToLive);
    }

    @Override
    public void onLost(@NonNull Network network) {
        super.onLost(network);
        if (mNSDServiceBrowser == null || network == null){
            return;
        }
        String netStr = network.toString();
        // Comparing string forms lets a loss of some other Wi-Fi network leave the running browser
        // alone.
        if (!netStr.equals(currentNetworkID)){
            return;
        }

        mNSDServiceBrowser.endService(true, false);
    }

    @Override
    public void onUnavailable() {
        super.onUnavailable();
    }

    @Override
    public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
    }

    @Override
    public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties);
    }
}
