/*
 * Binds one ad row of the list. bind casts the card to ScanResultItem, wires the ad's spec to
 * views inside the root layout, points the close button at the item's listener and, once per
 * holder, registers a draw listener that keeps refreshing the item's limit. The click and draw
 * listeners read the adItem field rather than a captured item, so after a rebind they act on the
 * newest card.
 */
package clean;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranetix.av.R;

/**
 * Home-list card that lays a CacheableAd into the row's root layout and reports the row's usable
 * height back to its item through limit.
 */
public class AdCardViewHolder extends BaseViewHolder {
    private CacheableAd adData;
    private ScanResultItem adItem;
    private ImageView closeButton;

    private boolean debug = false;
    private Context context;

    private FrameLayout rootLayout;
    /**
     * Created and registered on the first bind that gets past the null checks; later binds reuse
     * it. It fires on every draw of the root's tree, not just once after layout.
     */
    private ViewTreeObserver.OnDrawListener drawListener;
    public AdCardViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        closeButton = itemView.findViewById(R.id.ad_close);
        rootLayout = itemView.findViewById(com.clean.files.R.id.root);
    }

    @Override
    public void bind(CardItem item){
        super.bind(item);
        if (debug){
            Log.d("MainAdHolder", "bindView "+item);
        }
        if(item == null){
            return;
        }

        this.adItem =  (ScanResultItem)item;
        // Without scan data the method returns before the ad, close and draw listeners are set, so
        // a holder first bound this way has no close action yet.
        if (this.adItem.scanData == null){
            return;
        }
        this.adData = this.adItem.scanData;
        this.adData.getSpec().attachTo(rootLayout)
                .setTitleId(com.nox.R.id.title)
                .setDescId(com.miletix.filesgo.R.id.summary)
                .setIconId(com.miletix.filesgo.R.id.logo)
                .setMediaId(com.miletix.filesgo.R.id.banner)
                .setCtaId(com.peltevio.push.R.id.action)
                .setAdSourceId(com.miletix.filesgo.R.id.ads_source)
                .build();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (debug){
                    Log.d("MainAdHolder", "onTouch: ");
                }
                if (adItem.itemListener != null){
                    adItem.itemListener.onItemClick(adItem);
                }
            }
        });

        // Keeps listeners from stacking: without this check each rebind would add one more to the
        // same observer.
        if (drawListener == null) {
            drawListener = new ViewTreeObserver.OnDrawListener() {
                @Override
                public void onDraw() {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)rootLayout.getLayoutParams();
                    // Height is 0 until the root has been laid out. Skipping that case leaves the
                    // previous limit in place.
                    if(rootLayout != null && rootLayout.getHeight() > 0){
                        if(debug){
                            Log.d("MainAdHolder",": "+rootLayout.getHeight()+
                                    "-----"+ layoutParams.topMargin+"----"+layoutParams.topMargin);
                        }
                        // Example: a 600 px root with 16 px top and bottom margins gives 632, and
                        // the next line subtracts the qb_px_48 offset of D px, leaving 632 - D.
                        adItem.limit =  rootLayout.getHeight()+ layoutParams.topMargin+ layoutParams.bottomMargin;
                        adItem.limit = adItem.limit - context.getResources().getDimensionPixelOffset(
                                com.clean.files.R.dimen.qb_px_48);
                    }
                }
            };
            rootLayout.getViewTreeObserver().addOnDrawListener(drawListener);
        }
    }
    /**
     * Single hook for a click on a card.
     */
    public interface Callback {
        void onItemClick(CardItem info);
    }
}
