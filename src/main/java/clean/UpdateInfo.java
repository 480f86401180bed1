package clean;

/**
 * The virus-database check: status 1 a new version, 0 up to date, -1 the check failed.
 */
public class UpdateInfo {
    public int status;
    public String currentVersion;
    public String newVersion;
    public long size;
    public String url;
}
