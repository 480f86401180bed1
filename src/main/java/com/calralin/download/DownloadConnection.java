package com.calralin.download;

import com.kwai.filedownloader.services.c;

/**
 * The connections of the SDK's file downloader; the UC host's downloads go through its proxy mode.
 */
public class DownloadConnection {

    public static class Creator implements c.ConnectionCreator {
        private final boolean ucProxy;

        public Creator(boolean ucProxy) {
            this.ucProxy = ucProxy;
        }
    }
}
