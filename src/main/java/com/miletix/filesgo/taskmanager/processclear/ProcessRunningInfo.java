package com.miletix.filesgo.taskmanager.processclear;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One running app found by the process scan: its package, label, memory (KB) and whether it is
 * a system app and checked for ending.
 */
public class ProcessRunningInfo implements Parcelable {
    public String packageName;
    public String appName;
    public long memory;
    public boolean isSystem;
    private boolean checked = true;

    public ProcessRunningInfo(String packageName) {
        this.packageName = packageName;
    }

    protected ProcessRunningInfo(Parcel in) {
        packageName = in.readString();
        appName = in.readString();
        memory = in.readLong();
        isSystem = in.readByte() != 0;
        checked = in.readByte() != 0;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeLong(memory);
        dest.writeByte((byte) (isSystem ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProcessRunningInfo> CREATOR = new Creator<ProcessRunningInfo>() {
        @Override
        public ProcessRunningInfo createFromParcel(Parcel in) {
            return new ProcessRunningInfo(in);
        }

        @Override
        public ProcessRunningInfo[] newArray(int size) {
            return new ProcessRunningInfo[size];
        }
    };
}
