package clean;

/**
 * The M3U8 piece that a download is at, as its "remark" column names it.
 */
public class DownloadPartInfo {
    private final String url;
    private final String path;
    private final long partLength;
    private final int index;
    private final int count;

    public DownloadPartInfo(String url, String path, long partLength, int index, int count) {
        this.url = url;
        this.path = path;
        this.partLength = partLength;
        this.index = index;
        this.count = count;
    }

    public long getPartLength() {
        return partLength;
    }

    public int getIndex() {
        return index;
    }
}
