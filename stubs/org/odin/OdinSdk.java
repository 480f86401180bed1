// Stand-in for the data-service SDK: keeps the context and an instance of the config class it is given.
package org.odin;

import android.content.Context;

public class OdinSdk {
    private static Context context;
    private static Object config;

    public static void init(Context ctx, Class<?> configClass) {
        context = ctx.getApplicationContext();
        try {
            config = configClass.newInstance();
        } catch (Exception e) {
            config = null;
        }
    }
}
