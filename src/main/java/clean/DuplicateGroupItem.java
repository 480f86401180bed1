package clean;

import java.util.ArrayList;
import java.util.List;

/**
 * The copies of one content in the duplicates list: the header row (name, preview, count and
 * size) followed by its files, the kept copy first.
 */
public class DuplicateGroupItem implements CardItem, ListAdapter, ListDataBase {
    public String name;
    public String path;
    public int fileType;
    public int fileCount;
    public long size;
    public int checkState;
    public final List<FileItem> files = new ArrayList<>();

    @Override
    public List<FileItem> getFileList() {
        return files;
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
