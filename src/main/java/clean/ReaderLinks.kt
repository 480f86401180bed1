/*
 * Chooses the URL for opening the reader. When PackageChecker reports the reader package
 * installed, it returns the fixed app link. Otherwise it returns the stored download URL or the
 * URL the caller passed in. The download URL is kept in a private var exposed only through a
 * getter.
 */
package clean

import android.content.Context

/**
 * 阅读器跳转相关常量与逻辑
 */
object ReaderLinks {
    private const val READER_APP_LINK = "xapplink://com.supachina.reader/main"
    private const val READER_PACKAGE = "com.supachina.reader"

    // 未安装阅读器时使用的下载地址
    private var downloadUrl: String = "http://static-apk.example/mobilereader/100000.apk"


    fun getDownloadUrl(): String = downloadUrl

    /**
     * 根据是否安装阅读器决定最终 URL。
     */
    fun getLaunchUrl(context: Context): String {
        val installed = PackageChecker.isInstalled(context, READER_PACKAGE)
        return if (installed) READER_APP_LINK else getDownloadUrl()
    }

    /**
     * 处理外部传入的原始 intentUrl：如果已安装则强制使用 READER_APP_LINK，
     * 否则使用外部传入的 url。
     */
    fun resolveIntentUrl(context: Context, originalUrl: String): String {
        val installed = PackageChecker.isInstalled(context, READER_PACKAGE)
        return if (installed) READER_APP_LINK else originalUrl
    }
}
