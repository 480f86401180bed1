package clean;

/**
 * Row of power_cache: an app's package, the type the cloud gave it, and when that was stored (s).
 */
public class PowerCacheItem {
    public String pkg;
    public int type;
    public long lastUpdateTime;
}
