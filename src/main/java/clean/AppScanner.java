/*
 * Runs a malware scan of one installed package on background threads and reports one result to an
 * AppScanListener. A background step loads the package into an AvInfo, then answers at once from
 * the AvDatabase hash or signature check or from a PackageScanner lookup. Otherwise it starts a
 * local scan, when the "key_need_local" preference is 1, and a cloud query with a 10-second
 * timeout. Bolts tasks join these, and a last step picks which AvInfo to report. The scanState
 * value marks each outcome: -1 for a local scan result, -2 for a failed or timed-out cloud query,
 * and 2 or 3 for the early answers.
 */
package clean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import bolts.CancellationTokenSource;
import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.dranetix.av.lib.bean.AvCloudInfo;
import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.lib.helper.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Scans one installed package by checking the local hash database, then a cached lookup, then the
 * local scanner and cloud query, and reports to an AppScanListener.
 */
public class AppScanner {
    /**
     * Used for preferences, the package manager and the scanner and query calls; the package load
     * at the start uses AppContext.get() instead.
     */
    private Context context;

    public AppScanner(Context context) {
        this.context = context;
    }

    /**
     * Returns at once, since all work runs on Bolts tasks. The listener may be null; onStart is
     * called from the first background task.
     */
    public void scanApp(final String packageName, final AppScanListener listener) {
        Task.callInBackground(new Callable<List<Task<AvInfo>>>() {
            @Override
            public List<Task<AvInfo>> call() throws Exception {
                if (listener != null) {
                    listener.onStart(packageName,null);
                }

                List<Task<AvInfo>> taskList = new ArrayList<>();

                AvInfo avInfo = new AvInfo();

                // Errors while reading the package are ignored, leaving whatever load set. The
                // next check handles the case where nothing was filled in.
                try {
                    PackageInfo pkgInfo = PackageUtil.getPackageInfo(AppContext.get(), packageName);
                    avInfo.load(pkgInfo);
                    PackageManager pm = AppContext.get().getPackageManager();
                    avInfo.appName = pm.getApplicationLabel(pkgInfo.applicationInfo).toString();
                } catch (Exception e) {
                }

                // With neither a package name nor a path there is nothing to scan, so the empty
                // AvInfo is returned as an already completed task and reported later.
                if (StringUtils.isEmpty(avInfo.packageName) && StringUtils.isEmpty(avInfo.path)) {
                    taskList.add(toTask(avInfo));
                    return taskList;
                }

                // A match on either the hash or the signature ends the scan with state 3, without
                // any lookup or scan.
                if ((StringUtils.isNotEmpty(avInfo.hash) && AvDatabase.contains(avInfo.hash)) || (StringUtils.isNotEmpty(avInfo.signature) && AvDatabase.contains(avInfo.signature))) {
                    avInfo.scanState = 3;
                    taskList.add(toTask(avInfo));
                    return taskList;
                }

                // Any non-null lookup result ends the scan here. A virus name gives state 2 with
                // verdict, tags, category and description; no name gives state 3.
                AvCloudInfo cloudInfo = PackageScanner.lookup(context, avInfo);

                if (cloudInfo != null) {
                    if (StringUtils.isNotEmpty(cloudInfo.virusName)) {
                        avInfo.verdict = cloudInfo.virusName;
                        List<String> nameList = new ArrayList<>();
                        if (StringUtils.isNotEmpty(cloudInfo.families)) {
                            // Families is a comma-separated list, so "a,b" becomes the tags ["a",
                            // "b"]. These tags feed both the tag text and the description.
                            String[] familyStr = StringUtils.split(cloudInfo.families, ",");
                            if (familyStr != null) {
                                nameList.addAll(Arrays.asList(familyStr));
                            }
                        }
                        avInfo.tags = nameList;
                        avInfo.tagText = TextHelper.getTagText(context, avInfo.tags, LocaleUtils.getLanguage());
                        avInfo.category = TextHelper.getCategory(context, TextHelper.parseVerdict(cloudInfo.virusName));
                        LocalizedText avExtra = TextHelper.getDescription(context, nameList);
                        // Texts from the lookup are added under "en" and "zh_cn" after the
                        // description built from the tags, so they replace any entries those keys
                        // already had.
                        avExtra.put("en", cloudInfo.textEn);
                        avExtra.put("zh_cn", cloudInfo.textZhCn);
                        avInfo.description = avExtra;
                        avInfo.scanState = 2;
                    } else {
                        avInfo.scanState = 3;
                    }
                    taskList.add(toTask(avInfo));
                    return taskList;
                }

                // The local task is added before the cloud task, giving [local, cloud]. The final
                // step still finds the local result by its state of -1 rather than by position.
                if (needLocalScan()) {
                    AvInitializer.ensureInitialized(context);
                    Task<AvInfo> localTask = fetchAvInfo(packageName);
                    taskList.add(localTask);
                }

                Task<AvInfo> cloudTask = queryWithTimeout(packageName);

                taskList.add(cloudTask);

                return taskList;
            }
        }).onSuccessTask(new Continuation<List<Task<AvInfo>>, Task<List<AvInfo>>>() {
            @Override
            public Task<List<AvInfo>> then(Task<List<Task<AvInfo>>> task) throws Exception {
                // whenAllResult waits for every task in the list and keeps results in list order.
                // Each task here is finished with setResult or trySetResult, so none ends in an
                // error.
                return Task.whenAllResult(task.getResult());
            }
        }).continueWith(new Continuation<List<AvInfo>, Void>() {
            @Override
            public Void then(Task<List<AvInfo>> task) throws Exception {
                List<AvInfo> result = task.getResult();
                // An empty list or a null first entry reports null to the listener.
                if (result == null || result.size() <= 0 || result.get(0) == null) {
                    notifyResult(listener, null);
                    return null;
                }
                if (task.isCompleted()) {
                    if (needLocalScan()) {
                        if (result.size() == 2) {
                            AvInfo localAvInfo;
                            AvInfo cloudAvInfo;
                            // the local scan result is marked with state -1
                            if (result.get(0).scanState == -1) {
                                localAvInfo = result.get(0);
                                cloudAvInfo = result.get(1);
                            } else {
                                localAvInfo = result.get(1);
                                cloudAvInfo = result.get(0);
                            }
                            // A cloud state above 0 is reported alone. Otherwise the local result
                            // goes first and selectAvInfo's choice second. For example, a cloud
                            // state of -2 after a timeout gives the local result with a null
                            // second argument.
                            if (cloudAvInfo.scanState > 0 && isEnabled()) {
                                notifyResult(listener, cloudAvInfo);
                            } else {
                                AvInfo avInfo = selectAvInfo(cloudAvInfo, localAvInfo);
                                notifyResult(listener, localAvInfo, avInfo);
                            }
                        } else if (result.size() == 1) {
                            AvInfo cloudAvInfo = result.get(0);
                            notifyResult(listener, cloudAvInfo);
                        } else {
                            notifyResult(listener, null);
                        }
                    } else {
                        AvInfo cloudAvInfo = result.get(0);
                        notifyResult(listener, cloudAvInfo);
                    }
                } else {
                    notifyResult(listener, null);
                }

                return null;
            }

        });
    }

