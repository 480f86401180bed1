/*
 * Exposes the antivirus features as static calls over one shared AvManager, plus a few reads that
 * go straight to AvDatabase, AvSharedPrefs, SpUtils and package info. Every method except
 * isTestMode and isOverseas first calls PatchProxy.proxy. When an installed Robust patch reports
 * isSupported, the method returns the patch's result instead of running its body. scanInBackground
 * is the one asynchronous path. It reports the item and scans it, then, depending on the scan
 * result and the network state, uploads the file and sends virus reports from the upload
 * callbacks.
 */
package clean;

import android.content.Context;
import android.content.pm.PackageInfo;

import bolts.Task;

import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.lib.bean.ReportInfo;
import com.dranetix.av.lib.helper.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class AvManagerFacade {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once when the class loads and shared by every delegating call, so listeners,
     * callbacks and handlers registered through this facade all land on the same AvManager
     * instance.
     */
    private static final AvManager avManager = new AvManager();

    public static void setAutoScan(Context context, boolean enable) {

        // Booleans are boxed as a Byte of 1 or 0 in the patch argument array, while the
        // parameter-type array declares Boolean.TYPE to match the method signature.
        if (PatchProxy.proxy(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15476, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        avManager.setAutoScan(context, enable);
    }

    public static void addScanListener(ScanListener scanListener) {

        if (PatchProxy.proxy(new Object[]{scanListener}, null, changeQuickRedirect, true, 15477, new Class[]{ScanListener.class}, Void.TYPE).isSupported) {
            return;
        }

        avManager.addScanListener(scanListener);
    }

    public static void registerCallback(String type, LocalCallback callback) {

        if (PatchProxy.proxy(new Object[]{type, callback}, null, changeQuickRedirect, true, 15478, new Class[]{String.class, LocalCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        avManager.registerCallback(type, callback);
    }

    public static void unregisterCallback(String type, LocalCallback callback) {

        if (PatchProxy.proxy(new Object[]{type, callback}, null, changeQuickRedirect, true, 15479, new Class[]{String.class, LocalCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        avManager.unregisterCallback(type, callback);
    }

    public static void removeScanListener(ScanListener scanListener) {

        if (PatchProxy.proxy(new Object[]{scanListener}, null, changeQuickRedirect, true, 15480, new Class[]{ScanListener.class}, Void.TYPE).isSupported) {
            return;
        }

        avManager.removeScanListener(scanListener);
    }

    public static void addUpdateListener(ScanListener updateListener) {

        if (PatchProxy.proxy(new Object[]{updateListener}, null, changeQuickRedirect, true, 15481, new Class[]{ScanListener.class}, Void.TYPE).isSupported) {
            return;
        }

        avManager.addUpdateListener(updateListener);
    }

    public static void init() {

        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15482, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        avManager.init();
    }

    /**
     * Has no PatchProxy hook, so a Robust patch cannot change this constant false; the same holds
     * for isOverseas.
     */
    public static boolean isTestMode() {
        return false;
    }

    public static void registerHandler(EventHandler eventHandler) {

        if (PatchProxy.proxy(new Object[]{eventHandler}, null, changeQuickRedirect, true, 15483, new Class[]{EventHandler.class}, Void.TYPE).isSupported) {
            return;
        }
        
        avManager.registerHandler(eventHandler);
    }

    public static void registerReceiver(AvReceiver avReceiver) {

        if (PatchProxy.proxy(new Object[]{avReceiver}, null, changeQuickRedirect, true, 15484, new Class[]{AvReceiver.class}, Void.TYPE).isSupported) {
            return;
        }

        avManager.registerReceiver(avReceiver);
    }

    public static void saveAvInfo(AvInfo avInfo) {

        if (PatchProxy.proxy(new Object[]{avInfo}, null, changeQuickRedirect, true, 15485, new Class[]{AvInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        avManager.saveAvInfo(avInfo);
    }

    public static boolean isOverseas() {
        return false;
    }

    public static List<AvInfo> getAvInfoList() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15488, new Class[0], List.class);
        if (result.isSupported) {
            return (List)result.result;
        }

        return avManager.getAvInfoList();
    }

    public static long getLastScanTime() {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15489, new Class[0], Long.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Long)patchProxyResult.result).longValue();
        }

        // Read from AvDatabase directly, bypassing avManager, unlike getAvInfoList.
        return AvDatabase.getLastScanTime();
    }

    public static void removeAvInfo(AvInfo avInfo) {

        if (PatchProxy.proxy(new Object[]{avInfo}, null, changeQuickRedirect, true, 15490, new Class[]{AvInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        avManager.removeAvInfo(avInfo);
    }

    public static void updateAvInfo(AvInfo avInfo) {

        if (PatchProxy.proxy(new Object[]{avInfo}, null, changeQuickRedirect, true, 15491, new Class[]{AvInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        avManager.updateAvInfo(avInfo);
    }

    public static long getFirstScanTime() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15492, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long)result.result).longValue();
        }

        // Returns 0 when no first scan time has been stored under this key.
        return AvSharedPrefs.getLong(AppContext.getContext(), "key_av_first_scan_time", 0L);
    }

    public static void recordAvInfo(AvInfo avInfo) {

        if (PatchProxy.proxy(new Object[]{avInfo}, null, changeQuickRedirect, true, 15493, new Class[]{AvInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        avManager.recordAvInfo(avInfo);
    }

    public static int getAvInfoCount() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15494, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer)result.result;
        }

        // Counts straight from AvDatabase instead of calling getAvInfoList, so a patch on
        // getAvInfoList does not change this count; a null list counts as 0.
        List<AvInfo> avInfoList = AvDatabase.getAvInfoList();
        return avInfoList != null ? avInfoList.size() : 0;
    }

    public static int getScanState(Context context) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 15497, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer)result.result;
        }

        // Returns 0 until key_av_has_scanned is true, without looking at the scan time at all.
        boolean hasScanned = AvSharedPrefs.getBoolean(context, "key_av_has_scanned", false);
        if (!hasScanned) {
            return 0;
        }
        // Last scan older than three days
        if (System.currentTimeMillis() - AvDatabase.getLastScanTime() > 259200000L) {
            // Example: a last scan 4 days ago gives a gap of 345600000 ms, which is above
            // 259200000, so 6 is returned whatever phone state is stored.
            return 6;
        }
        // Only reached for a recent scan; the stored value defaults to 0 when never written.
        return AvSharedPrefs.getInt(context, "key_av_phone_state", 0);
    }

    public static boolean shouldShowDisclaimer(Context context) {
        boolean show = true;

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 15498, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean)result.result).booleanValue();
        }

        // Shown only when the SpUtils flag is exactly 1 and AvDatabase also says a disclaimer is
        // needed; because of short-circuiting, the database is not consulted when the flag is not
        // 1.
        if (SpUtils.getInt(context, "av_should_show_disclaimer", 0) != 1 || !AvDatabase.isDisclaimerNeeded()) {
            show = false;
        }
        return show;
    }

    public static void resetScanState() {

        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15503, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        AvDatabase.setResetState(false);
    }

    public static void scanInBackground(final String scanType, final AvInfo avInfo, final boolean shouldUpload) {

        if (PatchProxy.proxy(new Object[]{scanType, avInfo, new Byte(shouldUpload ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15505, new Class[]{String.class, AvInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Bolts runs the Callable on its background executor and this method returns at once; the
        // returned Task is not kept, so callers get no completion signal or result from here.
        Task.callInBackground(new Callable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Void runScan() throws Exception {

                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15155, new Class[0], Void.class);
                if (proxy.isSupported) {
                    return (Void) proxy.result;
                }

                // Created before the null check, so a null avInfo still constructs a scanner but
                // then returns without reporting or scanning.
                AvScanner avScanner = new AvScanner();
                if (avInfo == null) {
                    return null;
                }
                // Both reports run before the try block, for every non-null item and regardless of
                // shouldUpload; an exception from them or from FileHasher is not caught here and
                // ends runScan before any scan.
                new AvReporter().report(avInfo);
                MarkReporter markReporter = new MarkReporter();
                MarkEntity markEntity = new MarkEntity();
                markEntity.name = avInfo.name;
                markEntity.hash = FileHasher.hash(avInfo.path);
                markReporter.report(markEntity);
                try {
                    // The scan runs even when shouldUpload is false; that flag only gates the
                    // upload and reporting that follow.
                    int scanResult = avScanner.scan(AppContext.getContext(), avInfo, scanType);
                    if (!shouldUpload) {
                        return null;
                    }
                    // Paths for which ListUtils.contains is true are never uploaded or reported
                    // from here.
                    if (ListUtils.contains(avInfo.path)) {
                        return null;
                    }
                    // Result 1 uploads only when the network check passes, result 2 always uploads
                    if (scanResult == 1) {
                        if (NetworkUtils.isWifiConnected(AppContext.getContext())) {
                            new CloudUploader(AppContext.getContext()).upload(avInfo.path, new UploadCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onSuccess(String s) {

                                    if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 15251, new Class[]{String.class}, Void.TYPE).isSupported) {
                                        return;
                                    }

                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        // A reply whose error_code is 0 triggers no report, and
                                        // any nonzero code does; a missing key or an unparsable
                                        // reply throws into the empty catch, so nothing is
                                        // reported.
                                        int errorCode = jsonObject.getInt("error_code");
                                        if (errorCode != 0) {
                                            new VirusReporter(AppContext.getContext()).report(new ReportInfo(avInfo.path));
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onFailure(Throwable throwable) {

                                    if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 15252, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                        return;
                                    }

                                    // A failed upload for result 1 is only logged, with no virus
                                    // report, unlike the result-2 failure path.
                                    throwable.printStackTrace();
                                }
                            });
                        } else {
                            // Without Wi-Fi a result-1 file is reported right away and no upload
                            // is attempted.
                            new VirusReporter(AppContext.getContext()).report(new ReportInfo(avInfo.path));
                        }
                    } else if (scanResult == 2) {
                        // Uploaded whatever the network state; scan results other than 1 and 2
                        // fall through and trigger neither upload nor report.
                        new CloudUploader(AppContext.getContext()).upload(avInfo.path, new UploadCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess(String s) {

                                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 16088, new Class[]{String.class}, Void.TYPE).isSupported) {
                                    return;
                                }

                                try {
                                    // Same rule as the result-1 callback: a nonzero error_code
                                    // reports, while code 0 or a parse failure does not.
                                    int errorCode = new JSONObject(s).getInt("error_code");
                                    if (errorCode != 0) {
                                        new VirusReporter(AppContext.getContext()).report(new ReportInfo(avInfo.path));
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable) {

                                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 16089, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                    return;
                                }

                                throwable.printStackTrace();
                                // Here a failed upload still sends a virus report after logging,
                                // so a result-2 file is reported both when the upload succeeds
                                // with a nonzero code and when it fails.
                                new VirusReporter(AppContext.getContext()).report(new ReportInfo(avInfo.path));
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions from the scan, the network check or the upload start are logged
                    // and swallowed, so the task completes with null rather than faulting.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public Object call() throws Exception {

                // call is the Callable entry that Bolts invokes; it offers its own patch hook,
                // then delegates to runScan, which has a separate hook.
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15156, new Class[0], Object.class);
                if (result.isSupported) {
                    return result.result;
                } else {
                    return runScan();
                }
            }
        });
    }

    public static String getAvVersion() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15499, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        return avManager.getAvVersion();
    }

    public static long getLastUpdateTime() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15500, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long)result.result).longValue();
        }

        Context context = AppContext.getContext();
        long lastUpdateTime = AvSharedPrefs.getLong(context, "key_av_last_update_time", 0L);
        // A stored value above 0 wins. Example: a stored 0, or a missing key read as 0, falls
        // through to the install time.
        if (lastUpdateTime > 0) {
            return lastUpdateTime;
        }
        // Falls back to the install time when no update has been recorded
        PackageInfo localPackageInfo = PackageUtil.getPackageInfo(context, context.getPackageName());
        // If PackageUtil yields null, the stored value is returned, and at this point that value
        // is 0 or below.
        if (localPackageInfo != null) {
            return localPackageInfo.firstInstallTime;
        }
        return lastUpdateTime;
    }

    public static boolean hasEverUpdated(Context context) {
        boolean updated = true;

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 15501, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean)result.result).booleanValue();
        }

        // True only when the stored int is exactly 1; the default of -1 for a missing key, and any
        // other value, give false.
        if (AvSharedPrefs.getInt(context, "key_av_has_ever_update_success", -1) != 1) {
            updated = false;
        }
        return updated;
    }

    public static void markUpdateSuccess(Context context) {

        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 15502, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        // Writes the 1 that hasEverUpdated checks; nothing in this facade clears it.
        AvSharedPrefs.putInt(context, "key_av_has_ever_update_success", 1);
    }
}
