/*
 * Persists paired network targets in Android SharedPreferences and tells registered listeners when
 * targets are added, updated, removed or change online state. One index preferences file,
 * Pref_PairedTargets, holds two string sets of key values: one for service-name targets and one
 * for legacy targets. Each target's fields live in their own preferences file, named by its key
 * value. Public methods are synchronized on the single shared instance, choose the service-name or
 * legacy path from the key type or the isLegacyServer flag, and then read or rewrite the index and
 * per-target files. Listing targets also prunes entries whose stored data can no longer be read,
 * clearing their file and dropping their key from the index.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvilio.acdseephotosync.classes.PairedTargetProperties;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

public class PairedTargetsManager
{
    public final static String TAG = "MS-" + PairedTargetsManager.class.getSimpleName();

    /**
     * Outcome of AddOrUpdatePairedTarget; only TARGET_UPDATED, TARGET_ONLINE_STATUS_UPDATED and
     * NEW_TARGET lead to a listener notification, while ERROR and TARGET_EXISTS are silent.
     */
    public enum AddPairedTargetResult
    {
        ERROR,
        TARGET_EXISTS,
        TARGET_UPDATED,
        TARGET_ONLINE_STATUS_UPDATED,
        NEW_TARGET
    }

    /**
     * Keys inside the Pref_PairedTargets index file; each maps to a string set of key values, and
     * every key value is also passed to getSharedPreferences as the name of that target's own
     * file.
     */
    private final static String SHARED_PREF_KEY_PAIRED_TARGETS        = "PREF_PAIRED_TARGETS";
    private final static String SHARED_PREF_KEY_PAIRED_TARGETS_LEGACY = "PREF_PAIRED_TARGETS_LEGACY";

    /**
     * Field keys inside each per-target file, written together by SetPairedTargetPreferencesData
     * and read back by the Fetch and Load methods; renaming one leaves data already stored under
     * the old key unreadable.
     */
    private final static String KEY_TARGET_NAME     = "TargetName";
    private final static String KEY_SERVICE_NAME    = "ServiceName";
    private final static String KEY_HOST_NAME       = "HostName";
    private final static String KEY_IP_ADDRESS      = "ipAddress";
    private final static String KEY_FAVOUR_HOSTNAME = "favourHostName";
    private final static String KEY_PORT            = "Port";
    private final static String KEY_ONLINE          = "Online";

    /**
     * With the lower bound of 1 used by the checks below, valid ports run from 1 to 65535, so 0
     * and 65536 both fail validation.
     */
    public static final int MAX_PORT = 65535;

    /**
     * Listeners reached by the Notify methods; guarded by the instance monitor, since
     * registration, unregistration and every notifying caller are synchronized. Being a HashSet,
     * registering the same callback twice still gives one call per event.
     */
    private Set<PairedTargetsCallback> m_callbackHandlers = new HashSet<PairedTargetsCallback>();

    /**
     * volatile so the unlocked test in getInstance sees a fully constructed instance from any
     * thread.
     */
    private static volatile PairedTargetsManager m_inst = null;
    /**
     * Guards only creation of the instance; all other state is guarded by the instance's own
     * monitor through its synchronized methods.
     */
    private static final ReentrantLock m_lockInst = new ReentrantLock();

    private PairedTargetsManager()
    {
        // Singleton should never be constructed by itself.
    }

    /**
     * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from each creating one.
     */
    public static PairedTargetsManager getInstance()
    {
        if(m_inst == null) {
            m_lockInst.lock();
            if(m_inst == null) {
                m_inst = new PairedTargetsManager();
            }
            m_lockInst.unlock();
        }

        return m_inst;
    }

    public synchronized void RegisterCallback(PairedTargetsCallback callback)
    {
        m_callbackHandlers.add(callback);
    }

    public synchronized void UnregisterCallback(PairedTargetsCallback callback)
    {
        m_callbackHandlers.remove(callback);
    }

    /**
     * Returns service-name targets first, then legacy ones, in one Vector; returns null when
     * neither set yields a readable target, so callers must check for null rather than for an
     * empty list.
     */
    public synchronized Vector<PairedTargetProperties> GetPairedTargets(Context context)
    {
        SharedPreferences pairedTargets = context.getSharedPreferences("Pref_PairedTargets", Context.MODE_PRIVATE);
        if (pairedTargets == null) {
            return null;
        }

        // Both loaders can rewrite the index file, since unreadable targets are cleared and
        // dropped while scanning.
        Vector<PairedTargetProperties> pairedTargetsWithServiceName = GetPairedTargetsWithServiceName(pairedTargets, context);
        Vector<PairedTargetProperties> pairedTargetsLegacy = GetPairedTargetsLegacy(pairedTargets, context);

        if(pairedTargetsWithServiceName == null) {
            return pairedTargetsLegacy;
        }
        else if (pairedTargetsLegacy == null) {
            return pairedTargetsWithServiceName;
        }

        // The service-name Vector is built fresh by its loader, so appending here changes no
        // stored data.
        pairedTargetsWithServiceName.addAll(pairedTargetsLegacy);

        return pairedTargetsWithServiceName;
    }

    /**
     * Picks the legacy or service-name path from properties.isLegacyServer, then notifies
     * listeners according to the result; null properties give ERROR with no write and no
     * notification.
     */
    public synchronized AddPairedTargetResult AddOrUpdatePairedTarget(PairedTargetProperties properties, Context context)
    {
        AddPairedTargetResult addResult = AddPairedTargetResult.ERROR;
        if (properties != null) {
            if (properties.isLegacyServer) {
                addResult = AddOrUpdatePairedTargetLegacy(properties, context);
            }
            else {
                addResult = AddOrUpdatePairedTargetServiceName(properties, context);
            }
        }

        // ERROR and TARGET_EXISTS have no case, so nothing is sent for rejected or unchanged
        // targets.
        switch(addResult)
        {
            case TARGET_UPDATED :
            {
                NotifyPairedTargetUpdated(properties);
                break;
            }

            case TARGET_ONLINE_STATUS_UPDATED :
            {
                NotifyServerStatusChanged(properties);
                break;
            }

            case NEW_TARGET :
            {
                NotifyPairedTargetAdded(properties);
                break;
            }
        }

        return addResult;
    }

    /**
     * Clears the target's own file, drops its key value from the index set matching the key type,
     * then notifies listeners; a null key or an empty keyVal returns false with nothing changed.
     */
    public synchronized boolean RemovePairedTarget(PairedTargetKey key, Context context)
    {
        boolean removed = false;
        if (key != null) {
            String keyVal = key.keyVal;
            if (!keyVal.isEmpty()) {
                SharedPreferences pairedTargetSP = context.getSharedPreferences(keyVal, Context.MODE_PRIVATE);
                if (pairedTargetSP != null) {
                    // Clearing empties every field, so any later read of this file fails the Fetch
                    // checks.
                    RemovePairedTargetPref(pairedTargetSP);

                    SharedPreferences pairedTargets = context.getSharedPreferences("Pref_PairedTargets", Context.MODE_PRIVATE);
                    if (pairedTargets != null) {

                        // Only the set matching keyType is rewritten; a service-name key is never
                        // taken out of the legacy set, and a legacy key is never taken out of the
                        // service-name set.
                        if (PairedTargetKey.KeyType.SERVICE_NAME == key.keyType) {
                            final Set<String> pairedTargetNames = GetPairedTargetServiceNamePreferenceNames(pairedTargets);
                            Vector<String> pairedTargetNamesVector = new Vector<String>();
                            // The remove helpers take a list of names to drop; here it holds only
                            // this key value, so an index of {a, b} with keyVal b becomes {a}.
                            pairedTargetNamesVector.add(keyVal);

                            RemovePairedTargetServiceNamePreferenceNames(pairedTargetNames, pairedTargetNamesVector, pairedTargets);
                        }
                        else {
                            final Set<String> pairedTargetNames = GetPairedTargetLegacyPreferenceNames(pairedTargets);
                            Vector<String> pairedTargetNamesVector = new Vector<String>();
                            pairedTargetNamesVector.add(keyVal);

                            RemovePairedTargetLegacyPreferenceNames(pairedTargetNames, pairedTargetNamesVector, pairedTargets);
                        }

                        NotifyPairedTargetRemoved(key);

                        removed = true;
                    }
                }
            }
        }

        return removed;
    }

    /**
     * Reads one target straight from the file named by keyVal without consulting the index;
     * returns null for a null key or when the stored data fails the Fetch checks.
     */
    public synchronized PairedTargetProperties GetPairedTarget(PairedTargetKey key, Context context)
    {
        PairedTargetProperties property = null;
        if(key != null) {
            String keyVal = key.keyVal;

            SharedPreferences pairedTargetSP = context.getSharedPreferences(keyVal, Context.MODE_PRIVATE);
            if (pairedTargetSP != null) {
                if (PairedTargetKey.KeyType.SERVICE_NAME == key.keyType) {
                    property = FetchPairedTargetServiceNameProp(keyVal, pairedTargetSP);
                }
                else {
                    // The legacy fetch ignores keyVal and rebuilds the key from the stored host
                    // name or IP address, depending on the stored favourHostName flag.
                    property = FetchPairedTargetLegacyProp(pairedTargetSP);
                }
            }
        }

        return property;
    }

    /**
     * Checks only index membership, not whether the target's own file still holds readable data.
     */
    public synchronized boolean DoesPairedTargetExist(PairedTargetKey key, Context context)
    {
        boolean targetExists = false;
        if(key != null) {

            if (PairedTargetKey.KeyType.SERVICE_NAME == key.keyType) {
                targetExists = DoesPairedTargetExistServiceName(key.keyVal, context);
            }
            else {
                targetExists = DoesPairedTargetExistLegacy(key.keyVal, context);
            }
        }

        return targetExists;
    }

    /**
     * key must be non-null, since keyVal is read without a check. Writes only the online flag into
     * the file named by keyVal and always notifies with the given status, whether or not the value
     * changed or the key is listed in the index.
     */
    public synchronized boolean UpdatePairedTargetStatus(PairedTargetKey key, boolean onlineStatus, Context context)
    {
        boolean updated = false;
        String keyVal = key.keyVal;

        SharedPreferences pairedTargetSP = context.getSharedPreferences(keyVal, Context.MODE_PRIVATE);
        if (pairedTargetSP != null) {
            SetPairedTargetStatus(onlineStatus, pairedTargetSP);
            NotifyServerStatusChanged(key, onlineStatus);

            updated = true;
        }

        return updated;
    }

    /**
     * Sums both index set sizes, so three service-name keys and two legacy keys give 5; entries
     * with unreadable data still count until a GetPairedTargets call prunes them.
     */
    public synchronized int GetPairedTargetCount(Context context)
    {
        int count = 0;

        SharedPreferences pairedTargets = context.getSharedPreferences("Pref_PairedTargets", Context.MODE_PRIVATE);
        if (pairedTargets != null) {
            Set<String> pairedTargetNames = GetPairedTargetServiceNamePreferenceNames(pairedTargets);
            if(pairedTargetNames != null) {
                count += pairedTargetNames.size();
            }

            pairedTargetNames = GetPairedTargetLegacyPreferenceNames(pairedTargets);
            if(pairedTargetNames != null) {
                count += pairedTargetNames.size();
            }
        }

        return count;
    }

    /**
     * Returns null when the service-name set was never written; callers copy the set before
     * changing it and never modify the returned instance.
     */
    private Set<String> GetPairedTargetServiceNamePreferenceNames(SharedPreferences tempSharedPref)
    {
        final Set<String> pairedTargetNames = tempSharedPref.getStringSet( SHARED_PREF_KEY_PAIRED_TARGETS, null );

        return pairedTargetNames;
    }

    private Set<String> GetPairedTargetLegacyPreferenceNames(SharedPreferences tempSharedPref)
    {
        final Set<String> pairedTargetLegacyNames = tempSharedPref.getStringSet( SHARED_PREF_KEY_PAIRED_TARGETS_LEGACY, null );

        return pairedTargetLegacyNames;
    }

    /**
     * Replaces the whole stored set. apply updates the in-memory preferences at once and writes to
     * disk in the background, so later reads in this class see the new set.
     */
    private void UpdatePairedTargetServiceNameNames(final Set<String> newPairedTargetNames, SharedPreferences tempSharedPref)
    {
        SharedPreferences.Editor tempEditor = tempSharedPref.edit();
        tempEditor.putStringSet(SHARED_PREF_KEY_PAIRED_TARGETS, newPairedTargetNames);
        tempEditor.apply();
    }

    private void UpdatePairedTargetLegacyNames(final Set<String> newPairedTargetNames, SharedPreferences tempSharedPref)
    {
        SharedPreferences.Editor tempEditor = tempSharedPref.edit();
        tempEditor.putStringSet(SHARED_PREF_KEY_PAIRED_TARGETS_LEGACY, newPairedTargetNames);
        tempEditor.apply();
    }

    /**
     * Validates the input, then compares it with what is stored. An unknown key, or a listed key
     * with unreadable data, is saved as NEW_TARGET. Equal fields with the same online flag give
     * TARGET_EXISTS. Equal fields with a different online flag give TARGET_ONLINE_STATUS_UPDATED.
     * Any other field difference gives TARGET_UPDATED. Invalid input gives ERROR without writing.
     */
    private AddPairedTargetResult AddOrUpdatePairedTargetServiceName(PairedTargetProperties properties, Context context)
    {
        AddPairedTargetResult addResult = AddPairedTargetResult.ERROR;

        if (ValidatePropertiesDataServiceName(properties)) {
            SharedPreferences pairedTargetsSP = context.getSharedPreferences("Pref_PairedTargets", Context.MODE_PRIVATE);
            if (pairedTargetsSP != null) {
                final Set<String> pairedTargetNames = GetPairedTargetServiceNamePreferenceNames(pairedTargetsSP);
                if (pairedTargetNames != null && pairedTargetNames.contains(properties.targetKey.keyVal)) {
                    // Target exists, so make sure the properties have not changed.
                    PairedTargetProperties prop = GetPairedTarget(properties.targetKey, context);
                    // A listed key whose file no longer yields valid data is saved again as new;
                    // re-adding the key leaves the index set as it was.
                    if (prop == null) {
                        if (AddNewPairedTargetServiceName(properties, pairedTargetNames, pairedTargetsSP, context)) {
                            addResult = AddPairedTargetResult.NEW_TARGET;
                        }
                    }
                    else if (DoTargetPropertiesMatchServiceName(properties, prop)) {
                        // Fields match, so only the online flag decides between an unchanged
                        // target and a status update.
                        if (properties.online == prop.online) {
                            addResult = AddPairedTargetResult.TARGET_EXISTS;
                        }
                        else {
                            SharedPreferences pairedTargetSP = context.getSharedPreferences(properties.targetKey.keyVal, Context.MODE_PRIVATE);
                            if (pairedTargetSP != null) {
                                // Update the online status
                                SetPairedTargetPreferencesData(properties, pairedTargetSP);
                                addResult = AddPairedTargetResult.TARGET_ONLINE_STATUS_UPDATED;
                            }
                        }
                    }
                    else {
                        SharedPreferences pairedTargetSP = context.getSharedPreferences(properties.targetKey.keyVal, Context.MODE_PRIVATE);
                        if (pairedTargetSP != null) {
                            // The full record is rewritten, not just the fields that differ.
                            SetPairedTargetPreferencesData(properties, pairedTargetSP);
                            addResult = AddPairedTargetResult.TARGET_UPDATED;
                        }
                    }
                } else {
                    // Reached for an unknown key, or when no service-name index exists yet; the
                    // add helper copes with a null set.
                    if (AddNewPairedTargetServiceName(properties, pairedTargetNames, pairedTargetsSP, context)) {
                        addResult = AddPairedTargetResult.NEW_TARGET;
                    }
                }
            }
        }

        return addResult;
    }

    /**
     * Legacy path: validation needs only the host-or-IP check and a port. For a listed target only
     * the online flag is compared, so differences in other fields give TARGET_EXISTS and are not
     * written.
     */
    private AddPairedTargetResult AddOrUpdatePairedTargetLegacy(PairedTargetProperties properties, Context context)
    {
        AddPairedTargetResult addResult = AddPairedTargetResult.ERROR;

        if (ValidatePropertiesDataLegacy(properties)) {

            SharedPreferences pairedTargetsSP = context.getSharedPreferences("Pref_PairedTargets", Context.MODE_PRIVATE);
            if (pairedTargetsSP != null) {
                final Set<String> pairedTargetNames = GetPairedTargetLegacyPreferenceNames(pairedTargetsSP);
                if (pairedTargetNames != null && pairedTargetNames.contains(properties.targetKey.keyVal)) {
                    // Target exists, so check whether its online status has changed.
                    PairedTargetProperties prop = GetPairedTarget(properties.targetKey, context);
                    // As on the service-name path, a listed key with unreadable data is written
                    // again and reported as NEW_TARGET.
                    if (prop == null) {
                        if (AddNewPairedTargetLegacy(properties, pairedTargetNames, pairedTargetsSP, context)) {
                            addResult = AddPairedTargetResult.NEW_TARGET;
                        }
                    }
                    else {
                        if (properties.online == prop.online) {
                            addResult = AddPairedTargetResult.TARGET_EXISTS;
                        }
                        else {
                            SharedPreferences pairedTargetSP = context.getSharedPreferences(properties.targetKey.keyVal, Context.MODE_PRIVATE);
                            if (pairedTargetSP != null) {
                                // Update the online status
                                SetPairedTargetPreferencesData(properties, pairedTargetSP);
                                addResult = AddPairedTargetResult.TARGET_ONLINE_STATUS_UPDATED;
                            }
                        }
                    }
                }
                else {
                    // Also reached when the legacy index set was never written, since
                    // pairedTargetNames is then null.
                    if(AddNewPairedTargetLegacy(properties, pairedTargetNames, pairedTargetsSP, context)) {
                        addResult = AddPairedTargetResult.NEW_TARGET;
                    }
                }
            }
        }

        return addResult;
    }

    /**
     * Writes the target's fields to its own file first, then stores a copy of the index set with
     * the key added. Copying leaves the set returned by getStringSet unmodified, as
     * SharedPreferences requires. Returns false only when the per-target file is not obtained.
     */
    private boolean AddNewPairedTargetServiceName(PairedTargetProperties properties, final Set<String> pairedTargetNames, SharedPreferences pairedTargetsSP, Context context)
    {
        boolean newTargetSaved = false;
        SharedPreferences pairedTargetSP = context.getSharedPreferences(properties.targetKey.keyVal, Context.MODE_PRIVATE);
        if (pairedTargetSP != null) {
            // Save data to pairedTargetSP
            SetPairedTargetPreferencesData(properties, pairedTargetSP);

            Set<String> newPairedTargetNames = new HashSet<String>();
            if (pairedTargetNames != null) {
                newPairedTargetNames.addAll(pairedTargetNames);
            }
            // Adding a key that is already present is a no-op in a HashSet, so re-saving a listed
            // target keeps the index unchanged.
            newPairedTargetNames.add(properties.targetKey.keyVal);
            UpdatePairedTargetServiceNameNames(newPairedTargetNames, pairedTargetsSP);

            newTargetSaved = true;
        }

        return newTargetSaved;
    }

    /**
     * Same steps as the service-name version, but updates the legacy index set.
     */
    private boolean AddNewPairedTargetLegacy(PairedTargetProperties properties, final Set<String> pairedTargetLegacyNames, SharedPreferences pairedTargetsSP, Context context)
    {
        boolean newTargetSaved = false;
        SharedPreferences pairedTargetSP = context.getSharedPreferences(properties.targetKey.keyVal, Context.MODE_PRIVATE);
        if (pairedTargetSP != null) {
            // Save data to pairedTargetSP
            SetPairedTargetPreferencesData(properties, pairedTargetSP);

            Set<String> newPairedTargetLegacyNames = new HashSet<String>();
            if (pairedTargetLegacyNames != null) {
                newPairedTargetLegacyNames.addAll(pairedTargetLegacyNames);
            }
            newPairedTargetLegacyNames.add(properties.targetKey.keyVal);
            UpdatePairedTargetLegacyNames(newPairedTargetLegacyNames, pairedTargetsSP);

            newTargetSaved = true;
        }

        return newTargetSaved;
    }

    /**
     * Service-name targets need a non-empty targetName and serviceName, a passing
     * HostOrIpAddressNotNull check, and a port from 1 to MAX_PORT; port 8080 passes, while 0 or
     * 70000 fails.
     */
    private boolean ValidatePropertiesDataServiceName(PairedTargetProperties properties)
    {
        boolean isValid = false;

        if (properties != null) {
            if (properties.targetName != null && !properties.targetName.isEmpty()) {
                if (properties.serviceName != null && !properties.serviceName.isEmpty()) {
                    if (properties.HostOrIpAddressNotNull()) {
                        if (properties.port > 0 && properties.port <= MAX_PORT) {
                            isValid = true;
                        }
                    }
                }
            }
        }

        return isValid;
    }

    /**
     * Legacy targets need only the HostOrIpAddressNotNull check and a port from 1 to MAX_PORT;
     * names may be null or empty.
     */
    private boolean ValidatePropertiesDataLegacy(PairedTargetProperties properties)
    {
        boolean isValid = false;

        if (properties != null) {
            if (properties.HostOrIpAddressNotNull()) {
                if (properties.port > 0 && properties.port <= MAX_PORT) {
                    isValid = true;
                }
            }
        }

        return isValid;
    }

    /**
     * Loads every target listed in the service-name index. An entry whose file fails
     * FetchPairedTargetServiceNameProp has that file cleared and is collected in invalidTargets.
     * Returns null, not an empty Vector, when no entry loads.
     */
    private Vector<PairedTargetProperties> GetPairedTargetsWithServiceName(SharedPreferences pairedTargets, Context context)
    {
        Vector<PairedTargetProperties> pairedTargetsList = null;

        final Set<String> pairedTargetNames = GetPairedTargetServiceNamePreferenceNames(pairedTargets);
        if(pairedTargetNames != null) {
            Vector<String> invalidTargets = null;
            for (String pairedTargetName : pairedTargetNames) {
                // Retrieve the paired target from its preference using the target name as the key
                SharedPreferences pairedTargetSP = context.getSharedPreferences(pairedTargetName, Context.MODE_PRIVATE);
                if (pairedTargetSP != null) {
                    // Load all of the parameters from this preference
                    PairedTargetProperties properties = FetchPairedTargetServiceNameProp(pairedTargetName, pairedTargetSP);

                    if (properties != null) {
                        if (pairedTargetsList == null) {
                            pairedTargetsList = new Vector<PairedTargetProperties>();
                        }

                        pairedTargetsList.add(properties);
                    }
                    else {
                        // All of the data for this target could not be found
                        // Remove this target
                        RemovePairedTargetPref(pairedTargetSP);

                        if (invalidTargets == null) {
                            invalidTargets = new Vector<String>();
                        }

                        invalidTargets.add(pairedTargetName);
                    }
                }
            }

            // A null invalidTargets leaves the index untouched; otherwise the set is rewritten
            // without those names, so {a, b, c} with b invalid becomes {a, c}.
            RemovePairedTargetServiceNamePreferenceNames(pairedTargetNames, invalidTargets, pairedTargets);
        }

        return pairedTargetsList;
    }

    /**
     * Legacy counterpart; each entry's file is read with FetchPairedTargetLegacyProp, which does
     * not use the listed name.
     */
    private Vector<PairedTargetProperties> GetPairedTargetsLegacy(SharedPreferences pairedTargets, Context context)
    {
        Vector<PairedTargetProperties> pairedTargetsList = null;

        final Set<String> pairedTargetNames = GetPairedTargetLegacyPreferenceNames(pairedTargets);
        if(pairedTargetNames != null) {
            Vector<String> invalidTargets = null;
            for (String pairedTargetName : pairedTargetNames) {
                // Retrieve the paired target from its preference using the target name as the key
                SharedPreferences pairedTargetSP = context.getSharedPreferences(pairedTargetName, Context.MODE_PRIVATE);
                if (pairedTargetSP != null) {
                    // Load all of the parameters from this preference
                    PairedTargetProperties properties = FetchPairedTargetLegacyProp(pairedTargetSP);

                    if (properties != null) {
                        if (pairedTargetsList == null) {
                            pairedTargetsList = new Vector<PairedTargetProperties>();
                        }

                        pairedTargetsList.add(properties);
                    }
                    else {
                        // All of the data for this target could not be found
                        // Remove this target
                        RemovePairedTargetPref(pairedTargetSP);

                        if (invalidTargets == null) {
                            invalidTargets = new Vector<String>();
                        }

                        invalidTargets.add(pairedTargetName);
                    }
                }
            }

            RemovePairedTargetLegacyPreferenceNames(pairedTargetNames, invalidTargets, pairedTargets);
        }

        return pairedTargetsList;
    }

    /**
     * Builds properties for the given key value and fills them through the Load steps in this
     * order. The first step that returns false makes the whole result null. Any exception is also
     * swallowed into null, such as the ClassCastException getString throws when a stored value has
     * another type.
     */
    private PairedTargetProperties FetchPairedTargetServiceNameProp(String key, SharedPreferences pairedTargetSP)
    {
        try {
            if (pairedTargetSP != null) {
                PairedTargetProperties properties = new PairedTargetProperties(key);

                if (LoadPairedTargetSNTargetName(properties, pairedTargetSP)) {
                } else {
                    // The display name could not be retrieved for this paired target
                    return null;
                }

                // Always passes; a missing host name is allowed, as long as the later
                // HostOrIpAddressNotNull check succeeds.
                if (LoadPairedTargetSNHostName(properties, pairedTargetSP)) {
                } else {
                    // The host name could not be retrieved for this paired target
                    return null;
                }

                if (LoadPairedTargetSNServiceName(properties, pairedTargetSP)) {
                } else {
                    // The service name could not be retrieved for this paired target
                    return null;
                }

                // Runs after the host name is loaded, so the HostOrIpAddressNotNull check sees
                // both fields.
                if (LoadPairedTargetSNIPAddress(properties, pairedTargetSP)) {
                } else {
                    // Neither a host name nor an ipAddress could be retrieved for this paired target
                    return null;
                }

                // Only a port of 0 or less fails here; the MAX_PORT bound is not checked on read.
                if (LoadPairedTargetPort(properties, pairedTargetSP)) {
                } else {
                    // The host port could not be retrieved
                    return null;
                }

                // A missing flag defaults to true, the same default the legacy fetch uses.
                if (LoadPairedTargetfavourHostName(properties, pairedTargetSP)) {
                } else {
                    // Unable to read favour host name flag from paired target preferences
                    return null;
                }

                // A missing online flag defaults to false, so an unknown status reads as offline.
                if (LoadPairedTargetOnline(properties, pairedTargetSP)) {
                } else {
                    return null;
                }

                return properties;
            }
        } catch (Exception e) { }

        return null;
    }

    private PairedTargetProperties FetchPairedTargetLegacyProp(SharedPreferences pairedTargetSP)
    {
        try {
            if (pairedTargetSP != null) {
                String hostName = pairedTargetSP.getString(KEY_HOST_NAME, null);
                String ipAddress = pairedTargetSP.getString(KEY_IP_ADDRESS, null);

                boolean favourHostName = pairedTargetSP.getBoolean(KEY_FAVOUR_HOSTNAME, true);
                String key = favourHostName ? hostName : ipAddress;
                // Only the chosen field is checked; the other may be null.
                if (key != null && !key.isEmpty()) {
                    int port = pairedTargetSP.getInt(KEY_PORT, 0);
                    if (port > 0 && port <= MAX_PORT) {
                        PairedTargetProperties properties = new PairedTargetProperties(key, port);
                        properties.targetName = pairedTargetSP.getString(KEY_TARGET_NAME, null);
                        properties.serviceName = pairedTargetSP.getString(KEY_SERVICE_NAME, null);
                        properties.hostName = hostName;
                        properties.ipAddress = ipAddress;
                        properties.port = port;
                        properties.favourHostName = favourHostName;
                        properties.online = pairedTargetSP.getBoolean(KEY_ONLINE, false);

                        return properties;
                    }
                }
            }
        } catch (Exception e) { }

        return null;
    }

    /**
     * Each Load method stores one field on properties and reports whether it is acceptable;
     * FetchPairedTargetServiceNameProp stops at the first false.
     */
    private boolean LoadPairedTargetSNTargetName(PairedTargetProperties properties, SharedPreferences pairedTargetSP)
    {
        properties.targetName = pairedTargetSP.getString(KEY_TARGET_NAME, null);
        return properties.targetName != null && !properties.targetName.isEmpty();
    }

    /**
     * Accepts a null host name; the later address check makes the decision.
     */
    private boolean LoadPairedTargetSNHostName(PairedTargetProperties properties, SharedPreferences pairedTargetSP)
    {
        properties.hostName = pairedTargetSP.getString(KEY_HOST_NAME, null);
        return true;
    }

    private boolean LoadPairedTargetSNServiceName(PairedTargetProperties properties, SharedPreferences pairedTargetSP)
    {
        properties.serviceName = pairedTargetSP.getString(KEY_SERVICE_NAME, null);
        return properties.serviceName != null && !properties.serviceName.isEmpty();
    }

    private boolean LoadPairedTargetSNIPAddress(PairedTargetProperties properties, SharedPreferences pairedTargetSP)
    {
        properties.ipAddress = pairedTargetSP.getString(KEY_IP_ADDRESS, null);
        return properties.HostOrIpAddressNotNull();
    }

    private boolean LoadPairedTargetPort(PairedTargetProperties properties, SharedPreferences pairedTargetSP)
    {
        properties.port = pairedTargetSP.getInt(KEY_PORT, 0);
        return properties.port > 0;
    }

    private boolean LoadPairedTargetfavourHostName(PairedTargetProperties properties, SharedPreferences pairedTargetSP)
    {
        properties.favourHostName = pairedTargetSP.getBoolean(KEY_FAVOUR_HOSTNAME, true);
        return true;
    }

    private boolean LoadPairedTargetOnline(PairedTargetProperties properties, SharedPreferences pairedTargetSP)
    {
        properties.online = pairedTargetSP.getBoolean(KEY_ONLINE, false);
        return true;
    }

    /**
     * Empties the target's file. The index entry must be removed separately, as RemovePairedTarget
     * and both list loaders do.
     */
    private void RemovePairedTargetPref(SharedPreferences pairedTargetSP)
    {
        SharedPreferences.Editor editor = pairedTargetSP.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * True only when the key value appears in the service-name index set; a null set counts as
     * absent.
     */
    private boolean DoesPairedTargetExistServiceName(String key, Context context)
    {
        boolean targetExists = false;

        SharedPreferences pairedTargetsSP = context.getSharedPreferences("Pref_PairedTargets", Context.MODE_PRIVATE);
        if(pairedTargetsSP != null) {
            final Set<String> pairedTargetNames = GetPairedTargetServiceNamePreferenceNames(pairedTargetsSP);
            if (pairedTargetNames != null && pairedTargetNames.contains(key)) {
                targetExists = true;
            }
        }

        return targetExists;
    }

    private boolean DoesPairedTargetExistLegacy(String key, Context context)
    {
        boolean targetExists = false;

        SharedPreferences pairedTargetsSP = context.getSharedPreferences("Pref_PairedTargets", Context.MODE_PRIVATE);
        if(pairedTargetsSP != null) {
            final Set<String> pairedTargetNames = GetPairedTargetLegacyPreferenceNames(pairedTargetsSP);
            if (pairedTargetNames != null && pairedTargetNames.contains(key)) {
                targetExists = true;
            }
        }

        return targetExists;
    }

    /**
     * Writes every field through one editor, so the record is replaced as a unit. putString with a
     * null value removes that key, so absent names or addresses read back as null.
     */
    private void SetPairedTargetPreferencesData(PairedTargetProperties properties, SharedPreferences pairedTargetSP)
    {
        SharedPreferences.Editor tempEditor = pairedTargetSP.edit();
        tempEditor.putString( KEY_TARGET_NAME,        properties.targetName );
        tempEditor.putString( KEY_SERVICE_NAME,       properties.serviceName );
        tempEditor.putString( KEY_HOST_NAME,          properties.hostName );
        tempEditor.putString( KEY_IP_ADDRESS,         properties.ipAddress );
        tempEditor.putBoolean(KEY_FAVOUR_HOSTNAME,    properties.favourHostName );
        tempEditor.putInt(    KEY_PORT,               properties.port );
        tempEditor.putBoolean(KEY_ONLINE,             properties.online );
        tempEditor.apply();
    }

    /**
     * Touches only the online key and leaves the other fields as they were.
     */
    private void SetPairedTargetStatus(boolean onlineStatus, SharedPreferences pairedTargetSP)
    {
        SharedPreferences.Editor tempEditor = pairedTargetSP.edit();
        tempEditor.putBoolean(KEY_ONLINE, onlineStatus );
        tempEditor.apply();
    }

    /**
     * Stores the listed names minus those in invalidTargetNames. A null list means nothing to
     * remove and skips the write. pairedTargetNames must be non-null whenever invalidTargetNames
     * is not.
     */
    private void RemovePairedTargetServiceNamePreferenceNames(Set<String> pairedTargetNames, Vector<String> invalidTargetNames, SharedPreferences pairedTargetsSP)
    {
        if(invalidTargetNames != null) {
            Set<String> newPairedTargetNames = new HashSet<String>();
            for (String target : pairedTargetNames) {
                if (!invalidTargetNames.contains(target)) {
                    newPairedTargetNames.add(target);
                }
            }

            UpdatePairedTargetServiceNameNames(newPairedTargetNames, pairedTargetsSP);
        }
    }

    private void RemovePairedTargetLegacyPreferenceNames(Set<String> pairedTargetLegacyNames, Vector<String> invalidTargetNames, SharedPreferences pairedTargetsSP)
    {
        if(invalidTargetNames != null) {
            Set<String> newPairedTargetLegacyNames = new HashSet<String>();
            for (String target : pairedTargetLegacyNames) {
                if (!invalidTargetNames.contains(target)) {
                    newPairedTargetLegacyNames.add(target);
                }
            }

            UpdatePairedTargetLegacyNames(newPairedTargetLegacyNames, pairedTargetsSP);
        }
    }

    /**
     * Compares targetName, port, favourHostName, ipAddress and hostName; serviceName and online
     * are not compared, and the caller checks online separately. propA.targetName must be
     * non-null, which validation of the incoming properties ensures.
     */
    private boolean DoTargetPropertiesMatchServiceName(PairedTargetProperties propA, PairedTargetProperties propB)
    {
        if (!propA.targetName.equals(propB.targetName)) {
            return false;
        }

        if (propA.port != propB.port) {
            return false;
        }

        if (propA.favourHostName != propB.favourHostName) {
            return false;
        }

        // Two nulls match and two empty strings match, but null against empty does not; a stored
        // null ipAddress against an incoming empty one returns false, and the caller records
        // TARGET_UPDATED.
        if(propA.ipAddress == null && propB.ipAddress == null) {
        }
        else if (propA.ipAddress == null || propB.ipAddress == null) {
            return false;
        }
        else if((propA.ipAddress.isEmpty() && propB.ipAddress.isEmpty())) {
        }
        else if (!propA.ipAddress.equals(propB.ipAddress)) {
            return false;
        }

        if(propA.hostName == null && propB.hostName == null) {
        }
        else if (propA.hostName == null || propB.hostName == null) {
            return false;
        }
        else if(propA.hostName.isEmpty() && propB.hostName.isEmpty()) {
        }
        else if (!propA.hostName.equals(propB.hostName)) {
            return false;
        }

        return true;
    }

    /**
     * The Notify methods run while the manager's monitor is held, so each listener is called
     * synchronously on the caller's thread, in HashSet iteration order, which is unspecified.
     */
    private void NotifyPairedTargetAdded(PairedTargetProperties properties)
    {
        for(PairedTargetsCallback callback : m_callbackHandlers)
        {
            callback.PairedTargetAdded(properties);
        }
    }

    private void NotifyPairedTargetRemoved(PairedTargetKey key)
    {
        for(PairedTargetsCallback callback : m_callbackHandlers)
        {
            callback.PairedTargetRemoved(key);
        }
    }

    private void NotifyPairedTargetUpdated(PairedTargetProperties properties)
    {
        for(PairedTargetsCallback callback : m_callbackHandlers)
        {
            callback.PairedTargetUpdated(properties);
        }
    }

    private void NotifyServerStatusChanged(PairedTargetProperties properties)
    {
        for(PairedTargetsCallback callback : m_callbackHandlers)
        {
            callback.ServerStatusChanged(properties);
        }
    }

    /**
     * Key-only overload used by UpdatePairedTargetStatus, which has no full properties to pass.
     */
    private void NotifyServerStatusChanged(PairedTargetKey key, boolean onlineStatus)
    {
        for(PairedTargetsCallback callback : m_callbackHandlers)
        {
            callback.ServerStatusChanged(key, onlineStatus);
        }
    }
}
