/*
 * Handles a debounced tap on the charging scene's battery icon. It opens SavePowerActivity in a
 * new task, tagged with a source extra, and hands it to the scene activity's launchActivity along
 * with a callback that reports a "function_btn_icon" event under the scene id. It then finishes
 * the scene. Each body first asks Robust's PatchProxy whether a patch replaces it, and returns
 * early if so.
 */
package com.miletix.filesgo.scene.charge

import android.content.Intent
import android.view.View
import clean.ScreenAnalytics
import com.valdeza.activity.SavePowerActivity
import com.miletix.filesgo.scene.util.DebouncedClickListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * anchorView only supplies the Context for the Intent; activity is the hosting scene whose
 * launchActivity, getSceneId and finish are called.
 */
class ChargeOnBatteryClickListener(
    private val anchorView: View,
    private val activity: ChargeOnSceneActivity
) : DebouncedClickListener() {
    companion object {
        /**
         * The Robust redirect slot read by every PatchProxy call in this class, including the one
         * inside the anonymous Runnable.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onDebouncedClick(v: View) {
        val patch = PatchProxy.proxy(
            arrayOf<Any>(
                v
            ),
            this,
            ChargeOnBatteryClickListener.changeQuickRedirect,
            false,
            42616,
            arrayOf<Class<*>>(View::class.java),
            Void.TYPE
        )
        if (patch.isSupported) {
            return
        }
        val intent = Intent(anchorView.getContext(), SavePowerActivity::class.java)
        intent.putExtra("key_statistic_constants_from_source", "outapp_popup")
        // Android requires a new-task flag when an Activity is started from a non-Activity
        // Context; here the flag also places SavePowerActivity in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The analytics report runs only when launchActivity invokes this Runnable, not at click
        // time.
        activity.launchActivity(intent, object : Runnable {
            override fun run() {
                val patch = PatchProxy.proxy(
                    arrayOf<Any>(),
                    this,
                    ChargeOnBatteryClickListener.changeQuickRedirect,
                    false,
                    42619,
                    arrayOf<Class<*>>(),
                    Void.TYPE
                )
                if (patch.isSupported) {
                    return
                }
                ScreenAnalytics.report(
                    activity.getSceneId(),
                    "function_btn_icon"
                )
            }
        })
        // The scene is finished straight after the launch request, so the popup does not stay
        // beneath the new screen.
        activity.finish()
    }
}
