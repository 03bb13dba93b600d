/*
 * Holds the chunk, file, file-set and whole-transfer success flags of a transfer reply, plus any
 * collision details; each starts null, so an absent flag stays distinct from false.
 */
package com.selvilio.acdseephotosync.utils;

public class JsonFileTransferResponse {
    public Boolean FileChunkSuccess;
    public Boolean FileSuccess;
    public Boolean FileSetSuccess;
    public Boolean FileTransferSuccess;
    public JsonCollisionResolutionResponse Collision;

    private void initialDefaultValues(){
        FileChunkSuccess = null;
        FileSuccess = null;
        FileSetSuccess = null;
        FileTransferSuccess = null;
        Collision = null;
    }

    public JsonFileTransferResponse(){
        initialDefaultValues();
    }
}
