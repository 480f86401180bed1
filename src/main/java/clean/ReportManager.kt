/*
 * Sends ad tracking URLs for impressions, clicks and video plays, and routes each result back to
 * the AdOffer that registered it. The track methods expand macros through the offer, record
 * url-to-offer entries in one of three synchronized maps, and pass the URLs to doReport. When a
 * network is available, or on versions below Lollipop, each URL is touched on AsyncTask's thread
 * pool, and ReportRunnable hands the outcome to onReportResult, which removes the entry and
 * notifies the offer. Without a network, URLs are buffered under a lock, drained on the main
 * thread by ReportHandler, and merged into a single JobScheduler job that waits for connectivity.
 */
package clean

import android.Manifest.permission
import android.annotation.TargetApi
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PersistableBundle
import android.text.TextUtils
import android.util.Log

import androidx.core.content.ContextCompat

import java.util.Collections
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.locks.ReentrantLock

import org.lorvaria.ssplib.SspAdReportJobService

/**
 * Optimizes the reporting of ad-related metadata.
 * 汇报相关数据：展示、点击、内容播放完成。汇报到其服务器
 *
 *
 * <p>
 *     是一个广告汇报器，传输广告的url（曝光回报，点击回报，视频播放回报）<br/>
 *     无网络情况下，使用Job Service 等网络恢复后去做网络操作
 * </p>
 * */

object ReportManager {

    // 存储Url数据的
    private val pendingUrls = LinkedHashSet<String>()

    // Handel发送消息，启动异步
    private val handler = ReportHandler()

    // 保护pendingUrls的锁
    private val lock = ReentrantLock()

    /**
     * Keys are the macro-expanded URLs, and an offer stays registered until a result for that
     * exact URL arrives.
     */
    private val impressionOffers: MutableMap<String, AdOffer> =
        Collections.synchronizedMap(LinkedHashMap())

    private val clickOffers: MutableMap<String, AdOffer> =
        Collections.synchronizedMap(LinkedHashMap())

    private val videoOffers: MutableMap<String, AdOffer> =
        Collections.synchronizedMap(LinkedHashMap())

    /**
     * The handler runs on the main looper, so every call to scheduleJob happens on one thread and
     * never overlaps with another.
     */
    class ReportHandler : Handler(Looper.getMainLooper()) {


        override fun handleMessage(msg: Message) {

            super.handleMessage(msg)
            if (msg.what == 101) {


                // Copying and clearing under the lock empties the buffer in one step, so URLs
                // enqueued meanwhile wait for the next drain. Scheduling happens after unlocking,
                // which keeps the lock short.
                val urls = mutableListOf<String>()
                // 锁，遍历集合存储，然后再删除
                lock.lock()
                try {
                    // 把缓存池里的url复制到urls里面
                    urls.addAll(pendingUrls)
                    // 然后再清空
                    pendingUrls.clear()
                } finally {
                    lock.unlock()
                }
                scheduleJob(urls)


            }

        }

    }


