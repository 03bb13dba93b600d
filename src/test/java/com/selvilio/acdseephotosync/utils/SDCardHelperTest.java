/*
 * Checks SDCardHelper's parsing of URIs and paths. checkIfSDCardRoot must accept only a tree URI
 * from the external-storage documents provider that names a non-primary volume with nothing after
 * the colon. The card name taken from a granted tree URI must equal the one taken from an absolute
 * /storage path on that card.
 */
package com.selvilio.acdseephotosync.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SD card root check (settings / main / preview pickers) and the card names DeleteFileOnSDCardThread compares
 */
@RunWith(RobolectricTestRunner.class)
public class SDCardHelperTest
{
    /**
     * A tree URI for volume 1234-5678; %3A is the URL-encoded colon that ends the volume id, and
     * no folder follows it.
     */
    private static final String CARD_ROOT = "content://com.android.externalstorage.documents/tree/1234-5678%3A";

    @Test
    public void onlyTheRootOfARemovableVolumeIsAnSDCardRoot()
    {
        assertTrue(SDCardHelper.checkIfSDCardRoot(Uri.parse(CARD_ROOT)));

        // Each false case changes one part of the root URI: the volume, the path after the colon,
        // the provider authority, or tree versus document.
        assertFalse("internal storage", SDCardHelper.checkIfSDCardRoot(
                Uri.parse("content://com.android.externalstorage.documents/tree/primary%3A")));
        assertFalse("folder on the card", SDCardHelper.checkIfSDCardRoot(
                Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3ADCIM")));
        assertFalse("other provider", SDCardHelper.checkIfSDCardRoot(
                Uri.parse("content://com.android.providers.downloads.documents/tree/1234-5678%3A")));
        assertFalse("not a tree", SDCardHelper.checkIfSDCardRoot(
                Uri.parse("content://com.android.externalstorage.documents/document/1234-5678%3A")));
    }

    @Test
    public void cardNameFromTheGrantedTreeMatchesTheNameFromAPathOnThatCard()
    {
        String granted = SDCardHelper.getSDNameFromDocumentUri(CARD_ROOT);

        // The name is the volume id before the encoded colon.
        assertEquals("1234-5678", granted);
        assertEquals(granted, SDCardHelper.getSDNameFromAbsPath("/storage/1234-5678/DCIM/Camera"));
        // Paths on internal storage, under /storage/emulated or /sdcard, give null.
        assertNull("internal storage is no card", SDCardHelper.getSDNameFromAbsPath("/storage/emulated/0/DCIM"));
        assertNull(SDCardHelper.getSDNameFromAbsPath("/sdcard/DCIM"));
    }

    @Test
    public void notSetPreferenceComesBackUnchanged()
    {
        // DeleteFileOnSDCardThread compares the result with the "not set" default to detect a missing grant
        String notSet = "Not set";

        // A value that is not a URI comes back unchanged, so comparing it with the default still
        // works.
        assertEquals(notSet, SDCardHelper.getSDNameFromDocumentUri(notSet));
    }
}
