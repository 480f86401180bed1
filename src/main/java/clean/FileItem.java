package clean;

import java.util.List;

/**
 * One file shown as a tile of a home card grid or a cleaner list.
 */
public class FileItem implements CardItem, ListDataBase {
    public int type;
    public int category;
    public String label;
    public String name;
    public String path;
    public String mimeType;
    public int fileType;
    public long size;
    public long duration;
    public long lastModified;
    public long modifiedTime;
    public int state;
    public int checkState;
    public int displayType;
    public int cardType;
    public int moreCount;
    public int extraCount;
    public int duplicateIndex;
    public boolean thumbnailFailed;
    public String groupName;
    public String groupKey;
    public Object group;
    public List<FileItem> children;
    public List<FileItem> subItems;

    public String getName() {
        return name;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