    private boolean needLocalScan() {
        // A missing value defaults to 1, so local scanning is on unless the stored int is
        // something other than 1.
        return SpUtils.getInt(context, "key_need_local",1) == 1;
    }

    private boolean isEnabled() {
        return true;
    }

    /**
     * Returns the local result only when the cloud state is exactly 0, the local result is a
     * threat, and a new ResultFilter does not filter it. Otherwise it returns null.
     */
    private AvInfo selectAvInfo(AvInfo cloudAvInfo, AvInfo localAvInfo) {
        if (cloudAvInfo.scanState == 0 && localAvInfo.isThreat()) {
            if (!new ResultFilter().isFiltered(localAvInfo)) {
                return localAvInfo;
            }
        }
        return null;
    }

    private void notifyResult(AppScanListener listener, AvInfo avInfo) {
        notifyResult(listener, avInfo, null);
    }

    /**
     * Fills a missing app name from the package manager and copies it to historyInfo. Any
     * exception here is swallowed, so the listener is still called afterwards.
     */
    private void notifyResult(AppScanListener listener, AvInfo avInfo, AvInfo historyInfo) {
        if (listener == null)
            return;
        try {
            PackageManager pm = context.getPackageManager();
            if (TextUtils.isEmpty(avInfo.appName)) {
                avInfo.appName = pm.getApplicationLabel(pm.getPackageInfo(avInfo.packageName, 0).applicationInfo).toString();
                historyInfo.appName = avInfo.appName;
            }
        } catch (Exception e) {
        }

        if (listener != null)
            listener.onResult(avInfo, historyInfo);

        // Only the first AvInfo is checked and recorded; historyInfo is never written to
        // AvDatabase.
        if (avInfo != null && avInfo.isThreat()) {
            AvDatabase.record(avInfo);
        }
    }

