/*
 * Integer constants for the request kinds, matched by RequestExecutor's switch to pick a
 * connection class. getValues returns a copy of the GET, POST, HEAD, MULTIPART array, so callers
 * cannot change the shared one.
 */
package com.cyroza.engine.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Define request type.
 */
public final class RequestType {

	public static final int GET = 1;
	public static final int POST = 2;
	public static final int HEAD = 3;
	public static final int MULTIPART = 4;
  /** @hide */
  public static ChangeQuickRedirect changeQuickRedirect;
	private static final int[] VALUES = { GET, POST, HEAD, MULTIPART };

	protected RequestType() {
	}

	public static int[] getValues() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 1266, new Class[0], int[].class);
    if (patchProxyResult.isSupported) {
      return (int[]) patchProxyResult.result;
    }
    return RequestType.VALUES.clone();
  }
}