    private fun enqueueUrls(urls: List<String>) {
        lock.lock()
        try {
            val newUrls = mutableListOf<String>()
            urls.forEach {
                // Each buffered entry is prefixed with the enqueue time in milliseconds and
                // "####", as in "<millis>####<url>". The same URL queued at two different times
                // therefore gives two entries.
                newUrls.add("${System.currentTimeMillis()}####$it")
            }
            pendingUrls.addAll(newUrls)
        } finally {
            lock.unlock()
        }
        // 交给主线程的Handler去安排job
        handler.removeMessages(101)
        handler.sendEmptyMessage(101)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun scheduleJob(urls: List<String>) {
        val context = SspSdk.getContext()
        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // getPendingJob exists only from API N, so older versions search allPendingJobs for the
        // fixed id.
        val jobInfo: JobInfo? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            jobScheduler.allPendingJobs.firstOrNull { it.id == 118623494 }
        } else {
            jobScheduler.getPendingJob(118623494)
        }
        var mergedUrls: Collection<String> = urls

        // 有job在进行了，先取job里的url，然后再重新启动一个
        if (jobInfo != null) { // already has a job, append to it
            // The existing job's URL list goes into a LinkedHashSet together with the new URLs,
            // which keeps the old ones first and drops exact duplicates.
            val oldUrls = jobInfo.extras.getStringArray("key_urls")
            val mergedUrlSet = LinkedHashSet(oldUrls!!.toList())
            if (DebugFlag.DEBUG) {
                //如果不为空，那么在已经存在的链接的基础上，添加现在的链接。去重
                val msg = "SspAdReporter -> doReport: has current Job: $mergedUrlSet"
                Log.d("SspLibAA", msg)
            }
            mergedUrlSet.addAll(urls)
            mergedUrls = mergedUrlSet
        }

        //取消正在执行的job
        jobScheduler.cancel(118623494)
        // 使用PersistableBundle对象来传递参数。
        val extras = PersistableBundle()
        extras.putStringArray(
            "key_urls",
            mergedUrls.toTypedArray()
        )
        val jobBuilder =
            //区分不同Job的ID
            JobInfo.Builder(
                118623494,
                //ComponentName叫做组件名
                ComponentName(context, SspAdReportJobService::class.java)
            )
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setOverrideDeadline(SspAdReportJobService.getOverrideDeadline())
                //设置附在Job上的额外的值
                .setExtras(extras)

        // 要接收电话重新启动通知，
        // 您必须在应用程序标记中包含RECEIVE_BOOT_COMPLETED权限
        if (ContextCompat.checkSelfPermission(
                context,
                permission.RECEIVE_BOOT_COMPLETED
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Persisting across reboot is requested only when RECEIVE_BOOT_COMPLETED is granted,
            // since JobScheduler rejects persisted jobs without that permission.
            jobBuilder.setPersisted(true)
        }

        // A scheduling exception is mapped to -1 and only affects the debug log.
        val result = try {
            //Build()创建新的JobInfo
            //schedule安排一个job计划
            jobScheduler.schedule(jobBuilder.build())
        } catch (e: Exception) {
            -1
        }
        if (DebugFlag.DEBUG) {
            val msg = "SspAdReporter -> doReport, job schedule result: " +
                    if (result == JobScheduler.RESULT_SUCCESS) "succeeded" else "failed"
            Log.d("SspLibAA", msg)
        }
    }

    fun trackImpression(
        offer: AdOffer,
        trackUrls: List<String>
    ) {
        if (DebugFlag.DEBUG) {
            trackUrls.forEach { Log.v("SspLibAA", "SspAdReporter -> trackUrls: $it") }
        }
        // Macros are replaced before registering, so the map keys match the URLs that are actually
        // requested.
        val reportUrls = offer.replaceMacros(trackUrls)
        reportUrls.forEach { impressionOffers[it] = offer }
        doReport(reportUrls)
    }

    /**
     * 把上报结果交给登记了该url的[AdOffer]
     * */
    fun onReportResult(url: String, success: Boolean, statusCode: String) {
        // Each map is checked in turn, so a URL registered under several kinds notifies every
        // matching offer through that kind's callback. Exceptions from those callbacks are
        // swallowed.
        if (TextUtils.isEmpty(url)) return
        try {
            //impression
            if (!impressionOffers.isEmpty()) {
                impressionOffers.remove(url)?.reportTrackUrl(url, success, statusCode)
            }
            //click
            if (!clickOffers.isEmpty()) {
                clickOffers.remove(url)?.reportTrackUrlEnd(url, success, statusCode)
            }
            //video
            if (!videoOffers.isEmpty()) {
                videoOffers.remove(url)?.reportTrackUrlUp(url, success, statusCode)
            }
        } catch (ignored: Exception) {
        }
    }

    fun doReport(urls: List<String>) {
        if (DebugFlag.DEBUG) {
            Log.v("SspLibAA", "SspAdReporter -> doReport: $urls")
        }
        // An empty list returns before any network check or scheduling.
        if (urls.isEmpty()) return
        // JobScheduler is unavailable below Lollipop, so URLs are sent at once there, even without
        // a network.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //低版本API直接上报
            urls.forEach { executeReportTask(it) }
        } else {
            //高版本Job Service 做网络准备
            val context = SspSdk.getContext()
            return if (NetworkUtils.isNetworkAvailable(context)) {
                urls.forEach { executeReportTask(it) }
            } else {
                enqueueUrls(urls)
            }
        }
    }


    fun trackClick(offer: AdOffer, trackUrls: List<String>) {

        val reportUrls = offer.replaceMacros(trackUrls)
        reportUrls.forEach { clickOffers[it] = offer }
        doReport(reportUrls)
    }


    fun trackVideoPlay(offer: AdOffer, trackUrls: List<String>) {
        if (DebugFlag.DEBUG) {
            trackUrls.forEach { Log.v("SspLibAA", "SspAdReporter -> video play trackUrls: $it") }
        }

        val reportUrls = offer.replaceMacros(trackUrls)
        reportUrls.forEach { videoOffers[it] = offer }
        doReport(reportUrls)
    }

    private fun executeReportTask(url: String) {
        try {
            // Each URL gets its own task on the shared AsyncTask pool, so the requests run in
            // parallel.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(ReportRunnable(url))
        } catch (e: RejectedExecutionException) {
            if (DebugFlag.DEBUG) {
                //线程池满了并超出缓存队列容量
                Log.w("SspLibAA", "SspAdReporter -> doReport: RejectedExecutionException")
            }
        }
    }

    private class ReportRunnable(
        private val url: String
    ) :
        Runnable {
        //同步请求
        override fun run() {
            // touchUrl's negative failure codes fail isSuccessCode, so a connect failure, for
            // example, reports success=false with the status "-102".
            val httpStatusCode = HttpRequest.touchUrl(url)
            //如果网络链接请求正确，请求成功了
            val success = HttpRequest.isSuccessCode(httpStatusCode)
            onReportResult(url, success, httpStatusCode.toString())
        }

    }

}
