package clean;

/**
 * Posted when the notification cleaner is opened, so its "new" badge goes away.
 */
public class NotificationGoneEvent {
}
