/*
 * Updates a scanning engine and a signature library ("siglib") from remote config files.
 * checkUpdate only fetches and compares the two configs and posts the outcome to a handler. update
 * fetches the same configs, then downloads, MD5-checks and installs whichever part is out of date.
 * Each entry point has its own busy flag, so a concurrent second call returns at once, and pause
 * sets shared flags that the next checkPaused turns into a CancelException. Progress climbs from 1
 * to 100 through setProgress, and every run ends by handing a ServerStatusReport to
 * config.onEngineEvent.
 */
package com.cyroza.engine.update;

import android.os.Message;
import android.text.TextUtils;

import com.cyroza.engine.update.error.CancelException;
import com.cyroza.engine.update.error.ChecksumException;
import com.cyroza.engine.update.error.ConfigEmptyException;
import com.cyroza.engine.update.error.HttpStatusException;
import com.cyroza.engine.update.error.InstallException;
import com.cyroza.engine.update.error.UpdateCheckException;
import com.cyroza.engine.update.error.UpdateException;
import com.cyroza.engine.update.error.UrlException;
import com.cyroza.engine.update.error.WriteException;
import com.cyroza.engine.cache2.ResumeCache;
import com.cyroza.engine.cache2.ResumeCacheBuilder;
import com.cyroza.engine.dispatch.Dispatcher;
import com.cyroza.engine.dispatch.RequestDispatcher;
import com.cyroza.engine.exception.RequestTimeoutException;
import com.cyroza.engine.request.GetRequest;
import com.cyroza.engine.request.MultipartRequest;
import com.cyroza.engine.net.response.Connection;
import com.cyroza.engine.net.response.Response;
import com.cyroza.engine.settings.HttpConfig;
import com.cyroza.engine.update.report.ExceptionReport;
import com.cyroza.engine.update.report.ServerStatusReport;
import com.cyroza.engine.update.report.StringConcatenator;
import com.cyroza.engine.util.FileUtils;
import com.cyroza.engine.util.IOUtils;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.util.StringUtils;
import com.cyroza.engine.crypto.Md5Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Network, file and install work all run on the thread that calls update or checkUpdate. Results
 * go back only through listener callbacks, handler messages and the report given to
 * config.onEngineEvent.
 */
public final class UpdateRunner {
    /**
     * Passed to every PatchProxy.proxy call in this class. When the proxy result has isSupported
     * set, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final UpdateConfig config;

    /**
     * Parent directory of the timestamped temporary download files whose paths buildUpdateInfo
     * builds.
     */
    private final String workDir;

    /**
     * Guards the check-and-set of running in update, so that only one update runs at a time.
     */
    private final Object runLock = new Object();

    /**
     * Guards the check-and-set of updating in checkUpdate.
     */
    private final Object callbackLock = new Object();

    /**
     * Guards paused, so that pause's set and consumePause's test-and-clear cannot interleave.
     */
    private final Object pauseLock = new Object();

    /**
     * True from the moment update claims the run until doUpdate returns.
     */
    private volatile boolean running;

    /**
     * True while checkUpdate is inside fetchUpdateInfo; pause also accepts this state.
     */
    private volatile boolean updating;

    /**
     * Last value given to setProgress, or 100 after reportStatus. downloadToFile reads it to fill
     * any gap up to the end of its range.
     */
    volatile int progress;

    /**
     * Set by pause and cleared at the start of each update. It is handed to ResumeCache.download
     * and decides whether a failed download counts as a write error.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * One-shot pause request. The next checkPaused clears it and throws CancelException.
     */
    private volatile boolean paused;

    /**
     * Built on first use by getDownloader and reused by later downloads from this instance.
     */
    private ResumeCache downloader;

    public UpdateRunner(final UpdateConfig config) {
        this.config = config;
        workDir = config.getUpdateDir();
    }

    /**
     * Start update process
     *
     * @param listener receives the update callbacks
     * @return -1 on failure or while another update runs, otherwise the total package size
     */
    public final int update(final ScanEventListener listener) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1815,
                new Class[]{ScanEventListener.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // If another update is running, the caller gets -1 and no state changes. Resetting
        // cancelled here keeps a cancel flag left by an earlier pause from reaching this run's
        // downloads.
        synchronized (runLock) {
            if (running) {
                return -1;
            }
            running = true;
            cancelled.set(false);
        }
        // doUpdate catches IOException and UpdateException and sends every listener callback
        // itself. running is then cleared so the next update can start.
        final int result = doUpdate(listener);
        synchronized (runLock) {
            running = false;
        }
        // cancelUpdate is called after every run, whether it succeeded or returned -1.
        if (config != null) {
            config.cancelUpdate();
        }
        return result;
    }

