package clean;

import android.content.Context;

/**
 * A module the daemon starts and stops (created by class name, with a no-argument constructor).
 */
public abstract class SchedulableModule {

    public abstract boolean start(Context context, TaskParams params);

    public abstract boolean stop(Context context, TaskParams params);

    public String getName() {
        return getClass().getName();
    }
}
