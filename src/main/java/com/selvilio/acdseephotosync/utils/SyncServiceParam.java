/*
 * Holds what one sync run needs: protocol, how to reach the server by address, host name and port,
 * naming, folder and collision settings, device and server names, and the items to send. One
 * constructor starts from a discovered server and one from a paired target. Both leave the naming,
 * path, collision and defined-name fields null, so a caller must fill them, and the item list,
 * before checkNull passes. The string keys let the whole object be passed as data or kept in
 * preferences.
 */
package com.selvilio.acdseephotosync.utils;

import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.classes.PairedTargetProperties;

import java.util.ArrayList;

// The class is used for storing information needed by SyncService
public class SyncServiceParam
{
	public static final String TAG = "MS-SyncServiceParam";
	//-------------------------------------------------------------
	// key for passing the parameters as data
	public static final String DATA_SYNC_SERVICE_PARAM = "DATA_SYNC_SERVICE_PARAM";

	//-------------------------------------------------------------
	// key for storing the parameters in preference settings
	public static final String PREF_SYNC_SERVICE_PARAM = "PREF_SYNC_SERVICE_PARAM";


	/**
	 * Built from a discovered server, so both its host name and its address are kept and either
	 * may be used to connect.
	 */
	public SyncServiceParam(
			BonjourServerInfo serverInfo,
			String protocol,
			boolean isAutoSync
	)
	{
		this.m_protocol = protocol;
		this.m_hostAddress = serverInfo.hostAddress;
		this.m_fileNameMethod = null;
		this.m_pathNameMethod = null;
		this.m_fileCollisionHandle = null;
		this.m_definedName = null;
		this.m_serverName = serverInfo.serverName;
		// Both constructors take the device name at build time, not at sync time.
		this.m_deviceName = GlobalUtils.getDeviceName();
		this.m_hostName = serverInfo.hostName;
		this.m_port = serverInfo.port;
		this.m_hostIpUsage = BonjourServerInfo.HostIpUsage.USE_BOTH;
		this.m_itemInfoArrayList = new ArrayList<>();
		this.m_deleteFilesWhenCanceled = false;
		this.m_isAutoSync = isAutoSync;
	}

	/**
	 * Built from a paired target; unlike the discovery path, it uses only the host name or only
	 * the address, as the target's favourHostName chooses.
	 */
	public SyncServiceParam(
			PairedTargetProperties target,
			String protocol,
			boolean isAutoSync
	)
	{
		this.m_protocol = protocol;
		this.m_hostAddress = target.ipAddress;
		this.m_fileNameMethod = null;
		this.m_pathNameMethod = null;
		this.m_fileCollisionHandle = null;
		this.m_definedName = null;
		this.m_deviceName = GlobalUtils.getDeviceName();
		this.m_hostName = target.hostName;
		this.m_port = target.port;
		this.m_itemInfoArrayList = new ArrayList<>();
		this.m_deleteFilesWhenCanceled = false;
		this.m_isAutoSync = isAutoSync;
		this.m_serverName = target.targetName;

		// An empty target name also counts as missing.
		if (m_serverName == null || m_serverName.isEmpty())
		{
			// no target name, fall back to the cached legacy display name
			m_serverName = MainActivity.m_legacyDisplayName;
		}

		if (target.favourHostName)
		{
			m_hostIpUsage = BonjourServerInfo.HostIpUsage.ONLY_USE_HOST;
		}
		else
		{
			m_hostIpUsage = BonjourServerInfo.HostIpUsage.ONLY_USE_IPADDRESS;
		}
	}

	// no default constructor, force using above from outside.

	public static boolean checkNull(SyncServiceParam param, boolean checkItemInfo) {
		if (param == null) {
			return true;
		}
		// Every naming and identity field must be set; a fresh object fails here until the null
		// naming fields are filled.
		if (param.m_protocol == null ||
				param.m_fileNameMethod == null ||
				param.m_pathNameMethod == null ||
				param.m_fileCollisionHandle == null ||
				param.m_definedName == null ||
				param.m_serverName == null ||
				param.m_deviceName == null
		) {
			return true;
		}

		// One way to reach the server is enough: an empty address with host "pc.local" passes, but
		// both empty or null fails.
		if ((param.m_hostAddress == null || param.m_hostAddress.isEmpty()) &&
				(param.m_hostName == null || param.m_hostName.isEmpty())) {
			return true;
		}

		if (param.m_itemInfoArrayList == null) {
			return true;
		}

		// With checkItemInfo, a single incomplete item fails the whole parameter set; an empty
		// list still passes.
		if (checkItemInfo) {
			for (ItemInfoSimple each : param.m_itemInfoArrayList) {
				if (ItemInfoSimple.checkNull(each)) {
					return true;
				}
			}
		}

		return false;
	}

	public String m_protocol;

	public String m_hostAddress;
	public String m_hostName;
	/**
	 * 0 until a constructor copies in the server's or target's port.
	 */
	public int m_port = 0;
	public BonjourServerInfo.HostIpUsage m_hostIpUsage;

	public String m_fileNameMethod;
	public String m_pathNameMethod;
	public String m_fileCollisionHandle;
	public boolean m_deleteFilesWhenCanceled;
	public String m_definedName;
	public String m_serverName;
	public String m_deviceName;
	public boolean m_isAutoSync;

	public ArrayList<ItemInfoSimple> m_itemInfoArrayList;
}
