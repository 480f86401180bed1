package com.miletix.filesgo.taskmanager.processclear;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans the running apps (ActivityManager) and ends the checked ones with
 * killBackgroundProcesses, on a worker thread; the listener is called on the main thread.
 */
public class ProcessClearer {
    public interface ProcessClearListener {
        void onScanned(List<ProcessRunningInfo> list);

        void onStart();

        void onCleanFinished(List<ProcessRunningInfo> list);

        void onProgress(long size, int count, List<ProcessRunningInfo> list);

        void onProcessCleaned(String packageName);
    }

    private final Context context;
    private final ProcessClearListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean includeSystem;

    public ProcessClearer(Context context, ProcessClearListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void setIncludeSystem(boolean includeSystem) {
        this.includeSystem = includeSystem;
    }

    /**
     * Lists the running apps other than this one; system apps only when included.
     */
    public List<ProcessRunningInfo> scan() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        Map<String, ProcessRunningInfo> found = new LinkedHashMap<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return new ArrayList<>();
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            String[] pkgs = process.pkgList != null ? process.pkgList : new String[]{process.processName};
            for (String pkg : pkgs) {
                if (pkg == null || pkg.equals(context.getPackageName())) {
                    continue;
                }
                ProcessRunningInfo info = found.get(pkg);
                if (info == null) {
                    info = new ProcessRunningInfo(pkg);
                    try {
                        ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
                        info.isSystem = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        info.appName = String.valueOf(pm.getApplicationLabel(ai));
                    } catch (PackageManager.NameNotFoundException e) {
                        info.appName = pkg;
                    }
                    if (info.isSystem && !includeSystem) {
                        continue;
                    }
                    found.put(pkg, info);
                }
                info.memory += processMemory(am, process.pid);
            }
        }
        return new ArrayList<>(found.values());
    }

    private static long processMemory(ActivityManager am, int pid) {
        try {
            Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
            return infos != null && infos.length > 0 && infos[0] != null ? infos[0].getTotalPss() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Scans, then, unless scanOnly, ends every checked app and reports the total freed.
     */
    public void startClean(final boolean scanOnly) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart();
                    }
                });
                final List<ProcessRunningInfo> list = scan();
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onScanned(list);
                    }
                });
                if (scanOnly) {
                    return;
                }
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                final List<ProcessRunningInfo> cleaned = new ArrayList<>();
                long size = 0;
                for (final ProcessRunningInfo info : list) {
                    if (!info.isChecked()) {
                        continue;
                    }
                    try {
                        am.killBackgroundProcesses(info.packageName);
                    } catch (Exception e) {
                        continue;
                    }
                    cleaned.add(info);
                    size += info.memory;
                    final long progressSize = size;
                    final int count = cleaned.size();
                    final List<ProcessRunningInfo> soFar = new ArrayList<>(cleaned);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProcessCleaned(info.packageName);
                            listener.onProgress(progressSize, count, soFar);
                        }
                    });
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCleanFinished(cleaned);
                    }
                });
            }
        }).start();
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
