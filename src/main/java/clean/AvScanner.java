/*
 * Runs an antivirus scan in which installed packages and files reported through the ScanCallback
 * methods become ScanRequests on a blocking queue, which one background worker drains into batches
 * of AvInfo records. Each batch passes through a Bolts task chain of whitelist and
 * ignored-signature filters, cloud rules, a cloud query and a local scan, and every hit is merged
 * into the shared foundList through the synchronized addResult. An EndRequest flushes the
 * remaining records as the last batch, whose delivery merges stored records, saves scan state and
 * reports the sorted threats to the AvScanListener. A timer-driven progress counter runs alongside
 * without regard to work done, and stop() cancels the worker and drops the listener.
 */
package clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import bolts.CancellationTokenSource;
import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.lib.helper.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public class AvScanner implements ScanCallback {
   private Context context;
   private AvScanListener listener;
   /**
    * Replaced by every startFullScan; the worker keeps the queue instance it was started with, so
    * enqueueTask and the worker agree only while both refer to the same run.
    */
   private TaskQueue<ScanRequest> taskQueue;
   /**
    * Collects loaded records until 200 are waiting or an EndRequest arrives; it is swapped for a
    * fresh list before each hand-off because processBatch runs asynchronously and must not see
    * later additions.
    */
   private List<AvInfo> pendingList;
   /**
    * Read and written only through the synchronized addResult and snapshotFound, since cloud,
    * local and rule stages add from different background threads.
    */
   private List<AvInfo> foundList;
   private ScanQueueTask queueTask;
   private SerialChecker serialChecker;
   private boolean fullScan = false;
   private boolean stopped = false;
   /**
    * Local hits whose matching batch record got cloudResult 0 from the cloud; handed to
    * onScanFinished.
    */
   private List<AvInfo> checkedList;
   private Handler scanHandler;
   /**
    * Runs 0 to 100 on the timer; progressStep grows by one per tick, so each delay is longer than
    * the last.
    */
   private int progress = 0;
   private int progressStep = 1;
   private HandlerThread progressThread;
   /**
    * Used by the last batch to hold final delivery until at least 30 seconds after the scan began.
    */
   private long startTime = 0;
   private Handler mainHandler;

   /**
    * Worker loop that turns queued requests into batches; cancelled is volatile because cancel()
    * is called from other threads.
    */
   class ScanQueueTask implements Callable {

      private TaskQueue<ScanRequest> queue;
      private volatile boolean cancelled = false;
      private boolean finished = false;

      public ScanQueueTask(TaskQueue<ScanRequest> queue) {
         this.queue = queue;
         this.cancelled = false;
         this.finished = false;
      }

      /**
       * The extra bare request wakes a take() that is blocked on an empty queue, so the loop can
       * see the flag and exit.
       */
      public void cancel() {
         cancelled = true;
         try {
            queue.put(new ScanRequest());
         } catch (Exception e) {
         }
      }

      @Override
      public Object call() throws Exception {
         while (!cancelled && !finished) {
            try {
               ScanRequest request = queue.take();
               // A request that arrives after cancellation is skipped, and the while condition
               // then ends the loop.
               if (cancelled) {
                  continue;
               }
               // The end marker always triggers a last batch, even an empty one, because only a
               // batch with lastBatch true leads to the listener's final callback.
               if (request instanceof EndRequest) {
                  finished = true;
                  if (pendingList != null && pendingList.size() > 0) {
                     try {
                        List<AvInfo> list = new ArrayList<AvInfo>();
                        list.addAll(pendingList);
                        pendingList = new ArrayList<AvInfo>();
                        processBatch(list, true);
                     } catch (Exception ex) {
                        finished = true;
                     }
                  } else {
                     processBatch(new ArrayList<AvInfo>(), true);
                  }
                  continue;
               }
               if (pendingList == null) {
                  pendingList = new ArrayList<AvInfo>();
               }
               // The size check happens before the new record is added, so batches hold exactly
               // 200: the 201st request flushes 200 and then starts the new list with itself.
               if (pendingList.size() >= 200) {
                  try {
                     List<AvInfo> list = new ArrayList<AvInfo>();
                     list.addAll(pendingList);
                     pendingList = new ArrayList<AvInfo>();
                     processBatch(list, false);
                  } catch (Exception ex) {
                     finished = true;
                  }
               }
               AvInfo info = new AvInfo();
               switch (request.type) {
                  case CHECK_FILE:
                     try {
                        // Records whose load leaves the hash empty are dropped, and load failures
                        // are swallowed so one unreadable path does not end the loop.
                        info.load(request.path);
                        if (!StringUtils.isEmpty(info.hash)) {
                           pendingList.add(info);
                        }
                     } catch (Exception e) {
                     }
                     break;
                  case CHECK_PACKAGE:
                     try {
                        // The package name is turned into a loadable target by
                        // ScanUtils.resolvePackage before hashing.
                        info.load(ScanUtils.resolvePackage(AppContext.get(), request.path));
                        if (!StringUtils.isEmpty(info.hash)) {
                           pendingList.add(info);
                        }
                     } catch (Exception e) {
                     }
                     break;
                  default:
                     break;
               }
            } catch (Exception e) {
               // Any other failure is printed and the loop carries on with the next request.
               e.printStackTrace();
            }
         }
         return null;
      }
   }

   public AvScanner(Context context) {
      this.serialChecker = new SerialChecker("SerialChecker");
      this.progressThread = new HandlerThread("scan-progress");
      this.checkedList = new ArrayList<AvInfo>();
      this.mainHandler = new Handler(ThreadUtils.getLooper());
      this.context = context;
      this.taskQueue = new TaskQueue<ScanRequest>();
      this.pendingList = new ArrayList<AvInfo>();
      this.foundList = new ArrayList<AvInfo>();
   }

   public AvScanner() {
      this(AppContext.get());
   }

   /**
    * Looks one file up at the cloud and returns its cloudResult: 1 listed, 0 not listed, -2 failed.
    */
   public int scan(Context context, AvInfo info, String scanType) {
      // A record known only by path is hashed first so the cloud lookup has something to match.
      if (StringUtils.isEmpty(info.hash) && !StringUtils.isEmpty(info.path)) {
         info.load(info.path);
      }
      final List<AvInfo> list = new ArrayList<AvInfo>();
      list.add(info);
      new CloudQuery().query(context, list, new CloudCallback() {
         @Override
         public void onStart() {
         }

         @Override
         public void onResult(List<AvInfo> result) {
         }

         @Override
         public void onError(Exception e) {
            for (AvInfo item : list) {
               item.cloudResult = -2;
            }
         }
      });
      return info.cloudResult;
   }

   private void startProgress() {
      // Each tick raises progress by one and schedules the next after 23 times the incremented
      // step, so the gaps are 23, 46, 69 ms and so on; reaching 100 takes 23 × (1 + … + 100) =
      // 116,150 ms.
      scanHandler = new Handler(ThreadUtils.getLooper()) {
         @Override
         public void handleMessage(Message msg) {
            switch (msg.what) {
               case 4387: {
                  // Returning here without rescheduling ends the tick chain for good once the scan
                  // is stopped or has no listener.
                  if (listener == null || stopped) {
                     return;
                  }
                  progress++;
                  if (progress >= 100) {
                     progress = 100;
                  } else {
                     if (scanHandler != null) {
                        scanHandler.sendEmptyMessageDelayed(4387, ++progressStep * 23);
                     }
                  }
                  listener.onProgress(progress);
                  break;
               }
               default:
                  break;
            }
         }
      };
      progress = 0;
      progressStep = 1;
      scanHandler.sendEmptyMessageDelayed(4387, progressStep * 23);
      progressThread = new HandlerThread("scan-progress");
      progressThread.start();
   }

   public void startScan(AvScanListener listener) {
      startFullScan(true, listener);
   }

   public void startFullScan(final boolean fullScan, final AvScanListener listener) {
      // All setup runs on a background task so package listing and ScanUtils.prepare stay off the
      // caller's thread.
      Task.callInBackground(new Callable() {
         @Override
         public Void call() throws Exception {
            AvScanner.this.fullScan = fullScan;
            AvScanner.this.listener = listener;
            AvScanner.this.stopped = false;
            // Fresh queue and lists per run; startQueueWorker below receives this same queue, so
            // requests enqueued afterwards reach the new worker while any earlier one is
            // cancelled.
            AvScanner.this.taskQueue = new TaskQueue<ScanRequest>();
            AvScanner.this.pendingList = new ArrayList<AvInfo>();
            AvScanner.this.foundList = new ArrayList<AvInfo>();
            AvScanner.this.checkedList = new ArrayList<AvInfo>();
            if (AvScanner.this.listener != null) {
               AvScanner.this.listener.onScanStarted();
            }
            AvScanner.this.startTime = System.currentTimeMillis();
            AvScanner.this.startProgress();
            ScanUtils.prepare(AvScanner.this.context);
            AvScanner.this.startQueueWorker(taskQueue);
            AvScanner.this.enqueueTask(new StartRequest());
            if (fullScan) {
               List<String> packages = new ArrayList<String>();
               // The stored value 1, also the default, limits the scan to user packages; any other
               // value lists all packages.
               int appScope = Prefs.getInt(context, "key_ignore_system_app", 1);
               if (appScope == 1) {
                  packages = ScanUtils.getUserPackages(context);
               } else {
                  packages = ScanUtils.getAllPackages(context);
               }
               if (packages != null) {
                  for (String pkg : packages) {
                     // Empty package names are skipped rather than queued as requests that would
                     // fail to load.
                     if (StringUtils.isEmpty(pkg)) {
                        continue;
                     }
                     ScanRequest request = new ScanRequest();
                     request.type = ScanRequest.RequestType.CHECK_PACKAGE;
                     request.path = pkg;
                     AvScanner.this.enqueueTask(request);
                  }
               }
            }
            List<AppListProvider.ScanExclusion> exclusions = AppListProvider.getApps(AvScanner.this.context);
            // This scanner is passed in as the ScanCallback; checkFile and finishQueue are how
            // file requests and the single EndRequest reach the queue, and without finishQueue the
            // last batch is never flushed.
            ScanReporter.scan(AvScanner.this.context, exclusions, AvScanner.this);
            return null;
         }
      });
   }

   private void startQueueWorker(TaskQueue<ScanRequest> queue) {
      // Cancelling the previous worker first keeps only one loop draining queues at a time.
      if (queueTask != null) {
         queueTask.cancel();
      }
      queueTask = new ScanQueueTask(queue);
      Task.callInBackground(queueTask);
   }

   public void stop() {
      // Setting stopped makes enqueueTask and the callbacks ignore further input, and clearing the
      // listener silences progress ticks, addResult notifications and final delivery.
      stopped = true;
      listener = null;
      if (queueTask != null) {
         queueTask.cancel();
         queueTask = null;
      }
      LocalScanner.stop();
      if (scanHandler != null) {
         scanHandler.removeMessages(4387);
      }
      if (progressThread != null) {
         progressThread.quit();
      }
   }

   private void enqueueTask(ScanRequest task) {
      // Requests after stop() are dropped; a failing put is swallowed.
      if (stopped) {
         return;
      }
      try {
         taskQueue.put(task);
      } catch (Exception e) {
      }
   }

   @Override
   public void onPathChecked(String path) {
      if (stopped) {
         return;
      }
      if (listener != null) {
         // The path is reported as the item being scanned, with a null message.
         listener.onScanning(null, path);
      }
   }

   @Override
   public void checkFile(String path) {
      if (stopped) {
         return;
      }
      // Only non-empty paths to files that exist become CHECK_FILE requests; anything else is
      // silently ignored.
      if (StringUtils.isEmpty(path)) {
         return;
      }
      try {
         File file = new File(path);
         if (!file.exists()) {
            return;
         }
         ScanRequest request = new ScanRequest();
         request.path = path;
         request.type = ScanRequest.RequestType.CHECK_FILE;
         enqueueTask(request);
      } catch (Exception e) {
      }
   }

   @Override
   public void finishQueue() {
      enqueueTask(new EndRequest());
   }

   /**
    * Batch pipeline: whitelist filter, ignored-signature filter, cloud rules, cloud query, local
    * scan, then delivery. lastBatch marks the final batch. A stage that gets an empty or null list
    * passes it straight on.
    */
   private void processBatch(final List<AvInfo> list, final boolean lastBatch) {
      Task.callInBackground(new Callable() {
         @Override
         public List<AvInfo> call() throws Exception {
            List<AvInfo> retList = new ArrayList<AvInfo>();
            // An empty or null batch is passed on unchanged, which lets the end-of-scan empty
            // batch still reach deliverResults.
            if (list == null || list.size() <= 0) {
               return list;
            }
            List<AvInfo> whiteList = new WhiteListLoader().load();
            // With no whitelist entries the filter is skipped and the whole batch goes on.
            if (whiteList.size() <= 0) {
               return list;
            }
            for (AvInfo info : list) {
               if (info == null) {
                  continue;
               }
               // Whitelist matching uses containsDuplicate, so a type 1 record matches by package
               // and signature and any other record by path.
               if (!containsDuplicate(info, whiteList)) {
                  retList.add(info);
               }
            }
            return retList;
         }
      }).onSuccess(new Continuation() {
         @Override
         public Object then(Task task) throws Exception {
            List<AvInfo> retList = new ArrayList<AvInfo>();
            List<AvInfo> list = (List<AvInfo>) task.getResult();
            if (list == null || list.size() <= 0) {
               return list;
            }
            for (AvInfo info : list) {
               if (info == null) {
                  continue;
               }
               // Records whose signature AvDatabase marks as ignored are left out of later stages.
               if (!AvDatabase.isIgnoredSignature(info.signature)) {
                  retList.add(info);
               }
            }
            return retList;
         }
      }).onSuccess(new Continuation() {
         @Override
         public Object then(Task task) throws Exception {
            List<AvInfo> retList = new ArrayList<AvInfo>();
            List<AvInfo> list = (List<AvInfo>) task.getResult();
            if (list == null || list.size() <= 0) {
               return list;
            }
            // Rules are loaded once for the batch and matched by hash in findRule; records with no
            // rule continue to the cloud query.
            List<CloudRule> rules = RuleLoader.load(context, list);
            for (AvInfo info : list) {
               CloudRule rule = findRule(info, rules);
               if (rule == null) {
                  retList.add(info);
                  continue;
               }
               String verdictText = rule.verdict;
               // A matching rule with an empty verdict drops the record entirely: it is neither
               // passed on nor recorded.
               if (StringUtils.isEmpty(verdictText)) {
                  continue;
               }
               info.verdict = verdictText;
               List<String> categories = new ArrayList<String>();
               if (!StringUtils.isEmpty(rule.tags)) {
                  // Tags are split on commas, so "a,b" gives the categories a and b used for tag
                  // text and description.
                  String[] catArr = StringUtils.split(rule.tags, ",");
                  if (catArr != null) {
                     for (String cat : catArr) {
                        categories.add(cat);
                     }
                  }
               }
               info.tags = categories;
               info.tagText = TextHelper.getTagText(AvScanner.this.context, info.tags, LocaleUtils.getLanguage());
               info.category = TextHelper.getCategory(AvScanner.this.context, TextHelper.parseVerdict(verdictText));
               LocalizedText verdictLoc = TextHelper.getDescription(AvScanner.this.context, categories);
               // The rule's English and Chinese descriptions overwrite those language keys in the
               // text built from the categories.
               verdictLoc.put("en", rule.descriptionEn);
               verdictLoc.put("zh_cn", rule.descriptionZh);
               info.description = verdictLoc;
               // Rule hits are recorded here and not passed on, so they never reach the cloud
               // query or local scan.
               AvScanner.this.addResult(info);
            }
            return retList;
         }
      }).onSuccessTask(new Continuation() {
         @Override
         public Object then(Task task) throws Exception {
            return queryCloud((List<AvInfo>) task.getResult());
         }
      }).onSuccessTask(new Continuation() {
         @Override
         public Object then(Task task) throws Exception {
            return queryLocal((List<AvInfo>) task.getResult());
         }
      }).continueWith(new Continuation() {
         @Override
         public Object then(final Task task) throws Exception {
            if (lastBatch) {
               long passedTime = System.currentTimeMillis() - startTime;
               // Worked example: if the last batch finishes 12,000 ms after start, delivery is
               // posted 18,000 ms later; after 35,000 ms the delay is negative and delivery
               // happens at once.
               long delay = 30 * 1000 - passedTime;
               if (delay > 0) {
                  mainHandler.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                        deliverResults(task, lastBatch);
                     }
                  }, delay);
               } else {
                  deliverResults(task, lastBatch);
               }
            } else {
               deliverResults(task, lastBatch);
            }
            return null;
         }
      });
   }

   private void deliverResults(Task<List<AvInfo>> task, boolean lastBatch) {
      List<AvInfo> list = task.getResult();
      // The chain's result is what the last stage passed on; addResult drops anything already
      // recorded.
      if (list != null && list.size() > 0) {
         for (AvInfo info : list) {
            addResult(info);
         }
      }
      // Only the last batch goes on to stop the timer, merge stored records and call the listener.
      if (!lastBatch) {
         return;
      }
      if (scanHandler != null) {
         scanHandler.removeMessages(4387);
      }
      if (progressThread != null) {
         progressThread.quit();
      }
      // Without a listener nothing else happens, so a stopped scan also saves no scan time or
      // state.
      if (listener == null) {
         return;
      }
      {
         // Records kept by AvInfoManager are merged in when not already found and still valid, so
         // earlier findings that are still installed or on disk stay reported.
         AvInfoManager manager = new AvInfoManager();
         List<AvInfo> stored = new ArrayList<AvInfo>();
         try {
            stored = manager.getAll();
         } catch (Exception e) {
         }
         if (stored != null && stored.size() > 0) {
            for (AvInfo info : stored) {
               try {
                  if (!containsDuplicate(info, snapshotFound())) {
                     if (isValidEntry(info)) {
                        addResult(info);
                     }
                  }
               } catch (Exception e) {
               }
            }
         }
      }
      // The first scan time is written only while the stored value is still 0, its default when
      // unset.
      if (!stopped) {
         AvDatabase.markScanned();
         long scanTime = System.currentTimeMillis();
         AvDatabase.setLastScanTime(scanTime);
         long firstScan = getFirstScanTime();
         if (firstScan == 0) {
            saveFirstScanTime(scanTime);
         }
         saveScanState(AppContext.get());
      }
      List<AvInfo> threats = new ArrayList<AvInfo>();
      PackageManager packageManager = AppContext.get().getPackageManager();
      // Threats come from a snapshot so the list can be read while other threads still call
      // addResult; missing app names are filled from the package label, and lookup failures such
      // as an uninstalled package are ignored.
      for (AvInfo info : snapshotFound()) {
         if (info == null) {
            continue;
         }
         if (info.isThreat()) {
            threats.add(info);
            if (TextUtils.isEmpty(info.appName)) {
               try {
                  ApplicationInfo appInfo = packageManager
                        .getPackageInfo(info.packageName, 0).applicationInfo;
                  info.appName = packageManager.getApplicationLabel(appInfo).toString();
               } catch (Exception e) {
               }
            }
         }
      }
      sortResults(threats);
      // The first matching case wins: stopped, then cancelled, then faulted, then completed.
      if (stopped) {
         listener.onScanCancelled();
      } else if (task.isCancelled()) {
         listener.onScanCancelled();
      } else if (task.isFaulted()) {
         listener.onScanFailed(threats, task.getError());
      } else if (task.isCompleted() && lastBatch) {
         listener.onScanFinished(threats, checkedList);
      }
   }

   /**
    * Only untrusted records that are still present count: a type 1 record with package and
    * signature needs an installed package of that name whose first signing certificate digest
    * equals the signature, ignoring case, and any other record needs a path that exists.
    */
   private boolean isValidEntry(AvInfo info) {
      if (info == null) {
         return false;
      }
      if (info.trusted) {
         return false;
      } else if (info.type == 1 && !StringUtils.isEmpty(info.packageName)
            && !StringUtils.isEmpty(info.signature)) {
         // check if current install package contains this sign
         List<PackageInfo> pkgs = ScanUtils.getInstalledPackages(context);
         if (pkgs == null || pkgs.size() <= 0) {
            return false;
         }
         for (PackageInfo pkg : pkgs) {
            String sig = "";
            // An installed package without signatures compares as an empty string, which never
            // equals the non-empty signature checked here.
            if (pkg.signatures != null && pkg.signatures[0] != null) {
               sig = HashUtils.digest(pkg.signatures[0].toByteArray());
            }
            if (pkg.packageName.equalsIgnoreCase(info.packageName)
                  && sig.equalsIgnoreCase(info.signature)) {
               return true;
            }
         }
         return false;
      } else if (!StringUtils.isEmpty(info.path)) {
         File file = new File(info.path);
         if (file.exists()) {
            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   private void saveScanState(Context context) {
      AvSharedPrefs.putInt(context, "key_av_phone_state", computeScanState(context));
   }

   private void saveFirstScanTime(long firstScan) {
      AvSharedPrefs.putLong(context, "key_av_first_scan_time", firstScan);
   }

   private long getFirstScanTime() {
      return AvSharedPrefs.getLong(context, "key_av_first_scan_time", 0L);
   }

   /**
    * Checks run in this order: 0 when no scan is recorded, 1 when no records are stored, 6 when
    * the last scan is over 72 hours old, 2 when every record is trusted, 3 for an untrusted
    * category 1 record, 4 for untrusted category 2, cloudResult 2 or a positive riskCount, and
    * otherwise 5.
    */
   private int computeScanState(Context context) {
      boolean scanned = AvSharedPrefs.getBoolean(context, "key_av_has_scanned", false);
      if (!scanned) {
         return 0;
      }
      AvInfoManager avMgr = new AvInfoManager();
      List<AvInfo> avList = avMgr.getAll();
      if (avList == null || avList.size() == 0) {
         return 1;
      }
      int trustedCount = 0;
      boolean existsVirus = false;
      boolean existsSuspicious = false;
      boolean existsPermission = false;
      for (AvInfo info : avList) {
         if (info.trusted) {
            trustedCount++;
         }
         if (info.category == 1 && !info.trusted) {
            existsVirus = true;
         }
         if (info.category == 2 && !info.trusted) {
            existsSuspicious = true;
         }
         if ((info.cloudResult == 2 || info.riskCount > 0)
               && !info.trusted) {
            existsPermission = true;
         }
      }
      long now = System.currentTimeMillis();
      long lastScan = AvDatabase.getLastScanTime();
      // 72 × 60 × 60 × 1000 is 259,200,000 ms, which fits in int before the long comparison; since
      // staleness is tested first, an old scan gives 6 even when threats exist.
      if ((now - lastScan) > 72 * 60 * 60 * 1000) {
         return 6;
      }
      if (trustedCount == avList.size()) {
         return 2;
      }
      if (existsVirus == true) {
         return 3;
      }
      if (existsSuspicious == true || existsPermission == true) {
         return 4;
      }
      return 5;
   }

   /**
    * Completes one Task from whichever comes first: the 20-second timeout, onResult or onError;
    * the done flag under the lock ensures only that first source calls setResult, since a second
    * call on a Bolts TaskCompletionSource throws.
    */
   private Task<List<AvInfo>> queryCloud(final List<AvInfo> list) {
      final AtomicBoolean done = new AtomicBoolean();
      final Object lock = new Object();
      final TaskCompletionSource<List<AvInfo>> completer = new TaskCompletionSource<List<AvInfo>>();
      done.set(false);
      if (list == null || list.size() <= 0) {
         completer.setResult(new ArrayList<AvInfo>());
         return completer.getTask();
      }
      // Without network the batch goes on untouched to the local scan.
      if (!NetworkUtils.isNetworkAvailable(context)) {
         completer.setResult(list);
         return completer.getTask();
      }
      CancellationTokenSource timeout = new CancellationTokenSource();
      timeout.cancelAfter(20 * 1000);
      timeout.getToken().register(new Runnable() {
         @Override
         public void run() {
            synchronized (lock) {
               if (done.get()) {
                  return;
               }
               done.set(true);
            }
            // On timeout, like on error, every record is marked -2 and the whole batch is passed
            // to the local scan.
            for (AvInfo info : list) {
               info.cloudResult = -2;
            }
            completer.setResult(list);
         }
      });
      final CloudCallback callback = new CloudCallback() {
         @Override
         public void onStart() {
         }

         @Override
         public void onResult(List<AvInfo> result) {
            synchronized (lock) {
               if (done.get()) {
                  return;
               }
               done.set(true);
            }
            // An empty cloud answer completes with an empty list, so the local scan has nothing to
            // do for this batch.
            if (result == null || result.size() == 0) {
               completer.setResult(new ArrayList<AvInfo>());
               return;
            }
            List<AvInfo> retList = new ArrayList<AvInfo>();
            // Worked example: results with cloudResult 1, 0 and -1 record the first and pass the
            // other two on to the local scan.
            for (AvInfo r : result) {
               if (r.cloudResult > 0) {
                  addResult(r);
               } else {
                  retList.add(r);
               }
            }
            completer.setResult(retList);
         }

         @Override
         public void onError(Exception e) {
            synchronized (lock) {
               if (done.get()) {
                  return;
               }
               done.set(true);
            }
            for (AvInfo info : list) {
               info.cloudResult = -2;
            }
            completer.setResult(list);
         }
      };

      // start cloud scan procedure
      Task.callInBackground(new Callable() {
         @Override
         public Void call() throws Exception {
            CloudQuery cloudQuery = new CloudQuery();
            cloudQuery.query(context, list, callback);
            return null;
         }
      });

      return completer.getTask();
   }

   /**
    * Synchronized because rule, cloud and local stages call it from different threads; duplicates
    * are checked before validity, and the listener hears only threats.
    */
   private synchronized void addResult(AvInfo result) {
      try {
         if (!containsDuplicate(result, foundList)) {
            if (isValidEntry(result)) {
               foundList.add(result);
               // notify ui
               if (listener != null && result.isThreat()) {
                  listener.onAppScanned(result);
               }
            }
         }
      } catch (Exception e) {
         // Failures are logged rather than thrown so one bad record cannot fault the batch chain.
         serialChecker.log(e);
      }
   }

   private synchronized List<AvInfo> snapshotFound() {
      // Returns a copy so callers can iterate outside the lock.
      return new ArrayList<AvInfo>(foundList);
   }

   public List<AvInfo> sortResults(List<AvInfo> list) {
      if (list == null || list.size() == 0) {
         return list;
      }
      try {
         // Sort failures are swallowed and the same list is returned.
         Collections.sort(list, new AvInfoComparator());
      } catch (Exception e) {
      }
      return list;
   }

   private Task<List<AvInfo>> queryLocal(final List<AvInfo> list) {
      final TaskCompletionSource<List<AvInfo>> completer = new TaskCompletionSource<List<AvInfo>>();
      if (list == null || list.size() <= 0) {
         completer.setResult(new ArrayList<AvInfo>());
         return completer.getTask();
      }
      {
         // A stored 0 skips the local scan and passes the batch on, so deliverResults then records
         // it directly.
         int useLocal = Prefs.getInt(context, "key_need_local", 1);
         if (useLocal == 0) {
            completer.setResult(list);
            return completer.getTask();
         }
      }
      // The local engine is initialized before any scan is started on it.
      AvInitializer.ensureInitialized(context);
      final List<AvInfo> found = new ArrayList<AvInfo>();
      final LocalScanCallback callback = new LocalScanCallback() {
         @Override
         public void onStart() {
         }

         @Override
         public void onProgress(int progress) {
         }

         @Override
         public void onFound(AvInfo info) {
            found.add(info);
            addResult(info);
         }

         @Override
         public void onFinished() {
            if (found != null && found.size() > 0) {
               // Hits that match records the cloud returned 0 for are collected into checkedList.
               AvScanner.this.collectUnknown(list, found);
            }
            completer.setResult(found);
         }

         // Cancel and error still complete the Task with the hits found so far, so the chain moves
         // on to delivery.
         @Override
         public void onCancelled() {
            completer.setResult(found);
         }

         @Override
         public void onError(Exception e) {
            completer.setResult(found);
         }

         @Override
         public void onScanning(String msg, String packageName) {
         }
      };
      Task.callInBackground(new Callable() {
         @Override
         public Void call() throws Exception {
            LocalScanner.scan(list, callback);
            return null;
         }
      });
      return completer.getTask();
   }

   /**
    * A type 1 record with package and signature matches another type 1 record of the same package,
    * ignoring case, whose signature equals either its signature or its altSignature; any other
    * record matches by path. A record with neither never counts as a duplicate.
    */
   private boolean containsDuplicate(AvInfo info, List<AvInfo> list) {
      if (info == null || list == null || list.size() <= 0) {
         return false;
      }
      if (info.type == 1 && !StringUtils.isEmpty(info.packageName)
            && !StringUtils.isEmpty(info.signature)) {
         for (AvInfo other : list) {
            if (other == null) {
               continue;
            }
            if (other.type != 1) {
               continue;
            }
            if (info.packageName.equalsIgnoreCase(other.packageName)
                  && (info.signature.equalsIgnoreCase(other.signature) || (!StringUtils.isEmpty(info.altSignature) && info.altSignature
                        .equalsIgnoreCase(other.signature)))) {
               return true;
            }
         }
      } else {
         if (!StringUtils.isEmpty(info.path)) {
            for (AvInfo other : list) {
               if (other == null) {
                  continue;
               }
               if (info.path.equalsIgnoreCase(other.path)) {
                  return true;
               }
            }
         }
      }
      return false;
   }

   /**
    * Keeps local hits that have a verdict, a positive category, a matching batch record whose
    * cloudResult is 0, and that ResultFilter does not filter out.
    */
   private void collectUnknown(List<AvInfo> list, List<AvInfo> local) {
      if (list == null || list.size() <= 0 || local == null
            || local.size() <= 0) {
         return;
      }
      ResultFilter resultFilter = new ResultFilter();
      for (AvInfo hit : local) {
         if (StringUtils.isEmpty(hit.verdict)) {
            continue;
         }
         if (hit.category <= 0) {
            continue;
         }
         AvInfo match = findMatch(hit, list);
         if (match == null) {
            continue;
         }
         if (match.cloudResult != 0) {
            continue;
         }
         if (resultFilter.isFiltered(hit)) {
            continue;
         }
         checkedList.add(hit);
      }
   }

   /**
    * Unlike containsDuplicate, this ignores type and falls back to the hash rather than the path;
    * the first match in list order is returned.
    */
   private AvInfo findMatch(AvInfo info, List<AvInfo> list) {
      if (info == null || list == null || list.size() <= 0) {
         return null;
      }
      if (!StringUtils.isEmpty(info.packageName) && !StringUtils.isEmpty(info.signature)) {
         for (AvInfo other : list) {
            if (other == null) {
               continue;
            }
            if (info.packageName.equalsIgnoreCase(other.packageName) && info.signature.equalsIgnoreCase(other.signature)) {
               return other;
            }
         }
      } else {
         if (!StringUtils.isEmpty(info.hash)) {
            for (AvInfo other : list) {
               if (other == null) {
                  continue;
               }
               if (info.hash.equalsIgnoreCase(other.hash)) {
                  return other;
               }
            }
         }
      }
      return null;
   }

   /**
    * Returns the first rule whose hash equals the record's, ignoring case; a record with an empty
    * hash never matches.
    */
   private CloudRule findRule(AvInfo info, List<CloudRule> list) {
      if (info == null || list == null || list.size() <= 0) {
         return null;
      }
      for (CloudRule rule : list) {
         if (!StringUtils.isEmpty(info.hash)
               && info.hash.equalsIgnoreCase(rule.hash)) {
            return rule;
         }
      }
      return null;
   }

}
