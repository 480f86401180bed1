package clean;

import android.content.Context;

/**
 * The image-clean settings of image_clean.prop.
 */
public class ImageCleanConfig {
    private final Context context;

    private ImageCleanConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageCleanConfig get(Context context) {
        return new ImageCleanConfig(context);
    }

    /**
     * How many deletes in a row pass before one is marked (DuplicateGroup.checked).
     */
    public int getLimit() {
        return PropConfig.getInt(context, "image_clean.prop", "delete_limit", 3);
    }
}
