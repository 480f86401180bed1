package clean;

import android.content.Context;
import android.view.View;

/**
 * Base of the app-folder cards (WeChat, WhatsApp).
 */
public class BaseCleanCard extends MainCardViewHolder {

    public BaseCleanCard(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * Hears a tap on a card.
     */
    public interface ItemActionListener {
        void onItemClick(CleanItem item);

        default void onCardClick(CleanItem item) {
            onItemClick(item);
        }
    }
}
