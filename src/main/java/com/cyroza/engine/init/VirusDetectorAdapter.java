/*
 * Base adapter over the detector module registered as "av", adding update, version and risk-tag
 * operations. Construction registers required files according to the SDK init flag. The static
 * checks isSdkReady and isSdkKeyValid gate operations here and in AvScanAdapter. Update calls go
 * through getUpdateManager, which returns null when no manager is available, and the callers turn
 * that null into -5.
 */
package com.cyroza.engine.init;

import android.text.TextUtils;

import com.cyroza.engine.config.ModuleRegistry;
import com.cyroza.engine.config.SdkModule;
import com.cyroza.engine.config.SdkState;
import com.cyroza.engine.scan2.AvlScanner;
import com.cyroza.engine.virdes.VirDesManager;
import com.cyroza.engine.security.AVLA;
import com.cyroza.engine.update.UpdateConfig;
import com.cyroza.engine.update.UpdateEventHandler;
import com.cyroza.engine.update.UpdateManager;
import com.cyroza.engine.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VirusDetectorAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Object lock;
    private UpdateConfig updateConfig;

    public VirusDetectorAdapter() {
        this.lock = new Object();
        String value;
        // Init flag 1 adds the two sdk_libs .so files through mode 2, and flag 2 adds none. Any
        // other value throws IllegalArgumentException, so the adapter cannot be built before the
        // flag is set.
        switch (SdkState.getInitFlag()) {
            case 1:
                RequiredFiles.enableMode(2);
                break;
            case 2:
                break;
            default:
                value = "so mode not set!";
                Logger.error(value);
                throw new IllegalArgumentException(value);
        }

        // Mode 4 adds the av license file for both accepted flags.
        RequiredFiles.enableMode(4);
    }

    public static boolean isSdkReady(SdkModule module) {
        // Static methods pass null as the target and true as the static flag to the patch proxy.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{module}, null, changeQuickRedirect, true, 1180, new Class[]{SdkModule.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            boolean ready;
            if (module == null) {
                Logger.info("SdkModule", "sdk may not init or init failed.");
                ready = false;
            } else if (module.getAppInfo().getStatus().getCode() < 0) {
                Logger.warn("SdkModule", "sdk not init or init failed (%s)", module.getModuleName());
                ready = false;
            } else {
                ready = true;
            }

            return ready;
        }
    }

    public static boolean isSdkKeyValid(SdkModule module) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{module}, null, changeQuickRedirect, true, 1181, new Class[]{SdkModule.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            // The module must be non-null because it is used at once; callers run isSdkReady
            // first. A version code of 1 or more passes. Zero or less fails and logs the module
            // name, code, package and key.
            int res = module.getVersionCode();
            boolean valid;
            if (res <= 0) {
                String pkgName = module.getContext().getPackageName();
                String sdkKey = module.getAppInfo().getKey();
                Logger.warn("SdkModule", " %s checkSdkKey fail, ret=%d, pkg=%s, key=%s", module.getModuleName(), res, pkgName, sdkKey);
                valid = false;
            } else {
                valid = true;
            }

            return valid;
        }
    }

    private UpdateManager getUpdateManager() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1173, new Class[0], UpdateManager.class);
        if (proxyResult.isSupported) {
            return (UpdateManager) proxyResult.result;
        } else {
            UpdateManager manager = null;
            AvlScanner scanner = this.getVirusDetector();
            String message;
            // Null is returned in two logged cases: the detector is not ready, or it gives no
            // manager for the current updateConfig.
            if (!isSdkReady(scanner)) {
                message = "virusDetector == null";
            } else if ((manager = scanner.getUpdateManager(this.updateConfig)) == null) {
                message = "updateManager == null";
            } else {
                return manager;
            }

            Logger.debug("AvAdapter", message);
            return manager;
        }
    }

    public final int checkUpdate(UpdateEventHandler handler) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{handler}, this, changeQuickRedirect, false, 1177, new Class[]{UpdateEventHandler.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            UpdateManager updateManager = this.getUpdateManager();
            if (updateManager == null)
                return -5;

            int res = updateManager.startCheck(handler);

            int code;
            // startCheck results are remapped: -4 and -3 become -1, -2 stays -2, -1 becomes -3,
            // and 0 stays 0. Any other value, positive ones included, becomes -1; for example, 2
            // becomes -1.
            switch (res) {
                case -4:
                    code = -1;
                    break;
                case -3:
                    code = -1;
                    break;
                case -2:
                    code = -2;
                    break;
                case -1:
                    code = -3;
                    break;
                case 0:
                    code = 0;
                    break;
                default:
                    code = -1;
            }

            return code;
        }
    }

    public AvlScanner getVirusDetector() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1172, new Class[0], AvlScanner.class);
        if (proxyResult.isSupported) {
            return (AvlScanner) proxyResult.result;
        } else {
            // The registry is queried on every call with no caching, so a module registered later
            // is picked up by the next call.
            AvlScanner scanner = (AvlScanner) ModuleRegistry.getModule("av");
            if (scanner == null) {
                Logger.error("VirusDetector is null");
            }

            return scanner;
        }
    }

    public final String[] parseRiskTags(String virusName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{virusName}, this, changeQuickRedirect, false, 1176, new Class[]{String.class}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        } else {
            AvlScanner scanner = this.getVirusDetector();
            if (!isSdkReady(scanner)) {
                // An unready SDK yields three nulls, whereas a missing or "none" description
                // yields three empty strings. Callers must handle both shapes.
                return new String[3];
            } else {
                VirDesManager desManager = new VirDesManager(scanner);
                String description = desManager.lookup(virusName);
                if (!TextUtils.isEmpty(description) && !"none".equals(description)) {
                    // Slot 0 takes a pay: part, slot 1 a prv: part and slot 2 a behavior: part. A
                    // later part with the same prefix overwrites an earlier one, and slots without
                    // a match stay null. For example, "pay:sms&&&behavior:x&&&other" gives
                    // {"pay:sms", null, "behavior:x"}.
                    String[] parts = description.split("&&&");
                    String[] tags = new String[3];
                    if (parts.length > 0) {
                        for (String part : parts) {
                            if (part.startsWith("pay:")) {
                                tags[0] = part;
                            }

                            if (part.startsWith("prv:")) {
                                tags[1] = part;
                            }

                            if (part.startsWith("behavior:")) {
                                tags[2] = part;
                            }
                        }
                    }

                    return tags;
                } else {
                    return new String[]{"", "", ""};
                }
            }
        }
    }

    public final int update(UpdateEventHandler handler) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{handler}, this, changeQuickRedirect, false, 1178, new Class[]{UpdateEventHandler.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            UpdateManager updateManager = this.getUpdateManager();
            if (updateManager == null)
                return -5;

            int res;
            int code;
            // Unlike checkUpdate, a positive result is returned as is. Only zero and negative codes
            // go through the same remapping.
            if ((res = updateManager.startDownload(handler)) > 0) {
                code = res;
                return code;
            } else {
                switch (res) {
                    case -4:
                        code = -1;
                        return code;
                    case -3:
                        code = -1;
                        return code;
                    case -2:
                        code = -2;
                        return code;
                    case -1:
                        code = -3;
                        return code;
                    case 0:
                        code = 0;
                        return code;
                    default:
                        code = -1;
                        return code;
                }
            }
        }
    }

    public final String getEngineVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1174, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            AvlScanner scanner = this.getVirusDetector();
            String version = null;
            // If scanner is in invalid state just return null
            if (!isSdkReady(scanner)) {
                return null;
            }

            // The version comes from the AVLA singleton; the scanner only serves the readiness
            // check.
            AVLA sdk = AVLA.getInstance();
            version = sdk.getEngineVersion();
            return version;
        }
    }

    public final String getSigLibVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1175, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            AvlScanner scanner = this.getVirusDetector();
            String version = null;
            // If scanner is in invalid state just return null
            if (!isSdkReady(scanner)) {
                return null;
            }

            AVLA sdk = AVLA.getInstance();
            version = sdk.getSigLibVersion();
            return version;
        }
    }

    public final int getUpdateState() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1179, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            UpdateManager updateManager = this.getUpdateManager();
            if (updateManager == null) {
                return -5;
            } else {
                // The manager's check result is returned as is, without the remapping used by
                // checkUpdate and update.
                return updateManager.getCheckResult();
            }
        }
    }
}
