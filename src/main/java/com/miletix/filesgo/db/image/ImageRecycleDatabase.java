/*
 * Keeps one process-wide Room database in the file image_recycle.db, holding the image_recycle
 * table. getInstance builds it lazily, and Room supplies ImageRecycleDatabase_Impl as the concrete
 * class behind this abstract type.
 */
package com.miletix.filesgo.db.image;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class ImageRecycleDatabase extends RoomDatabase {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ImageRecycleDatabase instance;

    public abstract ImageRecycleDao getImageRecycleDao();

    public static ImageRecycleDatabase getInstance(Context context) {
        Object[] objArr = {context};
        PatchProxyResult result = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 24496, new Class[]{Context.class}, ImageRecycleDatabase.class);
        if (result.isSupported) {
            return (ImageRecycleDatabase) result.result;
        }
        // Double-checked locking: the unlocked test skips the lock once the database is built, and
        // the second test inside the lock stops two threads from each building one.
        if (instance == null) {
            // A null context yields null only before the first build. After that, the stored
            // instance is returned whatever context is passed.
            if (context != null) {
                synchronized (ImageRecycleDatabase.class) {
                    if (instance == null) {
                        // Using the application context keeps the singleton from holding a
                        // shorter-lived context. allowMainThreadQueries lets DAO calls run on the
                        // UI thread.
                        instance = Room.databaseBuilder(context.getApplicationContext(), ImageRecycleDatabase.class, "image_recycle.db").allowMainThreadQueries().build();
                    }
                }
            } else {
                return null;
            }
        }
        return instance;
    }
}
