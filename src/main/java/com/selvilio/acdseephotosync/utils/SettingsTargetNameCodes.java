package com.selvilio.acdseephotosync.utils;

import androidx.appcompat.app.AppCompatActivity;

import com.selvilio.acdseephotosync.R;

// Used for preferences and settings target name
public class SettingsTargetNameCodes
{
	// ----------------------------------------------
	// Target name codes
	public static final int CODE_DEFAULT_TARGET = 100;
	/**
	 * Codes run consecutively from 100 and must stay distinct from one another.
	 */
	public static final int CODE_FILE_NAME = 101;
	public static final int CODE_SUB_FOLDER = 102;
	public static final int CODE_FILE_COLLISION = 103;
	public static final int CODE_SD_WRITE = 104;
	public static final int CODE_AUTOMATIC_SYNCING = 105;
	public static final int CODE_RANGE_SELECTION = 106;
	public static final int CODE_PAIRED_TARGETS = 107;
	public static final int CODE_ADD_PAIRED_TARGET = 108;
	public static final int CODE_PAIRED_TARGET_INFO = 109;
    public static final int CODE_PAIR_MANUALLY = 110;
    public static final int CODE_OPEN_SOURCE_LICENSES = 111;

	// Target activity tags
	public static final String TAG_DEFAULT_TARGET = "Start_DefaultTargetActivity";
	public static final String TAG_FILE_NAME = "Start_FileNameActivity";
	public static final String TAG_SUB_FOLDER = "Start_SubFolderActivity";
	public static final String TAG_FILE_COLLISION = "Start_FileCollisionActivity";
	public static final String TAG_SD_WRITE = "Start_FAS_For_Write_Permission";

	// ----------------------------------------------
	// Preference key
	public static final String PREF_SUB_FOLDER = "Pref_SubFolder";
	public static final String PREF_FILE_COLLISION = "Pref_FileCollision";
	public static final String PREF_FILE_NAME = "Pref_FileName";
	public static final String PREF_SD_WRITE = "Pref_SDWrite";
	public static final String PREF_PAIRED_TARGETS = "Pref_PairedTargets";
	public static final String PREF_SELECTION_STYLE = "Pref_SelectionStyle";
	public static final String PREF_AUTOMATIC_SYNCING = "Pref_AutomaticSyncing";

	// ----------------------------------------------
	// Selection style parameters
	public static final String SELECTION_STYLE_TAP = "SelectionStyle_Tap";
	public static final String SELECTION_STYLE_DRAG = "SelectionStyle_Drag";
	/**
	 * Order matches the resource names: index 0 is tap, index 1 is drag.
	 */
	public final static int[] rangeSelectionResourceIDs = { R.string.settings_range_selection_tap, R.string.settings_range_selection_drag };

	// ----------------------------------------------
	// Automatic Syncing parameters
	public final static int[] automaticSyncResourceIDs = { R.string.settings_automation_syncing_disabled, R.string.settings_automation_syncing_enabled };

	// ----------------------------------------------
	// File name parameters

	// Store the data related to file naming convention use to save the files to phone
	public static final String DATA_FILE_NAME = "Data_FileName";

	/**
	 * Initial index into fileNameDataInternal; 0 is "Original".
	 */
	public static final int fileNameInitialPos = 0;
	/**
	 * These internal strings do not change with language, unlike fileNameData. A position means
	 * the same option in both arrays only while R.array.file_name_data keeps this order and
	 * length.
	 */
	public static final String[] fileNameDataInternal = {
			"Original",
			"YYYY-MM-DD hh-mm-ss",
			"YYYY-MM-DD Original",
			"YYYY-MM-DD hh-mm-ss Original"
	};

	// Localized display texts, filled by languageUpdate
	public static String[] fileNameData;

	// ----------------------------------------------
	// Subfolder parameters

	// Store the selected sub-folder setting
	public static final String DATA_SUB_FOLDER = "Data_SubFolder";

	// Store whether the sub-folder should be asked for
	public static final String DATA_SUB_FOLDER_ASK = "Data_SubFolderAsk";

	/**
	 * Initial index into subFolderDataInternal; 0 is "None".
	 */
	public static final int subFolderInitialPos = 0;
	/**
	 * Fifteen entries. A position means the same option here and in subFolderData only while
	 * R.array.sub_folder_data keeps this order and length.
	 */
	public static final String[] subFolderDataInternal = {
			"None",
			"Ask",
			"Device Name",
			"Device Name/Album Name",
			"Album Name",
			"Date Taken (YYYY-MM-DD)",
			"Date Taken (YYYY-MM)",
			"Date Taken (YYYY)",
			"Date Taken (YYYY/MM/DD)",
			"Date Taken (YYYY/MM)",
			"Date Sent (YYYY-MM-DD)",
			"Date Sent (YYYY-MM)",
			"Date Sent (YYYY)",
			"Date Sent (YYYY/MM/DD)",
			"Date Sent (YYYY/MM)"
	};

	// Localized display texts, filled by languageUpdate
	public static String[] subFolderData;

	// ----------------------------------------------
	// Store the data related to writing to the SD card
	public static final String DATA_SD_WRITE = "Data_SDWrite";


	// ----------------------------------------------
	// Store the data related to collision handling method
	public static final String DATA_FILE_COLLISION = "Data_FileCollision";

	/**
	 * Initial index 3 is "Automatic", the last entry of collisionHandleDataInternal.
	 */
	public static final int collisionHandleInitialPos = 3;
	public static final String[] collisionHandleDataInternal = {
			"Overwrite",
			"Rename",
			"Skip",
			"Automatic"
	};

	// Localized display texts, filled by languageUpdate
	public static String[] collisionHandleData;

	// ----------------------------------------------
	// Store the data of the automatic syncing setting
	public static final String DATA_AUTOMATIC_SYNCING = "Data_AutomaticSyncing";

	// ----------------------------------------------
	// Store the data related to range selection method
	public static final String DATA_SELECTION_STYLE = "Data_SelectionStyle";

	// ----------------------------------------------
	// called explicitly to update setting data arrays after a language change
	public static void languageUpdate(AppCompatActivity appcompatActivity)
	{
		// With a null activity nothing is loaded, so the three localized arrays keep their
		// previous values, or stay null if never loaded.
		if (appcompatActivity != null)
		{
			fileNameData = appcompatActivity.getResources().getStringArray(R.array.file_name_data);

			subFolderData = appcompatActivity.getResources().getStringArray(R.array.sub_folder_data);

			collisionHandleData = appcompatActivity.getResources().getStringArray(R.array.collision_handling_data);
		}
	}
}
