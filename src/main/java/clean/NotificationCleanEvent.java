package clean;

/**
 * Posted on the event bus when the notification cleaner is opened from the app.
 */
public class NotificationCleanEvent {
}
