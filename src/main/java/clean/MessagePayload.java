package clean;

/**
 * The guide message's payload: the permission screen and the permission shown on it.
 */
public class MessagePayload<C, P> {
    public final C context;
    public final P permissionName;

    public MessagePayload(C context, P permissionName) {
        this.context = context;
        this.permissionName = permissionName;
    }
}
