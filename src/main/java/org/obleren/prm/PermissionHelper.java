/*
 * Runs a runtime-permission request for a target and reports the outcome to it, either through
 * PermissionListener methods or through PermissionUtils.callTarget with a tag class and
 * requestCode. startRequest checks arguments and reports a grant at once below API 23 or when
 * every permission is already held. Otherwise it may first show a guide and then calls
 * dispatchRequest. That launches the tracked activity when running in the app's own package, or
 * else uses a PermissionService binding shared by all instances through static fields, queuing
 * requests made while a bind is pending. Results come back through resultCallback, and each one
 * calls unbindIfIdle. Separately, requestPermissions opens a manufacturer-specific settings
 * screen, falling back to the app-details page.
 */
package org.obleren.prm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import clean.GrantedPermissionTag;
import clean.DeniedPermissionTag;
import clean.RationalePermissionTag;
import clean.GuidePermissionTag;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PermissionHelper {
    private Context context;
    private String[] permissions;
    /**
     * When true, checkArguments allows only one permission, and startRequest may show a rationale
     * before dispatching.
     */
    private boolean guideDisplayed = false;
    /**
     * When true and a permission is missing, startRequest casts target to PermissionListener and
     * calls showSettingsGuide, so the target must be a listener.
     */
    private boolean forceDialog = false;
    /**
     * Passed unchanged to every PermissionUtils.callTarget call, together with the tag class for
     * the outcome.
     */
    private int requestCode = 0;
    private Object target;
    /**
     * Filled by collectGrantedPermissions with each permission for which
     * PermissionUtils.checkPermission returned 0.
     */
    private HashMap<String, Boolean> permissionMap;

    /**
     * Count of requests registered with the service and still awaiting a result: each registration
     * adds one, and each result subtracts one in unbindIfIdle, which unbinds when the count
     * reaches zero.
     */
    private static AtomicInteger bindCount = new AtomicInteger(0);
    /**
     * Non-null only while connected; dispatchRequest treats null as "bind first", so clearing it
     * forces a rebind on the next request.
     */
    private static IServerBinder service;
    /**
     * Requests made while a bind is in flight, keyed by id in callbacks; flushPendingRequests
     * replays both and then empties them.
     */
    private static ArrayList<PendingRequest> pendingRequests = new ArrayList<>();
    private static HashMap<Long, IResultCallback> callbacks = new HashMap<>();
    /**
     * Set by the first caller that starts bindService and cleared in onServiceConnected, so
     * concurrent callers queue instead of binding twice.
     */
    private static volatile boolean binding = false;
    /**
     * Remembers the connection passed to bindService, so that whichever instance finishes last
     * unbinds that same connection.
     */
    private static ServiceConnection boundConnection;

    private PermissionHelper(Context context) {
        this.context = context;
        permissionMap = new HashMap<>();
    }

    public static PermissionHelper create(Context context) {
        return new PermissionHelper(context);
    }

    public PermissionHelper setPermissions(String permission[]) {
        this.permissions = permission;
        return this;
    }

    public PermissionHelper setTarget(Object target) {
        this.target = target;
        return this;
    }

    /**
     * Preconditions for startRequest; a null permissions array fails here before any check or
     * callback runs.
     */
    private void checkArguments() {
        if (permissions == null) {
            throw new IllegalArgumentException("permissions is null");
        }
        if (guideDisplayed && permissions.length > 1) {
            throw new IllegalArgumentException("Only one type of permission is allowed when the guide box is displayed");
        }
    }

    /**
     * Set fresh by each dispatchRequest; onServiceConnected registers resultCallback under this
     * id, so it must be assigned before the bind starts.
     */
    long requestId = 0;
    /**
     * Binder callback the service invokes with the outcome; both methods end with unbindIfIdle to
     * balance the bindCount increment made when the callback was registered.
     */
    private IResultCallback resultCallback = new IResultCallback.Stub() {
        @Override
        public void accept(String[] permissions) {
            try{
                // A listener target gets onGranted only while its getStatus is 0.
                if (target instanceof PermissionListener) {
                    if (((PermissionListener) target).getStatus() == 0) {
                        ((PermissionListener) target).onGranted(permissions);
                    }
                } else {
                    PermissionUtils.callTarget(target, requestCode, GrantedPermissionTag.class, permissions);
                }
            }catch(Exception e){
                // A failing target callback is logged and swallowed, so that unbindIfIdle below
                // still runs.
                Log.e("PermissionHelper", "granted callback failed", e);
            }
            unbindIfIdle();
        }

        @Override
        public void deny(String[] permissions) {
            // Splits the denied permissions by PermissionUtils.checkPermission: a result of 1
            // counts as permanent, and any other value as temporary. For example, ["A","B"] with A
            // giving 1 and B giving 0 sends A to onPermanentlyDenied and B to onDenied.
            ArrayList<String> permanentPermissions = new ArrayList<>();
            ArrayList<String> temporaryPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (PermissionUtils.checkPermission(context, permission) == 1) {
                    permanentPermissions.add(permission);
                } else {
                    temporaryPermissions.add(permission);
                }
            }
            // Read from the listener after onPermanentlyDenied; a non-zero value stops onDenied
            // from being called for the temporary set. Non-listener targets always get both calls.
            int status = 0;
            if (permanentPermissions.size() != 0) {
                if (target instanceof PermissionListener) {
                    ((PermissionListener) target).onPermanentlyDenied(permanentPermissions.toArray(new String[permanentPermissions.size()]));
                    status = ((PermissionListener) target).getStatus();
                } else {
                    // Non-listener targets receive permanent denials through the method carrying
                    // RationalePermissionTag.
                    PermissionUtils.callTarget(target, requestCode, RationalePermissionTag.class, permanentPermissions.toArray(new String[permanentPermissions.size()]));
                }
            }
            if (temporaryPermissions.size() != 0) {
                if (target instanceof PermissionListener) {
                    if (status == 0) {
                        ((PermissionListener) target).onDenied(temporaryPermissions.toArray(new String[temporaryPermissions.size()]));
                    }
                } else {
                    PermissionUtils.callTarget(target, requestCode, DeniedPermissionTag.class, temporaryPermissions.toArray(new String[temporaryPermissions.size()]));
                }
            }
            unbindIfIdle();
        }
    };

    /**
     * Holds a request made while binding, until onServiceConnected can register and send it.
     */
    public class PendingRequest {
        public long requestId;
        public String[] permissions;

        public PendingRequest(long requestId, String[] permissions) {
            this.requestId = requestId;
            this.permissions = permissions;
        }
    }

    /**
     * Shared connection; a single bind serves every instance's remote requests through the static
     * service.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IServerBinder.Stub.asInterface(binder);
            try {
                // The steps run in order: clear binding, count and register this instance's
                // request, then replay the queue. The first request's id and permissions travel in
                // the bind Intent extras, not in a requestpermission call.
                binding = false;
                bindCount.incrementAndGet();
                service.registerCallback(requestId, resultCallback);
                flushPendingRequests();
            } catch (RemoteException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };


    // Opens the permission settings page that fits the device manufacturer.
    public void requestPermissions(final Context context, final int... requestCodes) {
        String packageName = context.getApplicationInfo().packageName;
        String manufacturer = Build.MANUFACTURER;
        // Exact, case-sensitive match on Build.MANUFACTURER; any unmatched value, and several
        // listed cases, go straight to the app-details page.
        switch (manufacturer){
            case "HUAWEI":
                openHuaweiSettings(context, requestCodes, packageName);
                break;
            case "vivo":
                openVivoSettings(context, requestCodes);
                break;
            case "OPPO":
                openDefaultSettings(context, requestCodes);
                break;
            case "Coolpad":
                openCoolpadSettings(context, requestCodes);
                break;
            case "Meizu":
                openMeizuSettings(context, requestCodes, packageName);
                break;
            case "Xiaomi":
                openXiaomiSettings(context, requestCodes, packageName);
                break;
            case "samsung":
                Log.d("PermissionHelper", "samsung");
                openSamsungSettings(context, requestCodes);
                break;
            case "Sony":
                openSonySettings(context, requestCodes, packageName);
                break;
            case "LG":
                openLgSettings(context, requestCodes, packageName);
                break;
            default:
                openAppDetailsSettings(context, requestCodes);
        }
    }

    /**
     * With an Activity, the screen starts for result using the single request code, or 152 when
     * zero or several codes are given. Other contexts need FLAG_ACTIVITY_NEW_TASK to start an
     * activity.
     */
    private void openAppDetailsSettings(Context context, int... requestCodes) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        if(context instanceof Activity){
            // Example: requestCodes {7} gives 7; {} or {1, 2} gives 152.
            int requestCode = requestCodes.length == 1? requestCodes[0] : 152;
            ((Activity)context).startActivityForResult(intent,requestCode);
        }else{
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * The helpers below use the package name as the Intent action plus an explicit component. They
     * start for result only from an Activity with exactly one code, and fall back to the
     * app-details page when launching throws.
     */
    private void openLgSettings(Context context, int[] requestCodes, String packageName) {
        try {
            Intent intent = new Intent(packageName);
            ComponentName componentName = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");
            intent.setComponent(componentName);
            if(isActivity(context) && requestCodes.length == 1){
                ((Activity)context).startActivityForResult(intent, requestCodes[0]);
            }else {
                context.startActivity(intent);
            }
        }catch (Exception e){
            openAppDetailsSettings(context, requestCodes);
        }
    }

    private void openSonySettings(Context context, int[] requestCodes, String packageName) {
        try {
            Intent intent = new Intent(packageName);
            // Explicit component of the vendor's permission screen; if it is absent the launch
            // throws and the catch falls back.
            ComponentName componentName = new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity");
            intent.setComponent(componentName);
            if(isActivity(context) && requestCodes.length == 1){
                ((Activity)context).startActivityForResult(intent, requestCodes[0]);
            }else {
                context.startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
            openAppDetailsSettings(context, requestCodes);
        }
    }

    private void openSamsungSettings(Context context, int[] requestCodes) {
        openAppDetailsSettings(context, requestCodes);
    }

    private void openXiaomiSettings(Context context, int[] requestCodes, String packageName) {
        // The ROM version string selects the editor activity: V6/V7 use one class and V8 to V10
        // another. Any other value, including null, goes to the app-details page without a toast.
        String rom = getMiuiVersion();
        Intent intent = new Intent();
        if("V6".equals(rom) || "V7".equals(rom)){
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname",packageName);
        }else if("V8".equals(rom) || "V9".equals(rom) || "V10".equals(rom)){
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname",packageName);
        }else{
            openAppDetailsSettings(context, requestCodes);
            return;
        }
        try {
            // The toast uses the helper's own context, not the parameter, and appears just before
            // the launch is tried.
            Toast.makeText(this.context, this.context.getString(R.string.permission_fail), Toast.LENGTH_SHORT).show();
            if(isActivity(context) && requestCodes.length == 1){
                ((Activity)context).startActivityForResult(intent,requestCodes[0]);
            }else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            openAppDetailsSettings(context, requestCodes);
        }
    }

    /**
     * Runs getprop in a subprocess and returns the first output line, or null when the output is
     * empty or an IOException occurs.
     */
    private String getMiuiVersion() {
        String line = null;
        BufferedReader input = null;
        try {
            Process     p   = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name");
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        }catch (IOException e1){
            e1.printStackTrace();
        }finally {
            if(input != null){
                try {
                    input.close();
                }catch (IOException e1){
                    e1.printStackTrace();
                }
            }
        }
        return line;
    }

    private void openMeizuSettings(Context context, int[] requestCodes, String packageName) {
        try {
            // Action-based Intent carrying the package as an extra; only ActivityNotFoundException
            // triggers the fallback, so other exceptions propagate.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", packageName);
            if(isActivity(context) && requestCodes.length == 1){
                ((Activity)context).startActivityForResult(intent, requestCodes[0]);
            }else {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            openAppDetailsSettings(context, requestCodes);
        }
    }

    private void openCoolpadSettings(Context context, int[] requestCodes) {
        openAppDetailsSettings(context, requestCodes);
    }

    private void openDefaultSettings(Context context, int[] requestCodes) {
        openAppDetailsSettings(context, requestCodes);
    }

    private void openVivoSettings(Context context, int[] requestCodes) {
        openAppDetailsSettings(context, requestCodes);
    }

    private void openHuaweiSettings(Context context, int[] requestCodes, String packageName) {
        try {
            Intent intent = new Intent(packageName);
            // NEW_TASK is set even on the startActivityForResult path.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.permission.ui.ManagePermissionsActivity");
            intent.setComponent(comp);
            if(isActivity(context) && requestCodes.length == 1){
                ((Activity)context).startActivityForResult(intent, requestCodes[0]);
            }else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsSettings(context, requestCodes);
        }
    }

    private boolean isActivity(Context context){
        return context instanceof Activity;
    }

    /**
     * Called at the start of each startRequest; entries are only added, never removed.
     */
    private void collectGrantedPermissions() {
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                if (PermissionUtils.checkPermission(context, permission) == 0) {
                    permissionMap.put(permission, true);
                }
            }
        }
    }

    /**
     * Must be called after setPermissions and setTarget; checkArguments throws for a null
     * permissions array.
     */
    public void startRequest() {
        checkArguments();
        collectGrantedPermissions();
        // Below API 23 permissions are granted at install time, so a grant is reported without
        // checking, and callback exceptions are ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try{
                if (target instanceof PermissionListener) {
                    ((PermissionListener) target).onGranted(permissions);
                } else {
                    PermissionUtils.callTarget(target, requestCode, GrantedPermissionTag.class, permissions);
                }
            }catch(Exception e){
            }
            return;
        }
        // Branches in priority order: everything already held, then forceDialog, then
        // guideDisplayed, otherwise a direct dispatch. In both guide branches the request starts
        // only when the target calls guide().
        if (hasAllPermissions(permissions)) {
            try{
                if (target instanceof PermissionListener) {
                    ((PermissionListener) target).onGranted(permissions);
                } else{
                    PermissionUtils.callTarget(target, requestCode, GrantedPermissionTag.class, permissions);
                }
            }catch(Exception e){
                Log.e("PermissionHelper", "granted callback failed", e);
            }
        } else if (forceDialog) {
            ((PermissionListener) target).showSettingsGuide(new PermissionGuide() {
                @Override
                public void guide() {
                    dispatchRequest();
                }
            });
        } else if (guideDisplayed) {
            // Only the single permission allowed by checkArguments is checked; a guide is shown
            // when checkPermission returns 0, and any other result dispatches at once.
            if (PermissionUtils.checkPermission(context, permissions[0]) == 0) {
                if (target instanceof PermissionListener) {
                    ((PermissionListener) target).showRationale(new PermissionGuide() {
                        @Override
                        public void guide() {
                            dispatchRequest();
                        }
                    });
                } else {
                    PermissionUtils.callTarget(target, requestCode, GuidePermissionTag.class, new PermissionGuide() {
                        @Override
                        public void guide() {
                            dispatchRequest();
                        }
                    });
                }
            } else {
                dispatchRequest();
            }
        } else {
            dispatchRequest();
        }
    }

    /**
     * True when PermissionUtils.getRunningPackage() matches this context's package, which selects
     * the in-process activity path in dispatchRequest.
     */
    private boolean isLocalProcess() {
        if (context.getPackageName().equals(PermissionUtils.getRunningPackage()))
            return true;
        return false;
    }

    // Requests in the app's own process go through an activity, others through the bound PermissionService.
    private void dispatchRequest() {
        // elapsedRealtimeNanos exists only from API 17, so older devices use wall-clock
        // milliseconds; either way the id keys the target and callback maps.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR1)
            requestId = SystemClock.elapsedRealtimeNanos();
        else
            requestId = System.currentTimeMillis();
        // In-process path: PermissionManager keeps the target under the id, and the tracked
        // activity receives the id and permissions. Results there do not go through resultCallback
        // or bindCount.
        if (isLocalProcess()) {
            PermissionManager.getInstance().registerTarget(requestId, target);
            Intent intent = new Intent();
            intent.setClass(context, ActivityTracker.getTrackedActivity());
            intent.setPackage(context.getPackageName());
            intent.putExtra(PermissionManager.EXTRA_REQUEST_ID, requestId);
            intent.putExtra(PermissionManager.EXTRA_PERMISSIONS, permissions);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else synchronized (PermissionHelper.class) {
            if (service == null) {
                // A bind is already in flight, so this request waits in the queue for
                // onServiceConnected.
                if (binding) {
                    callbacks.put(requestId, resultCallback);
                    enqueueRequest(requestId, permissions);
                    return;
                }
                binding = true;
                Intent intent = new Intent();
                intent.setClass(context, PermissionService.class);
                Bundle b = new Bundle();
                b.putLong(PermissionManager.EXTRA_REQUEST_ID, requestId);
                b.putStringArray(PermissionManager.EXTRA_PERMISSIONS, permissions);
                intent.putExtras(b);
                boundConnection = serviceConnection;
                // Binds with the application context, so the connection is not tied to the calling
                // component.
                context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                try {
                    // Already connected: count, register and send the request at once.
                    bindCount.incrementAndGet();
                    service.registerCallback(requestId, resultCallback);
                    service.requestpermission(requestId, permissions);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void enqueueRequest(long requestId, String[] permissions) {
        pendingRequests.add(new PendingRequest(requestId, permissions));
    }

    /**
     * Each replayed request adds to bindCount so that its later result balances it. Both
     * collections are cleared only after the loop finishes.
     */
    private void flushPendingRequests() {
        for (PendingRequest request : pendingRequests) {
            try {
                bindCount.incrementAndGet();
                service.registerCallback(request.requestId, callbacks.get(request.requestId));
                service.requestpermission(request.requestId, request.permissions);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        callbacks.clear();
        pendingRequests.clear();
    }

    /**
     * Takes the same class lock as dispatchRequest, so an unbind cannot interleave with a new
     * request reading service.
     */
    private void unbindIfIdle() {
        synchronized (PermissionHelper.class) {
            if (bindCount.decrementAndGet() == 0) {
                context.getApplicationContext().unbindService(boundConnection);
                service = null;
            }
        }
    }

    /**
     * A null array counts as fully granted. Otherwise the first permission reported as
     * PERMISSION_DENIED returns false; for example, ["A","B"] with B denied returns false.
     */
    private boolean hasAllPermissions(String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
