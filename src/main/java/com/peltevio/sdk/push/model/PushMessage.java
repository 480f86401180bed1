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
 * One push message; the body is JSON and the valid time is in seconds; id is its row in
 * push_messages.
 */
public class PushMessage implements Parcelable {
    public long id = -1;
    public String messageId;
    public String sid;
    public long serverTime;
    public String body;
    public long localTime;
    public int module;
    public int messageType;
    public long validTime;

    public PushMessage() {
    }

    /**
     * True when the message has no body to show.
     */
    public static boolean hasNoBody(PushMessage message) {
        return message == null || TextUtils.isEmpty(message.body);
    }

    /**
     * The valid time in seconds; zero or less means the message is already void.
     */
    public long getValidTime() {
        return validTime;
    }

    /**
     * Stores the message as pending and tells the dispatcher that messages arrived.
     */
    public void savePending() {
        Context context = AppContextHolder.getContext();
        SQLiteDatabase db = DbHelper.getWritableDatabase(context);
        if (db == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("msg_id", messageId);
        cv.put("msg_sid", sid);
        cv.put("msg_module", module);
        cv.put("msg_type", messageType);
        cv.put("msg_body", body);
        cv.put("msg_servertime", serverTime);
        cv.put("msg_localtime", System.currentTimeMillis() / 1000);
        cv.put("msg_validtime", validTime);
        cv.put("msg_localexpire", System.currentTimeMillis() / 1000 + validTime);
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
    public void reportClick(boolean fromJPush) {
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
        message.messageId = cursor.getString(cursor.getColumnIndexOrThrow("msg_id"));
        message.sid = cursor.getString(cursor.getColumnIndexOrThrow("msg_sid"));
        message.module = cursor.getInt(cursor.getColumnIndexOrThrow("msg_module"));
        message.messageType = cursor.getInt(cursor.getColumnIndexOrThrow("msg_type"));
        message.body = cursor.getString(cursor.getColumnIndexOrThrow("msg_body"));
        message.serverTime = cursor.getLong(cursor.getColumnIndexOrThrow("msg_servertime"));
        message.localTime = cursor.getLong(cursor.getColumnIndexOrThrow("msg_localtime"));
        message.validTime = cursor.getLong(cursor.getColumnIndexOrThrow("msg_validtime"));
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(messageId);
        out.writeString(sid);
        out.writeLong(serverTime);
        out.writeString(body);
        out.writeLong(localTime);
        out.writeInt(module);
        out.writeInt(messageType);
        out.writeLong(validTime);
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            PushMessage message = new PushMessage();
            message.id = in.readLong();
            message.messageId = in.readString();
            message.sid = in.readString();
            message.serverTime = in.readLong();
            message.body = in.readString();
            message.localTime = in.readLong();
            message.module = in.readInt();
            message.messageType = in.readInt();
            message.validTime = in.readLong();
            return message;
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
}
