/*
 * Image view that remembers whether it is attached to a window and uses that to hide or show its
 * image drawable as window visibility changes. onAttachedToWindow and onDetachedFromWindow set the
 * flag after calling the parent, and onWindowVisibilityChanged reads it.
 */
package org.uma.graphics.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AttachTrackingImageView extends ImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean attached;

    protected AttachTrackingImageView(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8580, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8581, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 8582, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        Drawable imageDrawable = getDrawable();
        if (imageDrawable != null) {
            // Hides the drawable only while attached with the window GONE; every other case shows
            // it. Passing false for restart keeps an animated drawable from starting over.
            if (attached && visibility == View.GONE) {
                if (imageDrawable.isVisible())
                    imageDrawable.setVisible(false, false);
            } else if (!imageDrawable.isVisible()) {
                imageDrawable.setVisible(true, false);
            }
        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
