/*
 * Holds SDK start-up options: which network adapter classes to initialise, an optional allow
 * condition, a channel and logging flags. The built config keeps a reference to its Builder and
 * reads every value from it, so changes made to the Builder after build show through the config.
 */
package clean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SdkConfig {

    private Builder builder;

    private SdkConfig(Builder builder) {
        this.builder = builder;
    }



    public List<String> getNetworks() {
        return builder.networks;
    }

    public List<String> getExcludedNetworks() {
        return builder.excludedNetworks;
    }

    public boolean isAllowed() {
        // With no condition set, the answer is always true; otherwise the condition decides on
        // each call.
        if(builder.condition==null) return true;
        return builder.condition.check();
    }

    public String getChannel() {
        if(TextUtils.isEmpty(builder.channel)) {
            return "";
        } else {
            return builder.channel;
        }
    }

    public boolean isLogEnabled() {
        return builder.logEnabled;
    }

    public boolean isTestMode() {
        return builder.testMode;
    }

    public static final class Builder {
        private boolean enableNetwork = true;
        private boolean logEnabled = true;
        private boolean testMode = false;
        private int timeout;
        private List<String> networks = new ArrayList<>();//可接受的平台
        private List<String> excludedNetworks = new ArrayList<>();
        private Condition condition;
        private String channel;

        /**
         * Replaces the contents of the builder's own list with the given entries; a null list
         * throws NullPointerException from addAll.
         */
        public final Builder setNetworks(List<String> list) {
            networks.clear();
            networks.addAll(list);
            return this;
        }

        /**
         * Follows the same replace-by-copy rule as setNetworks.
         */
        public final Builder setExcludedNetworks(List<String> list) {
            excludedNetworks.clear();
            excludedNetworks.addAll(list);
            return this;
        }

        public final Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public final Builder setCondition(Condition condition) {
            this.condition = condition;
            return this;
        }

        public final Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public final SdkConfig build() {
            return new SdkConfig(this);
        }
    }

    public interface Condition {
        boolean check();
    }

}
