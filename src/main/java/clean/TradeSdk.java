package clean;

import android.app.Application;
import android.content.Context;

import java.util.Arrays;

/**
 * The trade (ad placement) module of the main process: keeps the context its placements use and
 * starts the mediation with its network adapters.
 */
public class TradeSdk {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
        HulkSdk.init((Application) ctx.getApplicationContext(), new SdkConfig.Builder()
                .setNetworks(Arrays.asList(
                        "org.lorvaria.mediation.xiaomi.adapter.XiaomiSplashAd",
                        "org.lorvaria.mediation.xiaomi.adapter.XiaoMiNativeFeedAd",
                        "org.lorvaria.mediation.xiaomi.adapter.XiaomiTemplateNativeAd",
                        "org.lorvaria.mediation.xiaomi.adapter.XiaoMiInterstitialAd",
                        "org.lorvaria.mediation.xiaomi.adapter.XiaoMiRewardAd"))
                .build());
    }
}
