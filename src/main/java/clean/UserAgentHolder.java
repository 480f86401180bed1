/*
 * Caches the WebView user agent string in a static field. getUserAgent loads it on the first call,
 * or whenever the field is still null.
 */
package clean;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class UserAgentHolder {
    /**
     * volatile so a value loaded on one thread is seen by others; the null check is not locked, so
     * two threads may both load it.
     */
    public static volatile String cachedAgent;

    public static void loadUserAgent() {
        Context context = AppConfig.getContext();
        // From API 17 the static WebSettings call reads the agent directly; older versions create
        // a temporary WebView and destroy it after reading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            cachedAgent = WebSettings.getDefaultUserAgent(context);
        } else {
            WebView webView = new WebView(context);
            cachedAgent = webView.getSettings().getUserAgentString();
            webView.destroy();
        }

    }

    public static String getUserAgent() {
        // Only null triggers loading, so any non-null result, even an empty one, is kept.
        if (cachedAgent == null) {
            loadUserAgent();
        }

        return cachedAgent;
    }
}
