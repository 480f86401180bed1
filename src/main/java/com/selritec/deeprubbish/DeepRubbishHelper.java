package com.selritec.deeprubbish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import clean.PackageChecker;
import clean.DefaultSharedPrefs;

import java.io.File;

/**
 * Residual files of removed apps: the folders an app leaves on the shared storage
 * (Android/data, Android/media, Android/obb) once it is uninstalled. Their size is kept under
 * KEY_RESIDUAL_SIZE; the junk scan lists and cleans them.
 */
public class DeepRubbishHelper {
    public static final String KEY_RESIDUAL_SIZE = "sp_key_residual_junk_size";
    private static final String[] ROOTS = {"Android/data", "Android/media", "Android/obb"};

    /**
     * The size of what one package left behind.
     */
    public static long getResidualSize(String packageName) {
        long size = 0;
        File storage = Environment.getExternalStorageDirectory();
        for (String root : ROOTS) {
            size += sizeOf(new File(new File(storage, root), packageName));
        }
        return size;
    }

    /**
     * The size left behind by every package that is no longer installed.
     */
    public static long findAllResidualSize(Context context) {
        long size = 0;
        File storage = Environment.getExternalStorageDirectory();
        for (String root : ROOTS) {
            File[] folders = new File(storage, root).listFiles();
            if (folders == null) {
                continue;
            }
            for (File folder : folders) {
                if (folder.isDirectory() && !PackageChecker.isInstalled(context, folder.getName())) {
                    size += sizeOf(folder);
                }
            }
        }
        return size;
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Hears app removals and adds what each removed app left to the residual size.
     */
    public static class Monitor extends BroadcastReceiver {
        private static Monitor instance;
        private final Context context;
        private boolean started;

        private Monitor(Context context) {
            this.context = context;
        }

        public static synchronized Monitor getInstance(Context context) {
            if (instance == null) {
                instance = new Monitor(context.getApplicationContext());
            }
            return instance;
        }

        public synchronized void start() {
            if (started) {
                return;
            }
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            context.registerReceiver(this, filter);
            started = true;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getData() == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
            final String packageName = intent.getData().getSchemeSpecificPart();
            final Context appContext = context.getApplicationContext();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long size = getResidualSize(packageName);
                    if (size > 0) {
                        synchronized (Monitor.class) {
                            DefaultSharedPrefs.putLong(appContext, KEY_RESIDUAL_SIZE, DefaultSharedPrefs.getLong(appContext, KEY_RESIDUAL_SIZE, 0L) + size);
                        }
                    }
                }
            }, "DeepRubbish").start();
        }
    }
}
