package clean;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Lays text out left-aligned within a width, one line after another.
 */
public class LayoutFactory {

    public static Layout create(CharSequence text, TextPaint paint, int width) {
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }
}
