package com.selvilio.acdseephotosync.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.TextView;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.classes.MainDefaultServerBonjourServerAdapter;
import com.selvilio.acdseephotosync.classes.PairedTargetProperties;

//A subset of SyncServiceParams that consists of those parameters that are persited
public class DefaultTargetParams {

    /**
     * Not written by CommitParamsToPreferences and not restored when loading.
     */
    public boolean inDefaultTargetSetting = false;   //This is the loading status for server adapter

    //in the paired case, serviceName == the potential key of the paired target

    //save them in preference so they accessible to services, asncronous callbacks etc even when the application is killed
    public String serviceName = null;   //Required if the server is not legacy, which is the name from mDNS record, like NetworkVision [8eed]
    public String serverDisplayName = null;
    public String hostName = null;      //TXT.HOST
    public String legacyServerGUID = null;  //Required if the server is legacy


    //////////////////SET METHOD
    public void SetParams(BonjourServerInfo infoFromMDNS){

        // Clears the legacy GUID, so a Bonjour target is identified by service name alone.
        if (null != infoFromMDNS) {
            this.serviceName = infoFromMDNS.serviceName;
            this.hostName = infoFromMDNS.hostName;
            this.serverDisplayName = infoFromMDNS.serverName;
            this.legacyServerGUID = null;
        }
    }


    //SetParams in Manual Sync
    public void SetParams(MainDefaultServerBonjourServerAdapter.TargetItem targetItem) {

        // Expects a non-null m_targetInfo. A Bonjour record takes precedence over paired info.
        if (null != targetItem) {
            if (targetItem.m_targetInfo.m_bonjourInfo != null) {
                SetParams(targetItem.m_targetInfo.m_bonjourInfo);

            } else {
                //SetParams from the paired target
                PairedTargetProperties pairedTarget = targetItem.m_targetInfo.m_pairedTargetInfo;
                SetParams(pairedTarget);
            }
        }
    }

    /**
     * Legacy servers are keyed by GUID with no service name; other servers use the key value as
     * service name. The stored host is the host name or the IP, depending on favourHostName.
     */
    public void SetParams(PairedTargetProperties pairedTargetProperties){

        if (null != pairedTargetProperties) {

            if (pairedTargetProperties.isLegacyServer) {
                this.serviceName = null;
                this.serverDisplayName = MainActivity.m_legacyDisplayName;
                this.legacyServerGUID = pairedTargetProperties.targetKey.keyVal;
            } else {
                this.serviceName = pairedTargetProperties.targetKey.keyVal;
                this.serverDisplayName = pairedTargetProperties.targetName;
                this.legacyServerGUID = null;
            }
            //set hostName, according to the property favourHostName
            if (pairedTargetProperties.favourHostName) {
                this.hostName = pairedTargetProperties.hostName;
            } else {
                this.hostName = pairedTargetProperties.ipAddress;
            }
        }
    }

