/*
 * Targets every .apk file directly inside the directory that holds the given apk path, including
 * that file, without descending into subdirectories. The directory is fixed at construction, and
 * collect and traverse each list it again through ApkFileFilter and keep only regular files. In
 * traverse the count comes after the items.
 */
package com.cyroza.engine.source;

import com.cyroza.engine.scan.ScanTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Apk files in the same directory as the given apk path.
 */
public final class SingleDirSource implements Source {

    private final File dir;

    public SingleDirSource(String apkPath) {
        File apkFile = new File(apkPath);
        // getParentFile gives null for a bare name such as "app.apk", which both methods treat as
        // an empty source; for "/data/x/app.apk" the directory is "/data/x".
        dir = apkFile.getParentFile();
    }

    @Override
    public List<ScanTarget> collect() {
        if (dir == null) {
            return Collections.emptyList();
        }
        File[] children = dir.listFiles(new ApkFileFilter(this));
        if (children == null || children.length == 0) {
            return Collections.emptyList();

        }
        List<ScanTarget> targets = new ArrayList<>();
        for (File file : children) {
            if (file.isFile()) {
                ScanTarget target = new ScanTarget();
                target.setFilePath(file.getAbsolutePath());
                targets.add(target);
            }
        }
        return targets;
    }

    @Override
    public void traverse(ScanListener listener) {
        listener.onStart();

        if (dir == null) {
            listener.onCount(0);
            listener.onDone(0);
            return;
        }

        File[] children = dir.listFiles(new ApkFileFilter(this));
        if (children == null || children.length == 0) {
            listener.onCount(0);
            listener.onDone(0);
            return;
        }

        int total = 0;
        for (File file : children) {
            if (!file.isFile()) continue;
            ScanTarget target = new ScanTarget();
            target.setFilePath(file.getAbsolutePath());
            total++;
            // Abort returns before onCount and onDone.
            if (!listener.onItem(target)) return;
        }

        listener.onCount(total);
        listener.onDone(total);
    }
}
