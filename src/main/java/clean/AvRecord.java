package clean;

/**
 * A stored antivirus finding.
 */
public class AvRecord {
    public String key;
    public int type;
    public String path;
    public String packageName;
    public String appName;
    public String hash;
    public String signature;
    public String verdict;
    public int category;
    public int cloudResult;
    public boolean ignored;
}
