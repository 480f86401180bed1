package com.scanengine.clean.files.ui.listitem;

import clean.CardItem;
import clean.CleanItem;
import com.clean.files.ui.listitem.ListGroupItemForRubbish;

import java.util.List;

/**
 * One scanned file, or a folder entry whose children are its files.
 */
public class FileListItem implements CardItem, CleanItem {
    public int type;
    public long size;
    public String path;
    public String name;
    public List<FileListItem> children;
    public ListGroupItemForRubbish parent;
    public int displayType;
    public String category;
    public int moreCount;
    public int decorVisibility;

    public String uuid;
    public String fileName;
    public String filePath;
    public long fileSize;
    public long modifiedTime;
    public long createTime;
    public boolean recycled;

    public String getDisplayName() {
        return name;
    }

    @Override
    public int getViewType() {
        return type;
    }

    @Override
    public int getType() {
        return type;
    }
}
