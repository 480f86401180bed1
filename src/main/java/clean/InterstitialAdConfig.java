package clean;

/**
 * Reads through to the retained Builder, so setMuted calls made after build() still change this
 * config.
 */
public class InterstitialAdConfig implements InterstitialAdOptions {
    private Builder config;

    public static final class Builder{
        /**
         * Defaults to 20000 and has no setter.
         */
        private long timeoutMs=20000l;
        private boolean muted=true;
        private AdSize adType;

        public Builder(AdSize adType) {
            this.adType = adType;
        }
        public final Builder setMuted(boolean muted){
            this.muted=muted;
            return this;
        }
        public final InterstitialAdConfig build(){
            return new InterstitialAdConfig(this);
        }
    }
    public InterstitialAdConfig(Builder config) {
        this.config = config;
    }

    @Override
    public long getTimeoutMs() {
        return config.timeoutMs;
    }

    /**
     * Returns the builder's muted flag, which defaults to true.
     */
    @Override
    public boolean isEnabled() {
        return config.muted;
    }

    @Override
    public AdSize getAdType() {
        return config.adType;
    }

    @Override
    public boolean isMuted() {
        return config.muted;
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