    /**
     * Wraps the callback-based LocalScanner in a Task. Success and error both complete it with
     * state -1; on error it carries a new AvInfo holding only the package name. onMessage is
     * ignored.
     */
    private Task<AvInfo> fetchAvInfo(final String packageName) {
        final TaskCompletionSource<AvInfo> source = new TaskCompletionSource<>();
        LocalCallback localCallback = new LocalCallback() {
            @Override
            public void onResult(AvInfo result) {
                result.scanState = -1;
                source.setResult(result);
            }

            @Override
            public void onError(Throwable throwable) {
                AvInfo avInfo = new AvInfo();
                avInfo.packageName = packageName;
                avInfo.scanState = -1;
                source.setResult(avInfo);
            }

            @Override
            public void onMessage(String rules, String config) {
            }
        };
        // The scan runs on a Bolts background thread, and the returned task completes only when a
        // callback fires.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                LocalScanner.scan(packageName, localCallback);
                return null;
            }
        });
        return source.getTask();
    }

    /**
     * Gives early answers the same Task form as the scans, so the join step treats them the same.
     */
    private Task<AvInfo> toTask(AvInfo avInfo) {
        TaskCompletionSource<AvInfo> source = new TaskCompletionSource<>();
        source.setResult(avInfo);
        return source.getTask();
    }



    /**
     * Races the cloud query against a 10 000 ms cancellation timer. trySetResult ignores every
     * call after the first, so whichever finishes first wins. A timeout, an error or an empty list
     * each give a new AvInfo with state -2; otherwise the first element of the list is used.
     */
    private Task<AvInfo> queryWithTimeout(final String packageName) {
        final TaskCompletionSource<AvInfo> source = new TaskCompletionSource<>();
        CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
        // After 10 seconds the token is cancelled and the runnable registered below runs.
        cancellationTokenSource.cancelAfter(10000L);

        cancellationTokenSource.getToken().register(new Runnable() {
            @Override
            public void run() {
                AvInfo avInfo = new AvInfo();
                avInfo.packageName = packageName;
                avInfo.scanState = -2;
                source.trySetResult(avInfo);
            }
        });

        CloudCallback callback = new CloudCallback() {
            @Override
            public void onResult(List<AvInfo> avInfos) {
                if (avInfos != null && avInfos.size() > 0) {
                    source.trySetResult(avInfos.get(0));
                } else {
                    AvInfo avInfo = new AvInfo();
                    avInfo.packageName = packageName;
                    avInfo.scanState = -2;
                    source.trySetResult(avInfo);
                }
            }

            @Override
            public void onError(Exception e) {
                AvInfo avInfo = new AvInfo();
                avInfo.packageName = packageName;
                avInfo.scanState = -2;
                source.trySetResult(avInfo);
            }

            @Override
            public void onStart() {
            }
        };

        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                CloudQuery cloudQuery = new CloudQuery();
                cloudQuery.query(context, packageName, callback);
                return null;
            }
        });
        return source.getTask();
    }
}
