/*
 * Passes only non-directory entries whose name ends in .apk, case-sensitively, so listing a
 * directory with it gives apk candidates without descending.
 */
package com.cyroza.engine.source;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts files ending in .apk, never directories.
 */
public final class ApkFileFilter implements FileFilter {

    final SingleDirSource owner;

    ApkFileFilter(SingleDirSource owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File pathname) {
        if (pathname.isDirectory()) {
            return false;
        }
        return pathname.getName().endsWith(".apk");
    }
}
