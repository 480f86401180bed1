// Stand-in for the ad tracking SDK: nothing is tracked.
package org.brizo.libadt;

public class AdtSdk {
    public static void setDebugMode(boolean debug) {
    }
}
