package clean;

import android.os.Process;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * Time since this process started.
 */
public class UptimeClock {

    public static long elapsed(TimeUnit unit) {
        return unit.convert(SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime(),
                TimeUnit.MILLISECONDS);
    }
}
