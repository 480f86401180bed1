package clean;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.belrera.ad.view.VideoPortraitNativeAdView;
import org.belrera.ui.R;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {
    private VideoPortraitNativeAdView adView;

    public NativeAdViewHolder(View itemView) {
        super(itemView);
        findViews();
    }

    public void findViews() {
        adView = itemView.findViewById(R.id.video_portrait_native_view);
    }

    /**
     * The item must be an AdListItem whose data is a NativeAdHolder. A null ad leaves the recycled
     * view showing its previous ad.
     */
    public NativeAdViewHolder bind(ListItem item) {
        AdListItem adItem = (AdListItem) item;

        if (null == ((NativeAdHolder) adItem.data).ad) {
            return this;
        }
        adView.setNativeAd(((NativeAdHolder) adItem.data).ad);


        return this;
    }
}
