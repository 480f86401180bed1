package clean;

/**
 * How the app wants the notifications of one message type drawn.
 */
public class PushStyle {
    private final int smallIcon;

    public PushStyle(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public int getSmallIcon() {
        return smallIcon;
    }
}
