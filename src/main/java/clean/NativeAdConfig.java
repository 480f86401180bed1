package clean;

/**
 * Options read straight from the Builder, which is kept rather than copied, so builder setters
 * called after build() also change this config.
 */
public class NativeAdConfig implements NativeAdLoadOptions{
    private Builder builder;

    public NativeAdConfig(Builder builder) {
        this.builder = builder;
    }

    @Override
    public boolean isMuted() {
        return builder.muted;
    }

    @Override
    public boolean isCacheEnabled() {
        return builder.cacheEnabled;
    }

    @Override
    public AdSize getAdSize() {
        return builder.adSize;
    }

    @Override
    public int getMaxRetry() {
        return builder.maxRetry;
    }

    @Override
    public int getAdCount() {
        return builder.adCount;
    }

    @Override
    public int getMinWidth() {
        return builder.minWidth;
    }

    @Override
    public int getMinHeight() {
        return builder.minHeight;
    }

    @Override
    public int getPadding() {
        return builder.padding;
    }

    @Override
    public boolean isAutoPlay() {
        return builder.autoPlay;
    }

    @Override
    public boolean isPrepareIcon() {
        return builder.prepareIcon;
    }

    @Override
    public boolean isPrepareBanner() {
        return builder.prepareBanner;
    }

    @Override
    public boolean isOnlyBanner() {
        return builder.isOnlyBanner;
    }

    @Override
    public boolean isOnlyNative() {
        return builder.isOnlyNative;
    }

    @Override
    public long getSourceTimeout() {
        return builder.sourceTimeout;
    }

    @Override
    public String getDefaultStrategy() {
        return builder.defaultStrategy;
    }

    public static final class Builder{
        /**
         * Defaults are a 20000 source timeout, muted, cache on, one ad, no autoplay, zero minimum
         * width, height and padding, and maxRetry 0.
         */
        private long sourceTimeout =20000l;
        private boolean muted=true;
        private AdSize adSize;
        /**
         * The prepare and only flags default to false and have no setters here.
         */
        private boolean prepareIcon;
        private boolean prepareBanner;
        private boolean isOnlyBanner;
        private boolean isOnlyNative;
        /**
         * Null unless set, and there is no setter, so StarkNativeAdLoader receives null.
         */
        private String defaultStrategy;
        private boolean cacheEnabled=true;
        private int adCount =1;
        private boolean autoPlay =false;
        private int minWidth=0;
        private int minHeight=0;
        private int padding=0;
        private int maxRetry;

        /**
         * CommonNativeAdLoader later maps adSize's getName() to an AdType constant.
         */
        public Builder(AdSize adSize) {
            this.adSize = adSize;
        }
        public final Builder setMuted(boolean muted){
            this.muted=muted;
            return this;
        }
        public final NativeAdConfig.Builder setMinWidth(int minWidth) {
            this.minWidth = minWidth;
            return this;
        }

        public final NativeAdConfig.Builder setMinHeight(int minHeight) {
            this.minHeight = minHeight;
            return this;
        }
        public final NativeAdConfig.Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        /**
         * The new config shares this builder rather than copying it.
         */
        public final NativeAdConfig build(){
            return new NativeAdConfig(this);
        }
    }
}
