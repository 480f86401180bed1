// Stand-in for the Xiaomi MIMO ad SDK's entry point: starting it does nothing.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class MimoSdk {
    public static void init(Context context) {
    }
}
