package clean;

import android.view.View;
import android.view.ViewGroup;

/**
 * The views of a native ad layout, looked up from the ids of its render options.
 */
public class ViewBinding {
    public final ViewGroup container;
    public final View titleView;
    public final View textView;
    public final View iconView;
    public final View mediaView;
    public final View ctaView;
    public final View adChoicesView;

    private ViewBinding(ViewGroup container, NativeRenderOptions options) {
        this.container = container;
        titleView = find(container, options.titleId);
        textView = find(container, options.textId);
        iconView = find(container, options.iconId);
        mediaView = find(container, options.mediaId);
        ctaView = find(container, options.ctaId);
        adChoicesView = find(container, options.adChoicesId);
    }

    private static View find(ViewGroup container, int id) {
        return container == null || id == 0 ? null : container.findViewById(id);
    }

    public static ViewBinding create(ViewGroup container, NativeRenderOptions options) {
        return new ViewBinding(container, options);
    }
}
