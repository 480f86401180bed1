/*
 * A feed ad that builds its own view, with optional video event callbacks.
 */
package clean

import android.content.Context
import android.view.View

interface FeedAd {
    fun setVideoListener(videoListener: VideoAdListener)

    fun createView(context: Context, imageLoader: AdImageLoader): View?

}
