package clean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.miletix.filesgo.R;

/**
 * The icon of a file that has no picture of its own: an APK's app icon, else the file icon.
 */
public class ThumbnailLoader {

    public static void loadIcon(Context context, ImageView view, String path, int fileType) {
        loadIcon(context, view, path, fileType, 0);
    }

    public static void loadIcon(Context context, ImageView view, String path, int fileType, int size) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = path != null && path.endsWith(".apk") ? pm.getPackageArchiveInfo(path, 0) : null;
        if (info != null && info.applicationInfo != null) {
            info.applicationInfo.sourceDir = path;
            info.applicationInfo.publicSourceDir = path;
            view.setImageDrawable(info.applicationInfo.loadIcon(pm));
        } else {
            view.setImageResource(R.drawable.ic_default_grid_file);
        }
    }
}
