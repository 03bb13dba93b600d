/*
 * Carries only the status text of a failed reply, null until it is set.
 */
package com.selvilio.acdseephotosync.utils;

public class JsonResponseFail {
    public String StatusResponse = null;
}
