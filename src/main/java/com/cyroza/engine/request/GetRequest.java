/*
 * A request of type GET, which RequestExecutor sends through a PlainGetConnection with no body.
 */
package com.cyroza.engine.request;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Get request.
 */
public final class GetRequest extends Request {
  /** @hide */
  public static ChangeQuickRedirect changeQuickRedirect;
	public GetRequest(String url) {
		super(url);
	}

	@Override
	public final int getType() {
		return RequestType.GET;
	}
}
