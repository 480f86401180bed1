package clean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Image models that ImageLoader turns into pictures.
 */
public class IconModels {

    /**
     * The icon of the installed app named by its package.
     */
    public static class AppIcon extends ThumbnailModel {
        private final Context context;
        private final String packageName;

        public AppIcon(Context context, String packageName) {
            this.context = context;
            this.packageName = packageName;
        }

        /**
         * Null when the app is not installed, so the request shows its placeholder.
         */
        @Override
        public Drawable load() {
            try {
                return context.getPackageManager().getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }
}
