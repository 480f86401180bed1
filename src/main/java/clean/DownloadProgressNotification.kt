/*
 * Shows one download-progress notification that is updated in place. The init block runs on first
 * access: it gets the NotificationManager from AppConfig's context, creates a quiet
 * high-importance channel on Android O and later, and prepares one shared builder whose tap fires
 * a broadcast. updateProgress and updateTitleAndIcon change that builder and then post it again
 * under the same tag and id. Each call therefore replaces the earlier notification instead of
 * adding a new one.
 */
package clean

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import org.lorvaria.ssplib.R

object DownloadProgressNotification {

    /**
     * The tag and id together identify the posted notification, and reusing both on every notify
     * makes each update replace the same entry.
     */
    private var notificationId = 51101
    private var notifyTag = "SSP_DOWNLOAD_TAG"

    private var notificationManager: NotificationManager? = null
    private var builder: NotificationCompat.Builder? = null

    private var TAG = "NotificationHelper"

    private val DEBUG = false

    private var channelId = "no_ssp_download_progress"

    init {
        initNotification()
    }

    private fun showNotification() {
        if (notificationManager != null && builder != null) {
            // The builder is turned into a fresh Notification on every call, so the post reflects
            // every setter applied since the last one.
            notificationManager!!.notify(notifyTag, notificationId, builder!!.build())
        }
    }


    private fun initNotification() {
        // 设置Notification的各个属性，
        //通过builder来设置
        notificationManager = AppConfig.getContext()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createChannel()

        val operationIntent = Intent("intent.notify.click.operation")
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for the click action,
        // and FLAG_IMMUTABLE keeps other apps from filling in the intent.
        val pendingIntent = PendingIntent.getBroadcast(
            AppConfig.getContext(),
            0,
            operationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        if (builder == null) {
            builder = NotificationCompat.Builder(AppConfig.getContext(), channelId)
                .setSmallIcon(R.drawable.ssp_download_icon)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
        }
    }

    private fun createChannel() {
        if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // An existing channel is left untouched, so editing the settings below has no effect
            // on devices where the channel was already created.
            if (notificationManager!!.getNotificationChannel(channelId) == null) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                val channel = NotificationChannel(
                    channelId,
                    AppConfig.getContext()
                        .getString(R.string.ssp_notify_channel_title),
                    importance
                )
                channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
                //LED灯
                channel.enableLights(false)
                //震动
                channel.enableVibration(false)
                //角标
                channel.setShowBadge(false)
                //默认可设置的属性
                //声音
                channel.setSound(null, null)
                //是否可以绕过，请勿打扰模式
                channel.setBypassDnd(true)
                notificationManager!!.createNotificationChannel(channel)
            }
        }
    }

    /**
     * This sentinel lies outside the 0..100 bar range, and passing exactly this value switches the
     * notification to its finished state.
     */
    private var completeProgress = 200


    fun getCompleteProgress(): Int {
        return completeProgress
    }

    fun updateProgress(progress: Int, occupy: String) {
        if (progress == completeProgress) {
            builder?.setContentText(AppConfig.getContext().getString(R.string.ssp_downloaded_status_text))
            builder?.setProgress(100, 100, false)
        } else {
            // For example, progress 45 draws the bar at 45 of 100 and appends occupy to the
            // downloading text; any other value except 200 is passed to the bar as it is.
            builder?.setProgress(100, progress, false)
            builder?.setContentText(
                AppConfig.getContext()
                    .getString(R.string.ssp_downloading_status_text) + occupy
            )
        }
        if (notificationManager != null && builder != null) {
            showNotification()
        }
    }


    fun updateTitleAndIcon(title: String, iconBitmap: Bitmap) {
        try {
            builder?.setLargeIcon(iconBitmap)
            builder?.setContentTitle(title)
            showNotification()
        } catch (e: Exception) {
            // DEBUG is a constant false, so exceptions here are swallowed without any logging.
            if (DEBUG) {
                Log.d(TAG, "startDownload: Exception", e)
            }
        }
    }
}
