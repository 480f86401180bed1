// Stand-in for the InMobi ad SDK: starting it does nothing, it serves no ads.
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {
    public static void init(Context context, String accountId) {
    }
}
