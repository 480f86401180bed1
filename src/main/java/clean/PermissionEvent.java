package clean;

/**
 * Posted on the event bus after a permission-related screen; MainActivity refreshes its shortcuts
 * with the type.
 */
public class PermissionEvent {
    public int type;

    public PermissionEvent(int type) {
        this.type = type;
    }
}
