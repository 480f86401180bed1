/*
 * A request of type MULTIPART, which RequestExecutor maps to a GetConnection, so it goes out as a
 * GET without a body.
 */
package com.cyroza.engine.request;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Get request.
 */
public final class MultipartRequest extends Request {
  /** @hide */
  public static ChangeQuickRedirect changeQuickRedirect;
	public MultipartRequest(String url) {
		super(url);
	}

	@Override
	public final int getType() {
		return RequestType.MULTIPART;
	}
}
