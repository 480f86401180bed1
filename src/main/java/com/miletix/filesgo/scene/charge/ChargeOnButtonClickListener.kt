/*
 * Handles a debounced tap on the charging scene's clean button. It builds the same
 * SavePowerActivity intent and source extra as the icon listeners and launches it through the
 * scene activity with no analytics callback. It then finishes the scene. A PatchProxy check comes
 * first and skips the body when a patch is supported.
 */
package com.miletix.filesgo.scene.charge

import android.content.Intent
import android.view.View
import com.valdeza.activity.SavePowerActivity
import com.miletix.filesgo.scene.util.AnimationEffectButton
import com.miletix.filesgo.scene.util.DebouncedClickListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ChargeOnButtonClickListener(
    private val anchorButton: AnimationEffectButton,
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
            ChargeOnButtonClickListener.changeQuickRedirect,
            false,
            42618,
            arrayOf<Class<*>>(View::class.java),
            Void.TYPE
        )
        if (patch.isSupported) {
            return
        }
        // anchorButton only provides the Context; the clicked view v is not read.
        val intent = Intent(anchorButton.getContext(), SavePowerActivity::class.java)
        intent.putExtra("key_statistic_constants_from_source", "outapp_popup")
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // This overload takes no Runnable, so a button tap sends no "function_btn_icon" report,
        // unlike the icon and logo taps.
        activity.launchActivity(intent)
        activity.finish()
    }
}
