package clean;

import java.util.List;

/**
 * A group of the cleaner lists: its header row followed by its files.
 */
public interface ListAdapter {
    List<FileItem> getFileList();
}
