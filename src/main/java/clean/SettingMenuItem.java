package clean;

/**
 * One row of the settings list; the id names the row and its page.
 */
public class SettingMenuItem implements CleanItem {
    public final int id;
    public final SettingMenuHolder.OnMenuClickListener listener;

    public SettingMenuItem(int id, SettingMenuHolder.OnMenuClickListener listener) {
        this.id = id;
        this.listener = listener;
    }

    @Override
    public int getType() {
        return 1;
    }
}
