/*
 * Lets callers supply how an ad image URL gets drawn into an ImageView.
 */
package clean

import android.widget.ImageView

interface AdImageLoader {
    fun loadImage(url: String, view: ImageView)
}
