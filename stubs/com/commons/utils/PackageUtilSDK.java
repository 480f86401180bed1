// Stand-in for the package-utility SDK: keeps the application context it is given.
package com.commons.utils;

import android.content.Context;

public class PackageUtilSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
