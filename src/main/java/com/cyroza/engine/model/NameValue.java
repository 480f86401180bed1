/*
 * Mutable key and value pair for request parameters; PostConnection URL-encodes the key and
 * value.toString(), and sends an empty key's value as the raw body.
 */
package com.cyroza.engine.model;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * A key value pair of request param.
 */
public final class NameValue {
  /** @hide */
  public static ChangeQuickRedirect changeQuickRedirect;
	private String key;
	private Object value;
	public NameValue() {
	}

	public final String getKey() {
		return key;
	}

	public final void setValue(Object value) {
		this.value = value;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final Object getValue() {
		return value;
	}
}
