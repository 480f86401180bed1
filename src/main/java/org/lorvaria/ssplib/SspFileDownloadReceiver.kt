package org.lorvaria.ssplib

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import clean.ProgressCallback

/**
 * Waits for one DownloadManager download to end: the progress is closed, then the callback learns whether it succeeded.
 */
class SspFileDownloadReceiver private constructor(
    private val downloadId: Long, private val progress: ProgressCallback, private val callback: (Boolean) -> Unit
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadId) return
        context.applicationContext.unregisterReceiver(this)
        var succeeded = false
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.query(DownloadManager.Query().setFilterById(downloadId))?.use {
            if (it.moveToFirst()) {
                succeeded = it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
            }
        }
        progress.onSuccess()
        callback(succeeded)
    }

    companion object {
        @JvmStatic
        fun addDownloadCallback(context: Context, downloadId: Long, progress: ProgressCallback, callback: (Boolean) -> Unit) {
            val receiver = SspFileDownloadReceiver(downloadId, progress, callback)
            val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.applicationContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                context.applicationContext.registerReceiver(receiver, filter)
            }
        }
    }
}
