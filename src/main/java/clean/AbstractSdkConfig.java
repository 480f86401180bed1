package clean;

import android.content.Context;

/**
 * What App gives the cache module (com.nox.CacheBootstrap): its icon, whether it may run, channel
 * and downloader.
 */
public abstract class AbstractSdkConfig {

    public abstract int getIconRes();

    public abstract boolean isEnabled(Context context);

    public abstract String getChannel();

    public abstract AbstractDownloader getDownloader();
}
