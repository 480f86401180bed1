/*
 * Reads a configuration file and turns its top-level JSON object into a map. loadConfFile checks
 * the name and the file and reads the text, parseConf builds a JSONObject from that text, and
 * toMap flattens its keys. Every method first offers the call to PatchProxy with
 * changeQuickRedirect and returns that result when the call is supported. A missing or empty file
 * yields null.
 */
package com.cyroza.engine.util;

import android.text.TextUtils;

import com.cyroza.engine.util.io.FileReadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configuration file parser
 */
public final class ConfParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Map loadConfFile(String fileName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileName}, null, changeQuickRedirect, true, 1075, new Class[]{String.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        String confData;
        if (TextUtils.isEmpty(fileName) || !new File(fileName).exists()) {
            confData = null;
        } else {
            confData = FileReadUtils.readToString(fileName);
        }
        if (TextUtils.isEmpty(confData)) {
            return null;
        }
        return parseConf(confData);
    }

    /**
     * Nested objects and arrays are stored as JSONObject and JSONArray values without further
     * conversion, and anything else is stored as its string form; e.g.
     * {"a":{"x":1},"b":[2],"c":"","d":5} gives a→JSONObject, b→JSONArray and d→"5", with no entry
     * for c.
     */
    public static Map toMap(JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 1076, new Class[]{JSONObject.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map retMap = new HashMap();
        Iterator keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object value = jsonObject.optJSONObject(key);
            if (value == null) {
                value = jsonObject.optJSONArray(key);
            }
            if (value == null) {
                value = jsonObject.optString(key, "");
                // Keys with empty plain values are skipped
                if (TextUtils.isEmpty((String) value)) {
                    continue;
                }
            }
            retMap.put(key, value);
        }
        return retMap;
    }

    private static Map parseConf(String confData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{confData}, null, changeQuickRedirect, true, 1077, new Class[]{String.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        } else if (TextUtils.isEmpty(confData)) {
            return null;
        } else {
            Map confMap = new HashMap();
            try {
                // If the text cannot be parsed, confMap keeps the empty HashMap created above, so
                // malformed JSON returns an empty map rather than null.
                confMap = toMap(new JSONObject(confData));
            } catch (JSONException e) {
                Logger.log("ConfParser", "buildConfMap meets exception", e);
            }
            return confMap;
        }
    }
}
