package clean;

/**
 * Base of the app's downloaders (see download.defaults.DefaultDownloader).
 */
public abstract class AbstractDownloader {
}
