package clean;

import android.content.Context;

/**
 * A bind request's listener together with the client it binds for.
 */
public abstract class BindCallback implements BindResult.Listener {
    private final Context context;

    public BindCallback(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public ClientInfo getClientInfo() {
        return new ClientInfo(context);
    }

    public BindResult.Listener getListener() {
        return this;
    }

    public void notifyError(Exception e) {
        onError(e);
    }
}
