/*
 * Keeps localized virus descriptions in the SQLite table vir_des, one row per parsed VirusName,
 * with the text XOR-encoded in the des column. storeDescription packs the zh, en and in texts into
 * one JSON string, encodes it and writes it through insertRow. queryDescription selects on the
 * same three name parts through queryRows and decodes the first match. Both wrap their database
 * work in the pendingOps counter, so close() leaves the connection open while either is running.
 * Most methods first pass the call to PatchProxy and return its result instead when it reports
 * isSupported.
 */
package com.cyroza.engine.virdes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.cyroza.engine.scan2.VirusName;
import com.cyroza.engine.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class VirDesDb extends SQLiteOpenHelper {
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Created once by getInstance, which keeps the Context from the first call and ignores the
    * contexts given later.
    */
   private static VirDesDb instance;
   /**
    * Counts queryDescription and storeDescription calls between their increment and decrement;
    * close() closes only when this is zero.
    */
   private final AtomicInteger pendingOps = new AtomicInteger(0);

   private VirDesDb(Context context) {
      // Opening a file with another schema version runs onUpgrade or onDowngrade, and both throw
      // away the stored rows.
      super(context, "vir_des", (SQLiteDatabase.CursorFactory)null, 3);
   }

   private synchronized long insertRow(ContentValues values) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{values}, this, changeQuickRedirect, false, 1932, new Class[]{ContentValues.class}, Long.TYPE);
      if (result.isSupported) {
         return (Long)result.result;
      } else {
         SQLiteDatabase database;
         try {
            // Opening may run onCreate or onUpgrade first; an SQLiteException here is logged and
            // turned into the 0 result below instead of being thrown.
            database = this.getWritableDatabase();
         } catch (SQLiteException e) {
            Logger.error("DesDB", "insertVirDes catch SQLiteException", e);
            database = null;
         }

         if (database == null) {
            return 0L;
         } else {
            // replace returns the new row id, or -1 on failure. SQLite replaces a row only on a
            // unique-key conflict, and only _id is unique here, so storing the same name again
            // adds another row.
            return database.replace("vir_des", (String)null, values);
         }
      }
   }

   /**
    * Returns null when selection is null or when opening or querying throws; the caller closes any
    * cursor it gets back.
    */
   private synchronized Cursor queryRows(String selection, String[] columns) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{selection, columns}, this, changeQuickRedirect, false, 1930, new Class[]{String.class, String[].class}, Cursor.class);
      if (result.isSupported) {
         return (Cursor)result.result;
      } else {
         String message;
         try {
            SQLiteDatabase database = this.getReadableDatabase();
            if (selection != null) {
               return database.query("vir_des", columns, selection, (String[])null, (String)null, (String)null, (String)null);
            }
            return null;
         } catch (SQLiteDatabaseCorruptException e) {
            message = e.getMessage();
         } catch (SQLiteException e) {
            message = e.getMessage();
         }

         Logger.debug(message);
         return null;
      }
   }

   public static synchronized VirDesDb getInstance(Context context) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object)null, changeQuickRedirect, true, 1925, new Class[]{Context.class}, VirDesDb.class);
      if (result.isSupported) {
         return (VirDesDb)result.result;
      } else {
         if (instance == null) {
            instance = new VirDesDb(context);
         }

         return instance;
      }
   }

   /**
    * Applies the XOR of both keys to every char. XOR does not depend on order, so the encode and
    * decode key orders give the same mask and the transform undoes itself. Null or empty text
    * comes back unchanged.
    */
   private static String xorTransform(String text, boolean encode) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{text, new Byte(encode ? (byte)1 : (byte)0)}, (Object)null, changeQuickRedirect, true, 1926, new Class[]{String.class, Boolean.TYPE}, String.class);
      if (result.isSupported) {
         return (String)result.result;
      } else if (TextUtils.isEmpty(text)) {
         return text;
      } else {
         int keyA = 94;
         int keyB = 42;
         if (!encode) {
            keyA = 42;
            keyB = 94;
         }

         char[] chars = text.toCharArray();

         for(int i = 0; i < chars.length; ++i) {
            chars[i] = (char)(chars[i] ^ keyB ^ keyA);
         }

         return new String(chars);
      }
   }

   // Quotes a value as an SQL string literal
   private static String quote(Object value) {
      // String.valueOf turns a null part into the text null, so a missing name part matches that
      // literal string rather than SQL NULL.
      return DatabaseUtils.sqlEscapeString(String.valueOf(value));
   }

   public final String queryDescription(VirusName name) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 1931, new Class[]{VirusName.class}, String.class);
      if (result.isSupported) {
         return (String)result.result;
      } else {
         // The column mapping must match storeDescription: family holds getVariant(), type holds
         // getFamily() and var holds getSuffix(). Values are escaped by quote, not bound as
         // arguments.
         String selection = "family = " + quote(name.getVariant()) + " and type = " + quote(name.getFamily()) + " and var = " + quote(name.getSuffix());
         String[] columns = new String[]{"des"};
         this.pendingOps.getAndIncrement();
         Cursor cursor = this.queryRows(selection, columns);
         String description = "";
         // Only the first matching row is read. With no row or a null cursor the result stays the
         // empty string.
         if (cursor != null && cursor.moveToNext()) {
            description = cursor.getString(cursor.getColumnIndex("des"));
            // An empty value or the marker none is returned as stored; anything else is decoded
            // back to the JSON text written by storeDescription.
            if (!TextUtils.isEmpty(description) && !"none".equals(description)) {
               description = xorTransform(description, false);
            }
         }

         if (cursor != null) {
            cursor.close();
         }

         this.pendingOps.getAndDecrement();
         return description;
      }
   }

   /**
    * A null or empty map stores nothing, and the insert result is not reported to the caller.
    */
   public final void storeDescription(Map descriptions, VirusName name) {
      if (!PatchProxy.proxy(new Object[]{descriptions, name}, this, changeQuickRedirect, false, 1933, new Class[]{Map.class, VirusName.class}, Void.TYPE).isSupported) {
         if (descriptions != null && !descriptions.isEmpty()) {
            ContentValues values = new ContentValues();
            String zh = (String)descriptions.get("zh");
            String en = (String)descriptions.get("en");
            String in = (String)descriptions.get("in");
            JSONObject json = new JSONObject();

            try {
               // JSONObject.put with a null value removes the key, so a language missing from the
               // map is left out of the stored JSON.
               json.put("zh", zh);
               json.put("en", en);
               json.put("in", in);
            } catch (JSONException e) {
               Logger.warn("DesDB", "insertVirDes JSONException", e);
            }

            values.put("des", xorTransform(json.toString(), true));
            json.toString();
            values.put("family", name.getVariant());
            values.put("type", name.getFamily());
            values.put("var", name.getSuffix());
            this.pendingOps.getAndIncrement();
            this.insertRow(values);
            this.pendingOps.getAndDecrement();
         }
      }
   }

   @Override
   public final synchronized void close() {
      if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1934, new Class[0], Void.TYPE).isSupported) {
         // A skipped close is not retried, so the helper stays open until close() is called again
         // while no counted call is running.
         if (this.pendingOps.get() == 0) {
            super.close();
         }

      }
   }

   @Override
   public final void onCreate(SQLiteDatabase database) {
      if (!PatchProxy.proxy(new Object[]{database}, this, changeQuickRedirect, false, 1927, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
         database.execSQL("CREATE TABLE vir_des( _id INTEGER primary key autoincrement,family TEXT ,var TEXT ,type TEXT ,des TEXT );");
         database.execSQL("CREATE INDEX index_virdes on vir_des (family, type, var);");
      }
   }

   @Override
   public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      if (!PatchProxy.proxy(new Object[]{database, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 1929, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
         if (oldVersion > newVersion) {
            database.execSQL("drop table if exists vir_des");
            database.execSQL("CREATE TABLE vir_des( _id INTEGER primary key autoincrement,family TEXT ,var TEXT ,type TEXT ,des TEXT );");
         }

      }
   }

   @Override
   public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      if (!PatchProxy.proxy(new Object[]{database, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 1928, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
         // Any version increase drops the table and rebuilds it with its index through onCreate,
         // so descriptions must be stored again.
         if (newVersion > oldVersion) {
            database.execSQL("drop table if exists vir_des");
            this.onCreate(database);
         }

      }
   }
}
