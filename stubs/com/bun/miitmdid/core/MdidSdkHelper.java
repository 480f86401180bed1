// Stand-in for the MSA device-id SDK: the device is not supported (code 1008612), no id is given.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        return 1008612;
    }
}
