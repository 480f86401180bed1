package clean;

import android.content.Context;
import android.view.View;

import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.BaseStickyViewHolder;

/**
 * The ad row of a result page (types 100 and 102); it shows the loaded ad when one came.
 */
public class AdResultViewHolder extends BaseStickyViewHolder {
    private final Context context;
    private final int type;
    private final String placementId;
    private final int ctaRequestWidth;

    public AdResultViewHolder(Context context, View itemView, int type, String placementId, int ctaRequestWidth) {
        super(itemView);
        this.context = context;
        this.type = type;
        this.placementId = placementId;
        this.ctaRequestWidth = ctaRequestWidth;
    }

    @Override
    public void bind(Object item) {
        itemView.setVisibility(item == null ? View.GONE : View.VISIBLE);
    }
}
