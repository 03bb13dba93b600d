/*
 * Serializes a session id into the JSON body for a transfer-complete request; the no-argument
 * constructor sends an empty id.
 */
package com.selvilio.acdseephotosync.utils;

import com.google.gson.Gson;

public class JsonTransferCompleteRequest {
    public String SessionId = "";
    public JsonTransferCompleteRequest(){}
    public JsonTransferCompleteRequest(String sessionId){SessionId = sessionId;}

    public String toJson(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
