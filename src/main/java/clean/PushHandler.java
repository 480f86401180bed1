/*
 * Base class for an app's push message handler, with callbacks for receive, dismiss, click and
 * show, a pop type, and target ids. A subclass supplies targets by overriding either the single
 * default id or the id array. A nonzero single id takes precedence.
 */
package clean;

import android.content.Context;

import com.peltevio.sdk.push.model.PushMessage;

public abstract class PushHandler {

    public abstract void onReceive(PushMessage message, NotificationStyle action, Context context);

    public abstract void onDismiss(PushMessage message, NotificationStyle action, Context context);

    public abstract void onClick(PushMessage message, NotificationStyle action, Context context);

    /**
     * A handler that leaves the showing to the SDK gets the message here; by default it goes to
     * onReceive.
     */
    public void onShow(PushMessage message, NotificationStyle action, Context context) {
        onReceive(message, action, context);
    }

    public abstract PopType getPopType();

    /**
     * True when neither override supplies any id, including the default null array.
     */
    public final boolean isTargetEmpty() {
        return getTargetIds() == null || getTargetIds().length == 0;
    }

    public final int[] getTargetIds() {
        // Example: getDefaultTargetId returns 5, giving {5}. If it returns 0, the array override
        // is used, which is null by default.
        if (getDefaultTargetId() == 0) {
            return getDefaultTargetIds();
        } else {
            return new int[]{getDefaultTargetId()};
        }
    }

    public int getDefaultTargetId() {
        return 0;
    }

    public int[] getDefaultTargetIds() {
        return null;
    }
}
