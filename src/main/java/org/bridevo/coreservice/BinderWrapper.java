/*
 * Parcelable that carries one IBinder. ServiceProvider uses it when Bundle.putBinder is not
 * available. writeToParcel writes only the binder as a strong binder, and CREATOR reads it back
 * with readStrongBinder. A wrapper rebuilt in another process therefore holds a working reference
 * to the same remote object.
 */
package org.bridevo.coreservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BinderWrapper implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * CREATOR builds each instance through the package-private (Parcel, byte) constructor.
     * newArray only sizes arrays for the framework.
     */
    public static final Parcelable.Creator<BinderWrapper> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final Object[] newArray(int size) {
            return new BinderWrapper[size];
        }

        public final Object createFromParcel(Parcel source) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 7654, new Class[]{Parcel.class}, Object.class);
            return patchProxyResult.isSupported ? patchProxyResult.result : new BinderWrapper(source, (byte) 0);
        }
    };
    public final IBinder binder;

    /**
     * The byte argument is ignored. It only selects this overload, which forwards to the private
     * Parcel constructor.
     */
    BinderWrapper(Parcel source, byte marker) {
        this(source);
    }

    public BinderWrapper(IBinder binder) {
        this.binder = binder;
    }

    private BinderWrapper(Parcel in) {
        this.binder = in.readStrongBinder();
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (!PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 7643, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            dest.writeStrongBinder(this.binder);
        }
    }

    /**
     * Only a binder is written and no file descriptors, so the content flags are 0.
     */
    public int describeContents() {
        return 0;
    }
}
