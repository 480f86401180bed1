/*
 * A list entry that bundles a title, a creation time and a list of FileListItem children; items
 * starts empty rather than null, and getType returns the constant 9 for every instance.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.util.ArrayList;

/**
 * 清理列表的一个分组条目，带有标题以及子文件列表
 */
public class CleanGroupItem implements CleanItem {

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public int getType() {
        return 9;
    }

    /**
     * 分组的标题
     */
    public String title;

    /**
     * 该分组下的清理条目
     */
    public ArrayList<FileListItem> items = new ArrayList<>();

    public long createTime;
}
