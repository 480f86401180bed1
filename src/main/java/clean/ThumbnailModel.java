package clean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;

/**
 * A picture made from something other than an image file; ImageLoader shows what load gives.
 */
public abstract class ThumbnailModel {

    /**
     * The picture (a Drawable or Bitmap), or null for the request's placeholder.
     */
    public abstract Object load();

    /**
     * The first page of a PDF file.
     */
    public static class PdfThumbnailModel extends ThumbnailModel {
        private final Context context;
        private final String path;

        public PdfThumbnailModel(Context context, String path) {
            this.context = context;
            this.path = path;
        }

        @Override
        public Object load() {
            try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(descriptor)) {
                PdfRenderer.Page page = renderer.openPage(0);
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                return bitmap;
            } catch (Exception | LinkageError e) {
                // An unreadable file, or a host without the native renderer: the placeholder.
                return null;
            }
        }
    }
}
