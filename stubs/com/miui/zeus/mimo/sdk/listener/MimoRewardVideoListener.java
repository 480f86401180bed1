// Stand-in for the Xiaomi MIMO ad SDK's rewarded video listener.
package com.miui.zeus.mimo.sdk.listener;

public interface MimoRewardVideoListener extends MimoAdListener {
}
