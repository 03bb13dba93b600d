/*
 * Holds the URL scheme string "http" as a shared constant.
 */
package com.selvilio.acdseephotosync.utils;

public class ProtocolType {
    public static final String HTTP = "http";
}
