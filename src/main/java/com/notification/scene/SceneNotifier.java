/*
 * Decides when to show the notification-clean scene, and sends scene notifications as an activity
 * intent aimed at this app's own package. showIfDue keeps a send count and a time stamp in
 * PrefsUtil under prefixed keys. It waits three days before the first notice and two days between
 * later ones, and stops after three. Each notice goes through sendNotification, which filters by
 * SceneCache's allowed keys and records the send.
 */
package com.notification.scene;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import clean.PrefsUtil;
import clean.SceneCache;
import clean.SceneItem;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public class SceneNotifier {

    public static boolean active;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showIfDue(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14732, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // scount counts notices already sent. Above 2 means three have gone out, and nothing more
        // is tried.
        int scount = PrefsUtil.getInt(context, statusKey("key_scene_nc"), 0);
        if (scount > 2) return;
        long now = System.currentTimeMillis();
        long stime = PrefsUtil.getLong(context, timeKey("key_scene_nc"), 0L);
        // The first call stores now as the start time, so the three-day wait counts from then.
        // This happens even when the provider then reports the scene enabled.
        if (stime <= 0) {
            stime = now;
            PrefsUtil.putLong(context, timeKey("key_scene_nc"), stime);
        }
        if (SceneManager.getProvider().isSceneEnabled(context)) return;
        // the first notice waits three days; a negative elapsed time falls through to it as well
        if (scount != 0 || now - stime < TimeUnit.DAYS.toMillis(3)) {
            long duration = now - stime;
            if (duration >= 0) {
                // Example: the first notice on day 3 sets scount to 1 and the stamp to day 3. A
                // call on day 4 sends nothing, a call on day 5 sends the second notice and sets
                // scount to 2, and two days later the third notice makes scount 3.
                if (scount > 0 && scount < 3 && duration >= TimeUnit.DAYS.toMillis(2)) {
                    SceneItem sceneItem = SceneItem.newBuilder().setKey("key_scene_nc").setBigTitle(context.getString(R.string.string_more_notification_disturb)).setSubTitle(context.getString(R.string.string_notification_clean_intro)).setIntent(SceneManager.getProvider().buildActionIntent(context, "key_scene_nc")).build();
                    // Count and stamp advance only when sendNotification returns true, so a key
                    // filtered out by SceneCache does not use up an attempt.
                    if (sendNotification(context, sceneItem)) {
                        scount++;
                        PrefsUtil.putInt(context, statusKey("key_scene_nc"), scount);
                        PrefsUtil.putLong(context, timeKey("key_scene_nc"), now);
                    }
                }
                return;
            }
        }
        // Reached when scount is 0 and three days have passed, or when the clock reads earlier
        // than the stamp. This version adds a button text.
        SceneItem sceneItem = SceneItem.newBuilder().setKey("key_scene_nc").setBigTitle(context.getString(R.string.string_more_notification_disturb)).setSubTitle(context.getString(R.string.string_notification_clean_intro)).setButtonText(context.getString(R.string.string_boost_dialog_btn_clean)).setIntent(SceneManager.getProvider().buildActionIntent(context, "key_scene_nc")).build();
        if (sendNotification(context, sceneItem)) {
            scount++;
            PrefsUtil.putInt(context, statusKey("key_scene_nc"), scount);
            PrefsUtil.putLong(context, timeKey("key_scene_nc"), now);
        }
    }

    private static String statusKey(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 14733, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // For example, key_scene_nc becomes sts_key_scene_nc, and timeKey below gives
        // sti_key_scene_nc.
        return "sts_" + key;
    }

    private static String timeKey(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 14734, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "sti_" + key;
    }

    public static boolean sendNotification(Context context, SceneItem item) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, item}, null, changeQuickRedirect, true, 14735, new Class[]{Context.class, SceneItem.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // A null allowed-key set applies no filter. A non-null set without this key returns false
        // before any intent is built.
        HashSet<String> cs = SceneCache.getAllowedKeys(context);
        if (cs != null && !cs.contains(item.key)) return false;

        Intent sceneIntent = new Intent();
        sceneIntent.setAction(context.getPackageName() + ".action.SEND_NOTIFICATION_SCENES");
        sceneIntent.setPackage(context.getPackageName());
        sceneIntent.putExtra("key", item.key);
        sceneIntent.putExtra("bigTitle", item.bigTitle);
        sceneIntent.putExtra("subTitle", item.subTitle);
        sceneIntent.putExtra("buttonText", item.buttonText);
        sceneIntent.putExtra("unit", item.unit);
        sceneIntent.putExtra("value", String.valueOf(item.value));
        sceneIntent.putExtra("appName", context.getString(R.string.string_app_name));
        if (item.intent != null && item.intent.getComponent() != null && !TextUtils.isEmpty(item.intent.getComponent().getClassName())) {
            sceneIntent.putExtra("deepLink", "vision://" + context.getPackageName() + "?class_name=" + item.intent.getComponent().getClassName());
            sceneIntent.putExtra("class_name", item.intent.getComponent().getClassName());
        }
        // The send is recorded before startActivity, so it counts even if startActivity then
        // throws ActivityNotFoundException because nothing in the package handles the action.
        SceneCache.recordSent(context);
        sceneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(sceneIntent);

        return true;
    }
}
