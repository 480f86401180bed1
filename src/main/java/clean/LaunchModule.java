package clean;

import android.content.Context;

/**
 * A part of the app that AgreementHelper sets up once the agreement is accepted, after the modules
 * it depends on.
 */
public abstract class LaunchModule {

    public abstract Class<? extends LaunchModule>[] dependencies();

    public abstract String getName();

    public abstract boolean init(Context context);

    public abstract boolean isRequired();
}
