package clean

import android.content.Context

/**
 * The own ad library's hold on the app: its context and the FileProvider that hands out downloaded APKs.
 */
object SspSdk {
    @JvmStatic
    fun getContext(): Context = AppContextHolder.getContext()

    val applicationContext: Context
        get() = getContext().applicationContext

    val fileProviderAuthority: String
        get() = getContext().packageName + ".fileprovider"
}
