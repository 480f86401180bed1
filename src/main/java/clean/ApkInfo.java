package clean;

import android.graphics.drawable.Drawable;

/**
 * An APK file on the storage and what ApkInfoUtils reads from it.
 */
public class ApkInfo {
    public String filePath;
    public String packageName;
    public String versionName;
    public String label;
    public Drawable icon;
    public boolean installed;
    public boolean newer;
    public String sourceDir;
}
