package com.peltevio.sdk.push.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clean.AppContextHolder;
import clean.DbHelper;

/**
 * One push message: b message id, c sid, d server time, e body (JSON), g local time, h module,
 * i message type, j valid time in seconds; id is its row in push_messages.
 */
public class PushMessage implements Parcelable {
    public long id = -1;
    public String b;
    public String c;
    public long d;
    public String e;
    public long g;
    public int h;
    public int i;
    public long j;

    public PushMessage() {
    }

    /**
     * True when the message has no body to show.
     */
    public static boolean a(PushMessage message) {
        return message == null || TextUtils.isEmpty(message.e);
    }

    /**
     * The valid time in seconds; zero or less means the message is already void.
     */
    public long a() {
        return j;
    }

    /**
     * Stores the message as pending and tells the dispatcher that messages arrived.
     */
    public void b() {
        Context context = AppContextHolder.getContext();
        SQLiteDatabase db = DbHelper.getWritableDatabase(context);
        if (db == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("msg_id", b);
        cv.put("msg_sid", c);
        cv.put("msg_module", h);
        cv.put("msg_type", i);
        cv.put("msg_body", e);
        cv.put("msg_servertime", d);
        cv.put("msg_localtime", System.currentTimeMillis() / 1000);
        cv.put("msg_validtime", j);
        cv.put("msg_localexpire", System.currentTimeMillis() / 1000 + j);
        cv.put("msg_status", -1);
        id = db.insert("push_messages", null, cv);
        Intent intent = new Intent("com.peltevio.push.onreceivemsg");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Reports a click on this message to the dispatcher; fromJPush marks a click on a notification
     * that the push SDK drew itself.
     */
    public void a(boolean fromJPush) {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent("com.peltevio.push.onreceivemsg.click");
        intent.setPackage(context.getPackageName());
        intent.putExtra("CLICK_TYPE", fromJPush);
        intent.putExtra("CLICK_OBJ", this);
        context.sendBroadcast(intent);
    }

    public static PushMessage fromCursor(Cursor cursor) {
        PushMessage message = new PushMessage();
        message.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        message.b = cursor.getString(cursor.getColumnIndexOrThrow("msg_id"));
        message.c = cursor.getString(cursor.getColumnIndexOrThrow("msg_sid"));
        message.h = cursor.getInt(cursor.getColumnIndexOrThrow("msg_module"));
        message.i = cursor.getInt(cursor.getColumnIndexOrThrow("msg_type"));
        message.e = cursor.getString(cursor.getColumnIndexOrThrow("msg_body"));
        message.d = cursor.getLong(cursor.getColumnIndexOrThrow("msg_servertime"));
        message.g = cursor.getLong(cursor.getColumnIndexOrThrow("msg_localtime"));
        message.j = cursor.getLong(cursor.getColumnIndexOrThrow("msg_validtime"));
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(b);
        out.writeString(c);
        out.writeLong(d);
        out.writeString(e);
        out.writeLong(g);
        out.writeInt(h);
        out.writeInt(i);
        out.writeLong(j);
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            PushMessage message = new PushMessage();
            message.id = in.readLong();
            message.b = in.readString();
            message.c = in.readString();
            message.d = in.readLong();
            message.e = in.readString();
            message.g = in.readLong();
            message.h = in.readInt();
            message.i = in.readInt();
            message.j = in.readLong();
            return message;
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
}
