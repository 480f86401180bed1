/*
 * Turns a list of paths into scan targets for .apk files, either all at once through collect or
 * one at a time through traverse. Each existing directory is walked recursively with the shared
 * DirOrApkFilter, which lets in subdirectories to descend into and .apk files to report. An
 * existing file counts only if its path string ends in .apk, and paths that do not exist are
 * skipped. In traverse the listener gets onStart, then the items, then onCount and onDone, so
 * returning false from onItem stops the walk before either final call.
 */
package com.cyroza.engine.source;

import com.cyroza.engine.scan.ScanTarget;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Scans a list of paths for .apk files, traversing into all
 * subdirectories. A path may also name a single .apk file.
 */
public final class ApkDirectoryScanner implements Source {

    private final List<String> paths;
    private final FileFilter filter;

    public ApkDirectoryScanner(List<String> paths) {
        // The list is copied, so later changes to the caller's list do not change which paths are
        // scanned; null is kept and treated as empty.
        this.paths = paths != null ? new ArrayList<>(paths) : null;
        this.filter = new DirOrApkFilter(this);
    }

    private List<String> listApks(File root) {
        File[] children = root.listFiles(filter);
        // listFiles returns null when root cannot be listed as a directory, so that case and an
        // empty directory both give an empty list.
        if (children == null || children.length == 0) {
            return Collections.emptyList();
        }
        List<String> apks = new ArrayList<>();
        for (File child : children) {
            if (child.isFile()) {
                apks.add(child.getAbsolutePath());
            } else if (child.isDirectory()) {
                apks.addAll(listApks(child));
            }
        }
        return apks;
    }

    private List<String> traverseDir(File root, ScanListener listener) {
        File[] children = root.listFiles(filter);
        if (children == null || children.length == 0) {
            return Collections.emptyList();
        }
        List<String> apks = new ArrayList<>();
        for (File child : children) {
            if (child.isFile()) {
                String path = child.getAbsolutePath();
                ScanTarget target = new ScanTarget();
                target.setFilePath(path);
                // A false from the listener comes back as null through every recursive call, which
                // callers read as an abort rather than as an empty result.
                if (!listener.onItem(target)) return null;
                apks.add(path);
            } else if (child.isDirectory()) {
                List<String> sub = traverseDir(child, listener);
                if (sub == null) return null;
                apks.addAll(sub);
            }
        }
        return apks;
    }

    @Override
    public List<ScanTarget> collect() {
        if (paths == null || paths.isEmpty()) {
            return Collections.emptyList();
        }
        List<ScanTarget> targets = new ArrayList<>();
        for (String p : paths) {
            File dir = new File(p);
            if (!dir.exists()) continue;

            if (dir.isDirectory()) {
                for (String apk : listApks(dir)) {
                    ScanTarget t = new ScanTarget();
                    t.setFilePath(apk);
                    targets.add(t);
                }
            } else if (dir.isFile() && p.endsWith(".apk")) {
                ScanTarget t = new ScanTarget();
                t.setFilePath(p);
                targets.add(t);
            }
        }
        return targets;
    }

    @Override
    public void traverse(ScanListener listener) {
        listener.onStart();

        if (paths == null || paths.isEmpty()) {
            listener.onCount(0);
            listener.onDone(0);
            return;
        }

        int total = 0;
        for (String p : paths) {
            File dir = new File(p);
            if (!dir.exists()) continue;

            if (dir.isDirectory()) {
                List<String> apks = traverseDir(dir, listener);
                // On abort, return at once, skipping later paths and the final onCount and onDone.
                if (apks == null) return;
                total += apks.size();
            } else if (dir.isFile() && p.endsWith(".apk")) {
                ScanTarget t = new ScanTarget();
                t.setFilePath(p);
                total++;
                if (!listener.onItem(t)) return;
            }
        }

        // The total is known only after every path has been walked, so the count is reported after
        // the items.
        listener.onCount(total);
        listener.onDone(total);
    }
}
