/*
 * Handles a debounced tap on the animated logo in the charging scene. It opens SavePowerActivity
 * in a new task with the "outapp_popup" source extra and launches it through the scene activity
 * with a callback that reports "function_btn_icon" under the scene id. It then finishes the scene.
 * The body is otherwise identical to the battery-icon listener, with its own PatchProxy method
 * ids.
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
 * Attached only in layout type 2, and only when clickType is 1. ChargeOnBatteryClickListener plays
 * the same role in layout type 1. Both listeners receive the inflated root as anchorView.
 */
class ChargeOnLogoClickListener(
    private val anchorView: View,
    private val activity: ChargeOnSceneActivity
) : DebouncedClickListener() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onDebouncedClick(v: View) {
        val patch = PatchProxy.proxy(
            arrayOf<Any>(
                v
            ),
            this,
            ChargeOnLogoClickListener.changeQuickRedirect,
            false,
            42609,
            arrayOf<Class<*>>(View::class.java),
            Void.TYPE
        )
        if (patch.isSupported) {
            return
        }
        val intent = Intent(anchorView.getContext(), SavePowerActivity::class.java)
        intent.putExtra("key_statistic_constants_from_source", "outapp_popup")
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The Runnable's own PatchProxy check uses this class's redirect slot, but the report
        // itself depends on launchActivity calling run.
        activity.launchActivity(intent, object : Runnable {
            override fun run() {
                val patch = PatchProxy.proxy(
                    arrayOf<Any>(),
                    this,
                    ChargeOnLogoClickListener.changeQuickRedirect,
                    false,
                    42620,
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
        // The scene is finished immediately after launching, whether or not the callback has run
        // yet.
        activity.finish()
    }
}
