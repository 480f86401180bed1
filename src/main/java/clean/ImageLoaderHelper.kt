package clean

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.Glide
import org.lorvaria.ssplib.R

/**
 * Loads an offer's icon as a bitmap of the given size, off the main thread; the download icon when it cannot.
 */
object ImageLoaderHelper {
    fun getImage(context: Context, adOffer: AdOffer, width: Int, height: Int): Bitmap {
        return try {
            Glide.with(context).asBitmap().load(adOffer.adIconUrl).submit(width, height).get()
        } catch (e: Exception) {
            BitmapFactory.decodeResource(context.resources, R.drawable.ssp_download_icon)
        }
    }
}
