package com.selvilio.acdseephotosync.utils;

import com.google.gson.Gson;

/* Utility class to send Cancel request data
*/
public class JsonCancelData {

    // If true, delete the files of the cancelled job
    public boolean DeleteFiles;
    // SessionId to be cancelled
    public String SessionId;

    /**
     * Gson uses the field names as JSON keys, giving {"DeleteFiles":true,"SessionId":"..."}.
     */
    public JsonCancelData(String sessionId, boolean delete){
        DeleteFiles = delete;
        SessionId = sessionId;
    }

    public String toJson(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
