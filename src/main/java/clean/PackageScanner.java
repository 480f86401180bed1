package clean;

import android.content.Context;

import com.dranetix.av.lib.bean.AvCloudInfo;
import com.dranetix.av.lib.bean.AvInfo;

/**
 * Verdicts already known for an app.
 */
public class PackageScanner {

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
