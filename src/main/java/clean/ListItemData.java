/*
 * A plain data holder for one list row that serves both as an app-lock item and as a search item.
 * The two views of it read different fields: toString returns the label, and getDisplayText
 * returns the subtitle. The item type starts at 0 until setItemType changes it.
 */
package clean;

public class ListItemData implements AppLockItem, SearchItem {
    private String name;
    private String subtitle;
    private String label;
    private boolean selectable;
    public ItemStyle.ItemStyleHolder callback;
    private boolean checked;
    private int itemType = 0;

    public ListItemData(String name, String subtitle, String label, boolean selectable, boolean checked) {
        this.name = name;
        this.subtitle = subtitle;
        this.label = label;
        this.selectable = selectable;
        this.checked = checked;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public String toString() {
        // Anything that renders items through toString, such as an ArrayAdapter, shows the label
        // rather than the subtitle.
        return this.label;
    }

    @Override
    public CharSequence getDisplayText() {
        // The search side shows the subtitle, not the name or the label.
        return this.subtitle;
    }
}
