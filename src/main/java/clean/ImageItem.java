package clean;

/**
 * An image in the recycle bin: its bin file (uuid, path), its original name and path, size and
 * when it was recycled.
 */
public class ImageItem {
    public String uuid;
    public String name;
    public String path;
    public String oldPath;
    public long size;
    public long createTime;

    /**
     * The bin file as a row of the image lists, named as it was.
     */
    public FileItem toFileItem() {
        FileItem item = new FileItem();
        item.type = 1014;
        item.name = name;
        item.path = path;
        item.size = size;
        item.lastModified = createTime;
        item.modifiedTime = createTime;
        item.checkState = 101;
        return item;
    }
}
