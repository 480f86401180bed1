/*
 * Starts and stops a set of pluggable background modules, each created by class name and kept in a
 * shared registry while running. start and stop each hand the work to a new thread that waits 600
 * ms, turns an optional ServiceConfig into TaskParams and then acts on either the listed tasks or
 * every built-in service name. loadService and stop's registry work both lock DaemonManager.class,
 * so registry updates never overlap. Before starting, checkCrashCount guards against start-up
 * crash loops by counting starts in SharedPreferences "sp_daemon" until ResetCrashCountTask clears
 * the count 10 seconds later.
 */
package com.jalsavia.daemon;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import clean.AppContextHolder;
import clean.DaemonPrefs;
import clean.ClassInstantiator;
import clean.SchedulableModule;
import clean.SchedulerModule;
import clean.ScheduleTask;
import clean.ServiceConfig;
import clean.ServiceEvents;
import clean.ServiceNameProvider;
import clean.TaskParams;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class DaemonManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Running modules keyed by the name they were started under; filled only by loadService on a
     * successful start and emptied by stop, always under the DaemonManager.class lock.
     */
    private static final Map<String, SchedulableModule> loadedServices = new HashMap();
    /**
     * Class names used both to start everything when no tasks are given and to build fresh
     * instances when stopping everything.
     */
    private static final String[] serviceNames = new ServiceNameProvider().getServiceNames();
    /**
     * Fallback value that isEnabled passes to the config lookup when no value is stored.
     */
    private static boolean enabled = false;
    private static int serviceId = 39610;
    /**
     * Two minutes, that is 120000 ms; only exposed through getCheckInterval.
     */
    private static long checkInterval = TimeUnit.MINUTES.toMillis(2);

    /**
     * Convenience form with no config, which means every name in serviceNames is started.
     */
    public static synchronized void start(Context context) {
        // When a Robust patch is installed and reports isSupported, the patched code has replaced
        // this body and the method returns at once; most methods here open with the same check.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4632, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        start(context, null);
    }

    public static void start(final Context context, final ServiceConfig serviceConfig) {
        if (PatchProxy.proxy(new Object[]{context, serviceConfig}, null, changeQuickRedirect, true, 4630, new Class[]{Context.class, ServiceConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses "true" as its default, so starting is refused only when the stored config value
        // parses as false.
        if (!Boolean.parseBoolean(AppContextHolder.getConfigValue("", "true"))) {
            ServiceEvents.Events.sendEvent(67255413, ServiceEvents.Events.startFailEvent("all", "is not enabled"));
        } else {
            // Runs the rest on a new thread so the crash check, the sleep and module start-up stay
            // off the caller's thread.
            new Thread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public final void run() {
                    int i = 0;
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4653, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // A refused start also stops every built-in module, so a module that keeps
                    // crashing the process is shut down rather than left half running.
                    if (!checkCrashCount(context)) {
                        ServiceEvents.Events.sendEvent(67255413, ServiceEvents.Events.errorEvent("all", "crashed many times"));
                        DaemonManager.stop(context);
                        return;
                    }
                    SystemClock.sleep(600);
                    TaskParams[] taskParamsArr = null;
                    if (serviceConfig != null) {
                        ScheduleTask[] tasks = serviceConfig.getTasks();
                        taskParamsArr = new TaskParams[tasks.length];
                        for (int t = 0; t < tasks.length; t++) {
                            // Each task becomes a TaskParams whose "model_name" entry later picks
                            // the module to start.
                            taskParamsArr[t] = tasks[t].toParams();
                        }
                        String[] services = serviceConfig.getServices();
                        // A null or empty service list leaves the stored "services" set unchanged.
                        if (services != null && services.length > 0) {
                            Set<String> hashSet = new HashSet<>();
                            Collections.addAll(hashSet, services);
                            // The SchedulerModule class is used as the lock, so this write is
                            // serialized with any other code that locks that class.
                            synchronized (SchedulerModule.class) {
                                context.getSharedPreferences("sp_daemon", Context.MODE_PRIVATE).edit().putStringSet("services", hashSet).apply();
                            }
                        }
                    }
                    if (context == null) {
                        return;
                    }
                    if (!AppContextHolder.isInitialized()) {
                        ServiceEvents.Events.sendEvent(67255413, ServiceEvents.Events.startFailEvent(DaemonManager.class.getName(), ""));
                    } else if (taskParamsArr == null || taskParamsArr.length == 0) {
                        // With no tasks, each built-in service is started with null parameters,
                        // one after another on this thread.
                        List<String> asList = Arrays.asList(serviceNames);
                        if (asList != null) {
                            for (String str : asList) {
                                startService(str, context, null);
                            }
                            return;
                        }
                    } else {
                        int length = taskParamsArr.length;
                        while (i < length) {
                            TaskParams taskParams = taskParamsArr[i];
                            // A null entry only reports a failure; the remaining tasks are still
                            // started.
                            if (taskParams == null) {
                                ServiceEvents.Events.sendEvent(67255413, ServiceEvents.Events.startFailEvent(getClass().getName(), ""));
                            } else {
                                startService(taskParams.getString("model_name"), context, taskParams);
                            }
                            i++;
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Called from ResetCrashCountTask; it only writes into the editor, and the caller must apply
     * it.
     */
    static void resetCrashCount(SharedPreferences.Editor editor) {
        if (!PatchProxy.proxy(new Object[]{editor}, null, changeQuickRedirect, true, 4637, new Class[]{SharedPreferences.Editor.class}, Void.TYPE).isSupported) {
            DaemonPrefs.putCrashCount(editor, 0);
        }
    }

    /**
     * Thin entry point for package callers; the registry check and locking happen in loadService.
     */
    static void startService(String str, Context context, TaskParams taskParams) {
        if (!PatchProxy.proxy(new Object[]{str, context, taskParams}, null, changeQuickRedirect, true, 4636, new Class[]{String.class, Context.class, TaskParams.class}, Void.TYPE).isSupported) {
            loadService(str, context, taskParams);
        }
    }

    public static boolean isEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4628, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reads the stored flag with the enabled field as default, so it is false unless a value
        // says otherwise.
        return Boolean.parseBoolean(AppContextHolder.getConfigValue("", "" + enabled));
    }

    public static int getServiceId() {
        return serviceId;
    }

    /**
     * Convenience form with no config, which stops every built-in module.
     */
    public static synchronized void stop(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4633, new Class[]{Context.class}, Void.TYPE).isSupported) {
            stop(context, null);
        }
    }

    public static void stop(final Context context, final ServiceConfig serviceConfig) {
        if (!PatchProxy.proxy(new Object[]{context, serviceConfig}, null, changeQuickRedirect, true, 4631, new Class[]{Context.class, ServiceConfig.class}, Void.TYPE).isSupported) {
            new Thread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public final void run() {
                    int i = 0;
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4623, new Class[0], Void.TYPE).isSupported) {
                        SystemClock.sleep(600);
                        TaskParams[] taskParamsArr = null;
                        if (serviceConfig != null) {
                            ScheduleTask[] tasks = serviceConfig.getTasks();
                            taskParamsArr = new TaskParams[tasks.length];
                            for (int t = 0; t < tasks.length; t++) {
                                taskParamsArr[t] = tasks[t].toParams();
                            }
                        }
                        if (context == null) {
                            return;
                        }
                        // The failure is only reported; the stop still goes ahead below.
                        if (!AppContextHolder.isInitialized()) {
                            ServiceEvents.Events.sendEvent(67255413, ServiceEvents.Events.stopFailEvent(DaemonManager.class.getName(), ""));
                        }
                        // Same monitor as the static synchronized loadService, so a start and a
                        // stop never change loadedServices at the same time.
                        synchronized (DaemonManager.class) {
                            if (taskParamsArr != null && taskParamsArr.length != 0) {
                                int length = taskParamsArr.length;
                                while (i < length) {
                                    TaskParams taskParams = taskParamsArr[i];
                                    String moduleName = taskParams.getString("model_name");
                                    // Only modules that are in the registry under this name are
                                    // stopped; a name that was never started is skipped silently.
                                    SchedulableModule schedulableModule = (SchedulableModule) DaemonManager.loadedServices.get(moduleName);
                                    if (schedulableModule != null) {
                                        ServiceEvents.Events.sendEvent(67255413, ServiceEvents.Events.stopEvent(moduleName));
                                        if (schedulableModule.stop(context, taskParams)) {
                                            ServiceEvents.Events.sendEvent(67255413, ServiceEvents.Events.stopSuccessEvent(moduleName));
                                        }
                                        // Removed whether or not its stop returned true, so a
                                        // later start creates a fresh instance.
                                        DaemonManager.loadedServices.remove(moduleName);
                                    }
                                    i++;
                                }
                            } else {
                                // Stops fresh instances created from the built-in class names, not
                                // the registered objects, passing null parameters.
                                List modules = new ArrayList();
                                for (String serviceName : Arrays.asList(DaemonManager.serviceNames)) {
                                    Object instance = ClassInstantiator.newInstance(serviceName);
                                    if (instance != null && (instance instanceof SchedulableModule)) {
                                        modules.add(SchedulableModule.class.cast(instance));
                                    }
                                }
                                Iterator it = modules.iterator();
                                while (it.hasNext()) {
                                    SchedulableModule module = (SchedulableModule) it.next();
                                    String name = module.getClass().getName();
                                    ServiceEvents.Events.sendEvent(67255413, ServiceEvents.Events.stopEvent(name));
                                    if (module.stop(context, null)) {
                                        ServiceEvents.Events.sendEvent(67255413, ServiceEvents.Events.stopSuccessEvent(name));
                                    }
                                }
                                // Drops every registered module, including any started from task
                                // names not in serviceNames.
                                DaemonManager.loadedServices.clear();
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Synchronized on DaemonManager.class, so the containsKey check and the later put cannot
     * interleave with another start or stop.
     */
    private static synchronized void loadService(String str, Context context, TaskParams taskParams) {
        if (!PatchProxy.proxy(new Object[]{str, context, taskParams}, null, changeQuickRedirect, true, 4634, new Class[]{String.class, Context.class, TaskParams.class}, Void.TYPE).isSupported) {
            // A start event is sent for every request, before the registry is checked.
            ServiceEvents.Events.sendEvent(67255413, ServiceEvents.Events.startEvent(str));
            // A module that is already running is reported as started again without being
            // restarted.
            if (loadedServices.containsKey(str)) {
                ServiceEvents.Events.sendEvent(67255413, ServiceEvents.Events.startSuccessEvent(str));
                return;
            }
            Object instance = ClassInstantiator.newInstance(str);
            if (instance == null) {
                ServiceEvents.Events.sendEvent(67255413, ServiceEvents.Events.startFailEvent(str, "newInstance failed"));
            }
            // An instance that is not a SchedulableModule is dropped with no further event.
            if (instance != null && (instance instanceof SchedulableModule)) {
                SchedulableModule schedulableModule = (SchedulableModule) instance;
                if (schedulableModule.start(context, taskParams)) {
                    ServiceEvents.Events.sendEvent(67255413, ServiceEvents.Events.startSuccessEvent(str));
                    // Only modules whose start returned true are registered, so stop never sees a
                    // failed module.
                    loadedServices.put(str, schedulableModule);
                    return;
                }
                // The failure event carries the module's own name as its reason.
                ServiceEvents.Events.sendEvent(67255413, ServiceEvents.Events.startFailEvent(str, schedulableModule.getName()));
            }
        }
    }

    public static long getCheckInterval() {
        return checkInterval;
    }

    // Counts starts that are not followed by the delayed reset; refuses to start once more than two pile up within a day.
    static boolean checkCrashCount(Context context) {
        // Worked example: with no stored time the default is now, so sinceLastCall is about 0;
        // stored counts 0, 1 and 2 are allowed and become 1, 2 and 3, and a fourth start within a
        // day reads 3 and is refused.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4635, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        long lastCallTime = context.getSharedPreferences("sp_daemon", Context.MODE_PRIVATE).getLong("pref_daemon_pre_call_time", System.currentTimeMillis());
        long sinceLastCall = System.currentTimeMillis() - lastCallTime;
        SharedPreferences.Editor edit = context.getSharedPreferences("sp_daemon", Context.MODE_PRIVATE).edit();
        // A gap of over a day wipes the count, so old crashes stop counting.
        if (sinceLastCall > TimeUnit.DAYS.toMillis(1)) {
            DaemonPrefs.putCrashCount(edit, 0);
        }
        int crashCount = sinceLastCall > TimeUnit.DAYS.toMillis(1) ? 0 : context.getSharedPreferences("sp_daemon", Context.MODE_PRIVATE).getInt("pref_daemon_crash_count", 0);
        // The refusal path does not update the call time, so the one-day window runs from the last
        // start that was allowed.
        if (crashCount > 2) {
            edit.apply();
            return false;
        }
        // The time and the raised count are applied together before the reset is scheduled.
        edit.putLong("pref_daemon_pre_call_time", System.currentTimeMillis());
        DaemonPrefs.putCrashCount(edit, crashCount + 1);
        edit.apply();
        // Posted on the main looper; if the process dies within these 10 seconds the raised count
        // stays and counts as a crash.
        new Handler(Looper.getMainLooper()).postDelayed(new ResetCrashCountTask(context), 10000);
        return true;
    }
}
