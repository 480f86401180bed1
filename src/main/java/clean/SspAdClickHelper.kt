/*
 * Handles a click on an ad offer by classifying it from the URLs it carries, then trying a deep
 * link, an installed app, a web page or an APK download. Downloads go through the system
 * DownloadManager. A content observer starts a two-second poll on a single-thread scheduler, and
 * the poll posts byte counts to a main-looper handler that updates a progress notification.
 * Completion callbacks registered with SspFileDownloadReceiver copy the file into an app cache
 * directory and launch the installer, and an install receiver then reports elapsed time.
 * resolveClickType must run before dispatchClick or prepare, because both branch on the netType it
 * sets.
 */
package clean

import android.app.Activity
import android.app.DownloadManager
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import org.lorvaria.ssplib.R
import org.lorvaria.ssplib.SspAppInstallReceiver
import org.lorvaria.ssplib.SspFileDownloadReceiver
import org.lorvaria.ssplib.SspWebViewActivity

/**
 * All state below lives in this one process-wide object, so only one download's progress is
 * tracked at a time; it is touched from the main thread and from the scheduler thread.
 */
object SspAdClickHelper {

    private const val TAG = "SspLibAA"

    // region inner class
    class InnerRequestTask(
        val url: String,
        val context: Context,
        val adOffer: AdOffer,
        val strike: Boolean,
        val applicationId: String
    ) : AsyncTask<Void, Any, DownloadResponse?>() {

        /**
         * Runs on a worker thread and returns the parsed DownloadResponse only when the body is
         * non-empty, parses, and has success set; every other path returns null, so onPostExecute
         * does nothing.
         */
        override fun doInBackground(vararg params: Void?): DownloadResponse? {
            val responseText: String?
            try {
                responseText = HttpRequest.fetchBody(url)
            } catch (e: HttpException) {
                // Code first, then message: onProgressUpdate reads them by position as Int and
                // String, so this order must stay.
                publishProgress(e.errorCode, e.errorMessage)
                return null
            }
            if (TextUtils.isEmpty(responseText)) {
                if (DebugFlag.DEBUG) {
                    Log.d(TAG, "SspAdClickHelper.doInBackground -> onError responseText is null")
                }
                return null
            }
            val response = DownloadResponse.parse(responseText)
            if (response == null) {
                if (DebugFlag.DEBUG) {
                    Log.d(TAG, "SspAdClickHelper.doInBackground -> onError response is null")
                }
                return null
            }
            if (!response.success) {
                if (DebugFlag.DEBUG) {
                    Log.d(TAG, "SspAdClickHelper.doInBackground -> onError fail")
                }
                return null
            }
            return response
        }

        /**
         * Runs on the main thread: a returned click id is stored under the click-id macro so later
         * macro replacement can use it, and a non-empty destination link re-enters handleClick as
         * the download URL with an empty title.
         */
        override fun onPostExecute(result: DownloadResponse?) {
            super.onPostExecute(result)
            if (result != null) {
                if (DebugFlag.DEBUG) {
                    Log.d(TAG, "SspAdClickHelper.InnerRequestTask -> onPostExecute: \"$result\"")
                }
                if (!TextUtils.isEmpty(result.clickid)) {
                    adOffer.putMacro("__APUS_CLICK_ID__", result.clickid)
                }
                if (!TextUtils.isEmpty(result.dstlink)) {
                    SspAdClickHelper.handleClick(context, adOffer, strike, result.dstlink, applicationId, "")
                }
            }
        }

        /**
         * Reached only from the HttpException path, which publishes exactly two values.
         */
        override fun onProgressUpdate(vararg values: Any?) {
            super.onProgressUpdate(*values)
            val errorCode = values[0] as Int
            val errorMessage = values[1] as String
            if (DebugFlag.DEBUG) {
                Log.d(TAG, "SspAdClickHelper.InnerRequestTask -> onError: $errorCode, \"$errorMessage\"")
            }
        }
    }

    /**
     * Links the confirmation dialog to startDownload: closing only dismisses, and confirming
     * dismisses and then enqueues with the arguments captured when the dialog was built.
     */
    class ConfirmDialogListener(
        val dialog: DownloadConfirmDialog,
        val context: Context,
        val adOffer: AdOffer,
        val downloadUrl: String,
        val downloadTitle: String,
        val apkFile: File,
        val mimeType: String?
    ) : DownloadConfirmDialog.Listener {

        override fun onClose() {
            dialog.dismiss()
        }

        override fun onConfirm() {
            dialog.dismiss()
            SspAdClickHelper.startDownload(context, adOffer, downloadUrl, downloadTitle, apkFile, mimeType)
        }
    }

