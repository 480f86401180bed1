/*
 * Runs LocalScanner.initialize at most once. The method is synchronized, so concurrent first
 * callers cannot both run it.
 */
package clean;

import android.content.Context;

public class AvInitializer {

	private static boolean initialized;

	public synchronized static void ensureInitialized(Context context) {
		if (!initialized) {
			LocalScanner.initialize(context);
			initialized = true;
		}
	}

}
