// Stand-in for the Xiaomi MIMO ad SDK's ad listener.
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {
    void onAdFailed(String message);

    void onAdLoaded(int count);
}
