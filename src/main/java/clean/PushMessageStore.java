/*
 * Static helpers for server registration and for the push_messages SQLite table. register and
 * registerJPush both check the registration id, store the client id and queue a BindTask through
 * ProcessInit.execute. They differ in the preference key and in the extra true flag the JPush
 * variant passes to the task. An invalid id is reported to the callback as a BindError instead.
 * markRead and markReadAll change unread rows (status -1) to status 1. getPendingMessages returns
 * unread, unexpired rows, newest server time first.
 */
package clean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.peltevio.sdk.push.model.PushMessage;

import java.util.ArrayList;
import java.util.List;

public class PushMessageStore {

    public static void register(Context context, String clientId,
                                String registrationId, BindCallback bindCallback) {
        // registration ids must be shorter than 512 characters
        boolean isValidReg = !TextUtils.isEmpty(registrationId) && registrationId.length() < 512;
        // A null, empty or 512-character-or-longer id never queues a task.
        if (isValidReg) {
            ClientInfo clientInfo = null;
            BindResult.Listener callback = null;
            // A null callback is allowed; the task then gets null client info and a null listener,
            // and invalid ids are dropped silently.
            if (bindCallback != null) {
                clientInfo = bindCallback.getClientInfo();
                callback = bindCallback.getListener();
            }

            // An empty client id leaves any previously stored value in place.
            if (!TextUtils.isEmpty(clientId)) {
                PrefsStore.put("_client_id", clientId);
            }

            ProcessInit.execute(new BindTask(context, clientId, registrationId,
                    clientInfo, callback));
        } else {
            if (bindCallback != null) {
                bindCallback.notifyError(new BindError("Registration id is invalid : "
                        + registrationId));
            }
        }
    }

    public static void registerJPush(Context context, String clientId,
            String registrationId, BindCallback bindCallback) {
        boolean isValidReg = !TextUtils.isEmpty(registrationId) && registrationId.length() < 512;
        if (isValidReg) {
            ClientInfo clientInfo = null;
            BindResult.Listener callback = null;
            if (bindCallback != null) {
                clientInfo = bindCallback.getClientInfo();
                callback = bindCallback.getListener();
            }

            if (!TextUtils.isEmpty(clientId)) {
                PrefsStore.put("_client_id_jpush", clientId);
            }

            ProcessInit.execute(new BindTask(context, clientId, registrationId,
                    clientInfo, callback, true));
        } else {
            if (bindCallback != null) {
                bindCallback.notifyError(new BindError("Registration id is invalid : "
                        + registrationId));
            }
        }
    }

    /**
     * A null message returns false; otherwise the result of markReadAll for a one-element list.
     */
    public static boolean markRead(Context context, PushMessage msg) {
        if (msg == null) {
            return false;
        }

        List<PushMessage> messages = new ArrayList<>(1);
        messages.add(msg);
        return markReadAll(context, messages);
    }

    /**
     * Returns true for any non-null list, even when every id is negative or no row changed; rows
     * with negative ids are skipped.
     */
    public static boolean markReadAll(Context context, List<PushMessage> messages) {
        if (messages == null) {
            return false;
        }

        for (PushMessage msg : messages) {
            if (msg.id < 0) {
                continue;
            }

            updateStatusRead(context, msg);
        }

        return true;
    }

    /**
     * Class-level synchronization serializes these writes. Only rows still at status -1 change, so
     * repeated calls are harmless. Database errors are printed and swallowed, and callers cannot
     * see them.
     */
    private synchronized static void updateStatusRead(Context context, PushMessage msg) {
        ContentValues values = new ContentValues();
        values.put("msg_status", Integer.valueOf(1));

        SQLiteDatabase db = DbHelper.getWritableDatabase(context);
        if (db != null) {
            try {
                db.update("push_messages",
                        values,
                        "_id=" + msg.id
                                + " and msg_status=-1",
                        null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static List<PushMessage> getPendingMessages(Context context) {
        List<PushMessage> messages = new ArrayList<>();
        // msg_localexpire is compared in seconds: e.g. 5,250 ms becomes 5 in integer division.
        String selection = "msg_status=-1 AND msg_localexpire > "
                + System.currentTimeMillis() / 1000;

        // With no database the result is an empty list.
        SQLiteDatabase db = DbHelper.getReadableDatabase(context);
        if (db != null) {
            Cursor cursor = db.query("push_messages", null, selection, null, null, null,
                    "msg_servertime desc");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // Rows for which fromCursor returns null are skipped.
                        PushMessage msg = PushMessage.fromCursor(cursor);
                        if (msg != null) {
                            messages.add(msg);
                        }
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }
        }

        return messages;
    }

}
