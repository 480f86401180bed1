// Stand-in for the crash reporting SDK's init entry: no crash service, nothing is reported.
package com.tencent.buglyx;

import android.content.Context;

public class a {
    public static void a(Context context) {
    }
}
