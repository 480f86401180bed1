package clean;

/**
 * One entry of the lock screen's menu: its text, its icon (0 for none) and its index.
 */
public class PopupMenuItem {
    public final int textRes;
    public final int iconRes;
    public final int index;

    public PopupMenuItem(int textRes, int iconRes, int index) {
        this.textRes = textRes;
        this.iconRes = iconRes;
        this.index = index;
    }
}
