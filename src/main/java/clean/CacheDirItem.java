package clean;

import java.io.FileFilter;
import java.util.List;
import java.util.Set;

/**
 * A folder of junk found by CacheDirScanner, or the group holding such folders.
 */
public class CacheDirItem {
    public String groupId;
    public int level;
    public int category;
    public String path;
    public String scanPath;
    public boolean selected;
    public boolean deletable;
    public boolean recommended;
    public String abbrev;
    public Set<String> files;
    public FileFilter scanFilter;
    public long size;
    public List<CacheDirItem> children;
    public CacheDirItem parent;
}
