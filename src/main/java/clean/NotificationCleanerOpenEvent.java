package clean;

/**
 * Posted when the notification cleaner is opened from the home page.
 */
public class NotificationCleanerOpenEvent {
}
