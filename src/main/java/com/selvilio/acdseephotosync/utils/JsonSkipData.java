/*
 * Builds the JSON body that skips one file set in a session; the constructor wraps the given
 * number in a one-element list, which Gson writes as an array.
 */
package com.selvilio.acdseephotosync.utils;

import com.google.gson.Gson;

import java.util.ArrayList;

public class JsonSkipData {

    public String SessionId;
    public ArrayList<Integer> FileSetNum;

    public JsonSkipData(String sessionId, int fileNum) {
        FileSetNum = new ArrayList<Integer>();
        FileSetNum.add(fileNum);
        SessionId = sessionId;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
