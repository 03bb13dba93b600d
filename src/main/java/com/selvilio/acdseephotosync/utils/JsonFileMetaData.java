/*
 * Describes one chunk of a file sent within a session, and serializes itself with Gson, whose
 * field names become the JSON keys.
 */
package com.selvilio.acdseephotosync.utils;

import com.google.gson.Gson;

public class JsonFileMetaData {
    public String SessionId = "";
    public int FileSetNum = 0;
    public int FileNum = 0;
    public int ChunkNum = 0;
    public int ChunkCount = 0;
    public String FilePath = "";
    public String FileName = "";
    /**
     * The byte offset and the file size are strings, so they appear as JSON strings, not numbers.
     */
    public String FirstByteIndex = "";
    public String FileSize = "";
    public int FileCount = 0;
    public String FileCreationDate = "";
    public String FileModificationDate = "";

    public String toGson(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
