/*
 * Turns DownloadPolicy.isEnabled into an int flag: 1 when enabled, 0 otherwise.
 */
package com.miletix.filesgo.utils;

import android.content.Context;

import com.dranetix.av.lib.helper.DownloadPolicy;

public class FlagHelper {

    /**
     * 开关开启返回1
     * 否则返回0
     */
    public static int checkEnabled(Context context){
        if(!DownloadPolicy.isEnabled(context)){
            return 0;
        }
        return 1;
    }
}
