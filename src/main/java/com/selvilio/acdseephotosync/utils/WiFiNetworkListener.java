/*
 * Process-wide holder that owns one WiFiNetworkCallback and registers it with ConnectivityManager
 * for Wi-Fi transport networks. The calls go in order: startListenToWiFi builds the request and
 * the callback, registerCurrentListener and unregisterCurrentListener toggle registration, and
 * endListenToWiFi unregisters and clears everything so start can run again. Each step does nothing
 * when the state does not allow it, for example registering before initialization or registering
 * twice. A read-write lock guards the flags and fields: flag reads take the read lock, changes
 * take the write lock.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class WiFiNetworkListener {
    /**
     * volatile lets the first, unlocked null check in getInstance see a fully built instance; the
     * second check under the write lock stops two racing callers from creating two instances.
     */
    private static volatile WiFiNetworkListener mWiFiNetworkListener = null;
    private static final ReentrantReadWriteLock mReentrantReadWriteLock = new ReentrantReadWriteLock();
    private static final Lock mReadLock = mReentrantReadWriteLock.readLock();
    private static final Lock mWriteLock = mReentrantReadWriteLock.writeLock();

    /**
     * The builder is kept rather than a built request; build() runs at each registration.
     */
    private NetworkRequest.Builder mNetworkRequest = null;
    private WiFiNetworkCallback mWiFiNetworkCallback = null;
    private ConnectivityManager mConnectivityManager = null;

    private boolean mInitialized;
    private boolean mRegistered;

    private WiFiNetworkListener(){
        mInitialized = false;
    }

    public static WiFiNetworkListener getInstance(){
        if (mWiFiNetworkListener == null){
            mWriteLock.lock();
            if (mWiFiNetworkListener == null) {
                mWiFiNetworkListener = new WiFiNetworkListener();
            }
            mWriteLock.unlock();
        }
        return mWiFiNetworkListener;
    }

    public boolean isInitialized(){
        mReadLock.lock();
        boolean ret = mInitialized;
        mReadLock.unlock();
        return ret;
    }

    public void startListenToWiFi(@NonNull Context context){
        if (isInitialized()){
            return;
        }
        if (context == null){
            return;
        }

        mWriteLock.lock();
        // A missing connectivity service leaves the listener uninitialized, so the register,
        // unregister and end calls do nothing.
        mConnectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (mConnectivityManager == null) {
            mInitialized = false;
        } else {
            mNetworkRequest = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            mWiFiNetworkCallback = new WiFiNetworkCallback(context, mConnectivityManager);
            mInitialized = true;
        }

        mRegistered = false;

        mWriteLock.unlock();
    }

    public boolean isRegistered(){
        mReadLock.lock();
        boolean ret = mRegistered;
        mReadLock.unlock();
        return ret;
    }

    public void registerCurrentListener(){
        if (!isInitialized() || isRegistered()){
            return;
        }

        mWriteLock.lock();
        // mRegistered is checked again under the write lock, because isRegistered released its
        // read lock before this point.
        if (mConnectivityManager != null && mNetworkRequest != null &&
                mWiFiNetworkCallback != null && !mRegistered){
            mConnectivityManager.registerNetworkCallback(mNetworkRequest.build(),
                    mWiFiNetworkCallback);
            mRegistered = true;
        }
        mWriteLock.unlock();
    }

    public void unregisterCurrentListener(){
        if (!isInitialized() || !isRegistered()){
            return;
        }

        mWriteLock.lock();
        if (mConnectivityManager != null && mWiFiNetworkCallback != null){
            mConnectivityManager.unregisterNetworkCallback(mWiFiNetworkCallback);
        }

        // The flag is cleared even when the fields are null, so a later register call can go
        // ahead.
        mRegistered = false;

        mWriteLock.unlock();
    }

    public void endListenToWiFi(){
        if (!isInitialized()){
            return;
        }

        mWriteLock.lock();
        try {
            if (mConnectivityManager != null) {
                // Only a registered callback is unregistered, since ConnectivityManager throws
                // IllegalArgumentException for a callback it does not hold.
                if (mWiFiNetworkCallback != null && mRegistered){
                    mConnectivityManager.unregisterNetworkCallback(mWiFiNetworkCallback);
                }
                mConnectivityManager = null;
                mWiFiNetworkCallback = null;
            }
            mNetworkRequest = null;
            mInitialized = false;
            mRegistered = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWriteLock.unlock();
    }
}
