package clean;

import android.view.ViewGroup;

public class SplashAdOptions {
    public final AdType format;
    public final ViewGroup container;
    public final long timeout;

    private SplashAdOptions(Builder builder) {
        format = builder.format;
        container = builder.container;
        timeout = builder.timeout;
    }

    public static class Builder {
        private final AdType format;
        private ViewGroup container;
        private long timeout;

        public Builder(AdType format) {
            this.format = format;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public SplashAdOptions build() {
            return new SplashAdOptions(this);
        }
    }
}
