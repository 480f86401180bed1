package org.belrera.push.config;

/**
 * What the host app gives the push display: the channel name and its pictures.
 */
public class PushSettings {
    private final String channelName;
    private final int logoResId;
    private final int defaultImageResId;

    public PushSettings(String channelName, int logoResId, int defaultImageResId) {
        this.channelName = channelName;
        this.logoResId = logoResId;
        this.defaultImageResId = defaultImageResId;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public int getDefaultImageResId() {
        return defaultImageResId;
    }
}
