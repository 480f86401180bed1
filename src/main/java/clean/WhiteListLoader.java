package clean;

import android.content.pm.PackageInfo;

import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.lib.helper.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps whose signing certificate digest is on the white list.
 */
public class WhiteListLoader {

    public List<AvInfo> load() {
        List<AvInfo> list = new ArrayList<AvInfo>();
        List<String> whiteList = WhiteListConfig.getWhiteList(AppContext.get());
        for (PackageInfo pkg : ScanUtils.getInstalledPackages(AppContext.get())) {
            if (pkg.signatures == null || pkg.signatures.length == 0 || pkg.signatures[0] == null) {
                continue;
            }
            String sig = HashUtils.digest(pkg.signatures[0].toByteArray());
            if (whiteList.contains(sig)) {
                AvInfo info = new AvInfo();
                info.type = 1;
                info.packageName = pkg.packageName;
                info.signature = sig;
                list.add(info);
            }
        }
        return list;
    }
}
