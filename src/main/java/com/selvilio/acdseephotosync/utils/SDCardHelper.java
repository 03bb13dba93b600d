package com.selvilio.acdseephotosync.utils;

import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.List;

/**
 * SD card names from tree URIs (ACTION_OPEN_DOCUMENT_TREE) and from absolute paths
 */
public class SDCardHelper
{
    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";
    private static final String PRIMARY_VOLUME = "primary";

    /**
     * True when the tree URI is the root of a removable volume, e.g. .../tree/1234-5678%3A
     */
    public static boolean checkIfSDCardRoot(Uri treeUri)
    {
        if (treeUri == null || !EXTERNAL_STORAGE_AUTHORITY.equals(treeUri.getAuthority()))
        {
            return false;
        }

        String docId;
        try
        {
            // Throws for a URI that is not a tree URI; such a URI is not a root.
            docId = DocumentsContract.getTreeDocumentId(treeUri);
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }

        int colon = docId.indexOf(':');
        // Only a bare volume is a root: "1234-5678:" passes, "1234-5678:DCIM" is a subfolder, and
        // ":" has no volume.
        if (colon <= 0 || colon != docId.length() - 1)
        {
            return false;
        }
        // The internal volume is "primary", matched in any case.
        return !PRIMARY_VOLUME.equalsIgnoreCase(docId.substring(0, colon));
    }

    /**
     * Volume name of a tree URI string (e.g. "1234-5678"); the input itself when it is not a tree URI
     */
    public static String getSDNameFromDocumentUri(String uriString)
    {
        if (uriString == null)
        {
            return null;
        }

        // Path segments come back decoded, so %3A is already a colon here.
        List<String> segments = Uri.parse(uriString).getPathSegments();
        if (segments.size() < 2 || !"tree".equals(segments.get(0)))
        {
            return uriString;
        }

        String docId = segments.get(1);
        int colon = docId.indexOf(':');
        // Example: tree/1234-5678%3ADCIM gives "1234-5678"; an internal tree gives "primary".
        return colon > 0 ? docId.substring(0, colon) : docId;
    }

    /**
     * Volume name of a path on a removable volume: "1234-5678" for /storage/1234-5678/DCIM; null otherwise
     */
    public static String getSDNameFromAbsPath(String absPath)
    {
        if (absPath == null)
        {
            return null;
        }

        String[] segments = absPath.split("/");
        // split keeps the empty segment before the leading slash, so a relative path fails on
        // segments[0]; emulated and self are the internal storage names.
        if (segments.length < 3 || !segments[0].isEmpty() || !"storage".equals(segments[1])
                || segments[2].isEmpty() || "emulated".equals(segments[2]) || "self".equals(segments[2]))
        {
            return null;
        }
        return segments[2];
    }
}
