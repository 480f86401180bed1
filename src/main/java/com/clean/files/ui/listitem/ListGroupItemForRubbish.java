package com.clean.files.ui.listitem;

import android.os.Parcel;
import android.os.Parcelable;

import android.content.Context;

import clean.FileItem;
import clean.ListAdapter;
import clean.ListDataBase;
import clean.MediaUtils;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.util.ArrayList;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of scanned files of one type, shown as an expandable row.
 */
public class ListGroupItemForRubbish implements ListAdapter, ListDataBase, Parcelable {
    public int type;
    public int status;
    public long size;
    public List<FileListItem> children;
    public String path;
    public long totalSize;
    public boolean expanded;
    public List<FileItem> items;
    public String name;

    public ListGroupItemForRubbish() {
    }

    public void updateState() {
    }

    /**
     * The files of the group, never null.
     */
    @Override
    public List<FileItem> getFileList() {
        return items == null ? new ArrayList<FileItem>() : items;
    }

    public void selectAll() {
        selectKind(0);
    }

    public void selectImages() {
        selectKind(MediaUtils.KIND_IMAGE);
    }

    public void selectVideos() {
        selectKind(MediaUtils.KIND_VIDEO);
    }

    public void selectAudios() {
        selectKind(MediaUtils.KIND_AUDIO);
    }

    public void selectOthers() {
        selectKind(MediaUtils.KIND_OTHER);
    }

    /**
     * Checks the files of that kind (0: all) and unchecks the rest.
     */
    private void selectKind(int kind) {
        for (FileItem item : getFileList()) {
            item.checkState = kind == 0 || MediaUtils.getKind(item.path) == kind ? 102 : 101;
        }
        updateCheckState();
    }

    /**
     * The group is checked (102) when all files are, unchecked (101) when none is, else partly
     * (103).
     */
    public void updateCheckState() {
        int checked = 0;
        List<FileItem> files = getFileList();
        for (FileItem item : files) {
            if (item.checkState == 102) {
                checked++;
            }
        }
        status = checked == 0 ? 101 : checked == files.size() ? 102 : 103;
    }

    protected ListGroupItemForRubbish(Parcel in) {
        type = in.readInt();
        status = in.readInt();
        size = in.readLong();
        path = in.readString();
        totalSize = in.readLong();
        expanded = in.readByte() != 0;
        name = in.readString();
        int count = in.readInt();
        if (count >= 0) {
            items = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                FileItem item = new FileItem();
                item.type = in.readInt();
                item.name = in.readString();
                item.path = in.readString();
                item.mimeType = in.readString();
                item.size = in.readLong();
                item.duration = in.readLong();
                item.lastModified = in.readLong();
                item.checkState = in.readInt();
                item.groupName = in.readString();
                item.group = this;
                items.add(item);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeLong(size);
        dest.writeString(path);
        dest.writeLong(totalSize);
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeString(name);
        dest.writeInt(items == null ? -1 : items.size());
        if (items != null) {
            for (FileItem item : items) {
                dest.writeInt(item.type);
                dest.writeString(item.name);
                dest.writeString(item.path);
                dest.writeString(item.mimeType);
                dest.writeLong(item.size);
                dest.writeLong(item.duration);
                dest.writeLong(item.lastModified);
                dest.writeInt(item.checkState);
                dest.writeString(item.groupName);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ListGroupItemForRubbish> CREATOR = new Creator<ListGroupItemForRubbish>() {
        @Override
        public ListGroupItemForRubbish createFromParcel(Parcel in) {
            return new ListGroupItemForRubbish(in);
        }

        @Override
        public ListGroupItemForRubbish[] newArray(int size) {
            return new ListGroupItemForRubbish[size];
        }
    };

    /**
     * The junk groups the junk scan fills: app caches, residual files, temporary files and APKs.
     */
    public static List<ListGroupItemForRubbish> createDefaultGroups(Context context) {
        List<ListGroupItemForRubbish> groups = new ArrayList<>();
        for (int type : new int[]{1001, 1002, 1005, 1007}) {
            ListGroupItemForRubbish group = new ListGroupItemForRubbish();
            group.type = type;
            group.status = 100;
            groups.add(group);
        }
        return groups;
    }
}
