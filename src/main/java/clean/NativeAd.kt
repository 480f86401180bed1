/*
 * A native ad whose text, image URLs and type the caller reads to render it. The caller then
 * registers its views for interaction and may build a MediaView.
 */
package clean

import android.content.Context
import android.view.View
import android.view.ViewGroup
import org.lorvaria.ssplib.MediaView

interface NativeAd {
    fun getTitle(): String

    fun getDescription(): String

    fun getIconUrl(): String

    fun getImageUrl(): String

    fun getButtonText(): String

    fun registerViewForInteraction(
        container: ViewGroup, imageView: View?,
        clickViews: List<View?>
    )

    fun getAdType(): AdType


    fun getAdSource(): String

    fun setInteractionListener(interactionListener: ImpressionClickListener)

    fun createMediaView(context: Context): MediaView?
}
