package org.belrera.push;

import java.io.Serializable;

/**
 * One pushed news item: what its notification and its pop-up page show.
 */
public class PushInfo implements Serializable {
    public String title;
    public String content;
    public String imageUrl;
    public String bigImageUrl;
    public boolean video;
    /** When the push arrived, in ms; a stored push older than the configured age is dropped. */
    public long timestamp;
    public String notificationId;
    /** The article the push names; a tap on its page opens it. */
    public long contentId;

    public boolean isVideo() {
        return video;
    }
}
