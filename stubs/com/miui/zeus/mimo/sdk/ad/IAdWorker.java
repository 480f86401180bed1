// Stand-in for the Xiaomi MIMO ad SDK's ad worker (splash, interstitial, feed and template ads).
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void load(String placementId) throws Exception;

    void load(String placementId, int count) throws Exception;

    void loadAndShow(String placementId) throws Exception;

    void show() throws Exception;

    boolean isReady() throws Exception;

    void recycle() throws Exception;
}
