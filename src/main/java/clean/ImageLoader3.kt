package clean

import android.widget.ImageView

interface ImageLoader3 {
    /**
     * Loads the image at url into the given view.
     */
    fun loadImage(url: String, view: ImageView)
}
