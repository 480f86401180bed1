/*
 * Composites one bitmap onto the bottom-right corner of another. drawOverlayAtBottomRight converts
 * the two dp margins to pixels with dpToPx, computes the overlay's top-left corner and hands it to
 * overlayBitmap, which paints both images into a fresh bitmap. Each method first consults
 * PatchProxy and returns its result instead when isSupported is set.
 */
package clean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BitmapUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static Bitmap overlayBitmap(Bitmap bitmap, Bitmap
            bitmapOverlay, int left, int top) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmap, bitmapOverlay, Integer.valueOf(left), Integer.valueOf(top)}, null, changeQuickRedirect, true, 24046, new Class[]{Bitmap.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        } else if (null == bitmap) {
            return null;
        } else {
            // The result has the base image's size, so overlay pixels that fall outside it are
            // clipped, and the two input bitmaps are only read from.
            Bitmap merged = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);  //核心代码，创建新图层，用于存放合并的图片
            Canvas canvas = new Canvas(merged);  //核心代码，将merged 置于canvas画布上
            canvas.drawBitmap(bitmap, 0, 0, null);   //核心代码，先画底图
            canvas.drawBitmap(bitmapOverlay, left, top, null); //再画叠加图
            canvas.save();
            canvas.restore();
            return merged;
        }
    }

    /**
     * 在底图的右下角叠加图片
     *
     * @param productImage      底图
     * @param bottomImage       叠加的图片
     * @param rightMarginDpPx   叠加图片的位置离底图的最右侧矩离(dp)，可为0
     * @param bottomMarginDpPx  叠加图片的位置离底图的最底部矩离(dp)，可为0
     */
    public static Bitmap drawOverlayAtBottomRight(Context context, Bitmap productImage, Bitmap bottomImage, int rightMarginDpPx, int bottomMarginDpPx) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, productImage, bottomImage, Integer.valueOf(rightMarginDpPx), Integer.valueOf(bottomMarginDpPx)}, null, changeQuickRedirect, true, 24053, new Class[]{Context.class, Bitmap.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }

        // Offsets are measured back from the base's right and bottom edges: a 200x200 base, a
        // 40x40 overlay and 8 dp margins at density 2.0 give 16 px, so the overlay starts at (144,
        // 144).
        return overlayBitmap(productImage, bottomImage, productImage.getWidth() - bottomImage.getWidth() - dpToPx(context, rightMarginDpPx), productImage.getHeight() - bottomImage.getHeight() - dpToPx(context, bottomMarginDpPx));
    }

    public static int dpToPx(Context context, float dp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, Float.valueOf(dp)}, null, changeQuickRedirect, true, 24059, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Adding 0.5 before the int cast rounds to nearest for positive values: 3 dp at density
        // 2.625 is 7.875, plus 0.5 gives 8.375, cast to 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
