/*
 * Passes request outcomes and progress updates around the app as broadcasts limited to its own
 * package, and lists stored app records as wrappers. broadcastResult packs a response into
 * ACTION_RESULT extras. awaitResult registers a receiver for that action, unpacks the result with
 * parseResult and hands it to a callback on a background thread. The extra keys written by
 * broadcastResult and read by parseResult must stay matched. Every method first asks PatchProxy
 * whether an installed patch handles the call, and returns the patch's result if so.
 */
package clean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import bolts.Task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@Deprecated
public class BroadcastHelper {
    public static final String ACTION = "jSSjRxPNRtVBSivHeJeCbjNpoZT.nrcfG";
    private static final String ACTION_RESULT = "vBcZVtyIAWvhPODHcplLyEz";
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface ResultCallback {
        void onResult(org.zeus.ResponseResult result);
    }

    /**
     * Builds a new list with one wrapper per stored app record; when the store returns null, the
     * list comes back empty rather than null.
     */
    public static List<PackageInfoWrapper> listApps(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2478, new Class[]{Context.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        ArrayList apps = new ArrayList();
        List<org.cloud.library.data.model.AppInfo> allApps = AppInfoStore.getAll();
        if (allApps != null) {
            for (org.cloud.library.data.model.AppInfo info : allApps) {
                apps.add(new PackageInfoWrapper(info));
            }
        }
        return apps;
    }

    /**
     * Calls Preferences.start first, then waits for the next ACTION_RESULT broadcast; the receiver
     * drops itself on its first delivery, so each later result needs a new call.
     */
    public static void awaitResult(Context context, final ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, null, changeQuickRedirect, true, 2479, new Class[]{Context.class, ResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Preferences.start(context);
        context.registerReceiver(new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.content.BroadcastReceiver
            public final void onReceive(final Context context2, final Intent intent) {
                if (PatchProxy.proxy(new Object[]{context2, intent}, this, changeQuickRedirect, false, 2497, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Unregistering before the background work is scheduled keeps a second broadcast
                // from reaching this receiver and running the callback again.
                context2.unregisterReceiver(this);
                // onReceive runs on the main thread, so parsing and the callback move to a bolts
                // background task; any UI work in the callback has to post back.
                Task.callInBackground(new Callable<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.util.concurrent.Callable
                    public Void call() throws Exception {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2485, new Class[0], Object.class);
                        if (proxy.isSupported) {
                            return (Void) proxy.result;
                        }
                        return runCallback();
                    }

                    public Void runCallback() throws Exception {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2484, new Class[0], Void.class);
                        if (proxy.isSupported) {
                            return (Void) proxy.result;
                        }
                        callback.onResult(BroadcastHelper.parseResult(intent));
                        return null;
                    }
                });
            }
        }, new IntentFilter(ACTION_RESULT));
    }

    /**
     * Only isServing, status.info.message and the three numbers are sent. A status whose info is
     * null throws here, before anything is sent.
     */
    public static void broadcastStatus(Context context, StatusHolder.Status status, int durationSeconds, boolean isServing, int waitingCount, long totalTime) {
        if (PatchProxy.proxy(new Object[]{context, status, new Integer(durationSeconds), new Byte(isServing ? (byte) 1 : (byte) 0), new Integer(waitingCount), new Long(totalTime)}, null, changeQuickRedirect, true, 2480, new Class[]{Context.class, StatusHolder.Status.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(ACTION);
        intent.putExtra("extra_s", isServing);
        intent.putExtra("extra_m", status.info.message);
        intent.putExtra("extra_c", durationSeconds);
        intent.putExtra("extra_e", waitingCount);
        intent.putExtra("extra_d", totalTime);
        intent.setPackage(context.getPackageName());
        // Send failures are swallowed, so callers get no sign that an update was lost.
        try {
            context.sendBroadcast(intent);
        } catch (Throwable th) {
        }
    }

    public static void broadcastResult(Context context, org.zeus.ResponseResult<Integer> result) {
        if (PatchProxy.proxy(new Object[]{context, result}, null, changeQuickRedirect, true, 2481, new Class[]{Context.class, org.zeus.ResponseResult.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(ACTION_RESULT);
        intent.putExtra("z_e_c", result.errorCode);
        intent.putExtra("h_c", result.httpCode);
        // "r" flattens the integer payload to a flag: data of 0 or 5 gives true, while -1 or null
        // gives false.
        intent.putExtra("r", result.data != null && result.data.intValue() >= 0);
        intent.setPackage(context.getPackageName());
        try {
            context.sendBroadcast(intent);
        } catch (Throwable th) {
        }
    }

    public static void sendMessage(Context context, String message) {
        if (PatchProxy.proxy(new Object[]{context, message}, null, changeQuickRedirect, true, 2482, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Preferences.start(context, message);
    }

    /**
     * Reverses broadcastResult; missing extras read as error code -1, HTTP code -1 and flag false.
     * data then holds a Boolean rather than the sender's integer, so a sent 7 arrives as true.
     */
    static org.zeus.ResponseResult parseResult(Intent intent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent}, null, changeQuickRedirect, true, 2483, new Class[]{Intent.class}, org.zeus.ResponseResult.class);
        if (proxy.isSupported) {
            return (org.zeus.ResponseResult) proxy.result;
        }
        int errorCode = intent.getIntExtra("z_e_c", -1);
        int httpCode = intent.getIntExtra("h_c", -1);
        boolean success = intent.getBooleanExtra("r", false);
        org.zeus.ResponseResult result = new org.zeus.ResponseResult<>(errorCode, httpCode);
        result.data = success;
        return result;
    }
}
