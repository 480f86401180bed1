/*
 * Exposes the SDK status through readStatus, alongside a static status field.
 */
package clean;

import com.peltevio.sdk.push.PushSdk;

public class PushStateHolder {

    public static class SdkStatusReader {
        public static int readStatus() {
            return PushSdk.getState().getStatus();
        }
    }

    public static int sdkStatus;
}
