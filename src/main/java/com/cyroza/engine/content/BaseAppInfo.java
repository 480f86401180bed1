/*
 * Parcelable record of an app or file: paths, names, MD5 and SHA-1, size, timestamps, package
 * name, icon, signature, and flags for system, installed and virus. writeToParcel and
 * readFromParcel move the fields in the same fixed order, and the Parcel constructor and CREATOR
 * (an AppInfoCreator) rebuild instances from that stream. Subclasses append their own fields after
 * these.
 */
package com.cyroza.engine.content;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 应用程序信息实体类基类
 */

public class BaseAppInfo implements Parcelable {

    //meituan-robust
    public static ChangeQuickRedirect changeQuickRedirect;

    private String appName;


    private String filePath;
    private String name;
    private String md5;
    private String sha1;
    private int size;
    private String signature;
    private long createTime;
    private long modifyTime;
    private String packageName;
    private Bitmap icon;
    private boolean isSystem;
    private boolean isInstalled;
    private long scanTime;
    private boolean isVirus;
    //序列化器
    public static final Parcelable.Creator CREATOR = new AppInfoCreator();


    public BaseAppInfo() {
    }

    /**
     * Fills the fields through readFromParcel, and a subclass override of that method is the one
     * that runs here.
     */
    public BaseAppInfo(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        if (PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 1147, new Class[]{Parcel.class}, Void.TYPE).isSupported) {
            return;
        }
        // This order must match writeToParcel field by field; changing one side alone shifts every
        // later read onto the wrong field.
        this.filePath = in.readString();
        this.name = in.readString();
        this.md5 = in.readString();
        this.sha1 = in.readString();
        this.size = in.readInt();
        this.createTime = in.readLong();
        this.modifyTime = in.readLong();
        this.scanTime = in.readLong();
        this.appName = in.readString();
        this.packageName = in.readString();
        // The Bitmap class loader lets the parceled icon be recreated; a null icon written by
        // writeParcelable reads back as null.
        this.icon = in.readParcelable(Bitmap.class.getClassLoader());//注意 后面的类加载器
        // Booleans are stored as ints, 1 for true.
        this.isSystem = 1 == in.readInt();
        this.isInstalled = 1 == in.readInt();
        this.isVirus = 1 == in.readInt();
        this.signature = in.readString();
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final String getFilePath() {
        return filePath;
    }


    public final void setName(String name) {
        // Null is stored as an empty string, but getName can still return null if setName was
        // never called or a parcel carried a null name.
        if (name == null) {
            this.name = "";
        } else {
            this.name = name;
        }
    }

    public final String getName() {
        return name;
    }

    public final void setMd5(String md5) {
        this.md5 = md5;
    }

    public final String getMd5() {
        return md5;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are flagged in the parcel content.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 1148, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(this.filePath);
        dest.writeString(this.name);
        dest.writeString(this.md5);
        dest.writeString(this.sha1);
        dest.writeInt(this.size);
        dest.writeLong(this.createTime);
        dest.writeLong(this.modifyTime);
        dest.writeLong(this.scanTime);
        dest.writeString(this.appName);
        dest.writeString(this.packageName);
        // The icon is written with the caller's flags and sits between packageName and isSystem in
        // the stream.
        dest.writeParcelable(this.icon, flags);
        dest.writeInt(this.isSystem ? 1 : 0);
        dest.writeInt(this.isInstalled ? 1 : 0);
        dest.writeInt(this.isVirus ? 1 : 0);
        dest.writeString(this.signature);

    }


}