    class IconLoadTask(
        val adOffer: AdOffer,
        val downloadId: Long
    ) : AsyncTask<Void, Void, Bitmap>() {

        /**
         * A blank content field decodes the bundled download icon; otherwise ImageLoaderHelper is
         * asked for an image whose sides are both DeviceUtils.dpToPx(context, 35f).
         */
        override fun doInBackground(vararg params: Void?): Bitmap {
            val context = AppContextHolder.getContext()
            if (adOffer.content.isBlank()) {
                return BitmapFactory.decodeResource(context.resources, R.drawable.ssp_download_icon)
            }
            val sideDp = DeviceUtils.dpToPx(context, 35f)
            return ImageLoaderHelper.getImage(context, adOffer, sideDp, sideDp)
        }

        /**
         * A null bitmap leaves the notification's title and icon unchanged.
         */
        override fun onPostExecute(result: Bitmap?) {
            super.onPostExecute(result)
            if (result != null) {
                DownloadProgressNotification.updateTitleAndIcon(adOffer.adTitle, result)
            }
        }
    }

    /**
     * Turns download-provider change notifications into the fixed-rate progress poll.
     */
    class DownloadObserver(handler: Handler?) : ContentObserver(handler) {

        /**
         * Each new observer stops any earlier poll, because shutdownNow interrupts a running poll.
         * It then clears the future and installs a fresh single-thread scheduler, so the next
         * onChange schedules again.
         */
        init {
            SspAdClickHelper.scheduler?.shutdownNow()
            SspAdClickHelper.progressFuture = null
            SspAdClickHelper.scheduler = Executors.newSingleThreadScheduledExecutor()
        }

        override fun onChange(selfChange: Boolean) {
            // Only the first change after construction schedules the task; while the future is
            // set, later changes are ignored, so provider updates never stack extra pollers. The
            // first poll runs at once, with an initial delay of 0.
            if (SspAdClickHelper.progressFuture == null) {
                SspAdClickHelper.progressFuture = SspAdClickHelper.scheduler?.scheduleAtFixedRate(
                    SspAdClickHelper.progressTask, 0, 2, TimeUnit.SECONDS
                )
            }
        }

    }

