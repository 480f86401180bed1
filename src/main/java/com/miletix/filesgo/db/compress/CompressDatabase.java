/*
 * Room database for compress_info records. It is exposed as a lazily built, process-wide singleton
 * that uses double-checked locking on the volatile instance field.
 */
package com.miletix.filesgo.db.compress;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class CompressDatabase extends RoomDatabase {

    public abstract CompressInfoDao getCompressInfoDao();

    private static volatile CompressDatabase instance;

    public static CompressDatabase getInstance(Context context) {
        if (null == instance) {
            // With no instance built yet and a null context, this returns null instead of
            // building, so callers must handle a null result.
            if (null == context) {
                return null;
            }
            synchronized (CompressDatabase.class) {
                if (null == instance) {
                    // The application context keeps the singleton from holding an activity;
                    // main-thread queries are allowed, so DAO calls may run on the UI thread.
                    instance = Room.databaseBuilder(context.getApplicationContext(), CompressDatabase.class, "compress_info.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

}
