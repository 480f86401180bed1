package clean;

import android.content.Context;
import android.content.Intent;

/**
 * The intent of a notification's target screen, with the notification's key.
 */
public class IntentHelper {

    public static Intent build(Context context, Class<?> target, String notificationKey) {
        Intent intent = new Intent(context, target);
        intent.putExtra("key_notification", notificationKey);
        intent.putExtra("key_statistic_constants_from_source", "Notification");
        return intent;
    }
}
