/*
 * Builds the list of files the SDK needs from a global bit mask of enabled modes plus an optional
 * extra list.
 */
package com.cyroza.engine.init;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RequiredFiles {
    private static int modes;
    /**
     * Modes only accumulate: enableMode ORs bits in, and nothing here clears them.
     */
    private static List extraFiles;
    public static ChangeQuickRedirect changeQuickRedirect;

    public RequiredFiles() {
    }

    /**
     * Each call builds a new list in bit order 1, 2, 4, 8, 16, 32, then appends extra files not
     * already present. For example, modes 5 (1|4) yields sdk_conf/sdk.conf, then
     * av/avl/conf/liscense.conf.
     */
    public static synchronized List getRequiredFiles() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1156, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else {
            ArrayList files = new ArrayList();
            if ((modes & 1) != 0) {
                files.add("sdk_conf/sdk.conf");
            }

            if ((modes & 2) != 0) {
                files.add("sdk_libs/libavlm.so");
                files.add("sdk_libs/libavla.so");
            }

            if ((modes & 4) != 0) {
                files.add("av/avl/conf/liscense.conf");
            }

            if ((modes & 8) != 0) {
                files.add("sdk_libs/liburl.so");
                files.add("sdk_libs/liburldetector.so");
            }

            if ((modes & 16) != 0) {
                files.add("url/url/conf/liscense.conf");
            }

            if ((modes & 32) != 0) {
                files.add("financialenv/rule.json");
            }

            if (extraFiles != null) {
                Iterator iterator = extraFiles.iterator();

                while (iterator.hasNext()) {
                    String file = (String) iterator.next();
                    if (!files.contains(file)) {
                        files.add(file);
                    }
                }
            }

            return files;
        }
    }

    public static synchronized void enableMode(int mode) {
        // Synchronized on the class like getRequiredFiles, so changes to the mask and reads of it
        // do not interleave. Enabling the same mode twice changes nothing.
        modes |= mode;
    }
}
