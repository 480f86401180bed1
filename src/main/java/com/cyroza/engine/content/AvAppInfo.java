/*
 * Extends the base app record with scan details: a path, a hash derived from that path, a second
 * signature, version strings, a category and a trusted flag. These are appended to the parcel
 * after the base fields, and reading and writing must keep the same order, base part first.
 */
package com.cyroza.engine.content;

import android.os.Parcel;

import com.cyroza.engine.util.VirusNameParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 应用文件信息实体类
 */

public class AvAppInfo extends BaseAppInfo {

    //meituan-robust
    public static ChangeQuickRedirect changeQuickRedirect;

    private String path;
    private int hash;
    private String signature2;
    private String version;
    private String category;
    private String engineVersion;
    private boolean trusted;


    @Override
    public final void readFromParcel(Parcel in) {
        // When a hot-fix patch handles this method, the patch runs instead and nothing is read
        // here.
        if (PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 1149, new Class[]{Parcel.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base fields come first in the stream, matching writeToParcel, so super must be read
        // before these.
        super.readFromParcel(in);
        this.path = in.readString();
        this.hash = in.readInt();
        this.signature2 = in.readString();
        this.version = in.readString();
        this.category = in.readString();
        this.engineVersion = in.readString();
        // Booleans travel as ints: 1 means true, any other value false.
        this.trusted = in.readInt() == 1;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 1151, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.path = path;
        if (path != null) {
            // The hash is recomputed from the path through VirusNameParser.classify. A null path
            // keeps the previous hash, and setHash or readFromParcel can set it without any link
            // to the path.
            this.hash = VirusNameParser.classify(path);
        }
    }

    public final int getHash() {
        return hash;
    }

    public final void setHash(int hash) {
        this.hash = hash;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 1150, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.writeToParcel(dest, flags);
        dest.writeString(this.path);
        dest.writeInt(this.hash);
        dest.writeString(this.signature2);
        dest.writeString(this.version);
        dest.writeString(this.category);
        dest.writeString(this.engineVersion);
        dest.writeInt(this.trusted ? 1 : 0);
    }


}
