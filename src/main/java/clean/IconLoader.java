/*
 * Loads an ad's icon as a Bitmap of the requested size. It uses the video cover URL for the three
 * video ad types and the offer's content string otherwise. get() waits for the image library's
 * result, so the call blocks its thread. Any exception falls back to the bundled download icon.
 */
package clean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.lorvaria.ssplib.R;

public class IconLoader {
    public IconLoader() {
    }

    public static Bitmap loadIcon(Context context, AdOffer adOffer, int width, int height) {
        Bitmap iconBitmap;
        try {
            String url = isVideoAd(adOffer) ? adOffer.getVideoCoverImageUrl() : adOffer.getContent();
            iconBitmap = (Bitmap) ((afm) afe.b(context).f().b(url).p()).c(width, height).get();
        } catch (Exception e) {
            iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ssp_download_icon);
        }

        return iconBitmap;
    }

    public static boolean isVideoAd(AdOffer adOffer) {
        return adOffer.adType == AdConstants.AdType.INTERSTITIAL_VIDEO || adOffer.adType == AdConstants.AdType.NATIVE_VIDEO || adOffer.adType == AdConstants.AdType.REWARD_VIDEO;
    }
}
