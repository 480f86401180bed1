/*
 * Carries the settings for one scan. getScanOptionArray packs mode, category and log option in the
 * order the native scan calls take. getOptionHash turns mode, category and output option into a
 * string through AVLA's getStringMD5, so range and log option do not affect the hash.
 */
package com.cyroza.engine.security;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class AVLScanOption {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int scanMode;
    private int scanRange;
    /**
     * Defaults to 32767, with the low 15 bits set; setScanCategoryOption replaces the whole value.
     */
    private int categoryOption = 32767;
    private volatile int logOption = 2;
    private int outputOption;
    /**
     * Static, so every instance shares it; it holds the last log option set on any instance.
     */
    private static volatile int lastLogOption = -1;
    private static boolean logOptionChanged = false;

    /**
     * Concatenates the hex forms without separators before hashing. For example, mode 1, category
     * 32767 and output 0 give "17fff0".
     */
    public final String getOptionHash() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 1871, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            String str = "" + Integer.toHexString(this.scanMode)
                    + Integer.toHexString(this.categoryOption)
                    + Integer.toHexString(this.outputOption);
            return AVLA.getInstance().getStringMD5(str, 32);
        }
    }

    public final int getScanCategoryOption() {
        return categoryOption;
    }

    public final int getScanLogOption() {
        return logOption;
    }

    public final int getScanMode() {
        return scanMode;
    }

    public final int[] getScanOptionArray() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 1872, new Class[0], int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        } else {
            int[] scanOptions = new int[]{getScanMode(),
                    getScanCategoryOption(), getScanLogOption()};

            return scanOptions;
        }
    }

    public final int getScanOutputOption() {
        return outputOption;
    }

    public final int getScanRange() {
        return scanRange;
    }

    public final void setScanCategoryOption(int category) {
        categoryOption = category;
    }

    /**
     * Clears the shared logOptionChanged flag only when the new value differs from the last one
     * set on any instance.
     */
    public final void setScanLogOption(int log) {
        if (lastLogOption != log) {
            logOptionChanged = false;
        }
        logOption = log;
        lastLogOption = log;
    }

    public final void setScanMode(int mode) {
        scanMode = mode;
    }

    public final void setScanOutputOption(int output) {
        outputOption = output;
    }

    public final void setScanRange(int range) {
        scanRange = range;
    }
}
