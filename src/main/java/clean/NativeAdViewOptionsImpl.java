package clean;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.belrera.advertising.R;

/**
 * Ids and settings used to bind a native ad into a container. The fields are final, but extras is
 * the builder's own map, not a copy.
 */
public class NativeAdViewOptionsImpl implements NativeAdViewOptions{
    private final int flags;
    private final int titleId;
    private final int textId;
    private final int iconId;
    private final int mediaId;
    private final int ctaId;
    private final Map<String,Integer> extras;
    private final ViewGroup container;
    private final String tag;
    private final int adChoicesId;
    private final Bitmap logo;
    private final int timeoutSec;
    private final boolean clickable;

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public int getTitleId() {
        return titleId;
    }

    @Override
    public int getTextId() {
        return textId;
    }

    @Override
    public int getIconId() {
        return iconId;
    }

    @Override
    public int getMediaId() {
        return mediaId;
    }

    @Override
    public int getCtaId() {
        return ctaId;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public int getAdChoicesId() {
        return adChoicesId;
    }

    @Override
    public Bitmap getLogo() {
        return logo;
    }

    @Override
    public int getTimeoutSec() {
        return timeoutSec;
    }

    @Override
    public Map<String, Integer> getExtras() {
        return extras;
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    /**
     * The marker byte is ignored; this constructor only lets the builder reach the private one.
     */
    NativeAdViewOptionsImpl(NativeAdViewOptionsImpl.Builder builder, byte marker) {
        this(builder);
    }

    private NativeAdViewOptionsImpl(NativeAdViewOptionsImpl.Builder builder){
        this.flags = builder.flags;
        this.titleId = builder.titleId;
        this.textId = builder.textId;
        this.iconId = builder.iconId;
        this.mediaId = builder.mediaId;
        this.ctaId = builder.ctaId;
        this.extras = builder.extras;
        this.container = builder.container;
        this.tag = builder.tag;
        this.adChoicesId = builder.adChoicesId;
        this.logo = builder.logo;
        this.timeoutSec = builder.timeoutSec;
        this.clickable = builder.clickable;
    }

    public static final class Builder{
        private final int flags;
        private int titleId;
        private int textId;
        private int iconId;
        private int mediaId;
        private int ctaId;
        private Map<String,Integer> extras;
        private ViewGroup container;
        private String tag;
        private int adChoicesId;
        private Bitmap logo;
        private boolean clickable;
        /**
         * No setter exists, so built options always report 60.
         */
        private int timeoutSec = 60;
        /**
         * The container must be non-null before setMediaId or setAdChoicesId, which search it with
         * findViewById.
         */
        public Builder(ViewGroup container){
            this.container = container;
            this.flags = 0;
            this.extras = new HashMap<>();
        }

        public final NativeAdViewOptionsImpl build(){
            return new NativeAdViewOptionsImpl(this,(byte)0);
        }

        public final NativeAdViewOptionsImpl.Builder setTitleId(int id) {
            this.titleId = id;
            return this;
        }

        public final NativeAdViewOptionsImpl.Builder setTextId(int id) {
            this.textId = id;
            return this;
        }

        public final NativeAdViewOptionsImpl.Builder setIconId(int id) {
            this.iconId = id;
            return this;
        }

        /**
         * The argument itself is never stored. If the view with that id, or one of its
         * descendants, has id common_media_view_id, mediaId becomes that id; otherwise
         * mediaId keeps its previous value (0 by default). Call this after the container's
         * children exist.
         */
        public final NativeAdViewOptionsImpl.Builder setMediaId(int id) {
            View view = this.container.findViewById(id);
            if(view != null) {
                View child = view.findViewById(R.id.common_media_view_id);
                if(child != null) {
                    this.mediaId = R.id.common_media_view_id;
                }
            }

            return this;
        }

        public final NativeAdViewOptionsImpl.Builder setCtaId(int id) {
            this.ctaId = id;
            return this;
        }

        /**
         * The argument itself is never stored. If the view with that id, or one of its
         * descendants, has id thanos_common_icon_image_id, adChoicesId becomes that id; otherwise it
         * keeps its previous value (0 by default).
         */
        public final NativeAdViewOptionsImpl.Builder setAdChoicesId(int id) {
            View view = this.container.findViewById(id);
            if(view != null) {
                View child = view.findViewById(R.id.thanos_common_icon_image_id);
                if(child != null) {
                    this.adChoicesId = R.id.thanos_common_icon_image_id;
                }
            }

            return this;
        }


        /**
         * Defaults to false.
         */
        public final Builder setClickable(boolean clickable) {
            this.clickable=clickable;
            return this;
        }

    }
}
