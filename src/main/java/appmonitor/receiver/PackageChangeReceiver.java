/*
 * Turns package install, update and removal broadcasts into records pushed to a shared
 * PackageSyncer. onReceive takes the package name from the intent data and scans the package
 * afresh. It merges that scan with any record the syncer already holds. Then, by action, it may
 * update the syncer's local list before publishing a FlatBuffers-encoded record with an
 * action-specific code. Every published change is followed by loading Module and dispatching a
 * TaskEvent through the ServiceLocator.
 */
package appmonitor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import clean.Flags;
import clean.FlatStrings;
import clean.Module;
import clean.PackageRecord;
import clean.PackageScanner;
import clean.PackageSyncer;
import clean.PackageTable;
import clean.ServiceLocator;
import clean.SizeReader;
import clean.TaskEvent;

import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;

public class PackageChangeReceiver extends BroadcastReceiver {
    /**
     * Reused one-element list that carries a single record into updateLocalList; it is cleared
     * before each broadcast and right after each use, so no record leaks into a later call.
     */
    private final ArrayList<PackageRecord> pendingInfos = new ArrayList<>(1);
    private PackageManager packageManager;
    private PackageSyncer publisher;

    public PackageChangeReceiver(Context context) {
        this.packageManager = context.getPackageManager();
        this.publisher = ServiceLocator.getInstance().getPackageSyncer();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        String packageName;
        if (intent.getData() != null) {
            // Package broadcasts carry a package: URI, so the scheme-specific part is the bare
            // package name; a missing URI ends handling just like an empty name.
            packageName = intent.getData().getSchemeSpecificPart();
        } else {
            packageName = "";
        }
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        PackageRecord scannedInfo;
        // A scan failure, such as for a package already gone after removal, yields null instead of
        // aborting, so replaced or removed packages can still fall back to the stored record.
        try {
            PackageScanner.Info scanResult = PackageScanner.scan(context, packageName);
            if (scanResult != null) {
                scannedInfo = new PackageRecord(this.packageManager, scanResult);
            } else {
                scannedInfo = null;
            }
        } catch (Exception e) {
            scannedInfo = null;
        }
        PackageRecord info;
        if (!action.equals("android.intent.action.PACKAGE_ADDED")) {
            // Replaced or removed packages must already be known
            info = findPackageInfo(packageName);
            if (info == null) {
                return;
            }
            // A fresh scan replaces the stored record but inherits its record id, so the syncer
            // sees the same entry updated; if the scan failed, the stored record is published as
            // it is.
            if (scannedInfo != null) {
                scannedInfo.setRecordId(info.getRecordId());
                info = scannedInfo;
            }
        } else {
            info = scannedInfo;
        }
        if (info == null) {
            return;
        }
        info.setEventTime(System.currentTimeMillis());
        // During an update the system sends REMOVED and ADDED with this extra set to true
        // alongside REPLACED; those two are skipped below, so one update yields one published
        // event.
        boolean isReplace = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
        this.pendingInfos.clear();
        FlatBufferBuilder builder = new FlatBufferBuilder();
        boolean changed = true;
        switch (action) {
            case "android.intent.action.PACKAGE_ADDED":
                if (isReplace) {
                    changed = false;
                    break;
                }
                // When the flag keyed h_s_a_l is on, the record goes in the first of
                // updateLocalList's three list slots; REPLACED and REMOVED below use the second
                // and third.
                if (Flags.isFlagOn(context, "h_s_a_l")) {
                    this.pendingInfos.add(info);
                    this.publisher.updateLocalList(this.pendingInfos, null, null);
                    this.pendingInfos.clear();
                }
                this.publisher.publish(encodePackage(builder, this.packageManager, info), 6);
                break;
            case "android.intent.action.PACKAGE_REPLACED":
                if (Flags.isFlagOn(context, "h_s_a_l")) {
                    this.pendingInfos.add(info);
                    this.publisher.updateLocalList(null, this.pendingInfos, null);
                    this.pendingInfos.clear();
                }
                this.publisher.publish(encodePackage(builder, this.packageManager, info), 8);
                break;
            case "android.intent.action.PACKAGE_REMOVED":
                if (isReplace) {
                    changed = false;
                    break;
                }
                if (Flags.isFlagOn(context, "h_s_a_l")) {
                    this.pendingInfos.add(info);
                    this.publisher.updateLocalList(null, null, this.pendingInfos);
                    this.pendingInfos.clear();
                }
                this.publisher.publish(encodePackage(builder, this.packageManager, info), 7);
                break;
            default:
                changed = false;
                break;
        }
        // Skipped replacing broadcasts and unknown actions leave changed false, so only published
        // changes trigger the follow-up.
        if (changed) {
            ServiceLocator.getInstance().load(Module.class);
            ServiceLocator.getInstance().dispatch(new TaskEvent(512));
        }
    }

    /**
     * Linear scan of the syncer's current records; returns the first with a non-empty, equal
     * package name, or null when none matches.
     */
    private PackageRecord findPackageInfo(String packageName) {
        for (PackageRecord info : this.publisher.getPackages()) {
            String infoPackageName = info.getPackageName();
            if (!TextUtils.isEmpty(infoPackageName) && infoPackageName.equals(packageName)) {
                return info;
            }
        }
        return null;
    }

    private FlatBufferBuilder encodePackage(FlatBufferBuilder builder, PackageManager packageManager, PackageRecord info) {
        String packageName = info.getPackageName();
        String packageVersionName = info.getVersionName();
        int packageVersionCode = info.getVersionCode();
        byte packageType = info.getPackageType();
        String dataAppDir = info.getDataAppDir();
        String appName = info.getAppName();
        long packageInstallTimestamp = info.getInstallTime();
        long packageUpdateTimestamp = info.getUpdateTime();
        long shareId = info.getShareId();
        long dataSize = -1;
        long cacheSize = -1;
        // Sizes are queried only for package type 0; otherwise, or when the query returns null,
        // cache and data sizes stay at -1.
        if (packageType == (byte) 0) {
            SizeReader.Sizes sizes = SizeReader.query(packageManager, packageName);
            if (sizes != null) {
                cacheSize = sizes.getCacheSize();
                dataSize = sizes.getDataSize();
            }
        }
        String installer = info.getInstaller();
        // Java evaluates every FlatStrings.create argument before PackageTable.create runs, so all
        // string offsets exist before the table is built, as FlatBuffers requires; finish then
        // seals the buffer that publish receives.
        builder.finish(PackageTable.create(builder, FlatStrings.create(builder, packageName), FlatStrings.create(builder, packageVersionName), packageVersionCode, packageType, FlatStrings.create(builder, dataAppDir), FlatStrings.create(builder, appName), info.getApkSize(), cacheSize, dataSize, packageInstallTimestamp, packageUpdateTimestamp, FlatStrings.create(builder, installer), shareId));
        return builder;
    }
}
