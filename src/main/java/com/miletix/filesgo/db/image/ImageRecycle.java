/*
 * Holds one row of the image_recycle table as public fields, which ImageRecycleDaoImpl binds and
 * reads column by column. Every method first asks PatchProxy, and when its result is supported
 * that result is returned instead of running the body. toString lists all eight fields, and
 * toListItem turns a row into a FileListItem flagged as recycled.
 */
package com.miletix.filesgo.db.image;

import com.scanengine.clean.files.ui.listitem.FileListItem;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ImageRecycle {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long createTime;
    public long fileSize;
    public String newFileName;
    public String newPath;
    public String oldFileName;
    public String oldPath;
    /**
     * Primary key of the row. The schema declares it NOT NULL, so inserting a record whose uuid is
     * null fails.
     */
    public String uuid;
    public String tabKey;

    public String getNewFileName() {
        return this.newFileName;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24492, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "ImageRecycle{uuId='" + this.uuid + '\'' + ", oldFileName='" + this.oldFileName + '\'' + ", newFileName='" + this.newFileName + '\'' + ", oldPath='" + this.oldPath + '\'' + ", newPath='" + this.newPath + '\'' + ", fileSize=" + this.fileSize + ", createTime=" + this.createTime + ", tabKey='" + this.tabKey + '\'' + '}';
    }

    public FileListItem toListItem() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24493, new Class[0], FileListItem.class);
        if (result.isSupported) {
            return (FileListItem) result.result;
        }
        FileListItem imageListItem = new FileListItem();
        imageListItem.uuid = this.uuid;
        // The item takes the new name and path, not the old ones, while tabKey and both old fields
        // are left out.
        imageListItem.fileName = this.newFileName;
        imageListItem.filePath = this.newPath;
        imageListItem.fileSize = this.fileSize;
        imageListItem.createTime = this.createTime;
        imageListItem.recycled = true;
        return imageListItem;
    }
}
