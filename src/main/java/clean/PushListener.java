package clean;

/**
 * The app's part in showing push messages: what a click does and how each type is drawn.
 */
public interface PushListener {

    void onMessageClicked(String messageId, String action, boolean fromJPush, String sid);

    PushStyle getStyle(int messageType);
}