    /**
     * Check whether available for update.
     *
     * @param handler the event handler to receive the updating callbacks
     * @return the update-info, or null while another check runs or when no configuration was fetched.
     */
    public final UpdateInfo checkUpdate(final UpdateEventHandler handler) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{handler}, this, changeQuickRedirect, false, 1814,
                new Class[]{UpdateEventHandler.class}, UpdateInfo.class);
        if (patchResult.isSupported) {
            return (UpdateInfo) patchResult.result;
        }
        // Same single-flight rule as update, but with its own flag and lock, so a check and an
        // update can overlap.
        synchronized (callbackLock) {
            if (updating) {
                return null;
            }
            updating = true;
        }
        // fetchUpdateInfo swallows its failures into the report, so a failed check shows up only
        // as a null result.
        final UpdateInfo result = fetchUpdateInfo(handler);
        synchronized (callbackLock) {
            updating = false;
        }

        return result;
    }

    public final boolean isUpdating() {
        return updating;
    }

    public final boolean isRunning() {
        return running;
    }

    /**
     * Pause current update process.
     */
    public final int pause() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1816,
                new Class[0], int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // Returns -1 when neither a check nor an update is in progress. Otherwise paused is
        // consumed by the next checkPaused, and cancelled stays true until the next update call
        // resets it.
        if (!updating && !running) {
            return -1;
        }
        synchronized (pauseLock) {
            paused = true;
            cancelled.set(true);
            return 0;
        }
    }

    /**
     * Runs the full update as a labelled block of stages, with these progress marks: 1 at start, 4
     * after the engine config, 8 after the siglib config, 10 and 12 while planning, 13 to 31 for
     * the engine, 32 to 99 for the siglib, and 100 in reportStatus. A break out of the block means
     * a stage declined without an exception. It returns packSize on success and -1 otherwise.
     */
    private int doUpdate(final ScanEventListener listener) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1820,
                new Class[]{ScanEventListener.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // Stays -1 unless the labelled block runs to its end.
        int result = -1;
        // Sends onUpdateStarting with stage code 1, then resets progress to 1.
        reportProgress(listener, 1);
        progress = 0;
        setProgress(listener, 1);
        ServerStatusReport report = new ServerStatusReport();
        report.setTimestamp(System.currentTimeMillis());
        // The report's protocol version starts at the config's version code, and each stage adds a
        // flag: +1 engine config, +2 siglib config, +4 engine install step, +8 siglib step. For
        // example, base 16 becomes 19 after both config fetches. recordFailure later tests the +2
        // flag.
        report.setProtocolVersion(config.getConfig().getVersionCode());
        boolean success = false;
        try {
            // Any break steps leaves result at -1 and jumps to the result check after the block.
            steps:
            {
                // The network type is read once. Before each later network stage, isNetworkAllowed
                // compares a fresh reading with it.
                int networkType = config.getNetworkType();
                report.setNetType(networkType);
                checkPaused();
                if (!isNetworkAllowed(networkType)) {
                    Logger.debug("Updater", "can't update, networkType = %s", networkType);
                    break steps;
                }
                final Dispatcher dispatcher = dispatcher();
                final UpdateProperties engineConf = fetchEngineConf(dispatcher, report);
                setProgress(listener, 4);

                checkPaused();
                if (!isNetworkAllowed(networkType)) {
                    Logger.debug("Updater", "can't continue update, networkType = %s", networkType);
                    break steps;
                }
                final UpdateProperties libConf = fetchSigLibConf(dispatcher, report);
                setProgress(listener, 8);
                // buildUpdateInfo returns null only when a config is null. An empty config or a
                // missing file_type throws instead.
                final UpdateDescriptor updateInfo = buildUpdateInfo(listener, engineConf, libConf);
                if (updateInfo == null) {
                    Logger.debug("Updater", "updateInfo == null");
                    break steps;
                }
                new UpdateInfo(updateInfo);
                // Stage code 3 means at least one part needs an update. Code 2 means both parts
                // are current.
                int beginProgress = updateInfo.getVirusUpdate() || updateInfo.getEngineUpdate() ? 3 : 2;
                reportProgress(listener, beginProgress);
                setProgress(listener, 12);

                // The sum of the two declared sizes becomes the return value of a successful run.
                final int packSize = (int) (updateInfo.getEngineSize() + updateInfo.getVirusLibSize());

                checkPaused();

                if (!isNetworkAllowed(networkType)) {
                    Logger.debug("Updater", "can't continue update, networkType = %s", networkType);
                    break steps;
                }

                // Start time for the engine stage, stored into the report's connect time when the
                // stage succeeds.
                long now = System.currentTimeMillis();
                report.setProtocolVersion(report.getProtocolVersion() + 4);
                report.setDetail(updateInfo.getEngineName());

                boolean engineResult;

                // Without UpdateConfig initialisation, updateEngine streams the file directly
                // through a dispatcher. Otherwise the engine is fetched through the shared
                // ResumeCache with the cancelled flag.
                if (!UpdateConfig.isInitialized()) {
                    engineResult = updateEngine(updateInfo, listener);
                } else {
                    final String engineUrl = updateInfo.getEngineName();
                    // No engine update is needed, so progress is stepped 14 through 31 and the
                    // listener still sees every value.
                    if (!updateInfo.getEngineUpdate()) {
                        reportProgressRange(listener, 13, 31);
                        engineResult = true;
                    } else if (TextUtils.isEmpty(engineUrl)) {
                        engineResult = false;
                    } else {
                        checkPaused();
                        // As buildUpdateInfo fills it, getEngineMd5 holds the temporary file path
                        // and getEnginePath holds the expected digest.
                        final File cacheFile = new File(updateInfo.getEngineMd5());
                        boolean downloadResult = getDownloader().download(engineUrl,
                                cacheFile, new SmallProgressListener(this, listener), cancelled);
                        // A false download result while cancelled is set is not treated as a write
                        // error. In that case the following checkPaused throws CancelException, as
                        // long as the pause request is still pending.
                        if (!cancelled.get() && !downloadResult) {
                            FileUtils.deleteFile(updateInfo.getEngineMd5());
                            final WriteException writeException = new WriteException("write engine file failed.");
                            writeException.markStart();
                            throw writeException;
                        }
                        checkPaused();
                        // checksumMatches takes the expected digest first and the file path
                        // second.
                        boolean verify = checksumMatches(updateInfo.getEnginePath(),
                                updateInfo.getEngineMd5());
                        setProgress(listener, 29);

                        if (!verify) {
                            FileUtils.deleteFile(updateInfo.getEngineMd5());
                            final ChecksumException checksumException = new ChecksumException("checksum engine failed.");
                            checksumException.markStart();
                            throw checksumException;
                        }

                        // The temporary file is deleted whatever the install returns. Only a
                        // return value of 1 counts as success.
                        int installResult = config.installEngine(updateInfo.getEngineMd5(),
                                updateInfo.getEngineVersion());
                        //delete temp engine
                        FileUtils.deleteFile(updateInfo.getEngineMd5());

                        if (installResult != 1) {
                            final InstallException installException = new InstallException("native install engine failed.");
                            installException.markStart();
                            throw installException;
                        }
                        setProgress(listener, 31);
                        engineResult = true;
                    }
                }

                if (engineResult) {
                    // The connect time stored here is overwritten by the siglib stage if that
                    // stage succeeds.
                    report.setModel(updateInfo.getEngineVersion());
                    long costTime = System.currentTimeMillis() - now;
                    report.setConnectTime(costTime);
                } else {
                    Logger.debug("Updater", "updateEngine fail");
                    break steps;
                }

                checkPaused();
                if (!isNetworkAllowed(networkType)) {
                    Logger.debug("Updater", "can't continue update, networkType = %s", networkType);
                    break steps;
                }

                now = System.currentTimeMillis();
                report.setProtocolVersion(report.getProtocolVersion() + 8);
                report.setDetail(updateInfo.getEngineRealUrl());

                boolean libResult;
                if (!UpdateConfig.isInitialized()) {
                    libResult = updateSigLib(updateInfo, listener);
                } else {
                    // As buildUpdateInfo fills them, getEngineRealUrl is the siglib download URL
                    // and getEngineUrl its expected digest. getVirusLibMd5 is the temporary path
                    // and getVirusLibUrl is the trimmed file_type.
                    String libUrl = updateInfo.getEngineRealUrl();
                    if (!updateInfo.getVirusUpdate()) {
                        reportProgressRange(listener, 32, 99);
                        libResult = true;
                    } else if (TextUtils.isEmpty(libUrl)) {
                        libResult = false;
                    } else {
                        checkPaused();
                        final String md5 = updateInfo.getVirusLibMd5();
                        final File tempFile = new File(updateInfo.getVirusLibMd5());
                        boolean downLoadResult = getDownloader().download(libUrl, tempFile,
                                new LargeProgressListener(this, listener), cancelled);
                        if (!cancelled.get() && !downLoadResult) {
                            FileUtils.deleteFile(md5);
                            final WriteException writeException = new WriteException("write siglib file failed.");
                            writeException.markEnd();
                            throw writeException;
                        }
                        checkPaused();
                        boolean verifyResult = checksumMatches(updateInfo.getEngineUrl(),
                                updateInfo.getVirusLibMd5());
                        setProgress(listener, 97);
                        if (!verifyResult) {
                            FileUtils.deleteFile(updateInfo.getVirusLibMd5());
                            final ChecksumException checksumException = new ChecksumException("checksum siglib failed.");
                            checksumException.markEnd();
                            throw checksumException;
                        }
                        // installSigLib also receives the file_type value read from the siglib
                        // config.
                        int installSigLibResult = config.installSigLib(updateInfo.getVirusLibMd5(),
                                updateInfo.getVirusLibVersion(), updateInfo.getVirusLibUrl());
                        FileUtils.deleteFile(updateInfo.getVirusLibMd5());
                        if (installSigLibResult != 1) {
                            final InstallException installException = new InstallException("native install siglib failed.");
                            installException.markEnd();
                            throw installException;
                        }
                        setProgress(listener, 99);
                        libResult = true;
                    }
                }

                if (libResult) {
                    report.setOsVersion(updateInfo.getVirusLibVersion());
                    final long costTime = System.currentTimeMillis() - now;
                    report.setConnectTime(costTime);
                } else {
                    Logger.debug("Updater", "updateLib fail");
                    break steps;
                }
                // Reached only when both parts were installed or needed no update.
                result = packSize;
            }
            // a negative result means a step stopped the update without an exception
            if (result < 0) {
                // This return sits inside the try block, so the finally block still runs and
                // reports onUpdateEnd(-1) and the failure report.
                onFailure(listener);
                return -1;
            }
            // "00000" is the result code for a successful run. Failure paths set their own code
            // through recordFailure or recordUpdateError.
            report.setResultCode("00000");
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
            recordFailure(e, report);
            handleException(listener, e);
        } catch (UpdateException e) {
            e.printStackTrace();
            recordUpdateError(e, report);
            handleException(listener, e);
        } finally {
            if (success) {
                reportStatus(listener, 1, result);
            } else {
                reportStatus(listener, -1, 0);
            }
            config.onEngineEvent(report);
        }
        if (!success) {
            Logger.debug("Updater", "update fail");
            return -1;
        }
        return result;
    }

    /**
     * Posts message 0 to the handler before fetching and message 1, carrying the UpdateInfo,
     * afterwards. The result is null when a config is null or any step throws. Exceptions,
     * including CancelException from a pause, are recorded in the report and not rethrown.
     */
    private UpdateInfo fetchUpdateInfo(final UpdateEventHandler handler) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{handler}, this, changeQuickRedirect, false, 1817,
                new Class[]{UpdateEventHandler.class}, UpdateInfo.class);
        if (patchResult.isSupported) {
            return (UpdateInfo) patchResult.result;
        }
        if (handler != null) {
            if (handler != null) {
                final Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        }
        UpdateInfo result = null;
        final ServerStatusReport report = new ServerStatusReport();
        report.setTimestamp(System.currentTimeMillis());
        final int networkType = config.getNetworkType();
        report.setNetType(networkType);
        final Dispatcher dispatcher = dispatcher();
        try {
            // A pause between the two config fetches aborts the check through CancelException.
            checkPaused();
            report.setProtocolVersion(config.getConfig().getVersionCode());
            checkPaused();
            final UpdateProperties engineConf = fetchEngineConf(dispatcher, report);
            checkPaused();
            final UpdateProperties libConf = fetchSigLibConf(dispatcher, report);

            // mergeConfigs applies the same emptiness and freshness rules as buildUpdateInfo, but
            // only fills sizes, versions and 1/0 flags.
            result = mergeConfigs(engineConf, libConf);
            report.setResultCode("00000");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            recordFailure(e, report);
        } catch (IOException e) {
            e.printStackTrace();
            recordFailure(e, report);
        } catch (UpdateException e) {
            e.printStackTrace();
            recordUpdateError(e, report);
        } finally {
            sendResult(handler, result);
            config.onEngineEvent(report);
        }
        return result;
    }

    /**
     * Adds the +1 flag and records the engine version and the config URL in the report. If the URL
     * is empty, the UrlException message tells an empty version apart from an empty URL. The
     * elapsed milliseconds are stored through setSentBytes.
     */
    private UpdateProperties fetchEngineConf(
            Dispatcher dispatcher, ServerStatusReport report) throws IOException, UpdateException {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{dispatcher, report}, this, changeQuickRedirect,
                false, 1818, new Class[]{Dispatcher.class, ServerStatusReport.class}, UpdateProperties.class);
        if (patchResult.isSupported) {
            return (UpdateProperties) patchResult.result;
        }
        final long start = System.currentTimeMillis();
        report.setProtocolVersion(report.getProtocolVersion() + 1);
        final String engineVer = config.getEngineVersion();
        report.setSdkName(engineVer);
        final String url = config.buildEngineConfUrl(engineVer);
        report.setDetail(url);
        if (TextUtils.isEmpty(url)) {
            final String info = TextUtils.isEmpty(engineVer)
                    ? "get engine version failed." : "get engine conf url failed.";
            final UrlException urlException = new UrlException(info);
            urlException.markStart();
            throw urlException;
        }
        final UpdateProperties result = fetchConf(dispatcher, url, 0);
        final long cost = System.currentTimeMillis() - start;
        report.setSentBytes(cost);
        return result;
    }

    /**
     * The siglib counterpart of fetchEngineConf. It adds the +2 flag, marks its errors with
     * markEnd and stores the elapsed milliseconds through setReceivedBytes.
     */
    private UpdateProperties fetchSigLibConf(
            Dispatcher dispatcher, ServerStatusReport report) throws IOException, UpdateException {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{dispatcher, report}, this, changeQuickRedirect,
                false, 1819, new Class[]{Dispatcher.class, ServerStatusReport.class}, UpdateProperties.class);
        if (patchResult.isSupported) {
            return (UpdateProperties) patchResult.result;
        }
        final long start = System.currentTimeMillis();
        report.setProtocolVersion(report.getProtocolVersion() + 2);
        final String version = config.getSigLibVersion();
        report.setOsVersion(version);
        String url = config.buildSigLibConfUrl(version);
        report.setDetail(url);
        if (TextUtils.isEmpty(url)) {
            final String info = TextUtils.isEmpty(version)
                    ? "get siglib version failed." : "get siglib conf url failed.";
            final UrlException urlException = new UrlException(info);
            urlException.markEnd();
            throw urlException;
        }
        // The errCode argument 1 makes any HTTP error from fetchConf carry markEnd.
        final UpdateProperties result = fetchConf(dispatcher, url, 1);
        final long cost = System.currentTimeMillis() - start;
        report.setReceivedBytes(cost);
        return result;
    }

    /**
     * Turns the two configs into an UpdateDescriptor. A config whose isNew() is false marks that
     * part for update, together with its digest, download URL, size, version and a fresh temporary
     * path under workDir. Otherwise the installed version from config is kept. Null configs give
     * null, and empty configs throw ConfigEmptyException.
     */
    private UpdateDescriptor buildUpdateInfo(final ScanEventListener listener,
                                         final UpdateProperties engineConf, final UpdateProperties libConf)
            throws UpdateException {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{listener, engineConf, libConf}, this,
                changeQuickRedirect, false, 1823,
                new Class[]{ScanEventListener.class, UpdateProperties.class, UpdateProperties.class},
                UpdateDescriptor.class);
        if (patchResult.isSupported) {
            return (UpdateDescriptor) patchResult.result;
        }
        if (engineConf == null || libConf == null) {
            Logger.debug("Updater", "invalid params, engineConf = %s, libConf = %s", engineConf, libConf);
            return null;
        }

        // Stays true while the engine part is parsed. A parse failure is then marked start for the
        // engine part and end for the siglib part.
        boolean engineFail = true;
        if (engineConf.isEmpty()) {
            final ConfigEmptyException emptyException = new ConfigEmptyException("engine conf is empty.");
            emptyException.markStart();
            throw emptyException;
        }
        if (libConf.isEmpty()) {
            final ConfigEmptyException emptyException = new ConfigEmptyException("siglib conf is empty.");
            emptyException.markEnd();
            throw emptyException;
        }

        final UpdateDescriptor result = new UpdateDescriptor();
        result.setEngineUpdate(false);
        result.setVirusUpdate(false);

        try {
            if (!engineConf.isNew()) {
                result.setEnginePath(engineConf.getFileMd5());
                result.setEngineName(engineConf.getRealUpdateUrl());
                result.setEngineSize(engineConf.getFileSize());
                result.setEngineUpdate(true);
                // The temporary path is workDir, a separator, the current millis and the file name
                // from StringUtils.getFileName, with "libavlm.so" as the default. For example,
                // "/w", 12345 and libavlm.so give "/w/12345libavlm.so", with no separator between
                // the millis and the name.
                result.setEngineMd5(new StringBuffer(workDir).append(File.separator)
                        .append(System.currentTimeMillis()).append(
                                StringUtils.getFileName(result.getEngineName(), "libavlm.so")).toString());
                String newVersion = engineConf.getVersion();
                result.setEngineVersion(newVersion);
            } else {
                result.setEngineUpdate(false);
                String version = config.getEngineVersion();
                result.setEngineVersion(version);
            }
            // Progress 10 marks the engine part as parsed.
            setProgress(listener, 10);
            engineFail = false;
            if (!libConf.isNew()) {
                String libUrl = libConf.getFileMd5();
                result.setEngineUrl(libUrl);
                result.setEngineRealUrl(libConf.getRealUpdateUrl());
                result.setVirusLibSize(libConf.getFileSize());
                result.setVirusUpdate(true);
                result.setVirusLibMd5(new StringBuffer(workDir).append(File.separator)
                        .append(System.currentTimeMillis()).append(StringUtils.getFileName(result
                                .getEngineRealUrl(), "siglib.zip")).toString());
                String version = libConf.getVersion();
                result.setVirusLibVersion(version);
                // A siglib update requires a non-empty file_type property. Without one,
                // UpdateCheckException is thrown, and the catch below turns it into a
                // ConfigEmptyException marked end.
                String fileType = libConf.getProperty("file_type");
                if (TextUtils.isEmpty(fileType)) {
                    throw new UpdateCheckException("file_type can't be found");
                }
                result.setVirusLibUrl(fileType.trim());
            } else {
                result.setVirusUpdate(false);
                String version = config.getSigLibVersion();
                result.setVirusLibVersion(version);
            }
            return result;
        } catch (UpdateCheckException e) {
            e.printStackTrace();
            final ConfigEmptyException ex = new ConfigEmptyException(e);
            if (engineFail) {
                ex.markStart();
            } else {
                ex.markEnd();
            }
            Logger.error("parse conf fail", ex.getMessage());
            throw ex;
        }
    }

    /**
     * Copies the exception's own code and message into the report.
     */
    private static void recordUpdateError(UpdateException e, ServerStatusReport report) {
        if (PatchProxy.proxy(new Object[]{e, report}, null, changeQuickRedirect, true, 1813,
                new Class[]{UpdateException.class, ServerStatusReport.class}, void.class).isSupported) {
            return;
        }
        report.setResultCode(e.getCode());
        report.setErrorMessage(e.getMessage());
    }

    /**
     * Builds a new RequestDispatcher on each call, with 10 s connect and read timeouts, a 6 s DNS
     * timeout, 8192-byte chunked streaming and redirects followed.
     */
    private static Dispatcher dispatcher() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1812,
                new Class[0], Dispatcher.class);
        if (patchResult.isSupported) {
            return (Dispatcher) patchResult.result;
        }
        final HttpConfig httpConfig = new HttpConfig();
        httpConfig.putInt("CHUNKED_STREAMING_MODE", 8192);
        httpConfig.putInt("CONNECT_TIMEOUT", 10000);
        httpConfig.putInt("READ_TIMEOUT", 10000);
        httpConfig.putBoolean("INSTANCE_FOLLOW_REDIRECTS", true);
        httpConfig.putLong("DNS_TIMEOUT", 6000L);
        return new RequestDispatcher(httpConfig);
    }

    /**
     * Issues a GET request and parses the body only on HTTP 200. Any other status throws
     * HttpStatusException with the code as its message, marked start when errCode is 0 (engine)
     * and end otherwise. The finally block disconnects the response after parsing or failure.
     */
    private static UpdateProperties fetchConf(Dispatcher dispatcher, String urlText, int errCode)
            throws IOException, UpdateException {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{dispatcher, urlText, new Integer(errCode)}, null,
                changeQuickRedirect, true, 1829, new Class[]{Dispatcher.class, String.class, int.class},
                UpdateProperties.class);
        if (patchResult.isSupported) {
            return (UpdateProperties) patchResult.result;
        }
        final GetRequest request = new GetRequest(urlText);

        final Response response = dispatcher.dispatch(request);
        try {
            int statusCode = response.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                return parseConf(response);
            }
            HttpStatusException httpException = new HttpStatusException(String.valueOf(statusCode));
            if (errCode == 0) {
                httpException.markStart();
            } else {
                httpException.markEnd();
            }
            response.disconnect();
            throw httpException;
        } finally {
            if (response != null) {
                response.disconnect();
            }
        }
    }

    /**
     * Reads the config body, gunzipping it when the Content-Encoding value is "gzip". The charset
     * is taken from Content-Type, with utf-8 as the default. Both the reader and the stream are
     * closed whether or not loading succeeds.
     */
    private static UpdateProperties parseConf(Response response) throws IOException {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 1830,
                new Class[]{Response.class}, UpdateProperties.class);
        if (patchResult.isSupported) {
            return (UpdateProperties) patchResult.result;
        }
        final Connection connection = response.getConnection();
        InputStream inputStream = connection.getInputStream();
        final String encoding = connection.getContentEncoding().getValue();
        if ("gzip".equals(encoding)) {
            inputStream = new GZIPInputStream(inputStream);
        }

        final UpdateProperties conf = new UpdateProperties();
        InputStreamReader reader = null;
        try {
            final String contentType = connection.getContentType().getValue();
            // For "text/plain; charset=GBK", group 2 is "GBK". A Content-Type of "text/plain" does
            // not match, so utf-8 is kept.
            final Pattern pattern = Pattern.compile("^(.+?)charset=(.+?)$");
            final Matcher matcher = pattern.matcher(contentType);
            String charset = "utf-8";
            if (matcher.find()) {
                final String enc = matcher.group(2).trim();
                if (!TextUtils.isEmpty(enc)) {
                    charset = enc;
                }
            }
            reader = new InputStreamReader(inputStream, charset);
            conf.load(reader);
            return conf;
        } finally {
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Compares the expected digest with Md5Utils.fileMd5 of the file at the given path. The result
     * is false when either value is empty, so a missing digest never passes.
     */
    private static boolean checksumMatches(String expected, String file) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{expected, file}, null, changeQuickRedirect, true,
                1832, new Class[]{String.class, String.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        final String actual = Md5Utils.fileMd5(file);
        return !TextUtils.isEmpty(expected) && !TextUtils.isEmpty(actual) && expected.equals(actual);
    }

    /**
     * Direct-stream engine path, used when UpdateConfig is not initialised. It downloads into the
     * temporary path, covering progress 13 to 27, then checks the MD5 (29), installs and deletes
     * the temporary file (31). HTTP, write, checksum and install failures throw exceptions marked
     * start.
     */
    private boolean updateEngine(UpdateDescriptor updateInfo, ScanEventListener listener)
            throws IOException, UpdateException {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{updateInfo, listener}, this, changeQuickRedirect,
                false, 1821, new Class[]{UpdateDescriptor.class, ScanEventListener.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        final String url = updateInfo.getEngineName();

        // Only a null URL takes this branch, and it fills progress 14 to 31 before returning. It
        // returns false only when an engine update was required.
        if (url == null) {
            reportProgressRange(listener, 13, 31);
            if (updateInfo.getEngineUpdate()) {
                Logger.debug("Updater", "engine need update but engineDownloadUrl is empty");
                return false;
            }
            return true;
        }

        final MultipartRequest request = new MultipartRequest(url);
        final Response response = dispatcher().dispatch(request);
        try {
            int statusCode = response.getResponseCode();
            if (statusCode != HttpURLConnection.HTTP_OK) {
                final HttpStatusException httpException = new HttpStatusException(String.valueOf(statusCode));
                httpException.markStart();
                response.disconnect();
                throw httpException;
            }
            final Connection connection = response.getConnection();
            final InputStream inputStream = connection.getInputStream();
            checkPaused();
            // A return value of 1 from downloadToFile means the stream was null or an IO error
            // occurred, so the partial file is removed before throwing.
            int ret = downloadToFile(listener, inputStream, updateInfo.getEngineMd5(), 13, 27,
                    updateInfo.getEngineSize());

            if (ret == 1) {
                FileUtils.deleteFile(updateInfo.getEngineMd5());
                final WriteException writeException = new WriteException("write engine file failed.");
                writeException.markStart();
                throw writeException;
            }
        } finally {
            if (response != null) {
                response.disconnect();
            }
        }

        checkPaused();
        boolean verifyResult = checksumMatches(updateInfo.getEnginePath(),
                updateInfo.getEngineMd5());
        setProgress(listener, 29);
        if (!verifyResult) {
            FileUtils.deleteFile(updateInfo.getEngineMd5());
            final ChecksumException checksumException = new ChecksumException("checksum engine failed.");
            checksumException.markStart();
            throw checksumException;
        }

        // As in doUpdate, only an install result of 1 is success, and the temporary file is
        // deleted first in every case.
        int result = config.installEngine(updateInfo.getEngineMd5(), updateInfo.getEngineVersion());
        FileUtils.deleteFile(updateInfo.getEngineMd5());
        if (result != 1) {
            final InstallException installException = new InstallException("native install engine failed.");
            installException.markStart();
            throw installException;
        }
        setProgress(listener, 31);
        return true;
    }

    /**
     * Direct-stream siglib path. It mirrors updateEngine with progress 32 to 95 for the download,
     * 97 after the checksum and 99 after the install, and its failures are marked end.
     */
    private boolean updateSigLib(UpdateDescriptor updateInfo, ScanEventListener listener)
            throws IOException, UpdateException {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{updateInfo, listener}, this, changeQuickRedirect,
                false, 1822, new Class[]{UpdateDescriptor.class, ScanEventListener.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        final String url = updateInfo.getEngineRealUrl();
        Connection connection;

        // An empty or null URL fills progress 33 to 99 and fails only when a siglib update was
        // required.
        if (TextUtils.isEmpty(url)) {
            reportProgressRange(listener, 32, 99);
            if (updateInfo.getVirusUpdate()) {
                Logger.debug("Updater", "siglib need update but libDownloadUrl is empty");
                return false;
            }
            return true;
        } else {
            final MultipartRequest request = new MultipartRequest(url);
            final Response response = dispatcher().dispatch(request);
            try {
                final int responseCode = response.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    final HttpStatusException httpException = new HttpStatusException(String.valueOf(responseCode));
                    httpException.markEnd();
                    throw httpException;
                }
                connection = response.getConnection();
                InputStream inputStream = connection.getInputStream();
                checkPaused();
                int ret = downloadToFile(listener, inputStream, updateInfo.getVirusLibMd5(), 32, 95,
                        updateInfo.getVirusLibSize());
                if (ret == 1) {
                    FileUtils.deleteFile(updateInfo.getVirusLibMd5());
                    final WriteException writeException = new WriteException("write siglib file failed.");
                    writeException.markEnd();
                    throw writeException;
                }
            } finally {
                if (response != null) {
                    response.disconnect();
                }
            }

            checkPaused();
            boolean checksumVerifyResult = checksumMatches(updateInfo.getEngineUrl(),
                    updateInfo.getVirusLibMd5());
            setProgress(listener, 97);
            if (!checksumVerifyResult) {
                FileUtils.deleteFile(updateInfo.getVirusLibMd5());
                final ChecksumException checksumException = new ChecksumException("checksum siglib failed.");
                checksumException.markEnd();
                throw checksumException;
            }
            int installSigLibResult = config.installSigLib(updateInfo.getVirusLibMd5(),
                    updateInfo.getVirusLibVersion(), updateInfo.getVirusLibUrl());
            FileUtils.deleteFile(updateInfo.getVirusLibMd5());
            if (installSigLibResult != 1) {
                final InstallException installException = new InstallException("native install siglib failed.");
                installException.markEnd();
                throw installException;
            }
            setProgress(listener, 99);
            return true;
        }
    }


    /**
     * Copies the stream into destFile in 512-byte reads, spreading progress from fromProgress to
     * toProgress in proportion to contentSize. It returns 0 on success and 1 when the stream is
     * null or an IO error occurs. CancelException from checkPaused propagates, and both streams
     * are closed in every case.
     */
    private int downloadToFile(ScanEventListener listener, InputStream inputStream, String destFile, int fromProgress,
                               int toProgress, long contentSize) throws UpdateException {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{listener, inputStream, destFile,
                        new Integer(fromProgress), new Integer(toProgress), new Long(contentSize)}, this,
                changeQuickRedirect, false, 1827,
                new Class[]{ScanEventListener.class, InputStream.class, String.class, int.class, int.class, long.class},
                int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (inputStream == null) {
            Logger.debug("Updater", "inputStream == null");
            return 1;
        }

        FileOutputStream outputStream = null;
        int errState = 0;
        try {
            File f = new File(destFile);
            final File parent = f.getParentFile();
            // Creates any missing parent directories so that FileOutputStream can open the file.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            outputStream = new FileOutputStream(f);
            byte[] bytes = new byte[512];
            int count = 0;
            // Number of reads per progress step. For example, contentSize 140000 with range 13 to
            // 27 gives 140000/512 = 273, then 273/14 = 19, plus 1, so 20 reads per step.
            final int value = (int) (float) (contentSize / 512L / (toProgress - fromProgress)) + 1;
            while (true) {
                int ret = inputStream.read(bytes);
                if (ret == -1) {
                    break;
                }
                checkPaused();
                outputStream.write(bytes, 0, ret);
                // count counts reads, not bytes, and a read may return fewer than 512 bytes. With
                // 20 reads per step, read 260 gives 260/20 + 13 = 26, and p is never allowed to
                // reach toProgress inside the loop.
                if (++count % value == 0) {
                    // count / value is the delta percent from [fromProgress, toProgress]
                    // which apply local progress to the ui-progress.
                    int p = count / value + fromProgress;
                    if (p < toProgress) {
                        setProgress(listener, p);
                    }
                }
            }
            outputStream.flush();
            // If the estimate undershot, for example because the stream was shorter than
            // contentSize, the missing values up to toProgress are reported one by one before the
            // final setProgress.
            if (progress < toProgress - 1) {
                reportProgressRange(listener, progress, toProgress);
            }
            setProgress(listener, toProgress);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            errState = 1;
        } catch (IOException e) {
            e.printStackTrace();
            errState = 1;
        } finally {
            IOUtils.closeQuietly(outputStream);
            IOUtils.closeQuietly(inputStream);
        }
        return errState;
    }

    /**
     * Reports every integer after start up to and including end. For example, (13, 31) sends 14
     * through 31, and nothing is sent when start is not less than end.
     */
    void reportProgressRange(ScanEventListener listener, int start, int end) {
        if (PatchProxy.proxy(new Object[]{listener, new Integer(start), new Integer(end)}, this, changeQuickRedirect,
                false, 1828, new Class[]{ScanEventListener.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        while (start < end) {
            setProgress(listener, ++start);
        }
    }

    /**
     * Sends the stage code to onUpdateStarting: 1 at start, then 2 or 3 once doUpdate knows
     * whether anything needs updating.
     */
    private static void reportProgress(ScanEventListener listener, int progress) {
        if (PatchProxy.proxy(new Object[]{listener, new Integer(progress)}, null, changeQuickRedirect, true, 1835,
                new Class[]{ScanEventListener.class, int.class}, void.class).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onUpdateStarting(progress);
        }
    }

    /**
     * Updates the shared progress field before notifying the listener, so downloadToFile's gap
     * check sees the value just sent.
     */
    private void setProgress(ScanEventListener listener, int value) {
        if (PatchProxy.proxy(new Object[]{listener, new Integer(value)}, this, changeQuickRedirect, false, 1837,
                new Class[]{ScanEventListener.class, int.class}, void.class).isSupported) {
            return;
        }
        progress = value;
        if (listener != null) {
            listener.onUpdateProgress(value);
        }
    }

    private void onFailure(ScanEventListener listener) {
    }

    /**
     * Forces progress to 100. On success the listener gets onUpdateProgress(100) followed by
     * onUpdateEnd with the package size. On failure it gets only onUpdateEnd(state), which
     * doUpdate passes as -1.
     */
    private void reportStatus(ScanEventListener listener, int state, int endState) {
        if (PatchProxy.proxy(new Object[]{listener, new Integer(state), new Integer(endState)}, this,
                changeQuickRedirect, false, 1836, new Class[]{ScanEventListener.class, int.class, int.class},
                void.class).isSupported) {
            return;
        }
        progress = 100;
        if (listener != null) {
            if (state == 1) {
                listener.onUpdateProgress(100);
                listener.onUpdateEnd(endState);
            } else {
                listener.onUpdateEnd(state);
            }
        }
    }

    /**
     * Every branch, including the final else, calls onFailure, so all exception types are handled
     * the same way here.
     */
    private void handleException(final ScanEventListener listener, Exception e) {
        if (PatchProxy.proxy(new Object[]{listener, e}, this, changeQuickRedirect, false, 1834,
                new Class[]{ScanEventListener.class, Exception.class}, void.class).isSupported) {
            return;
        }
        if (e instanceof CancelException) {
            onFailure(listener);
        } else if (e instanceof ChecksumException) {
            onFailure(listener);
        } else if (e instanceof WriteException) {
            onFailure(listener);
        } else if (e instanceof UrlException) {
            onFailure(listener);
        } else if (e instanceof InstallException) {
            onFailure(listener);
        } else if (e instanceof ConfigEmptyException) {
            onFailure(listener);
        } else if (e instanceof HttpStatusException) {
            onFailure(listener);
        } else if (e instanceof SocketTimeoutException) {
            onFailure(listener);
        } else if (e instanceof RequestTimeoutException) {
            onFailure(listener);
        } else {
            onFailure(listener);
        }
    }

    /**
     * Posts message 1 with the check result, which may be null, as obj. It does nothing without a
     * handler.
     */
    private static void sendResult(UpdateEventHandler handler, UpdateInfo result) {
        if (PatchProxy.proxy(new Object[]{handler, result}, null, changeQuickRedirect, true, 1838,
                new Class[]{UpdateEventHandler.class, UpdateInfo.class}, void.class).isSupported) {
            return;
        }
        if (handler != null && handler != null) {
            final Message message = new Message();
            message.obj = result;
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Builds the result code for IO failures from a classifier and a filler, joined by
     * StringConcatenator.concat. The classifier is "2" when the report's +2 siglib flag is set and
     * "1" otherwise. The filler is "0202" for MalformedURLException and "0201" for other
     * IOExceptions. An ExceptionReport is then filled with the stack trace and the report's
     * request id.
     */
    private static void recordFailure(Exception e, ServerStatusReport report) {
        if (PatchProxy.proxy(new Object[]{e, report}, null, changeQuickRedirect, true, 1833,
                new Class[]{Exception.class, ServerStatusReport.class}, void.class).isSupported) {
            return;
        }
        final String filler = e instanceof MalformedURLException ? "0202" : "0201";
        final String classifier = (report.getProtocolVersion() & 2) != 0 ? "2" : "1";
        String errCode = StringConcatenator.concat(classifier, filler);
        report.setResultCode(errCode);
        final String reqId = report.generateRequestId();
        final ExceptionReport stackReport = new ExceptionReport();
        stackReport.setTimestamp(System.currentTimeMillis());
        stackReport.setStackTrace(e);
        stackReport.setTag(reqId);
    }

    /**
     * Test-and-clear under pauseLock, so each pause call causes at most one CancelException.
     */
    private boolean consumePause() {
        synchronized (pauseLock) {
            if (paused) {
                paused = false;
                return true;
            }
            return false;
        }
    }

    /**
     * Called between stages and on every download read, so a pause takes effect at the next such
     * point rather than immediately.
     */
    private void checkPaused() throws UpdateException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1826, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (consumePause()) {
            throw new CancelException();
        }
    }

    /**
     * Creates the ResumeCache on first use, with the config's temp directory as its cache, a
     * dispatcher from dispatcher() and the builder's default file limit.
     */
    private ResumeCache getDownloader() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1831,
                new Class[0], ResumeCache.class);
        if (patchResult.isSupported) {
            return (ResumeCache) patchResult.result;
        }
        if (downloader == null) {
            ResumeCacheBuilder builder = new ResumeCacheBuilder();
            builder.withCacheDir(new File(config.getConfig().getTempDir())).withHttpClient(
                    dispatcher()).withDefaultMaxFiles();
            ResumeCache sDownloader = builder.build();
            downloader = sDownloader;
            return sDownloader;
        }
        return downloader;
    }

    /**
     * Passes when the current network type equals the one captured at the start of the run, or
     * when it is non-zero. For example, starting on 1 and now reading 0 fails, while starting on 0
     * and still reading 0 passes.
     */
    private boolean isNetworkAllowed(int networkType) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(networkType)}, this,
                changeQuickRedirect, false, 1825, new Class[]{int.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        final int value = config.getNetworkType();
        return value == networkType || value != 0;
    }

    /**
     * Builds the UpdateInfo returned by checkUpdate. It applies the same null, emptiness and
     * isNew() rules as buildUpdateInfo, but stores only sizes, versions and 1/0 update flags.
     */
    private static UpdateInfo mergeConfigs(UpdateProperties engineConf, UpdateProperties libConf)
            throws UpdateException {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{engineConf, libConf}, null, changeQuickRedirect,
                true, 1824, new Class[]{UpdateProperties.class, UpdateProperties.class}, UpdateInfo.class);
        if (patchResult.isSupported) {
            return (UpdateInfo) patchResult.result;
        }
        if (engineConf == null || libConf == null) {
            Logger.debug("Updater", "engineConf = %s, libConf = %s", engineConf, libConf);
            return null;
        }

        // Cleared once the engine part is parsed, so a later UpdateCheckException is marked end
        // instead of start.
        boolean fail = true;
        if (engineConf.isEmpty()) {
            final ConfigEmptyException emptyException = new ConfigEmptyException("engine conf is empty.");
            emptyException.markStart();
            throw emptyException;
        }
        if (libConf.isEmpty()) {
            final ConfigEmptyException emptyException = new ConfigEmptyException("siglib conf is empty.");
            emptyException.markEnd();
            throw emptyException;
        }

        final UpdateInfo result = new UpdateInfo();
        try {
            if (!engineConf.isNew()) {
                result.engineSize = engineConf.getFileSize();
                result.engineUpdate = 1;
                result.engineVersion = engineConf.getVersion();
            } else {
                result.engineUpdate = 0;
            }
            fail = false;
            if (!libConf.isNew()) {
                result.virusLibSize = libConf.getFileSize();
                result.virusUpdate = 1;
                result.virusLibVersion = libConf.getVersion();
            } else {
                result.virusUpdate = 0;
            }
            return result;
        } catch (UpdateCheckException e) {
            e.printStackTrace();
            final ConfigEmptyException ex = new ConfigEmptyException(e);
            if (fail) {
                ex.markStart();
            } else {
                ex.markEnd();
            }
            throw ex;
        }
    }
}
