/*
 * Parcelable factory for BaseAppInfo: createFromParcel rebuilds an instance through BaseAppInfo's
 * Parcel constructor, unless a hot-fix patch supplies the result, and newArray returns a typed
 * BaseAppInfo array of the requested size.
 */
package com.cyroza.engine.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * <p> 实现 Parcelable.Creator 接口</p>
 */
public final class AppInfoCreator implements Parcelable.Creator {
    public static ChangeQuickRedirect changeQuickRedirect;

    AppInfoCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 1152, new Class[]{Parcel.class}, Object.class);
        return proxy.isSupported ? proxy.result : new BaseAppInfo(parcel);
    }

    public final Object[] newArray(int size) {
        return new BaseAppInfo[size];
    }
}
