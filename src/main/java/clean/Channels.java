package clean;

/**
 * The news server's channels: which one a list shows and how.
 */
public class Channels {

    public static class ChannelConfig {
        public int channelId;
        /** 1 one column, 2 two columns (NewsApi.isWaterfallLayout). */
        public int cardType;
        public String listName;

        public ChannelConfig(int channelId, int cardType, String listName) {
            this.channelId = channelId;
            this.cardType = cardType;
            this.listName = listName;
        }
    }
}
