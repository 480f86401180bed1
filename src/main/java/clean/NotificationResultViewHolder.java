package clean;

import android.content.Context;
import android.view.View;

import com.miletix.filesgo.R;

/**
 * Notification cleaner card, with a button that opens the notification cleaner.
 */
public class NotificationResultViewHolder extends FeatureResultViewHolder {
    public NotificationResultViewHolder(Context context, View itemView) {
        super(context, itemView, R.string.string_notification_clean, R.string.result_notification_card, R.drawable.ic_func_nc);
    }
}
