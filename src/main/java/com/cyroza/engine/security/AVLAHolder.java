/*
 * Keeps the AVLA instance that AVLA.getInstance returns, created once at class initialization.
 */
package com.cyroza.engine.security;

import com.meituan.robust.ChangeQuickRedirect;

public final class AVLAHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    final static AVLA instance = new AVLA();

}
