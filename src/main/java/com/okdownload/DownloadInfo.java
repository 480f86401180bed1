package com.okdownload;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrenor.downloadlibrary.DownloadEntry;

/**
 * A download's state as the broadcasts carry it (extra "extra_download_task_wrapper") to the listeners.
 */
public class DownloadInfo implements Parcelable {
    public long id;
    public String uri;
    public String title;
    public String mimeType;
    public String filePath;
    public String savePath;
    public String remark;
    public String threadsMsg;
    public String errorMsg;
    public int status;
    public int reason;
    public int responseCode;
    public long totalBytes;
    public long currentBytes;
    public long finishTime;

    public DownloadInfo(DownloadEntry task) {
        refresh(task);
    }

    public void refresh(DownloadEntry task) {
        id = task.downloadId;
        uri = task.uri;
        title = task.title;
        mimeType = task.mimeType;
        filePath = task.filePath;
        savePath = task.filePath;
        remark = task.remark;
        threadsMsg = task.threadsMsg;
        status = task.status;
        reason = task.status;
        totalBytes = task.totalBytes;
        currentBytes = task.currentBytes;
    }

    protected DownloadInfo(Parcel in) {
        id = in.readLong();
        uri = in.readString();
        title = in.readString();
        mimeType = in.readString();
        filePath = in.readString();
        savePath = in.readString();
        remark = in.readString();
        threadsMsg = in.readString();
        errorMsg = in.readString();
        status = in.readInt();
        reason = in.readInt();
        responseCode = in.readInt();
        totalBytes = in.readLong();
        currentBytes = in.readLong();
        finishTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(uri);
        dest.writeString(title);
        dest.writeString(mimeType);
        dest.writeString(filePath);
        dest.writeString(savePath);
        dest.writeString(remark);
        dest.writeString(threadsMsg);
        dest.writeString(errorMsg);
        dest.writeInt(status);
        dest.writeInt(reason);
        dest.writeInt(responseCode);
        dest.writeLong(totalBytes);
        dest.writeLong(currentBytes);
        dest.writeLong(finishTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}
