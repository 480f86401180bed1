package clean;

/**
 * One runtime permission of a request: its name, its label and icon, and whether it is required.
 */
public class PermissionItem {
    public String permission;
    public String name;
    public int icon;
    public boolean required = true;

    public PermissionItem(String permission, String name, int icon) {
        this.permission = permission;
        this.name = name;
        this.icon = icon;
    }
}