    /**
     * Receives the download outcome from SspFileDownloadReceiver and carries the target file,
     * type, download id and start time captured when the download was enqueued.
     */
    class InnerDownloadCallback(
        context: Context,
        private val mFilePath: File,
        private val mimeType: String?,
        private val mId: Long,
        private var mAdOffer: AdOffer,
        private val startTime: Long
    ) : (Boolean) -> Unit {

        /**
         * A weak reference, so a waiting callback does not keep a finished activity alive.
         */
        private val contextRef = WeakReference(context)

        override fun invoke(p1: Boolean) {
            onDownloadFinished(p1)
        }

        private fun onDownloadFinished(succeeded: Boolean) {
            var ctx: Context? = contextRef.get()
            // A cleared reference or a finishing activity falls back to SspSdk.applicationContext;
            // the !! below throws if that is null too.
            if (ctx == null || ctx is Activity && ctx.isFinishing) {
                ctx = SspSdk.applicationContext
            }
            // Whole seconds, truncated: a download that started 125,900 ms ago reports 125.
            val downloadSeconds = (System.currentTimeMillis() - startTime) / 1000L
            // Reported for both outcomes, before any file handling.
            mAdOffer.reportPlayProgress(succeeded, downloadSeconds)
            val downloadManager = ctx!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            if (succeeded) {
                if (DebugFlag.DEBUG) {
                    Log.d(TAG, "SspAdClickHelper.InnerDownloadCallback -> download succeeded")
                }
                // A type given at click time wins; otherwise the manager's recorded type for this
                // id is used.
                var mimeType: String? = mimeType
                if (mimeType.isNullOrBlank()) {
                    mimeType = downloadManager.getMimeTypeForDownloadedFile(mId)
                }
                try {
                    // When the opened descriptor reports canDetectErrors, the entry is removed and
                    // nothing is copied or installed.
                    if (downloadManager.openDownloadedFile(mId).use { it.canDetectErrors() }) {
                        downloadManager.remove(mId)
                        return
                    }
                    // The copy lands at mFilePath, the same path handleClick tests with exists()
                    // on later strike clicks.
                    FileOutputStream(mFilePath).use {
                        FileInputStream(downloadManager.openDownloadedFile(mId).fileDescriptor).use { fis ->
                            fis.copyTo(it)
                        }
                    }
                    // The manager's entry is removed only after copying, so the cache copy is what
                    // remains.
                    downloadManager.remove(mId)
                    // A blank package name is read from the APK itself, so openApkFile can
                    // register the install receiver for it.
                    if (mAdOffer.adApplicationId.isBlank()) {
                        mAdOffer.adApplicationId = DeviceUtils.getApkPackageName(ctx, mFilePath.absolutePath)
                    }
                    SspAdClickHelper.openApkFile(ctx, mFilePath, mimeType, mAdOffer)
                } catch (e: Exception) {
                    if (DebugFlag.DEBUG) {
                        Log.w(TAG, "SspAdClickHelper.InnerDownloadCallback -> install ${mAdOffer.adTitle} failed", e)
                    }
                    Toast.makeText(
                        ctx.applicationContext,
                        ctx.getString(R.string.ssp_ad_download_failed_arg1, mAdOffer.adTitle),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                if (DebugFlag.DEBUG) {
                    Log.w(
                        TAG,
                        "SspAdClickHelper.InnerDownloadCallback ->: download ${mAdOffer.adTitle} failed"
                    )
                }
                // A failed download is also removed from the manager before the toast.
                downloadManager.remove(mId)
                Toast.makeText(
                    ctx.applicationContext,
                    ctx.getString(R.string.ssp_ad_download_failed_arg1, mAdOffer.adTitle),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    class DownloadDialogCallback(
        val context: Context,
        val apkFile: File,
        val mimeType: String?,
        val adOffer: AdOffer
    ) : ProgressCallback {

        /**
         * Sets the notification to its complete value, stops observing the provider, and drops the
         * pending poll and any queued progress messages.
         */
        override fun onSuccess() {
            DownloadProgressNotification.updateProgress(DownloadProgressNotification.getCompleteProgress(), "")
            SspAdClickHelper.unregisterDownloadObserver(context)
            SspAdClickHelper.removeProgressCallbacks()
        }

        /**
         * onFailure routes to openApkFile with the file and type captured at enqueue time.
         */
        override fun onFailure() {
            SspAdClickHelper.openApkFile(context, apkFile, mimeType, adOffer)
        }
    }

    /**
     * Registered with SspAppInstallReceiver for the offer's package. openApkFile passes the moment
     * it launched the installer, so a launch at 10,000 ms and an install at 47,500 ms report 37
     * through reportVideoStart.
     */
    private class InstallDurationReporter(private val adOffer: AdOffer, private val startTime: Long = 0) : () -> Unit {
        override fun invoke() {
            onInstall()
        }
        private fun onInstall() {
            val install = System.currentTimeMillis()
            val duration = (install - startTime) / 1000L // Unit: seconds
            adOffer.reportVideoStart(duration)
        }
    }
    // endregion inner class

    private var scheduler: ScheduledExecutorService? = null
    /**
     * Non-null while a poll is scheduled; DownloadObserver.onChange treats null as the signal to
     * schedule one.
     */
    private var progressFuture: ScheduledFuture<*>? = null

    /**
     * The observer currently registered with the resolver; each startDownload replaces it.
     */
    private var downloadObserver: DownloadObserver? = null
    /**
     * Id of the most recent enqueue. The poller always queries this id, so a newer download takes
     * over the progress display.
     */
    private var downloadId: Long = 0L

    private val progressTask = ProgressPollTask

    /**
     * One stateless runnable is shared by every schedule, so scheduling never captures
     * per-download data.
     */
    object ProgressPollTask : Runnable {
        override fun run() {
            SspAdClickHelper.postDownloadProgress()
        }
    }

    /**
     * Returns bytes so far, total bytes and status. The defaults -1, -1 and 0 remain when the row
     * is missing, and 0 matches no DownloadManager status constant, so postDownloadProgress treats
     * it as finished.
     */
    private fun queryDownloadProgress(id: Long): IntArray {
        val result = intArrayOf(-1, -1, 0)
        val query: DownloadManager.Query = DownloadManager.Query().setFilterById(id)
        var cursor: Cursor? = null
        try {
            val downloadManager = AppContextHolder.getContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            cursor = downloadManager.query(query)
            if (cursor != null && cursor.moveToFirst()) {
                result[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                result[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                result[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            }
        } finally {
            // Closed in finally so a missing column, which throws from getColumnIndexOrThrow,
            // still releases the cursor.
            cursor?.close()
        }
        return result
    }

    /**
     * Runs on the scheduler thread and sends the snapshot as a message: arg1 is bytes, arg2 is
     * total, and the status goes in obj.
     */
    private fun postDownloadProgress() {
        val result = queryDownloadProgress(downloadId)
        progressHandler?.sendMessage(progressHandler!!.obtainMessage(progressWhat, result[0], result[1], result[2]))
        // The message is sent before the check, so the handler still gets the last counts.
        // Example: status 8, STATUS_SUCCESSFUL, shuts the scheduler down and stops later runs of
        // the fixed-rate task.
        if (result[2] == 0 || result[2] == DownloadManager.STATUS_SUCCESSFUL || result[2] == DownloadManager.STATUS_FAILED) {
            scheduler?.shutdown()
        }
    }

    /**
     * The message code the handler accepts, and other what values are ignored; the setter is
     * private and nothing here changes it from 1.
     */
    var progressWhat = 1
        private set
    /**
     * Bound to the main looper because it updates the notification; it also serves as the
     * DownloadObserver's handler.
     */
    private var progressHandler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (progressWhat == msg.what) {
                val currentBytes = msg.arg1
                val totalBytes = msg.arg2
                // A negative count or a zero total skips the update, which also keeps the
                // percentage from dividing by zero. Example: 5,242,880 of 20,971,520 bytes gives
                // 25 percent, with text built from both sizes by DeviceUtils.formatFileSize.
                if (currentBytes >= 0 && totalBytes > 0) {
                    DownloadProgressNotification.updateProgress(
                        (currentBytes.toFloat() / totalBytes * 100).toInt(),
                        String.format(
                            Locale.CHINA,
                            "%s / %s",
                            DeviceUtils.formatFileSize(msg.arg1.toLong()),
                            DeviceUtils.formatFileSize(msg.arg2.toLong())
                        ),
                    )
                }
            }
        }
    }

    /**
     * Observes the my_downloads URI without descendants. The !! requires an observer to exist
     * first, as startDownload arranges. A failure is only logged and leaves progress unpolled.
     */
    private fun registerDownloadObserver(context: Context) {
        try {
            val cr: ContentResolver = context.contentResolver
            val uri: Uri = Uri.parse("content://downloads/my_downloads")
            cr.registerContentObserver(uri, false, downloadObserver!!)
        } catch (e: Exception) {
            if (DebugFlag.DEBUG) {
                Log.d(TAG, ": registerContentObserver Exception", e)
            }
        }
    }

    /**
     * Failures, including a null observer reaching !!, are swallowed after logging.
     */
    private fun unregisterDownloadObserver(context: Context) {
        try {
            val cr: ContentResolver = context.contentResolver
            cr.unregisterContentObserver(downloadObserver!!)
        } catch (e: Exception) {
            if (DebugFlag.DEBUG) {
                Log.d(TAG, ": registerContentObserver Exception", e)
            }
        }
    }

    /**
     * cancel(false) lets a running poll finish; clearing the handler then drops any progress
     * messages still queued.
     */
    private fun removeProgressCallbacks() {
        progressFuture?.cancel(false)
        progressHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * With a non-blank applicationId that has a matching activity, that package's component is
     * pinned. Otherwise ignoreApp true gives null, and ignoreApp false uses any resolving activity
     * or gives null if none resolves. Example: an http link, a package with no handler and
     * ignoreApp true return null, so the caller falls back to the web view.
     */
    private fun buildViewIntent(context: Context, url: String, applicationId: String?, ignoreApp: Boolean): Intent? {
        val viewIntent = Intent()
        viewIntent.action = Intent.ACTION_VIEW
        viewIntent.data = Uri.parse(url)

        val appIntent = if (applicationId.isNullOrBlank()) {
            null
        } else {
            // A copy restricted to the package, so resolution only considers that app.
            Intent(viewIntent).setPackage(applicationId)
        }

        val appComponent: ComponentName? = appIntent?.resolveActivity(context.packageManager)
        return when {
            appComponent != null -> appIntent!!.setComponent(appComponent)
            ignoreApp -> null
            else -> {
                val info: ComponentName? = viewIntent.resolveActivity(context.packageManager)
                if (info != null) viewIntent.setComponent(info) else null
            }
        }
    }

    /**
     * NEW_TASK is added because callers may pass a non-activity context; any start failure returns
     * false instead of throwing.
     */
    private fun openDeepLink(context: Context, intent: Intent): Boolean {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            if (DebugFlag.DEBUG) {
                Log.w(TAG, "SspAdClickHelper -> openDeepLink: unknown error (${e.javaClass.simpleName}, ${e.message})")
            }
            false
        }
    }

    /**
     * Blank ids, packages without a launch intent and start failures all return false; only a
     * startActivity that returns normally gives true.
     */
    private fun openApp(context: Context, applicationId: String): Boolean {
        if (applicationId.isBlank()) {
            return false
        }
        val intent = context.packageManager.getLaunchIntentForPackage(applicationId)
        return if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
                true
            } catch (e: Exception) {
                if (DebugFlag.DEBUG) {
                    Log.w(TAG, "SspAdClickHelper -> openApp: unknown error (${e.javaClass.simpleName}, ${e.message})")
                }
                false
            }
        } else {
            false
        }
    }

    /**
     * From Android N the APK is shared through the SDK's FileProvider authority, because file URIs
     * cannot be passed to other apps there; earlier versions use a plain file URI.
     */
    private fun openApkFile(context: Context, apkFile: File, mimeType: String?, adOffer: AdOffer) {
        if (DebugFlag.DEBUG) {
            Log.d(TAG, "SspAdClickHelper -> openApkFile: $apkFile")
        }
        val apk: Uri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(context, SspSdk.fileProviderAuthority, apkFile)
            } else {
                Uri.fromFile(apkFile)
            }
        try {
            val install = Intent()
            install.action = Intent.ACTION_VIEW
            var contentType = mimeType
            // A missing or generic octet-stream type is replaced by what MimeTypeMap maps to the
            // apk extension, so the installer matches the intent.
            if (contentType.isNullOrBlank() || contentType == "application/octet-stream") {
                contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk")
            }
            install.setDataAndType(apk, contentType)
            // The installer needs read access to the content URI produced above.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (context !is Activity) {
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(install)
            // Install-start tracks are sent only after startActivity returned without throwing.
            adOffer.sendInstallStartTracks()
            // register install receiver to report the install duration
            val startTime = System.currentTimeMillis()
            // Without a package name no install broadcast can be matched, so no duration is
            // reported.
            if (!adOffer.adApplicationId.isBlank()) {
                SspAppInstallReceiver.registerReceiver(adOffer.adApplicationId, InstallDurationReporter(adOffer, startTime))
            }
        } catch (e: Exception) {
            if (DebugFlag.DEBUG) {
                Log.w(TAG, "SspAdClickHelper -> openApkFile: unknown error (${e.javaClass.simpleName}, ${e.message})")
            }
        }
    }

    /**
     * True when the double-check flag is on or the position check accepts extra; handleClick then
     * shows the confirmation dialog instead of downloading at once.
     */
    private fun shouldOpenInBrowser(extra: String): Boolean {
        return when {
            SspPropReader.isDownLoadDoubleCheckPopEnable -> true
            SspPropReader.isDownLoadPositionPopEnable(extra) -> true
            else -> false
        }
    }

    /**
     * Maps a base name and extension to a file under the external cache's ssp/pkgs directory. On
     * devices whose brand lowercases to huawei, the first getExternalCacheDirs entry is used as
     * the root instead of externalCacheDir.
     */
    private fun getApkFile(context: Context, baseName: String?, ext: String): File {
        val pkgsName = "pkgs"
        val ssp = "ssp"
        val dir = if (Build.BRAND.toLowerCase(Locale.getDefault()) == "huawei") {
            val dirs = ContextCompat.getExternalCacheDirs(context)
            File(dirs[0], ssp)
        } else {
            File(context.externalCacheDir, ssp)
        }
        // A plain file occupying the ssp name is deleted so mkdirs can create the directory.
        if (dir.exists() && !dir.isDirectory) {
            dir.delete()
        }
        val pkgs = File(dir, pkgsName)
        if (!pkgs.exists()) {
            pkgs.mkdirs()
        }

        // A blank base name gets a random UUID, so such downloads never match an existing file on
        // a later strike click.
        val basename = if (baseName.isNullOrBlank()) UUID.randomUUID().toString() else baseName
        val filename = if (ext.isBlank()) basename else "$basename.$ext"
        val file = File(pkgs, filename)
        // Names whose path parts leave pkgs are replaced by a UUID; ext is kept only without
        // separators or "..". Example: base "../x" with ext "apk" resolves outside pkgs and
        // becomes a UUID name ending in .apk.
        if (isInsideDir(pkgs, file)) {
            return file
        }
        val fallbackName = UUID.randomUUID().toString()
        val fallbackExt = if (ext.isBlank() || ext.contains('/') || ext.contains('\\') || ext.contains("..")) "" else ext
        return File(pkgs, if (fallbackExt.isBlank()) fallbackName else "$fallbackName.$fallbackExt")
    }

    /**
     * Canonical paths resolve ".." and symlinks. The appended separator keeps a sibling such as
     * pkgs2 from matching pkgs, and the directory itself never counts as inside.
     */
    private fun isInsideDir(dir: File, file: File): Boolean {
        val dirPath = dir.canonicalPath
        val filePath = file.canonicalPath
        return filePath.startsWith(dirPath + File.separator)
    }

    /**
     * Returns "empty_scheme" for a link without a scheme. Otherwise it returns the third part of
     * the first three-part, colon-separated entry that contains the scheme anywhere, or "unknown"
     * when nothing matches or parsing throws. Example: scheme myapp and entry x:myapp:y give "y".
     */
    private fun checkDeepLinkScheme(deepLink: String, schemes: List<String>): String {
        try {
            val uri = Uri.parse(deepLink)
            val scheme: String? = uri.scheme
            if (scheme.isNullOrBlank()) {
                return "empty_scheme"
            }
            for (item in schemes) {
                if (item.contains(scheme)) {
                    val check = item.split(":")
                    if (check.size == 3) {
                        return check[2]
                    }
                }
            }
        } catch (e: Exception) {
            if (DebugFlag.DEBUG) {
                Log.d(TAG, "Exception: $e")
            }
        }
        return "unknown"
    }

    /**
     * "yes" when the package is installed and is a whole colon-separated part of some entry;
     * "others" when installed but listed nowhere; "no" when not installed or the check throws.
     */
    private fun checkPackageStatus(context: Context, packageName: String, schemes: List<String>): String {
        try {
            if (PackageChecker.isInstalled(context, packageName)) {
                if (schemes.any { item -> item.split(":").contains(packageName) }) {
                    return "yes"
                }
                return "others"
            }
        } catch (e: Exception) {
            if (DebugFlag.DEBUG) {
                Log.d(TAG, "Exception: $e")
            }
        }
        return "no"
    }

    /**
     * "OK" when any entry contains the resolved package as a substring. Otherwise it lists every
     * default-category activity's package for the intent and returns the resolved package if
     * present, or the list's text, such as "[a.b, c.d]", for the report.
     */
    private fun resolvePackageName(context: Context, intent: Intent, componentName: ComponentName, schemes: List<String>): String {
        when {
            schemes.any { item -> item.contains(componentName.packageName) } -> {
                return "OK"
            }
            else -> {
                val queryAux = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                val pkgsAux = queryAux?.mapNotNull {
                    val packageName = it.activityInfo.packageName
                    if (packageName.isNullOrBlank()) null else packageName
                } ?: emptyList()
                when {
                    pkgsAux.contains(componentName.packageName) -> return componentName.packageName
                    else -> return pkgsAux.toString()
                }
            }
        }
    }

    /**
     * Enqueues with DownloadManager's own notification hidden, because progress goes through
     * DownloadProgressNotification; roaming is disallowed. The observer is replaced before
     * enqueue, so its scheduler reset happens first and the new downloadId becomes the polled id.
     */
    private fun startDownload(
        context: Context,
        adOffer: AdOffer,
        downloadUrl: String,
        title: String,
        apkFile: File,
        mimeType: String?
    ) {
        Toast.makeText(context, "应用开始下载...", Toast.LENGTH_SHORT).show()
        // Unregistered first so only one observer stays registered with the resolver.
        if (downloadObserver != null) {
            unregisterDownloadObserver(context)
        }
        downloadObserver = DownloadObserver(progressHandler)
        registerDownloadObserver(context)
        val downloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(downloadUrl))
            .setTitle(title)
            .setDescription(adOffer.adDescription)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
            .setAllowedOverRoaming(false)
        downloadId = downloadManager.enqueue(request)
        try {
            val startTime = System.currentTimeMillis()
            // Both callbacks are keyed by this id; the start time taken just before is the base
            // for InnerDownloadCallback's duration report.
            SspFileDownloadReceiver.addDownloadCallback(
                context,
                downloadId,
                DownloadDialogCallback(context, apkFile, mimeType, adOffer),
                InnerDownloadCallback(context, apkFile, mimeType, downloadId, adOffer, startTime)
            )
            adOffer.sendDownloadStartTracks()
            // The icon loads in parallel on the shared pool. Errors in this block are only logged,
            // and the already enqueued download keeps running.
            IconLoadTask(adOffer, downloadId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } catch (e: Exception) {
            if (DebugFlag.DEBUG) {
                Log.w(TAG, "addDownloadCallback -> unknown error " +
                    "(${e.javaClass.simpleName}, ${e.message})")
            }
        }
    }

    /**
     * Sets netType from the raw, unreplaced fields in priority order: a download URL, then a
     * landing URL that PreloadWebView.isHttpUrl accepts, then a deep link alone. Example: a blank
     * download URL, an accepted landing URL and a deep link give web_page_with_deep_link.
     */
    fun resolveClickType(adOffer: AdOffer) {
        val overrideClickUrl = adOffer.adDownloadUrl
        val landingUrl = adOffer.adClickUrl
        val deepLink = adOffer.adDeepLink

        when {
            !overrideClickUrl.isBlank() -> {
                adOffer.netType = when {
                    deepLink.isBlank() -> "app_download_without_deep_link"
                    else               -> "app_download_with_deep_link"
                }
            }
            !landingUrl.isBlank() && PreloadWebView.isHttpUrl(landingUrl) -> {
                adOffer.netType = when {
                    deepLink.isBlank() -> "web_page_without_deep_link"
                    else               -> "web_page_with_deep_link"
                }
            }
            else -> {
                adOffer.netType = when {
                    deepLink.isBlank() -> "unknown"
                    else               -> "deep_link_only"
                }
            }
        }
    }

    /**
     * Only web-page offers without a deep link are preloaded: a PreloadWebView starts loading the
     * click URL and becomes the offer's listener, and true is returned. Every other netType
     * returns false.
     */
    fun prepare(context: Context, adOffer: AdOffer): Boolean {
        if (DebugFlag.DEBUG) {
            Log.d(TAG, "SspAdClickHelper -> prepare")
        }
        when {
            isWebPageWithoutDeepLink(adOffer) -> {
                val webView = PreloadWebView(context, null, null).apply { loadUrl(adOffer.adClickUrl) }
                adOffer.listener = webView
                return true
            }

            else -> if (DebugFlag.DEBUG) {
                Log.v(TAG, "SspAdClickHelper -> prepare: do not need to prepare")
            }
        }
        return false
    }

    /**
     * ignoreApp is false, so any app handling the link may open it. Success calls
     * sendDeepLinkResult(true); a null intent or failed start calls sendDeepLinkSuccess(true) and
     * returns false. A null adOffer skips both reports.
     */
    fun tryOpenDeepLink(context: Context, deepLink: String, adOffer: AdOffer?): Boolean {
        val intent = buildViewIntent(context, deepLink, adOffer?.adApplicationId, false)
        return if (intent != null && openDeepLink(context, intent)) {
            adOffer?.sendDeepLinkResult(true)
            true
        } else {
            adOffer?.sendDeepLinkSuccess(true)
            false
        }
    }

    /**
     * The first phase handles a non-blank deep link. The second phase, run only when the click is
     * still unhandled, acts on netType. A "none" report follows when neither phase acted. Macros
     * are replaced in all three URLs first.
     */
    fun dispatchClick(context: Context, adOffer: AdOffer) {
        // preparations for ads click
        ClickStrategyManager.recordAdClick(adOffer.adPlacementId)

        // prepare strings
        val applicationId = adOffer.adApplicationId
        val overrideClickUrl = adOffer.replaceSingleMacros(adOffer.adDownloadUrl)
        val landingUrl = adOffer.replaceSingleMacros(adOffer.adClickUrl)
        val deepLink = adOffer.replaceSingleMacros(adOffer.adDeepLink)

        var handled: Boolean
        val deepLinkSupportedExtra: String
        val packageStatus: String

        // has deep link, give it a try
        if (!deepLink.isBlank()) {
            adOffer.sendDeepLinkTracks()

            // An http deep link always marks the click handled, whether the app opened, failed or
            // the web view was used, so the download and web fallbacks never run for it.
            if (PreloadWebView.isHttpUrl(deepLink)) {
                // deep link is web: try the app first, otherwise open its web page
                val intent = if (!applicationId.isBlank()) buildViewIntent(context, deepLink, applicationId, true) else null
                if (intent != null) {
                    if (openDeepLink(context, intent)) {
                        adOffer.sendDeepLinkResult(false)
                        adOffer.reportClickOperation("deep_link_app_http", true)
                    } else {
                        adOffer.sendDeepLinkSuccess(false)
                        adOffer.reportClickOperation("deep_link_app_http", false)
                    }
                } else {
                    SspWebViewActivity.startWithoutWebView(context, deepLink, adOffer)
                    adOffer.reportClickOperation("deep_link_web", false)
                }
                handled = true
                deepLinkSupportedExtra = ""
                packageStatus = ""
            } else {
                // The config is a comma-separated list. The scheme and package checks only feed
                // the report and never change which intent is started.
                val deeplinkSupportedAppList = SspPropReader.deepLinkPackageAppMatch.split(",")
                deepLinkSupportedExtra = checkDeepLinkScheme(deepLink, deeplinkSupportedAppList)
                packageStatus = checkPackageStatus(context, applicationId, deeplinkSupportedAppList)
                val intent = buildViewIntent(context, deepLink, applicationId, false)
                // No resolving activity leaves the click unhandled, so the second phase can
                // download or open the web page.
                if (intent == null) {
                    adOffer.sendDeepLinkSuccess(false)
                    handled = false
                } else {
                    // Resolved before starting, so the report can name the package that took the
                    // link.
                    val componentName = intent.resolveActivity(context.packageManager)
                    if (openDeepLink(context, intent)) {
                        adOffer.sendDeepLinkResult(false)
                        adOffer.reportClickOperationExtra(
                            "deep_link_app_package",
                            deepLinkSupportedExtra,
                            packageStatus,
                            resolvePackageName(context, intent, componentName, deeplinkSupportedAppList),
                            true
                        )
                    } else {
                        adOffer.sendDeepLinkSuccess(false)
                        adOffer.reportClickOperationExtra(
                            "deep_link_app_package",
                            deepLinkSupportedExtra,
                            packageStatus,
                            resolvePackageName(context, intent, componentName, deeplinkSupportedAppList),
                            false
                        )
                    }
                    handled = true
                }
            }
        } else {
            handled = false
            deepLinkSupportedExtra = ""
            packageStatus = ""
        }

        if (!handled) {
            when {
                // Both branches depend on the netType written by resolveClickType; with it unset,
                // neither matches and the click falls through to the "none" report.
                isAppDownloadType(adOffer) -> {
                    val hasApplicationId = !applicationId.isBlank()
                    // has applicationId, try open its application
                    if (hasApplicationId && PackageChecker.isInstalled(context, applicationId)) {
                        adOffer.reportClickOperationExtra(
                            "open_app",
                            deepLinkSupportedExtra,
                            packageStatus,
                            "",
                            openApp(context, applicationId)
                        )
                    } else if (overrideClickUrl.contains("gdt.qq")) {
                        InnerRequestTask(overrideClickUrl, context, adOffer, hasApplicationId, applicationId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    } else {
                        // strike is true only when a package name is known, letting handleClick
                        // reuse an APK already in the cache.
                        handleClick(context, adOffer, hasApplicationId, overrideClickUrl, applicationId, "")
                    }
                    // Counted as handled even though the launch, request or download may still
                    // fail later.
                    handled = true
                }

                isWebPageType(adOffer) -> {
                    // open web page directly
                    if (DebugFlag.DEBUG) {
                        Log.d(TAG, "SspAdClickHelper -> onClick, CLICK_TYPE_WEB: $landingUrl")
                    }
                    SspWebViewActivity.startWithoutWebView(context, landingUrl, adOffer)
                    adOffer.reportClickOperationExtra("web", deepLinkSupportedExtra, packageStatus, "", true)
                    handled = true
                }
            }
        }

        // no precondition can be met, record an operation
        if (!handled) {
            // The toast shows only in debug builds; the "none" report is always sent.
            if (DebugFlag.DEBUG) {
                Log.w(TAG, "SspAdClickHelper -> onClick: nothing to do")
                Toast.makeText(context, "Nothing to do", Toast.LENGTH_LONG).show()
            }
            adOffer.reportClickOperationExtra("none", deepLinkSupportedExtra, packageStatus, "", false)
        }
    }

    /**
     * Reports a download click and derives the extension and MIME type from the URL; the cache
     * file is named after applicationId. Example: a URL ending in app.apk with package com.x.y
     * maps to pkgs/com.x.y.apk. With strike set and that file present, the APK opens directly.
     */
    fun handleClick(
        context: Context,
        adOffer: AdOffer,
        strike: Boolean,
        downloadUrl: String,
        applicationId: String,
        downloadTitle: String
    ) {
        adOffer.reportClickOperation("download", true)
        val ext = MimeTypeMap.getFileExtensionFromUrl(downloadUrl)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
        val apkFile = getApkFile(context, applicationId, ext)
        val name = if (downloadTitle.isBlank()) adOffer.adTitle else downloadTitle
        when {
            strike && apkFile.exists() -> openApkFile(context, apkFile, mimeType, adOffer)
            else -> {
                if (DebugFlag.DEBUG) {
                    Log.i(TAG, "SspAdClickHelper ->onClick: downloading...")
                }
                when {
                    // A busy offer only gets a toast, so a second download of the same offer is
                    // not enqueued.
                    adOffer.adBusy -> Toast.makeText(context, "应用正在下载...", Toast.LENGTH_LONG).show()
                    shouldOpenInBrowser(adOffer.extra) -> {
                        // The dialog needs a live activity; without one the download starts with
                        // no confirmation.
                        val activity = ActivityLifeCycleManager.getInstance().activityRef.get() as Activity?
                        if (activity != null) {
                            val downloadConfirmDialog = DownloadConfirmDialog(activity, R.style.interstitial_dialog, adOffer.adTitle)
                            downloadConfirmDialog.listener = ConfirmDialogListener(downloadConfirmDialog, context, adOffer, downloadUrl, name, apkFile, mimeType)
                            downloadConfirmDialog.show()
                            AnalyticsHub.track("HaiChuan", "download_confirm")
                        } else {
                            startDownload(context, adOffer, downloadUrl, name, apkFile, mimeType)
                        }
                    }
                    else -> startDownload(context, adOffer, downloadUrl, name, apkFile, mimeType)
                }
            }
        }
    }

    /**
     * These checks match the netType strings that resolveClickType writes.
     */
    fun isAppDownloadType(adOffer: AdOffer): Boolean =
        adOffer.netType == "app_download_with_deep_link" ||
        adOffer.netType == "app_download_without_deep_link"

    fun isWebPageType(adOffer: AdOffer): Boolean =
        adOffer.netType == "web_page_with_deep_link" ||
        adOffer.netType == "web_page_without_deep_link"

    fun isWebPageWithoutDeepLink(adOffer: AdOffer): Boolean =
        adOffer.netType == "web_page_without_deep_link"

}
