package org.lorvaria.ssplib

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import clean.SspSdk

/**
 * Waits for one package to be installed, then calls back once.
 */
class SspAppInstallReceiver private constructor(
    private val packageName: String, private val callback: () -> Unit
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (packageName == intent.data?.schemeSpecificPart) {
            context.applicationContext.unregisterReceiver(this)
            callback()
        }
    }

    companion object {
        @JvmStatic
        fun registerReceiver(packageName: String, callback: () -> Unit) {
            val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
            filter.addDataScheme("package")
            SspSdk.applicationContext.registerReceiver(SspAppInstallReceiver(packageName, callback), filter)
        }
    }
}
