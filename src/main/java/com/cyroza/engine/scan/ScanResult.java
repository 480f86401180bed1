/*
 * Scan verdicts; ResultPicker treats DISABLE, FAILURE and TIMEOUT as unusable and prefers BLACK or
 * WHITE.
 */
package com.cyroza.engine.scan;

import com.meituan.robust.ChangeQuickRedirect;

public enum ScanResult {
    FAILURE,
    TIMEOUT,
    UNKNOWN,
    WHITE,
    BLACK,
    GREY,
    DISABLE,
    MISS,
    MD5,
    HASH_EXCEPTION;

    public static ChangeQuickRedirect changeQuickRedirect;
}
