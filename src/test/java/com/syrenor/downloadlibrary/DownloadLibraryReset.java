package com.syrenor.downloadlibrary;

import clean.AbstractDownloader;

import java.lang.reflect.Field;

/**
 * Each Robolectric test has its own Application, while the download library keeps its singletons
 * for the life of the process: a test that downloads drops them first.
 */
public class DownloadLibraryReset {

    public static void reset() throws Exception {
        clear(DownloadManager.class, "sInstance");
        // the last test's scheduler keeps its update thread, which would post to that test's rows
        Field instance = DownloadScheduler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            Field thread = DownloadScheduler.class.getDeclaredField("updateThread");
            thread.setAccessible(true);
            ((android.os.HandlerThread) thread.get(instance.get(null))).quit();
        }
        clear(DownloadScheduler.class, "instance");
        clear(AbstractDownloader.class, "instance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
