package clean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dranetix.av.lib.bean.AvCloudInfo;
import com.dranetix.av.lib.bean.AvInfo;

/**
 * Verdicts already known for an app; what the package manager knows of an installed package.
 */
public class PackageScanner {

    public static class Info {
        public final PackageInfo packageInfo;

        public Info(PackageInfo packageInfo) {
            this.packageInfo = packageInfo;
        }
    }

    public static Info scan(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return new Info(context.getPackageManager().getPackageInfo(packageName, 0));
    }

    /**
     * The stored threat record with the same file hash, as a cloud verdict; null when there is none.
     */
    public static AvCloudInfo lookup(Context context, AvInfo info) {
        if (StringUtils.isEmpty(info.hash)) {
            return null;
        }
        for (AvRecord record : ServiceLocator.getInstance().getAvStore().getAll()) {
            if (info.hash.equalsIgnoreCase(record.hash) && StringUtils.isNotEmpty(record.verdict)) {
                AvCloudInfo cloudInfo = new AvCloudInfo();
                cloudInfo.virusName = record.verdict;
                return cloudInfo;
            }
        }
        return null;
    }
}
