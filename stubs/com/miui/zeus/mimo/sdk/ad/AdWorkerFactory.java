// Stand-in for the Xiaomi MIMO ad SDK's worker factory: every load answers "no ad" on the main looper.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        return new NoAdWorker(listener);
    }

    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String placementId, AdType type) {
        return new NoAdWorker(null);
    }

    private static class NoAdWorker implements IAdWorker, IRewardVideoAdWorker {
        private MimoAdListener listener;

        NoAdWorker(MimoAdListener listener) {
            this.listener = listener;
        }

        private void noAd() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdFailed("no ad");
                    }
                }
            });
        }

        @Override
        public void setListener(MimoRewardVideoListener listener) {
            this.listener = listener;
        }

        @Override
        public void load() {
            noAd();
        }

        @Override
        public void load(String placementId) {
            noAd();
        }

        @Override
        public void load(String placementId, int count) {
            noAd();
        }

        @Override
        public void loadAndShow(String placementId) {
            noAd();
        }

        @Override
        public void show() {
        }

        @Override
        public boolean isReady() {
            return false;
        }

        @Override
        public void recycle() {
        }
    }
}
