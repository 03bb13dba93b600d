/*
 * Integer codes for two adapter kinds, grid and list.
 */
package com.selvilio.acdseephotosync.classes;

public class ViewType {
    public static final int GRID_ADAPTER = 1;
    public static final int LIST_ADAPTER = 2;
}
