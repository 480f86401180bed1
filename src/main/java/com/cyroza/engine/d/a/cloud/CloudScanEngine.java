/*
 * Scans apps against a remote cloud service, for one target or a batch, and turns each server
 * entry into a ScanOutput verdict. The constructor derives an app id from the package name and SDK
 * version, then fixes a ScanRequest and the retry settings. scan and scanBatch wrap targets as
 * AppInfoHolder records keyed by the file MD5. They call CloudScanner.scan up to maxRetries times,
 * with a fixed pause after each failure, then map the result codes through toResult. The volatile
 * cancelled flag, set by cancel and cleared by resume, is checked before each attempt.
 */
package com.cyroza.engine.d.a.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.cyroza.engine.config.SdkModule;
import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanResult;
import com.cyroza.engine.scan.ScanTarget;
import com.cyroza.engine.cache.CacheConfig;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.util.VirusNameParser;
import com.cyroza.engine.crypto.Md5Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class CloudScanEngine implements ScanEngine {

    private final Context context;
    private final ScanRequest request;
    private final int maxRetries;
    private final long retryDelayMillis;
    private final int category;
    /**
     * Written by cancel and resume, possibly from another thread, and read at the start of each
     * attempt; a request already in flight is not stopped by it.
     */
    private volatile boolean cancelled;

    /**
     * Constructor
     *
     * @param commHost host module providing the context and SDK version
     * @param engineSettings Cloud scan settings of the cloud scan engine to use
     */
    public CloudScanEngine(final SdkModule commHost, final CacheConfig engineSettings) {
        int category;
        final Context context = commHost.getContext();
        final String sdkVersion = commHost.getSdkVersion();
        final String packageName = commHost.getContext().getPackageName();
        final String appId;
        // If either part is missing, the app id becomes "error" instead of a hash; build only
        // requires the id to be non-empty, so construction still succeeds.
        if (TextUtils.isEmpty(sdkVersion) || TextUtils.isEmpty(packageName)) {
            appId = "error";
        } else {
            // The id is the lower-case MD5 of the upper-cased package name followed by the
            // upper-cased SDK version, so it changes whenever either of them changes.
            String appIdTemp = packageName.toUpperCase(Locale.US) + sdkVersion.toUpperCase(Locale.US);
            appIdTemp = Md5Utils.md5(appIdTemp).toLowerCase(Locale.US);
            appId = TextUtils.isEmpty(appIdTemp) ? "error" : appIdTemp;
        }
        this.context = context;

        final ScanRequestBuilder builder = new ScanRequestBuilder().setUrl(engineSettings.getUrl()).setApiVersion("2.0")
                .setSecretKey(engineSettings.getSecretKey()).setAppId(appId).setTimeout(engineSettings.getTimeout());
        // build throws IllegalArgumentException when the URL or secret key is empty, or when the
        // timeout is below 50 after 0 has been turned into 5000, so a bad CacheConfig makes this
        // constructor fail.
        this.request = builder.build();
        this.maxRetries = engineSettings.getRetries();
        this.retryDelayMillis = engineSettings.getRetryDelay();
        category = engineSettings.getCategories();
        this.category = category;
    }

    @Override
    public final ScanOutput scan(final ScanTarget scanTarget) {
        final AppInfoHolder holder = new AppInfoHolder();
        holder.setPath(scanTarget.getFilePath());
        // Field mapping: getFileMd5 supplies the MD5 that is sent as the certificate MD5 key,
        // and getPathHash the app name.
        holder.setPackageName(scanTarget.getPackageName());
        // The certificate MD5 set here is the key that CloudScanner sends and uses to match
        // response entries back to holders.
        holder.setCertMd5(scanTarget.getFileMd5());
        holder.setAppName(scanTarget.getPathHash());
        CloudScanEntry cloudScanResult = null;
        int retry = 1;
        // With maxRetries of 0 or less no attempt is made and the target is reported as FAILURE.
        // On success, retry keeps the number of the successful attempt; when every attempt fails
        // it ends at maxRetries + 1.
        for (; retry <= this.maxRetries; retry++) {
            if (this.cancelled) {
                break;
            }
            try {
                // A fresh one-element list is built for each attempt; CloudScanner.scan returns
                // one entry per holder, so the first entry belongs to this target.
                final List<AppInfoHolder> holders = new ArrayList<AppInfoHolder>(1);
                holders.add(holder);
                final List<CloudScanEntry> scanList = CloudScanner.scan(this.context, this.request, holders,
                        this.category);
                if (!scanList.isEmpty()) {
                    cloudScanResult = scanList.get(0);
                }
                break;
            } catch (final CloudScanException e) {
                e.printStackTrace();
                Logger.log("CloudScan", "exception occur when cloud scan with %s try, try scan after %s ms", retry,
                        this.retryDelayMillis);
                try {
                    // The pause also follows the last failed attempt, before the loop ends.
                    Thread.sleep(this.retryDelayMillis);
                } catch (final InterruptedException ex) {
                    // Restores the interrupt flag so callers can see it, and stops retrying; the
                    // target then maps to FAILURE.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        final ScanOutput avScanResult = toResult(scanTarget, cloudScanResult);
        if (cloudScanResult != null) {
            // The end time is the entry's share of transferred characters multiplied by the
            // attempt number, e.g. 300 on the second attempt gives 600; failed scans keep
            // ScanOutput's default.
            avScanResult.setEndTime(cloudScanResult.getTransferBytes() * retry);
        }
        return avScanResult;
    }


    @Override
    public final List<ScanOutput> scanBatch(final List<ScanTarget> targetList) {
        // Null or empty input returns an immutable empty list without any network call.
        if (targetList == null || targetList.isEmpty()) {
            return Collections.emptyList();
        }
        List<AppInfoHolder> holders = new ArrayList<AppInfoHolder>();
        for (final ScanTarget target : targetList) {
            final AppInfoHolder holder = new AppInfoHolder();
            holder.setPath(target.getFilePath());
            holder.setPackageName(target.getPackageName());
            holder.setCertMd5(target.getFileMd5());
            holder.setAppName(target.getPathHash());
            holders.add(holder);
        }
        List<CloudScanEntry> responses = null;
        int retry = 1;
        for (; retry <= this.maxRetries; retry++) {
            if (this.cancelled) {
                // Cancellation discards any earlier state, so every target is reported as FAILURE.
                responses = null;
                break;
            }
            try {
                responses = CloudScanner.scan(this.context, this.request, holders, this.category);
                break;
            } catch (final CloudScanException e) {
                e.printStackTrace();
                Logger.log("CloudScan", "exception occur when cloud scan with %s try, try scan after %s ms", retry,
                        this.retryDelayMillis);
                try {
                    Thread.sleep(this.retryDelayMillis);
                } catch (final InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    break;
                }
                responses = null;
            }
        }

        // Build scan results
        int currentIndex = 0;
        final List<ScanOutput> avScanResults = new ArrayList<ScanOutput>();
        // When no response was obtained, whether through cancellation, interruption or exhausted
        // retries, each target gets a FAILURE output with no name, in input order.
        if (responses == null || responses.isEmpty()) {
            for (final ScanTarget targetItem : targetList) {
                final ScanOutput scanResult = new ScanOutput(targetItem);
                scanResult.setName(null);
                scanResult.setResult(ScanResult.FAILURE);
                avScanResults.add(scanResult);
            }
        } else {
            for (final ScanTarget targetItem : targetList) {
                // Pairing by index relies on CloudScanner.scan returning exactly one entry per
                // holder, in the same order as targetList.
                final CloudScanEntry avResponse = responses.get(currentIndex);
                final ScanOutput scanResult = toResult(targetItem, avResponse);
                scanResult.setEndTime(avResponse.getTransferBytes() * retry);
                avScanResults.add(scanResult);
                currentIndex++;
            }
        }
        return avScanResults;
    }


    @Override
    public final void cancel() {
        this.cancelled = true;
    }

    @Override
    public final void resume() {
        this.cancelled = false;
    }


    /**
     * Maps the cloud result code to a verdict: 0 gives UNKNOWN, 3 GREY, 2 WHITE and 4 MISS, and
     * any other value (the parser sets 1) gives BLACK. A null response, from failure or
     * cancellation, yields FAILURE.
     */
    private static ScanOutput toResult(final ScanTarget request, final CloudScanEntry response) {
        final ScanOutput scanResult = new ScanOutput(request);
        if (response == null) {
            scanResult.setName(null);
            scanResult.setResult(ScanResult.FAILURE);
        } else {
            final byte resultType = response.getResultType();
            if (resultType == 0) {
                scanResult.setResult(ScanResult.UNKNOWN);
            } else if (resultType == 3) {
                scanResult.setResult(ScanResult.GREY);
            } else if (resultType == 2) {
                scanResult.setResult(ScanResult.WHITE);
                scanResult.setName(response.getVirusName());
            } else if (resultType == 4) {
                scanResult.setResult(ScanResult.MISS);
            } else {
                scanResult.setResult(ScanResult.BLACK);
                scanResult.setName(response.getVirusName());
            }
            // A score is set only when a name exists; entries built by CloudScanner carry a name
            // only for code 1, so with that parser only BLACK verdicts get a score.
            final String virusName = scanResult.getName();
            if (!TextUtils.isEmpty(virusName)) {
                scanResult.setScore(VirusNameParser.classify(virusName));
            }
        }
        return scanResult;
    }
}
