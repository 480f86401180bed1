/*
 * Keeps one process-wide Room database in the file install_app.db, built on the first getInstance
 * call that passes a non-null context; callers reach its table through getInstallAppDao.
 */
package com.miletix.filesgo.db.db.popup;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class InstallAppDatabase extends RoomDatabase {
  public static ChangeQuickRedirect changeQuickRedirect;
  private static volatile InstallAppDatabase instance;

  public abstract InstallAppDao getInstallAppDao();

  public static InstallAppDatabase getInstance(Context context) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] {context}, null, changeQuickRedirect, true, 41934, new Class[] {Context.class}, InstallAppDatabase.class);
    if (patchProxyResult.isSupported) {
      return (InstallAppDatabase)patchProxyResult.result;
    }
    // With a null context and no instance yet, null is returned; the second check under the class
    // lock stops two racing threads from building two databases.
    if (instance == null && context != null) {
      synchronized (InstallAppDatabase.class) {
        if (instance == null)
          instance = (InstallAppDatabase)Room.databaseBuilder(context.getApplicationContext(), InstallAppDatabase.class, "install_app.db").fallbackToDestructiveMigration().build();
      } 
    } 
    return instance;
  }
}
