package clean;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The private data folders of the installed apps, which the storage walk leaves out.
 */
public class AppListProvider {

    public static class ScanExclusion {
        public String path;
    }

    public static List<ScanExclusion> getApps(Context context) {
        List<ScanExclusion> list = new ArrayList<ScanExclusion>();
        for (String pkg : ScanUtils.getAllPackages(context)) {
            ScanExclusion exclusion = new ScanExclusion();
            exclusion.path = new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg).getAbsolutePath();
            list.add(exclusion);
        }
        return list;
    }
}
