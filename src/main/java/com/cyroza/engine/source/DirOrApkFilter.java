/*
 * Lets through every directory, whatever its name, and any other entry whose name ends in .apk, so
 * a recursive listing can both descend and collect.
 */
package com.cyroza.engine.source;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts directories and files ending in .apk.
 */
public final class DirOrApkFilter implements FileFilter {

    final ApkDirectoryScanner scanner;

    DirOrApkFilter(ApkDirectoryScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public boolean accept(File pathname) {
        return pathname.isDirectory() || pathname.getName().endsWith(".apk");
    }
}
