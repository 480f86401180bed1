package clean;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded native ad kept in AdCache with the config it was loaded for. It stays valid until it
 * has been shown or closed, and reports its show, click and close through the config's builder.
 */
public class CachedAd implements CacheableAd {
    private final NativeAd impl;
    private final AdSlotConfig config;
    private final Spec spec = new Spec();
    private CacheableAdListener listener;
    private boolean shown;
    private boolean closed;

    public CachedAd(NativeAd impl, AdSlotConfig config) {
        this.impl = impl;
        this.config = config;
        impl.setInteractionListener(new ImpressionClickListener() {
            @Override
            public void onImpression() {
                shown = true;
                report(config.getReportBuilder() == null ? null : config.getReportBuilder().reportAdShow(CachedAd.this));
                if (listener != null) {
                    listener.onAdShow(CachedAd.this);
                }
            }

            @Override
            public void onClick() {
                report(config.getReportBuilder() == null ? null : config.getReportBuilder().reportAdClick(CachedAd.this));
                if (listener != null) {
                    listener.onAdClick(CachedAd.this);
                }
            }
        });
    }

    private static void report(AdEvent event) {
        if (event != null) {
            event.send();
        }
    }

    @Override
    public String getAdSource() {
        return impl.getAdSource();
    }

    @Override
    public String getAdType() {
        return impl.getAdType().name();
    }

    @Override
    public String getPlacementId() {
        return config.getPlacementId();
    }

    @Override
    public String getContent() {
        return impl.getTitle();
    }

    @Override
    public String getAdContent() {
        return impl.getDescription();
    }

    public String getDescription() {
        return impl.getDescription();
    }

    public String getAction() {
        return impl.getButtonText();
    }

    public String getMediaUrl() {
        return impl.getImageUrl();
    }

    /**
     * An ad with no image plays its media view.
     */
    public boolean isVideo() {
        return TextUtils.isEmpty(impl.getImageUrl());
    }

    public boolean isSuccess() {
        return shown;
    }

    @Override
    public AdViewBinder getSpec() {
        return spec;
    }

    @Override
    public boolean isValid() {
        return !shown && !closed;
    }

    @Override
    public void show() {
        spec.build();
    }

    @Override
    public void setAdListener(CacheableAdListener listener) {
        this.listener = listener;
    }

    @Override
    @Deprecated
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        report(config.getReportBuilder() == null ? null : config.getReportBuilder().reportAdGoneWithInfo(this, "close"));
        if (listener != null) {
            listener.onAdClose(this);
        }
    }

    @Override
    public String getPositionId() {
        return config.getAdUnitId();
    }

    @Override
    public void click() {
        if (spec.ctaView != null) {
            spec.ctaView.performClick();
        }
    }

    /**
     * Binds the ad into a layout inside the attached container.
     */
    class Spec implements AdViewBinder {
        int layoutId;
        int titleId;
        int descId;
        int iconId;
        int mediaId;
        int ctaId;
        ViewGroup container;
        View ctaView;

        @Override
        public AdViewBinder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        @Override
        public AdViewBinder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        @Override
        public AdViewBinder setDescId(int descId) {
            this.descId = descId;
            return this;
        }

        @Override
        public AdViewBinder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        @Override
        public AdViewBinder setMediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        @Override
        public AdViewBinder setCtaId(int ctaId) {
            this.ctaId = ctaId;
            return this;
        }

        @Override
        public AdViewBinder attachTo(ViewGroup adContainer) {
            this.container = adContainer;
            return this;
        }

        @Override
        public void build() {
            if (container == null || layoutId == 0) {
                return;
            }
            container.removeAllViews();
            ViewGroup root = (ViewGroup) LayoutInflater.from(container.getContext())
                    .inflate(layoutId, container, false);
            List<View> clickViews = new ArrayList<>();
            TextView title = titleId != 0 ? root.findViewById(titleId) : null;
            if (title != null) {
                title.setText(impl.getTitle());
                clickViews.add(title);
            }
            TextView desc = descId != 0 ? root.findViewById(descId) : null;
            if (desc != null) {
                desc.setText(impl.getDescription());
            }
            ImageView icon = iconId != 0 ? root.findViewById(iconId) : null;
            if (icon != null && !TextUtils.isEmpty(impl.getIconUrl())) {
                Glide.with(icon).load(impl.getIconUrl()).into(icon);
            }
            View media = null;
            ViewGroup mediaBox = mediaId != 0 ? root.findViewById(mediaId) : null;
            if (mediaBox != null) {
                media = impl.createMediaView(container.getContext());
                if (media != null) {
                    mediaBox.removeAllViews();
                    mediaBox.addView(media);
                }
            }
            ctaView = ctaId != 0 ? root.findViewById(ctaId) : null;
            if (ctaView instanceof TextView) {
                ((TextView) ctaView).setText(impl.getButtonText());
            }
            clickViews.add(ctaView);
            container.addView(root);
            impl.registerViewForInteraction(root, media, clickViews);
        }
    }
}
