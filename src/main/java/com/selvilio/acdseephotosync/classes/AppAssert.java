package com.selvilio.acdseephotosync.classes;

public class AppAssert
{
    /**
     * assertCond is ignored, so a false condition neither stops nor logs anything.
     */
    public static void appAssert(boolean assertCond)
    {
        // Application asserts are disabled
    }
}
