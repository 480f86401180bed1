// Stand-in for the Kwai ad SDK's bundled FileDownloader: its init settings (the custom maker).
package com.kwai.filedownloader.services;

public class c {

    /** A factory of the downloader's connections. */
    public interface ConnectionCreator {
    }

    public static class a {
        public int maxNetworkThreadCount;
        public ConnectionCreator connectionCreator;

        public a a(int maxNetworkThreadCount) {
            this.maxNetworkThreadCount = maxNetworkThreadCount;
            return this;
        }

        public a a(ConnectionCreator creator) {
            this.connectionCreator = creator;
            return this;
        }
    }
}
