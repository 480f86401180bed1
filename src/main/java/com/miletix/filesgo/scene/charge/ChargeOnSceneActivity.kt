/*
 * Builds the content of the charging scene. createContentView inflates the layout and chooses a
 * battery-icon layout or an animated-logo layout from the config and the charging state. It
 * anchors the hint text under whichever view is shown, fills in a styled count of running apps,
 * and wires click listeners that open SavePowerActivity and finish the scene. getConfig may return
 * null, so every config field read here has a default. Each method first consults Robust's
 * PatchProxy and returns the patch result when a patch is supported.
 */
package com.miletix.filesgo.scene.charge

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import clean.SceneActivity
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.miletix.filesgo.R
import com.miletix.filesgo.scene.base.SimpleBatteryView
import com.miletix.filesgo.scene.util.AnimationEffectButton
import com.miletix.filesgo.scene.util.ChargeStateChecker
import com.miletix.filesgo.taskmanager.processclear.RunningAppCounter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.HashMap
import java.util.HashSet

class ChargeOnSceneActivity : SceneActivity() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Returns an explicit Intent for this activity with no extras or flags; callers add any
         * they need.
         */
        @JvmStatic
        fun createIntent(context: Context): Intent {
            val patch = PatchProxy.proxy(
                arrayOf<Any>(
                    context
                ), this, ChargeOnSceneActivity.changeQuickRedirect, false, 42617,
                arrayOf<Class<*>>(Context::class.java), Intent::class.java
            )
            if (patch.isSupported) {
                return patch.result as Intent
            }
            return Intent(context, ChargeOnSceneActivity::class.java)
        }
    }

    /**
     * Dismissing the scene just finishes the activity.
     */
    override fun dismiss() {
        val patch = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            ChargeOnSceneActivity.changeQuickRedirect,
            false,
            42612,
            arrayOf<Class<*>>(),
            Void.TYPE
        )
        if (patch.isSupported) {
            return
        }
        finish()
    }

    override fun createContentView(): View {
        val patch = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            ChargeOnSceneActivity.changeQuickRedirect,
            false,
            42610,
            arrayOf<Class<*>>(),
            View::class.java
        )
        if (patch.isSupported) {
            return patch.result as View
        }
        val root = LayoutInflater.from(this).inflate(R.layout.layout_newdoor_charge_on, null)
        // Without a config, layoutType defaults to 1, the battery-icon layout.
        var layoutType = getConfig()?.layoutType ?: 1
        // When not charging, layout 1 is forced whatever the config says, so the animated logo
        // appears only while charging.
        if (!ChargeStateChecker.isCharging(this)) {
            layoutType = 1
        }
        val powerView = root.findViewById<SimpleBatteryView>(R.id.newdoor_big_icon)
        val chargeView = root.findViewById<ImageView>(R.id.icon_charge_on)
        val logoView = root.findViewById<LottieAnimationView>(R.id.new_door_iv_image)
        // layoutType must be 1 or 2. Any other value, for example 3 while charging, matches no
        // branch here and then throws in the anchorId selection below.
        when (layoutType) {
            1 -> {
                powerView.visibility = View.VISIBLE
                chargeView.visibility = View.VISIBLE

                // The battery icon always shows level 0 in this scene.
                powerView.setPowLevel(0)
                // Cancelling before hiding stops a Lottie loop from running on a view set to GONE.
                if (logoView.isAnimating) {
                    logoView.cancelAnimation()
                }
                logoView.visibility = View.GONE
                // clickType 0 clears the listener and 1 attaches the battery listener; any other
                // value sets nothing on the freshly inflated view.
                when (getConfig()?.clickType ?: 0) {
                    0 -> {
                        powerView.setOnClickListener(null)
                    }

                    1 -> {
                        powerView.setOnClickListener(ChargeOnBatteryClickListener(root, this))
                    }
                }
            }

            2 -> {
                powerView.visibility = View.GONE
                chargeView.visibility = View.GONE
                logoView.visibility = View.VISIBLE
                // The animation repeats with RESTART and an infinite count, so it runs until the
                // scene closes.
                if (!logoView.isAnimating) {
                    logoView.setAnimation("lottie/memory_accelerate/memory_accelerate.json")
                    logoView.setImageAssetsFolder("lottie/memory_accelerate/")
                    logoView.setRepeatCount(LottieDrawable.INFINITE)
                    logoView.repeatMode = LottieDrawable.RESTART
                    logoView.playAnimation()
                }
                when (getConfig()?.clickType ?: 0) {
                    0 -> {
                        logoView.setOnClickListener(null)
                    }

                    1 -> {
                        logoView.setOnClickListener(ChargeOnLogoClickListener(root, this))
                    }
                }
            }
        }
        val hintView = root.findViewById<TextView>(R.id.charge_hint)
        val hintViewParams = hintView.layoutParams as ConstraintLayout.LayoutParams
        // Picks the id of the view that is visible in the chosen layout, so the hint never hangs
        // under a GONE view.
        val anchorId = when (layoutType) {
            1 -> R.id.newdoor_big_icon
            2 -> R.id.new_door_iv_image
            else -> throw IllegalStateException("unreached!!")
        }
        hintViewParams.topToBottom = anchorId
        hintView.setLayoutParams(hintViewParams)

        val appCountHintView = root.findViewById<TextView>(R.id.hint_2)
        val count = countRunningApps()
        // A positive count gets highlighted text; zero falls through to the generic hint with no
        // number.
        if (count > 0) {
            val hint = root.resources.getString(R.string.charge_on_hint, count.toString())
            val cleanAppCountLength = count.toString().length

            val styledHint = SpannableString(hint)
            // The red span runs from index 3 up to, but not including, cleanAppCountLength + 8.
            // This assumes the formatted string keeps the count at a fixed position. For a count
            // of 12 the length is 2, so the span covers indices 3 to 9. If the end is past the
            // string's length, setSpan throws.
            styledHint.setSpan(
                ForegroundColorSpan(Color.parseColor("#F63E3E")),
                3,
                cleanAppCountLength + 8,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            // Bold is applied over exactly the same range as the red color.
            styledHint.setSpan(
                StyleSpan(Typeface.BOLD),
                3,
                cleanAppCountLength + 8,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            appCountHintView.text = styledHint
        } else {
            appCountHintView.setText(R.string.charge_on_hint_on_unknown_size)
        }

        val buttonView = root.findViewById<AnimationEffectButton>(R.id.do_kill)
        buttonView.setText(getString(R.string.one_step_clean))
        // buttonType defaults to 1, which stops the button effect, and 2 plays it; any other value
        // leaves the button's initial effect state.
        when (getConfig()?.buttonType ?: 1) {
            1 -> {
                buttonView.stopEffect()
            }

            2 -> {
                buttonView.playEffect()
            }
        }
        // The button listener is attached in every layout, independent of clickType.
        buttonView.setOnClickListener(ChargeOnButtonClickListener(buttonView, this))
        return root
    }

    /**
     * Counts running apps through RunningAppCounter, passing the application context,
     * ActivityManager and PackageManager.
     */
    private fun countRunningApps(): Int {
        val patch = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            ChargeOnSceneActivity.changeQuickRedirect,
            false,
            42611,
            arrayOf<Class<*>>(),
            Int::class.javaPrimitiveType
        )
        if (patch.isSupported) {
            return (patch.result as Int)
        }
        val context = application
        // The service lookup is cast to a nullable type, so a null ActivityManager is passed
        // straight into the counter.
        val activityManager =
            getApplication().getSystemService(ACTIVITY_SERVICE) as ActivityManager?
        val packageManager = getApplication().getPackageManager()
        // Empty whitelist and package map
        val whitePackageList = HashSet<String?>()
        val legitApps = HashMap<Int?, HashSet<String?>?>()
        val counter =
            RunningAppCounter(context, activityManager, packageManager, whitePackageList, legitApps)
        return counter.count()
    }

    /**
     * The scene id "charge" is the key that both icon listeners use for their analytics reports.
     */
    override fun getSceneId(): String {
        return "charge"
    }
}
