// Stand-in for the Xiaomi ad SDK's ad type.
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_SPLASH,
    AD_INTERSTITIAL,
    AD_STANDARD_NEWSFEED,
    AD_TEMPLATE,
    AD_REWARDED_VIDEO
}
