package clean;

/**
 * Event between the notification listener and the cleaner: 5 a notification was read (data is
 * its NotificationInfo), 2 cancel the notification whose key is data, 4 read the active ones
 * again.
 */
public class NotificationEvent {
    public final int type;
    public final Object data;
    public final Object extra;

    public NotificationEvent(int type) {
        this(type, null, null);
    }

    public NotificationEvent(int type, Object data) {
        this(type, data, null);
    }

    public NotificationEvent(int type, Object data, Object extra) {
        this.type = type;
        this.data = data;
        this.extra = extra;
    }
}
