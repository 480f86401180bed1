/*
 * Abstract Room database for wallpaper rows; WallpaperDatabase_Impl supplies its schema.
 */
package com.miletix.filesgo.db.wallpaper;

import androidx.room.RoomDatabase;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class WallpaperDatabase extends RoomDatabase {
  public static ChangeQuickRedirect changeQuickRedirect;
}
