package clean;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.belrera.portraitv.PortraitVideoPlayerView;
import org.belrera.ui.R;

/**
 * A full-height row of the portrait video feed.
 */
public class PortraitNewsViewHolder extends RecyclerView.ViewHolder {
    public final PortraitVideoPlayerView playerView;
    public final TextView title;

    public PortraitNewsViewHolder(View itemView) {
        super(itemView);
        playerView = itemView.findViewById(R.id.thanos_portrait_player);
        title = itemView.findViewById(R.id.thanos_portrait_title);
    }
}
