package clean;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus, under the three names its callers use.
 */
public class EventBusHolder {

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus getBus() {
        return EventBus.getDefault();
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
