/*
 * Discovers servers advertising the _acdseems._tcp. service on the local Wi-Fi network with JmDNS
 * and keeps them as a list for UI adapters. startService builds JmDNS on a background thread while
 * holding a Wi-Fi multicast lock. The listener asks JmDNS to resolve each added service, and the
 * resolved and removed callbacks edit a cache list under a shared write lock. After each edit,
 * updateDataSet posts to the main-thread handler to sort the cache, copy it into the display list
 * and notify the registered adapters. Getters read the display list under the read lock and return
 * copies, and endService tears everything down on another thread.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.widget.BaseAdapter;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;

//Bonjour service browsing through JmDNS.
public class NSDServiceBrowser {
    public final static String TAG = "MS-NetworkStuff";

    /**
     * Set true only at the end of a successful background start and cleared by endService;
     * isInitialized and getSize read it under the read lock.
     */
    private boolean mInitialized = false;

    /**
     * Made non reference-counted, so one release frees it however often it was acquired; it is
     * held while JmDNS runs and released on start failure or in endService.
     */
    private WifiManager.MulticastLock mMulticastLock = null;

    /**
     * Lazily created single instance handed out by getInstance.
     */
    private static NSDServiceBrowser mNSDServiceBrowser = null;

    private JmDNS jmDNS;
    private ServiceListener serviceListener;

    /**
     * Worker thread on which startService builds JmDNS and its listener, off the calling thread.
     */
    private Thread jmDNSThread;

    private NSDServiceBrowser() {
    }

    public static NSDServiceBrowser getInstance() {
        // Checks once without the lock, then again under the shared write lock, so two callers
        // racing past the first check still create only one instance.
        if (mNSDServiceBrowser == null) {

            mNSDWriteLock.lock();
            if (mNSDServiceBrowser == null) {
                mNSDServiceBrowser = new NSDServiceBrowser();
            }

            mNSDWriteLock.unlock();
        }
        return mNSDServiceBrowser;
    }

    //Info about the default target.
    public static class DefaultTargetInfo {
        /**
         * Compared against service names when sorting and resolving; serviceResolved overwrites
         * the host and server fields in place when this service resolves.
         */
        public String mServiceName;
        public String mHostName;
        public String mServerName;

        public DefaultTargetInfo(String serviceName, String hostName, String serverName) {
            mServiceName = serviceName;
            mHostName = hostName;
            mServerName = serverName;
        }

        /**
         * Copies the three string references field by field.
         */
        public DefaultTargetInfo(DefaultTargetInfo defaultTargetInfo) {
            this.mServiceName = defaultTargetInfo.mServiceName;
            this.mHostName = defaultTargetInfo.mHostName;
            this.mServerName = defaultTargetInfo.mServerName;
        }
    }

    public static final String SERVICE_TYPE = "_acdseems._tcp.";
    public static final String SERVICE_DOMAIN = "local.";
    /**
     * Full type given to addServiceListener and removeServiceListener: "_acdseems._tcp.local.".
     */
    public static final String SERVICE_NAME = SERVICE_TYPE + SERVICE_DOMAIN;

    /**
     * Shared instance whose host and server names serviceResolved updates in place.
     */
    private DefaultTargetInfo mDefaultTargetInfo = new DefaultTargetInfo("","","");

    /**
     * Display list read by the public getters; it is only refilled from the cache on the main
     * thread, so adapters see a stable list between notifications.
     */
    private ArrayList<BonjourServerInfo> mBonjourServersDisp = new ArrayList<>();
    /**
     * Working list that the JmDNS listener callbacks edit as services resolve or disappear.
     */
    private ArrayList<BonjourServerInfo> mBonjourServersCache = new ArrayList<>();

    /**
     * Created at the end of a successful start and nulled by endService; while it is null, sorting
     * is skipped and the cache keeps insertion order.
     */
    private TargetUsageDBHelper mTargetUsageDBHelper = null;

    /**
     * Orders the cache with the default target's service first, then by most recent use time
     * descending, with equal times ordered by service name ascending. Example: default B, A last
     * used at 200 and C at 100 gives B, A, C; if A and C both return 100, A precedes C by name.
     */
    private void sortBonjourServers() {
        if (mTargetUsageDBHelper == null) {
            return;
        }

        if (mDefaultTargetInfo == null) {
            return;
        }

        Collections.sort(mBonjourServersCache, (BonjourServerInfo lhs, BonjourServerInfo rhs) -> {

            long ulLHS = mTargetUsageDBHelper.getMostRecentUsedTime(lhs.serviceName);
            long ulRHS = mTargetUsageDBHelper.getMostRecentUsedTime(rhs.serviceName);

            if (lhs.serviceName.equals(mDefaultTargetInfo.mServiceName)) {
                return -1;
            }

            if (rhs.serviceName.equals(mDefaultTargetInfo.mServiceName)) {
                return 1;
            }

            if (ulLHS > ulRHS) {
                return -1;
            } else if (ulLHS == ulRHS) {
                return lhs.serviceName.compareTo(rhs.serviceName);
            } else {
                return 1;
            }
        });
    }

    /**
     * Skips null entries, since addAdapter puts whatever it is given into the set.
     */
    private void notifyAllAdapters() {
        for (BaseAdapter adapter : mAdapters) {
            if (adapter == null) {
                continue;
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Refills the display list in the cache's order; both lists then hold the same
     * BonjourServerInfo objects.
     */
    private void copyBonjourServerData() {
        mBonjourServersDisp.clear();
        mBonjourServersDisp.addAll(mBonjourServersCache);
    }

    /**
     * Does nothing before startService has made a handler or while not initialized; otherwise it
     * queues the refresh on the main looper, where adapter notifications belong.
     */
    public void updateDataSet() {
        if (mHandler == null) {
            return;
        }

        if (!isInitialized()) {
            return;
        }

        mHandler.post(() -> {
            //Keep Cache Write Lock Held here so nothing sneaks in!
            mNSDWriteLock.lock();

            // Sorting happens before copying, so the display list takes the new order in one step.
            sortBonjourServers();

            copyBonjourServerData();

            notifyAllAdapters();

            mNSDWriteLock.unlock();
        });
    }

    /**
     * One static lock pair guards singleton creation, the cache, the display list, the adapter
     * set, the service-name set and the initialized flag.
     */
    private final static ReadWriteLock mNSDReadWriteLock = new ReentrantReadWriteLock();

    private final static Lock mNSDWriteLock = mNSDReadWriteLock.writeLock();
    private final static Lock mNSDReadLock = mNSDReadWriteLock.readLock();

    private Handler mHandler;
    /**
     * A HashSet, so adding the same adapter twice registers it once.
     */
    private Set<BaseAdapter> mAdapters = new HashSet<>();
    /**
     * Names of currently resolved services, kept in step with the cache by serviceResolved and
     * serviceRemoved and read by hasServiceName.
     */
    private Set<String> mAvailableServices = new HashSet<>();

    private static final String MULTICAST_LOCK_NAME = "NSD_SERVICE_MULTICAST_LOCK";

    /**
     * Builds the Wi-Fi IPv4 address from WifiManager's int, whose lowest byte is the first octet.
     * Example: 0x0A01A8C0 gives 192.168.1.10. Returns null with no context or Wi-Fi service, or if
     * the lookup throws.
     */
    private InetAddress getLocalIpAddress(Context context) {
        if (context == null) {
            return null;
        }

        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return null;
        }

        InetAddress address = null;

        int ip = wifi.getConnectionInfo().getIpAddress();

        try {
            // getByName given a dotted numeric literal parses it rather than querying DNS.
            address = InetAddress.getByName(String.format(Locale.ENGLISH, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return address;
    }

    /**
     * Returns early if already initialized, without a context or without the Wi-Fi permission.
     * Otherwise it starts the worker and returns before JmDNS is ready, so isInitialized stays
     * false until the worker finishes.
     */
    public void startService(Context context) {
        if (isInitialized()) {
            return;
        }

        if (context == null) {
            return;
        }

        //Multicast permission check
        if(!PermissionHelper.checkPermission(context, PermissionHelper.WIFI_PERMISSION)) {
            return;
        }

        // Main-looper handler that updateDataSet and cleanBonjourService post to.
        mHandler = new Handler(context.getMainLooper());

        try {
            jmDNSThread = new Thread(() -> {
                // The worker holds the write lock for the whole setup, so getters and listener
                // callbacks wait until it ends. It re-checks mInitialized because two startService
                // calls can both pass the earlier check.
                mNSDWriteLock.lock();

                try {
                    if (mInitialized) {
                        return;
                    }

                    WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                    if (wifi == null) {
                        return;
                    }

                    mMulticastLock = wifi.createMulticastLock(MULTICAST_LOCK_NAME);
                    mMulticastLock.setReferenceCounted(false);

                    InetAddress ip = getLocalIpAddress(context);

                    if (ip == null) {
                        return;
                    }

                    // This host name is the name JmDNS is created with below.
                    String hostname = ip.getHostName();

                    if (hostname == null) {
                        return;
                    }

                    // Taken only after every check that can return early, so those returns leave
                    // it unheld.
                    mMulticastLock.acquire();
                    jmDNS = JmDNS.create(ip, hostname);

                    serviceListener = new ServiceListener() {

                        @Override
                        public void serviceAdded(ServiceEvent event) {
                            // An added event carries no address yet; this asks JmDNS to resolve
                            // the service with a 1000 ms timeout, and success arrives in
                            // serviceResolved.
                            jmDNS.requestServiceInfo(event.getType(), event.getName(), 1000);
                        }

                        @Override
                        public void serviceRemoved(ServiceEvent event) {
                            if (event == null) {
                                return;
                            }

                            mNSDWriteLock.lock();
                            String serviceName = event.getName();

                            if (serviceName == null) {
                                mNSDWriteLock.unlock();
                                return;
                            }

                            // Drops invalid records while scanning and removes every cache entry
                            // with the removed name, also dropping that name from the available
                            // set.
                            for (Iterator<BonjourServerInfo> iter = mBonjourServersCache.iterator(); iter.hasNext(); ) {
                                BonjourServerInfo bonjourServerInfo = iter.next();
                                if (!BonjourServerInfo.IsValidBonjourRecord(bonjourServerInfo)) {
                                    iter.remove();
                                    continue;
                                }

                                if (bonjourServerInfo.serviceName.equals(serviceName)) {
                                    iter.remove();
                                    mAvailableServices.remove(serviceName);
                                }
                            }

                            mNSDWriteLock.unlock();

                            // Posts the refresh; the display list changes only when the main
                            // thread runs it.
                            updateDataSet();
                        }

                        @Override
                        public void serviceResolved(ServiceEvent event) {
                            if (event == null) {
                                return;
                            }

                            mNSDWriteLock.lock();
                            // Built from the event; a record that fails validation is ignored
                            // without touching the cache.
                            BonjourServerInfo bonjourServerInfo = new BonjourServerInfo(event);

                            if (!BonjourServerInfo.IsValidBonjourRecord(bonjourServerInfo)) {
                                mNSDWriteLock.unlock();

                                return;
                            }

                            // Removing any earlier entry with the same name first keeps one entry
                            // per service, so a re-resolved service replaces its old host and
                            // port.
                            for (Iterator<BonjourServerInfo> iter = mBonjourServersCache.iterator(); iter.hasNext(); ) {
                                BonjourServerInfo tmpBonjourServerInfo = iter.next();
                                if (!BonjourServerInfo.IsValidBonjourRecord(tmpBonjourServerInfo)) {
                                    iter.remove();
                                    continue;
                                }

                                if (tmpBonjourServerInfo.serviceName.equals(bonjourServerInfo.serviceName)) {
                                    iter.remove();
                                }
                            }

                            // Keeps the default target's host and server names current whenever
                            // that service resolves.
                            if (bonjourServerInfo.serviceName.equals(mDefaultTargetInfo.mServiceName)) {
                                mDefaultTargetInfo.mServerName = bonjourServerInfo.serverName;
                                mDefaultTargetInfo.mHostName = bonjourServerInfo.hostName;
                            }

                            mBonjourServersCache.add(bonjourServerInfo);
                            mAvailableServices.add(bonjourServerInfo.serviceName);

                            mNSDWriteLock.unlock();

                            updateDataSet();
                        }

                    };

                    // Events that arrive before setup finishes wait on the write lock this thread
                    // still holds.
                    jmDNS.addServiceListener(SERVICE_NAME, serviceListener);

                    mTargetUsageDBHelper = new TargetUsageDBHelper(context);
                    mTargetUsageDBHelper.initialize();

                    mInitialized = true;

                } catch (Exception e) {
                    // On failure the flag stays false and the multicast lock, if created, is
                    // released and dropped, so a later startService can try again.
                    e.printStackTrace();
                    mInitialized = false;

                    if (mMulticastLock != null) {
                        if (mMulticastLock.isHeld()) {
                            mMulticastLock.release();
                        }
                        mMulticastLock = null;
                    }
                } finally {
                    mNSDWriteLock.unlock();
                }
            });

            jmDNSThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            mInitialized = false;
        }
    }

    //Clean NSD Service on a background thread.
    public void endService(boolean clearServers, boolean clearAdapters) {
        // Only acts when initialized; the two flags let callers keep the found servers or the
        // registered adapters.
        if (!isInitialized()) {
            return;
        }

        (new Thread(() -> {
            // Teardown runs under the write lock and clears the flag first, so getSize reports
            // zero at once.
            mNSDWriteLock.lock();

            try {
                mInitialized = false;

                if (jmDNS != null) {
                    jmDNS.removeServiceListener(SERVICE_NAME, serviceListener);
                    jmDNS.unregisterAllServices();
                    jmDNS.close();
                    jmDNS = null;
                    serviceListener = null;
                }

                if (mMulticastLock != null) {
                    if (mMulticastLock.isHeld()) {
                        mMulticastLock.release();
                    }
                    mMulticastLock = null;
                }

                mTargetUsageDBHelper = null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mNSDWriteLock.unlock();
            }

            // Runs after the lock is released; cleanBonjourService posts through mHandler, so it
            // must come before mHandler is nulled below.
            if (clearServers) {
                cleanBonjourService();
            }

            if (clearAdapters) {
                cleanAdapters();
            }

            mHandler = null;
        })).start();
    }

    /**
     * Unregisters every adapter under the write lock.
     */
    public void cleanAdapters() {
        mNSDWriteLock.lock();
        mAdapters.clear();
        mNSDWriteLock.unlock();
    }

    public void addAdapter(BaseAdapter adapter) {
        mNSDWriteLock.lock();
        mAdapters.add(adapter);
        mNSDWriteLock.unlock();
    }

    public void removeAdapter(BaseAdapter adapter) {
        if (adapter == null) {
            return;
        }

        mNSDWriteLock.lock();
        mAdapters.remove(adapter);
        mNSDWriteLock.unlock();
    }

    public void removeAllAdapters() {
        mNSDWriteLock.lock();
        mAdapters.clear();
        mNSDWriteLock.unlock();
    }

    /**
     * Empties the cache, display list and name set and notifies adapters on the main thread;
     * without a handler it does nothing.
     */
    public void cleanBonjourService() {
        if (mHandler == null) {
            return;
        }

        mHandler.post(() -> {
            //Keep Cache Write Lock Held here so nothing sneaks in!
            mNSDWriteLock.lock();

            mBonjourServersCache.clear();
            mBonjourServersDisp.clear();
            mAvailableServices.clear();
            notifyAllAdapters();

            mNSDWriteLock.unlock();
        });
    }

    /**
     * Reports zero while not initialized, even if the display list still holds entries.
     */
    public int getSize() {
        int TotalValidBonjourEntries = 0;
        mNSDReadLock.lock();
        if ((mBonjourServersDisp != null) && mInitialized) {
            TotalValidBonjourEntries = mBonjourServersDisp.size();
        }
        mNSDReadLock.unlock();

        return TotalValidBonjourEntries;
    }

    /**
     * Returns a copy of the display entry at iPos, or null when iPos is past the end.
     */
    public BonjourServerInfo getServerInfoByIndex(int iPos) {
        BonjourServerInfo bonjourServerInfo = null;

        mNSDReadLock.lock();
        try {
            if ((mBonjourServersDisp != null) && (iPos < mBonjourServersDisp.size())) {
                bonjourServerInfo = new BonjourServerInfo(mBonjourServersDisp.get(iPos));
            }
        } finally {
            mNSDReadLock.unlock();
        }

        return bonjourServerInfo;
    }

    public boolean isInitialized() {
        boolean retVal = false;

        mNSDReadLock.lock();
        retVal = mInitialized;
        mNSDReadLock.unlock();

        return retVal;
    }

    /**
     * Reads the resolved-name set, which changes before the display list is refreshed.
     */
    public boolean hasServiceName(String serviceName) {
        boolean retVal = false;

        mNSDReadLock.lock();
        retVal = mAvailableServices.contains(serviceName);
        mNSDReadLock.unlock();

        return retVal;
    }

    /**
     * Returns a copy of the first valid display entry with that name, or null if none matches.
     */
    public BonjourServerInfo getBonjourServerInfoByServiceName(String serviceName) {
        if (serviceName == null) {
            return null;
        }

        mNSDReadLock.lock();
        try {
            for (BonjourServerInfo bonjourServerInfo : mBonjourServersDisp) {
                if (!BonjourServerInfo.IsValidBonjourRecord(bonjourServerInfo) || !bonjourServerInfo.serviceName.equals(serviceName)) {
                    continue;
                }

                return new BonjourServerInfo(bonjourServerInfo);
            }

            return null;
        } finally {
            mNSDReadLock.unlock();
        }
    }

    /**
     * Returns copies of the valid display entries only, so callers cannot change the shared list.
     */
    public ArrayList<BonjourServerInfo> getBonjourServers() {
        ArrayList<BonjourServerInfo> list = new ArrayList<>();

        mNSDReadLock.lock();

        for (BonjourServerInfo bonjourServerInfo : mBonjourServersDisp) {
            if (!BonjourServerInfo.IsValidBonjourRecord(bonjourServerInfo)) {
                continue;
            }

            list.add(new BonjourServerInfo(bonjourServerInfo));
        }

        mNSDReadLock.unlock();

        return list;
    }

    /**
     * Returns null, not an empty set, when the display list is empty; otherwise a set of copied
     * names, in which duplicates collapse.
     */
    public HashSet<String> GetServiceNames() {
        HashSet<String> retService = null;

        mNSDReadLock.lock();

        try {
            if (mBonjourServersDisp == null || mBonjourServersDisp.isEmpty()) {
                return retService;
            }

            retService = new HashSet<>();

            for (BonjourServerInfo bonjourServerInfo : mBonjourServersDisp) {
                retService.add(new String(bonjourServerInfo.serviceName));
            }
        } finally {
            mNSDReadLock.unlock();
        }

        return retService;
    }
}
