package clean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The push database: table push_messages holds each received message until it is read or expires.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static DbHelper instance;

    private DbHelper(Context context) {
        super(context, "push_messages.db", null, 1);
    }

    private static synchronized DbHelper get(Context context) {
        if (instance == null) {
            instance = new DbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE push_messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id TEXT, msg_sid TEXT,"
                + " msg_module INTEGER, msg_type INTEGER, msg_body TEXT, msg_servertime INTEGER,"
                + " msg_localtime INTEGER, msg_validtime INTEGER, msg_localexpire INTEGER, msg_status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static SQLiteDatabase getWritableDatabase(Context context) {
        try {
            return get(context).getWritableDatabase();
        } catch (Exception e) {
            return null;
        }
    }

    public static SQLiteDatabase getReadableDatabase(Context context) {
        try {
            return get(context).getReadableDatabase();
        } catch (Exception e) {
            return null;
        }
    }
}
