/*
 * Static shortcuts that run image loads through an ImageLoader request chain. loadImage and
 * loadImageRaw differ in one chain step, preloadImage builds its chain from the application
 * context with no target view, and clearImage does nothing.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class ImageLoadHelper {
    public static void loadImage(Context context, String url, ImageView imageView) {
        ImageLoader.b(context)
                .b(url)
                .b(ahn.c)
                .a(imageView);
    };

    public static void loadImageRaw(Context context, String url, ImageView imageView) {
        ImageLoader.b(context)
                .b(url)
                .n()
                .a(imageView);
    };

    public static void preloadImage(Context context, String url) {
        ImageLoader.b(context.getApplicationContext())
                .b(url)
                .b(ahn.c)
                .s();
    }

    public static void clearImage(Context context, View view) {}



}
