package com.syrenor.downloadlibrary;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The byte ranges of a download and their threads' state, kept in the "threads_msg" column as JSON.
 */
public class ThreadInfoCodec {

    public static class ThreadInfo implements Serializable {
        public int index;
        public long start;
        public long end;
        public long downloaded;
        public int status;
        public int responseCode;
        public int retryAfter;
        public int retryCount;
    }

    public static String encode(List<ThreadInfo> threads) {
        if (threads == null || threads.isEmpty()) {
            return "";
        }
        JSONArray array = new JSONArray();
        try {
            for (ThreadInfo info : threads) {
                JSONObject item = new JSONObject();
                item.put("index", info.index);
                item.put("start", info.start);
                item.put("end", info.end);
                item.put("downloaded", info.downloaded);
                item.put("status", info.status);
                array.put(item);
            }
        } catch (JSONException e) {
            return "";
        }
        return array.toString();
    }

    public static List<ThreadInfo> decode(List<ThreadInfo> threads, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return threads;
        }
        try {
            JSONArray array = new JSONArray(msg);
            List<ThreadInfo> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ThreadInfo info = new ThreadInfo();
                info.index = item.optInt("index");
                info.start = item.optLong("start");
                info.end = item.optLong("end");
                info.downloaded = item.optLong("downloaded");
                info.status = item.optInt("status");
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            return threads;
        }
    }
}
