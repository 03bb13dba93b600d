/*
 * Bundles a session id, file counters and the current file set; every field is fixed at
 * construction, and a static check rejects incomplete bundles.
 */
package com.selvilio.acdseephotosync.utils;

import java.util.ArrayList;

public class SendFileParam {

    /**
     * Returns true for a null object, a null session id, a null file set, or a file set holding
     * any null element. An empty file set passes. The int counters are not checked.
     */
    static public boolean checkNull(SendFileParam s)
    {
        boolean bNull = false;
        if(s == null) {
            return true;
        }

        if(s.sessionId == null) {
            bNull = true;
        }

        if(s.currentFileSet == null) {
            bNull = true;
        }
        else
        {
            for (Integer i : s.currentFileSet)
            {
                if(i == null)
                {
                    bNull = true;
                    break;
                }
            }
        }

        return bNull;
    }

    final String sessionId;
    final int fileSetNum;
    final int fileCount;
    final int fileNum;
    final int fileIndex;
    final ArrayList<Integer> currentFileSet;

    public SendFileParam(String sessionId,
                  int fileSetNum,
                  int fileCount,
                  int fileNum,
                  int fileIndex,
                  ArrayList<Integer> currentFileSet)
    {
        this.sessionId = sessionId;
        this.fileSetNum = fileSetNum;
        this.fileCount = fileCount;
        this.fileNum = fileNum;
        this.fileIndex = fileIndex;
        this.currentFileSet = currentFileSet;
    }

}
