/*
 * Holds the AVLAInterface that getInstance returns, built once when this class initializes.
 */
package com.cyroza.engine.security;

import com.meituan.robust.ChangeQuickRedirect;

public final class AVLInterfaceHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    final static AVLAInterface instance = new AVLAInterface((byte) 0);
}
