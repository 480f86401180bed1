/*
 * Read-only view over an AppInfo record, used by BroadcastHelper.listApps to hand out stored app
 * details. Each getter reads the matching field of the wrapped record at call time, with no copy
 * or default, so if those fields change, later calls see the new values.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;

import org.cloud.library.data.model.AppInfo;

public class PackageInfoWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AppInfo info;

    /**
     * The record is stored without a null check; with null, every getter throws
     * NullPointerException.
     */
    public PackageInfoWrapper(AppInfo info) {
        this.info = info;
    }

    public String getName() {
        return this.info.name;
    }

    public int getVersionCode() {
        return this.info.versionCode;
    }

    public String getPackageName() {
        return this.info.packageName;
    }

    public int getFlags() {
        return this.info.flags;
    }

    public String getSourceDir() {
        return this.info.sourceDir;
    }

    public String getDataDir() {
        return this.info.dataDir;
    }

    public int getTargetVersion() {
        return this.info.targetVersion;
    }

    public String getLabel() {
        return this.info.label;
    }

    public String getIconUrl() {
        return this.info.iconUrl;
    }

    public String getDescription() {
        return this.info.description;
    }

    public String getCategory() {
        return this.info.category;
    }

    public String getAuthor() {
        return this.info.author;
    }

    public String getPublisher() {
        return this.info.publisher;
    }

    public String getLicense() {
        return this.info.license;
    }

    public String getHomepage() {
        return this.info.homepage;
    }

    public String getSize() {
        return this.info.size;
    }

    public String getChecksum() {
        return this.info.checksum;
    }

    public String getReleaseDate() {
        return this.info.releaseDate;
    }

    public String getUpdateUrl() {
        return this.info.updateUrl;
    }
}
