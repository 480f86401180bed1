package com.syrenor.downloadlibrary;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Whether a download that stopped for lack of space (status 199) may start again.
 */
public class StorageChecker {
    static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

    public static boolean hasEnoughSpace(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getUsableSpace() > MIN_FREE_BYTES;
    }
}
