/*
 * Status view over the global SdkStatus with no state of its own. Readiness, message and error
 * code are read fresh on each call, so every instance reports the same values. AvlInitializer.init
 * writes the code reported here: 0 after success, 1 on a repeat call.
 */
package com.cyroza.engine.init;

import com.cyroza.engine.config.AppStatus;
import com.cyroza.engine.config.SdkStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class SdkInfoProvider implements AppStatus {
    public static ChangeQuickRedirect changeQuickRedirect;

    SdkInfoProvider() {
    }

    @Override
    public final boolean isReady() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1153, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            // Readiness comes from SdkStatus.isEnabled, not from the error code.
            boolean enabled = SdkStatus.isEnabled();
            return enabled;
        }
    }

    @Override
    public final String getLabel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1154, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            String toText = SdkStatus.getStatusMessage();
            return toText;
        }
    }

    @Override
    public final int getCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1155, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            // VirusDetectorAdapter.isSdkReady treats a negative value here as not initialized.
            int errorCode = SdkStatus.getErrorCode();
            return errorCode;
        }
    }
}