    //Save params to preferences
    public void CommitParamsToPreferences(Context activity)
    {
        // All four fields are written, and a null value removes its key from the file.
        final SharedPreferences sharedPrefDefaultTarget = activity.getSharedPreferences(PREF_DEFAULT_TARGET, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPrefDefaultTarget.edit();
        editor.putString(UUID_DEFAULT_TARGET, this.serviceName);

        editor.putString(HOST_DEFAULT_TARGET,this.hostName);
        editor.putString(SOFTWARE_DEFAULT_TARGET,this.serverDisplayName);
        editor.putString(LEGACY_GUID_DEFAULT_TARGET, this.legacyServerGUID);

        //apply to store to other thread asynchronously, commit() is for synchronously: but couldn't use in ui thread, though the function name not which thread
        editor.apply();

    }

    //GET
    public void LoadParamsFromPreferences(Context activity)
    {
        //load default server
        final SharedPreferences sharedPrefDefaultTarget = activity.getSharedPreferences(PREF_DEFAULT_TARGET, Context.MODE_PRIVATE);
        if (null != sharedPrefDefaultTarget)
        {
            this.serviceName = sharedPrefDefaultTarget.getString(UUID_DEFAULT_TARGET, null);
            this.serverDisplayName = sharedPrefDefaultTarget.getString(SOFTWARE_DEFAULT_TARGET, null);
            this.hostName = sharedPrefDefaultTarget.getString(HOST_DEFAULT_TARGET, null);
            this.legacyServerGUID = sharedPrefDefaultTarget.getString(LEGACY_GUID_DEFAULT_TARGET, null);

        } else {
            this.serviceName = null;
            this.serverDisplayName = null;
            this.hostName = null;
            this.legacyServerGUID = null;
        }
    }




    //OTHERS
    public boolean IsSameTarget(MainDefaultServerBonjourServerAdapter.TargetItem targetItem)
    {



        // Bonjour targets and non-legacy paired targets are compared by service name, legacy
        // paired targets by GUID. Returns false when the stored value needed for the comparison is
        // null.
        if (null != targetItem)
        {
            if (targetItem.m_targetInfo.m_bonjourInfo != null)
            {
                //check against the bonjourInfo in targetItem if any,
                if (null != this.serviceName)
                {
                    return this.serviceName.equals(targetItem.m_targetInfo.m_bonjourInfo.serviceName);
                }
            } else if (targetItem.m_targetInfo.m_pairedTargetInfo != null) {
                //if it is paired legacy server
                if (targetItem.m_targetInfo.m_pairedTargetInfo.isLegacyServer)
                {
                    if (null != this.legacyServerGUID)
                    {
                        return this.legacyServerGUID.equals(targetItem.m_targetInfo.m_pairedTargetInfo.targetKey.keyVal);
                    }


                } else {
                    //check against the pairedinfo in targetItem if any

                    if (null != this.serviceName) {
                        return this.serviceName.equals(targetItem.m_targetInfo.m_pairedTargetInfo.serviceName);
                    }
                }
            }
        }

        return false;
    }




    //Preperence parameter names
    public static final String PREF_DEFAULT_TARGET = "Pref_DefaultTarget";
    /**
     * These key names are what is stored on disk. Renaming any of them makes previously saved
     * default targets unreadable.
     */
    public static final String UUID_DEFAULT_TARGET = "Data_DefaultTarget";
    public static final String HOST_DEFAULT_TARGET = "Host_DefaultTarget";
    public static final String SOFTWARE_DEFAULT_TARGET = "Software_DefaultTarget";

    public static final String LEGACY_GUID_DEFAULT_TARGET = "Legacy_GUID_DefaultTarget";





    /**
     * Never returns null. Keys that are missing leave their fields null.
     */
    public static DefaultTargetParams LoadDefaultTarget(Context activity)
    {
        DefaultTargetParams targetParam = new DefaultTargetParams();
        targetParam.LoadParamsFromPreferences(activity);

        return targetParam;
    }







    /**
     * 将default target存至SharedPreference，并清除legacy GUID
     * @param serviceName default target service name
     * @param serverName default target display name
     * @param ip default target host
     * @param activity context used to access the preferences
     */
    public static void SetDefaultTarget(String serviceName, String serverName, String ip, Context activity){

        //save default server
        final SharedPreferences sharedPrefDefaultTarget = activity.getSharedPreferences(PREF_DEFAULT_TARGET, Context.MODE_PRIVATE);
        // The ip argument is stored under the host key. Removing the GUID makes the target count
        // as non-legacy.
        final SharedPreferences.Editor editor = sharedPrefDefaultTarget.edit();
        editor.putString(UUID_DEFAULT_TARGET, serviceName);
        editor.putString(HOST_DEFAULT_TARGET, ip);
        editor.putString(SOFTWARE_DEFAULT_TARGET, serverName);
        //delete legacy GUID
        editor.putString(LEGACY_GUID_DEFAULT_TARGET, null);
        editor.apply(); // apply to save to disk asynchronously

    }

    /**
     * Check whether DefaultTarget was set
     * Both serviceName and legacy GUID have to be unset in order to return false
     * @param activity, the activity calling the method
     * @return true if default target was set
     */
    public static boolean IsDefaultTargetSet(Context activity)
    {
        final SharedPreferences sharedPrefDefaultTarget = activity.getSharedPreferences(PREF_DEFAULT_TARGET, Context.MODE_PRIVATE);
        if (null != sharedPrefDefaultTarget)
        {
            final String uuid = sharedPrefDefaultTarget.getString(UUID_DEFAULT_TARGET, null);
            if (uuid != null)
            {
                return true;
            }
            final String legacyGUID = sharedPrefDefaultTarget.getString(LEGACY_GUID_DEFAULT_TARGET, null);
            if (legacyGUID != null ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries a live mDNS record for the stored service name first. Otherwise it tries the paired
     * target keyed by that service name, or by the legacy GUID when no service name is stored.
     * Returns null when nothing is found, and AutoSync then skips the sync.
     */
    public static TargetInfo LoadDefaultTargetIntoTargetInfo(Context activity, NSDServiceBrowser nsdServiceBrowser)
    {
        final SharedPreferences sharedPrefDefaultTarget = activity.getSharedPreferences(PREF_DEFAULT_TARGET, Context.MODE_PRIVATE);
        if (null != sharedPrefDefaultTarget)
        {
            String serviceName = sharedPrefDefaultTarget.getString(UUID_DEFAULT_TARGET, null);
            String legacyKey = null;
            TargetInfo info = null;
            if (null != serviceName) {
                //we treat the non-null bonjourInfo as Ok, as it is easiest
                BonjourServerInfo bonjourInfo = nsdServiceBrowser.getBonjourServerInfoByServiceName(serviceName);
                if (bonjourInfo != null) {
                    info = new TargetInfo();
                    info.m_bonjourInfo = bonjourInfo;
                } else {
                    // A service name with no current mDNS record is tried as a paired key.
                    legacyKey = serviceName;    //for searching in paired properties
                }

            } else {
                legacyKey = sharedPrefDefaultTarget.getString(LEGACY_GUID_DEFAULT_TARGET, null);
            }

            //need to try find paired info using legacyKey
            if (null != legacyKey) {
                PairedTargetKey keyObj = PairedTargetProperties.GetKeyFromKeyVal(legacyKey);
                if (null != keyObj) {
                    PairedTargetProperties properties = PairedTargetsManager.getInstance().GetPairedTarget(keyObj, activity);
                    if (null != properties) {
                        info = new TargetInfo();
                        info.m_pairedTargetInfo = properties;
                    }
                }
            }

            return info;
        }
        else
        {
            return null;
        }
    }

    /**
     * 设置default target的显示文字，并根据屏幕宽度限制其最大宽度
     * @param textViewTargetName, the text view aim to set text
     * @param textViewTargetOn, the text view shown beside the target name
     * @param activity
     */
    public static void SetDefaultTargetText(TextView textViewTargetName, TextView textViewTargetOn, Context activity){


        // The name comes from the first source that yields one: legacy GUID, live mDNS record,
        // paired properties, then the stored display and host names.
        DefaultTargetParams defTarget = LoadDefaultTarget(activity);

        String fullTargetName = null;


        if (null != defTarget)   //defTarget != null, all params loaded
        {
            if (null != defTarget.legacyServerGUID) {
                fullTargetName = defTarget.serverDisplayName + " " + activity.getString(R.string.on) + " " + defTarget.legacyServerGUID;
            }
            else if (null != defTarget.serviceName) {

                BonjourServerInfo bonjourInfo = NSDServiceBrowser.getInstance().getBonjourServerInfoByServiceName(defTarget.serviceName);
                if ((bonjourInfo != null) && (null != bonjourInfo.serverName) && (!bonjourInfo.serverName.isEmpty()) && (null != bonjourInfo.hostName) && (!bonjourInfo.hostName.isEmpty()) ) {
                    fullTargetName = bonjourInfo.serverName + " " + activity.getString(R.string.on) + " " + bonjourInfo.hostName;
                }

                //load from PairedTargetProperties
                if (null == fullTargetName) {
                    PairedTargetKey key = new PairedTargetKey(defTarget.serviceName);
                    PairedTargetProperties properties = PairedTargetsManager.getInstance().GetPairedTarget(key, activity);
                    if (null != properties) {
                        if (properties.favourHostName) {
                            fullTargetName = properties.targetName + " " + activity.getString(R.string.on) + " " + properties.hostName;
                        } else {
                            fullTargetName = properties.targetName + " " + activity.getString(R.string.on) + " " + properties.ipAddress;
                        }
                    }
                }

                if (null == fullTargetName)
                {
                    //compose directly from SOFTWARE and HOSTNAME

                    if ((null != defTarget.serverDisplayName) && (!defTarget.serverDisplayName.isEmpty()) && (null != defTarget.hostName) && (!defTarget.hostName.isEmpty()) ) {
                        fullTargetName = defTarget.serverDisplayName + " " + activity.getString(R.string.on) + " " + defTarget.hostName;
                    }
                }
            }
        }


        if (null == fullTargetName) {
            //the full name is not found, either because nothing set, or, no MDNS record for that can be found
            textViewTargetName.setText(activity.getString(R.string.settings_automation_default_target_not_set));
            textViewTargetName.setGravity(Gravity.END);
        } else {

            Rect r = new Rect();
            //取单个字符的宽度，作为字间空格的大小
            textViewTargetName.getPaint().getTextBounds("a", 0, "a".length(), r);
            int spaceWidth = r.width();

            String onStr = textViewTargetOn.getText().toString();
            Rect onRect = new Rect();
            textViewTargetOn.getPaint().getTextBounds(onStr, 0, onStr.length(), onRect);
            int onWidth = onRect.width();

            //sub the left text width, and the right text width
            int width = activity.getResources().getDisplayMetrics().widthPixels - (onWidth + spaceWidth * 13);
            // E.g. a 1080 px screen, a 60 px "on" label and a 10 px character give 1080 - (60 +
            // 130) = 890 px.
            textViewTargetName.setMaxWidth(width);

            textViewTargetName.setText(fullTargetName);
            textViewTargetName.setGravity(Gravity.START);
        }
    }

    /**
     * Writes only when neither a service name nor a GUID is stored, so an existing default is
     * never replaced. Returns whether it wrote.
     */
    public static boolean SetDefaultTargetIfNotSet(PairedTargetProperties targetProperties, Context activity)
    {
        if (null != targetProperties && !IsDefaultTargetSet(activity)) {
            DefaultTargetParams params = new DefaultTargetParams();
            params.SetParams(targetProperties);
            params.CommitParamsToPreferences(activity);
            return true;
        }

        return false;
    }
}
