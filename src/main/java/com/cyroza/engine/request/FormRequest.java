/*
 * A request whose type is HEAD, which RequestExecutor sends through a MultipartConnection as a
 * multipart POST. setParams turns each map entry into a NameValue, in the map's iteration order,
 * and replaces the whole parameter list.
 */
package com.cyroza.engine.request;

import com.cyroza.engine.model.NameValue;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Post form request.
 */
public final class FormRequest extends Request {
  /** @hide */
  public static ChangeQuickRedirect changeQuickRedirect;
	public FormRequest(String url) {
		super(url);
	}

	@Override
	public final int getType() {
		return RequestType.HEAD;
	}

  public final void setParams(final Map params) {
    if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1267, new Class[]{Map.class}, void.class).isSupported) {
      return;
    }
    final List arrayList = new ArrayList();
    for (final Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
      final NameValue nameValue = new NameValue();
      // Keys are cast to String, so a non-String key throws ClassCastException; values are kept as
      // given.
      nameValue.setKey((String) entry.getKey());
      nameValue.setValue(entry.getValue());
      arrayList.add(nameValue);
    }
    this.params = arrayList;
  }
}
