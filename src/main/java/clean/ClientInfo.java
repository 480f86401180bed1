package clean;

import android.content.Context;

/**
 * What the bind request tells the server about this install.
 */
public class ClientInfo {
    public final String packageName;
    public final int versionCode;
    public final String deviceId;

    public ClientInfo(Context context) {
        packageName = context.getPackageName();
        versionCode = VersionUtils.getVersionCode(context);
        deviceId = AppContextHolder.getDeviceId();
    }
}
