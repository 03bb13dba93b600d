/*
 * Starts the given activity class from the given context with a plain explicit intent that adds no
 * extras or flags.
 */
package com.selvilio.acdseephotosync.utils;

import android.content.Context;
import android.content.Intent;

public class ActivityCoordinator {
    public static void startActivity(Context context, Class targetActivity) {
        Intent targetActivityIntent = new Intent(context, targetActivity);
        context.startActivity(targetActivityIntent);
    }
}
