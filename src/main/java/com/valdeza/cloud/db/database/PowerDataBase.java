/*
 * Declares the Room database whose only DAO is PowerDao; PowerDataBase_Impl supplies schema and
 * DAO.
 */
package com.valdeza.cloud.db.database;

import androidx.room.RoomDatabase;

import clean.PowerDao;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class PowerDataBase extends RoomDatabase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract PowerDao getPowerDao();
}
