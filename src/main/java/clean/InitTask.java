package clean;

import android.content.Context;

/**
 * The clean SDK's start on its own thread: makes the app context known to the modules that read
 * it through AppContextHolder.
 */
public class InitTask implements Runnable {
    private final Context context;

    public InitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AppContextHolder.init(context);
    }
}
