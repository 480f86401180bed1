/*
 * Supplies an engine's app identity: a name read from SdkState, and an app key resolved from the
 * host app's manifest metadata and cached in SdkState. It also hands out a status object that
 * reads the global SdkStatus.
 */
package com.cyroza.engine.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.cyroza.engine.config.AppInfo;
import com.cyroza.engine.config.AppStatus;
import com.cyroza.engine.config.SdkState;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.util.PackageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class AppKeyProvider implements AppInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AbstractEngine engine;
    private final SdkInfoProvider infoSource;

    public AppKeyProvider(AbstractEngine e) {
        this.engine = e;
        this.infoSource = new SdkInfoProvider();
    }

    @Override
    public final String getName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1192, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            String name = SdkState.getDeviceId();
            return name;
        }
    }

    @Override
    public final String getKey() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1193, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            String key;
            // The manifest is read only while the cached value is empty. Once a non-empty key is
            // stored, later calls return the cache directly.
            if (TextUtils.isEmpty(SdkState.getVersionName())) {
                Context ctx = this.engine.getContext();
                key = null;
                if (ctx != null) {
                    ApplicationInfo info = PackageUtils.getApplicationInfo(ctx, ctx.getPackageName());
                    if (info != null && info.metaData != null) {
                        // AVL_OPENSDK_APPKEY wins. AVL_SDK_APPKEY is read only when the first is
                        // absent, not when it is present but empty.
                        key = info.metaData.getString("AVL_OPENSDK_APPKEY");
                        if (key == null) {
                            key = info.metaData.getString("AVL_SDK_APPKEY");
                        }
                    }
                    if (TextUtils.isEmpty(key)) {
                        Logger.error("Failed to get appKey from AndroidManifest.xml!");
                    }
                }

                // The result is stored even when it is null or empty, for example when there is no
                // context. The next call therefore looks the key up again and logs the error
                // again.
                SdkState.setVersionName(key);
            }

            // The key is read back from SdkState rather than from the local variable, so both
            // branches return the cached value.
            key = SdkState.getVersionName();
            return key;
        }
    }

    @Override
    public final AppStatus getStatus() {
        return this.infoSource;
    }
}
