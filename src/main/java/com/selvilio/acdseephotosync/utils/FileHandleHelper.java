/*
 * Computes where a transferred file is saved. The new file name is built from the original name
 * and the file's timestamp, and the relative sub-folder is chosen from the device name, album
 * name, a user-defined name or a date. Rename and folder options are matched by string equality
 * against SettingsTargetNameCodes arrays, and an unmatched value falls to the last case.
 * Characters found in DialogBuilder's invalid-character sets are then replaced by '-'.
 */
package com.selvilio.acdseephotosync.utils;

import com.selvilio.acdseephotosync.classes.DialogBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileHandleHelper
{
    /**
     * Returns null if any string argument is null; otherwise both fields of the result are set.
     * fileTimeMillis is formatted in the default time zone and locale.
     */
    public static DestinationInfo generateFileTransferInfoWithFileHandleOptions(String fileName, String devName,
                                                                                String albumName, long fileTimeMillis,
                                                                                final String renameOptionName,
                                                                                final String structOption,
                                                                                final String definedName)
    {
        if (fileName == null || devName == null || albumName == null ||
                renameOptionName == null || structOption == null || definedName == null)
        {
            return null;
        }

        DestinationInfo info = new DestinationInfo();
        Date fileDate = new Date(fileTimeMillis);
        Date currentDate = new Date(); // used by today

        // Generate FileName
        String fileNameSub = "";
        // The extension keeps its dot: "IMG_1.JPG" gives ".JPG" and "a.b.mp4" gives ".mp4". A name
        // without a dot gives an empty suffix, so the date-only name of option 1 then has no
        // extension.
        int index = fileName.lastIndexOf('.');
        if (index >= 0)
        {
            fileNameSub = fileName.substring(index);
        }

        // Option 0 keeps the name, and option 1 replaces it with "yyyy-MM-dd HH-mm-ss" plus the
        // extension. Option 2 prefixes "yyyy-MM-dd " to the full name, and any other value
        // prefixes the date and time with a space.
        if (renameOptionName.equals(SettingsTargetNameCodes.fileNameDataInternal[0]))
        {
            info.destName = fileName;
        }
        else if (renameOptionName.equals(SettingsTargetNameCodes.fileNameDataInternal[1]))
        {
            SimpleDateFormat fileSdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
            String fileNameWithDate = fileSdf.format(fileDate);
            info.destName = fileNameWithDate + fileNameSub;
        }
        else if (renameOptionName.equals(SettingsTargetNameCodes.fileNameDataInternal[2]))
        {
            SimpleDateFormat fileSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String fileNameWithDate = fileSdf.format(fileDate);
            info.destName = fileNameWithDate + " " + fileName;
        }
        else  // default: rename_option_dropdown_data_internal[3]
        {
            SimpleDateFormat fileSdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
            String fileNameWithDate = fileSdf.format(fileDate);
            info.destName = fileNameWithDate + " " + fileName;
        }

        // Generate destPath
        if (structOption.equals(SettingsTargetNameCodes.subFolderDataInternal[0])) // flat
        {
            // An empty destPath adds no sub-folder.
            info.destPath = "";
        }
        else if (structOption.equals(SettingsTargetNameCodes.subFolderDataInternal[1])) // definedName as a subfolder
        {
            info.destPath = definedName;
        }
        else if (structOption.equals(SettingsTargetNameCodes.subFolderDataInternal[2])) // devName
        {
            info.destPath = devName;
        }
        else if (structOption.equals(SettingsTargetNameCodes.subFolderDataInternal[3])) // devName/albumName
        {
            // File.separator joins the two names into a two-level path, "/" on Android.
            info.destPath = devName + File.separator + albumName;
        }
        else if (structOption.equals(SettingsTargetNameCodes.subFolderDataInternal[4])) // albumName
        {
            info.destPath = albumName;
        }
        else if (structOption.equals(SettingsTargetNameCodes.subFolderDataInternal[5])) // year-month-day
        {
            SimpleDateFormat folderSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            info.destPath = folderSdf.format(fileDate);
        }
        else if (structOption.equals(SettingsTargetNameCodes.subFolderDataInternal[6])) // year-month
        {
            SimpleDateFormat folderSdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            info.destPath = folderSdf.format(fileDate);
        }
        else if (structOption.equals(SettingsTargetNameCodes.subFolderDataInternal[7])) // year
        {
            SimpleDateFormat folderSdf = new SimpleDateFormat("yyyy", Locale.getDefault());
            info.destPath = folderSdf.format(fileDate);
        }
        else if (structOption.equals(SettingsTargetNameCodes.subFolderDataInternal[8])) // year/month/day
        {
            // A pattern containing '/' produces several folder levels from one format call.
            SimpleDateFormat folderSdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            info.destPath = folderSdf.format(fileDate);
        }
        else if (structOption.equals(SettingsTargetNameCodes.subFolderDataInternal[9])) // year/month
        {
            SimpleDateFormat folderSdf = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
            info.destPath = folderSdf.format(fileDate);
        }
        else if (structOption.equals(SettingsTargetNameCodes.subFolderDataInternal[10])) // today - year-month-day
        {
            // The today options use the clock at the time of this call, not the file's timestamp,
            // so files sent across midnight can land in different folders.
            SimpleDateFormat folderSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            info.destPath = folderSdf.format(currentDate);
        }
        else if (structOption.equals(SettingsTargetNameCodes.subFolderDataInternal[11])) // today - year-month
        {
            SimpleDateFormat folderSdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            info.destPath = folderSdf.format(currentDate);
        }
        else if (structOption.equals(SettingsTargetNameCodes.subFolderDataInternal[12])) // today - year
        {
            SimpleDateFormat folderSdf = new SimpleDateFormat("yyyy", Locale.getDefault());
            info.destPath = folderSdf.format(currentDate);
        }
        else if (structOption.equals(SettingsTargetNameCodes.subFolderDataInternal[13])) // today - year/month/day
        {
            SimpleDateFormat folderSdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            info.destPath = folderSdf.format(currentDate);
        }
        else  // default: today - year/month
        {
            // Any unmatched structOption falls here and uses today's year/month.
            SimpleDateFormat folderSdf = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
            info.destPath = folderSdf.format(currentDate);
        }

        // filter invalid characters
        if (DialogBuilder.invalidFileSet != null && DialogBuilder.invalidPathChSet != null
                && info.destName != null && info.destPath != null
        )
        {
            // filter destPath
            char[] folderCh = info.destPath.toCharArray();
            char[] fileCh = info.destName.toCharArray();
            // Each disallowed character becomes '-', so lengths are kept; the path is checked
            // against invalidPathChSet and the name against invalidFileSet. If either set is null,
            // no filtering happens at all.
            for (int i = 0; i < folderCh.length; ++i)
            {
                if (DialogBuilder.invalidPathChSet.contains(folderCh[i]))
                {
                    folderCh[i] = '-';
                }
            }
            info.destPath = String.copyValueOf(folderCh);

            for (int i = 0; i < fileCh.length; ++i)
            {
                if (DialogBuilder.invalidFileSet.contains(fileCh[i]))
                {
                    fileCh[i] = '-';
                }
            }
            info.destName = String.copyValueOf(fileCh);
        }

        return info;
    }
}
