/*
 * Plain holder of one video's profile, entry action, ID, click time and extra stats.
 */
package com.kwai.video.ksvodplayerkit;

public class KSVodVideoContext {
    public String mVideoProfile;
    public String mEnterAction;
    public String mVideoId;
    public long mClickTime;
    public String mExtra;
}
