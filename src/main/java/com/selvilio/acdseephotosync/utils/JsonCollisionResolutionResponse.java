/*
 * Holds the collision part of a transfer response: file indexes to overwrite, index and name pairs
 * to rename, and a skip flag, all starting as null.
 */
package com.selvilio.acdseephotosync.utils;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Set;

public class JsonCollisionResolutionResponse {
    public ArrayList<Integer> Overwrite;
    public ArrayList<Pair<Integer, String>> Rename;
    public Boolean Skip;

    public Set<Integer> SkipSet;

    private void initialDefaultValue() {
        Overwrite = null;
        Rename = null;
        Skip = null;
    }
    public JsonCollisionResolutionResponse() { initialDefaultValue(); }
}
