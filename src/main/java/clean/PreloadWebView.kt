package clean

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * Loads an offer's landing page ahead of the click; held by the offer as its listener until released.
 */
class PreloadWebView(context: Context, attrs: AttributeSet?, private var adOffer: AdOffer?) : WebView(context, attrs), AdOfferListener {

    override fun setAdOffer(adOffer: AdOffer) {
        this.adOffer = adOffer
    }

    override fun destroy() {
        adOffer = null
        super.destroy()
    }

    companion object {
        @JvmStatic
        fun isHttpUrl(url: String): Boolean = url.startsWith("http://") || url.startsWith("https://")
    }
}
