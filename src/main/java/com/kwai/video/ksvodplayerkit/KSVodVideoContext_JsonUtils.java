/*
 * Converts the video context to and from JSON with a fixed set of keys, where the key
 * "stats_extra" maps to mExtra. Each method first asks the Robust patch proxy and returns the
 * patched result when it reports support. Only otherwise does the method's own body run. The two
 * fromJson overloads fill a new object the same way, and toJson writes the same keys back.
 */
package com.kwai.video.ksvodplayerkit;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public final class KSVodVideoContext_JsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static KSVodVideoContext fromJson(String json) {
        // The number and class arrays identify this exact method to the patch proxy, so each
        // method passes its own distinct number.
        com.meituan.robust.PatchProxyResult proxy = com.meituan.robust.PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 10097, new Class[]{String.class}, KSVodVideoContext.class);
        if (proxy.isSupported) {
            return (KSVodVideoContext) proxy.result;
        }
        JSONObject jsonObject = null;
        try {
            // Unparsable input throws here and is swallowed, leaving jsonObject null so the method
            // returns null instead of failing.
            jsonObject = new JSONObject(json);
        } catch (Exception e) {

        }
        if (jsonObject == null) {
            return null;
        }
        KSVodVideoContext ret = new KSVodVideoContext();
        // Each fallback is the fresh object's default, so missing keys leave strings null and
        // mClickTime 0; {"video_id":"abc"} yields only mVideoId "abc".
        ret.mVideoProfile = jsonObject.optString("video_profile", ret.mVideoProfile);
        ret.mEnterAction = jsonObject.optString("enter_action", ret.mEnterAction);
        ret.mVideoId = jsonObject.optString("video_id", ret.mVideoId);
        ret.mClickTime = jsonObject.optLong("click_time", ret.mClickTime);
        ret.mExtra = jsonObject.optString("stats_extra", ret.mExtra);
        return ret;
    }

    public static KSVodVideoContext fromJson(JSONObject jsonObject) {
        com.meituan.robust.PatchProxyResult proxy = com.meituan.robust.PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 10098, new Class[]{JSONObject.class}, KSVodVideoContext.class);
        if (proxy.isSupported) {
            return (KSVodVideoContext) proxy.result;
        }
        if (jsonObject == null) {
            return null;
        }
        KSVodVideoContext ret = new KSVodVideoContext();
        ret.mVideoProfile = jsonObject.optString("video_profile", ret.mVideoProfile);
        ret.mEnterAction = jsonObject.optString("enter_action", ret.mEnterAction);
        ret.mVideoId = jsonObject.optString("video_id", ret.mVideoId);
        ret.mClickTime = jsonObject.optLong("click_time", ret.mClickTime);
        ret.mExtra = jsonObject.optString("stats_extra", ret.mExtra);
        return ret;
    }

    public static String toJson(KSVodVideoContext ksVodVideoContext) {
        com.meituan.robust.PatchProxyResult proxy = com.meituan.robust.PatchProxy.proxy(new Object[]{ksVodVideoContext}, null, changeQuickRedirect, true, 10099, new Class[]{KSVodVideoContext.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Each put has its own try, so one failing key does not drop the others; a null context
        // makes every field read throw, giving "{}".
        JSONObject jsonObject = new JSONObject();
        try { jsonObject.put("video_profile", ksVodVideoContext.mVideoProfile); } catch (Exception e) {}
        try { jsonObject.put("enter_action", ksVodVideoContext.mEnterAction); } catch (Exception e) {}
        try { jsonObject.put("video_id", ksVodVideoContext.mVideoId); } catch (Exception e) {}
        try { jsonObject.put("click_time", ksVodVideoContext.mClickTime); } catch (Exception e) {}
        try { jsonObject.put("stats_extra", ksVodVideoContext.mExtra); } catch (Exception e) {}
        return jsonObject.toString();
    }
}
