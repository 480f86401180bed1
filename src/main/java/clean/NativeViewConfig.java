/*
 * Holds, in final fields, the view ids a native ad binds its title, summary, call to action,
 * media, ad choice, icon and rating to inside a container. It is built only through Builder, whose
 * setters record the ids. isIncomplete reports whether any required id is still 0 or the container
 * is missing.
 */
package clean;

import android.view.ViewGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NativeViewConfig {
    public final String label;
    public final ViewGroup container;
    public final int defaultFlag;

    // 控件布局
    public final int titleId;
    public final int summaryId;
    public final int callToActionId;
    public final int mediaViewId;
    public final int adChoiceId;
    public final int iconId;
    public final int ratingId;
    public final int privacyIconId;

    public final Map<String, Integer> extras;

    /**
     * 判断配置是否不完整
     *
     * @return 容器为空或有必需控件未设置返回true 否则返回false
     */
    public boolean isIncomplete() {
        // 0 means unset; privacyIconId is not required, so a config missing only that id counts as
        // complete.
        return container == null || titleId == 0 || summaryId == 0
                || callToActionId == 0 || mediaViewId == 0
                || adChoiceId == 0
                || iconId == 0 || ratingId == 0;
    }

    private NativeViewConfig(Builder builder) {
        this.defaultFlag = builder.defaultFlag;
        this.titleId = builder.titleId;
        this.summaryId = builder.summaryId;
        this.callToActionId = builder.callToActionId;
        this.privacyIconId = builder.privacyIconId;
        this.iconId = builder.iconId;
        this.adChoiceId = builder.adChoiceId;
        // Shares the builder's map rather than copying it, so every config built from one builder
        // uses the same map.
        this.extras = builder.extras;
        this.container = builder.container;
        this.label = builder.label;
        this.mediaViewId = builder.mediaViewId;
        this.ratingId = builder.ratingId;
    }

    public static final class Builder {

        private final int defaultFlag;
        private int titleId;
        private int summaryId;
        private int callToActionId;
        private int privacyIconId;
        private int iconId;
        private int adChoiceId;
        private int ratingId;
        private int mediaViewId;
        private Map<String, Integer> extras = Collections.emptyMap();
        private ViewGroup container;
        private String label;

        /**
         * label stays null and privacyIconId stays 0, since no setter covers them; extras starts
         * as a fresh empty HashMap.
         */
        public Builder(ViewGroup mediaViewGroup) {
            this.container = mediaViewGroup;
            // defaultFlag is final and fixed at 0 for every builder.
            defaultFlag = 0;
            extras = new HashMap<String, Integer>();
        }

        public final Builder setTitleId(int id) {
            titleId = id;
            return this;
        }

        public final Builder setSummaryId(int id) {
            summaryId = id;
            return this;
        }

        public final Builder setCallToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public final Builder setIconId(int id) {
            iconId = id;
            return this;
        }

        public final Builder setAdChoiceId(int id) {
            adChoiceId = id;
            return this;
        }

        public final Builder setMediaViewId(int id) {
            mediaViewId = id;
            return this;
        }

        public final Builder setRatingId(int id) {
            ratingId = id;
            return this;
        }

        /**
         * Can be called more than once; each call takes the current ids into a new config.
         */
        public final NativeViewConfig build() {
            return new NativeViewConfig(this);
        }
    }

}
