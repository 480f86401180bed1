/*
 * Initializes the InMobi SDK once per process through a synchronized static entry point. The
 * account id is taken first from MediationConfig and, if empty, from manifest meta-data under
 * APP_KEY. The resolved key is cached in a static field, so later calls reuse it.
 */
package org.lorvaria.mediation.inmobi.adapter;

import android.content.Context;
import android.text.TextUtils;

import clean.BaseInterstitialAd;
import clean.ManifestUtils;
import clean.MediationConfig;

import com.inmobi.sdk.InMobiSdk;

public class InmobiStatic {

    public static final String APP_KEY = "com.inmobi.ads.account.id";
    public static boolean isInitSDK = false;
    public static BaseInterstitialAd mInmobiInterstitial;
    private static final String TAG ="Hulk.InmobiRewardAd";
    private static String inmobiAccountKey;
    private static final boolean DEBUG = false;

    /**
     * Returns early on a null context or after a successful init. A Throwable from key lookup or
     * InMobiSdk.init is swallowed and leaves isInitSDK false, so a later call tries again.
     */
    public static synchronized void initSDK(Context context) {
        try {
            if (context == null) {
                return;
            }
            if (isInitSDK) {
                return;
            }
            if (TextUtils.isEmpty(inmobiAccountKey)) {
                getInMobiKey(context);
            }
            InMobiSdk.init(context, inmobiAccountKey);
            isInitSDK = true;

        } catch (Throwable e) {
        }
    }

    private static void getInMobiKey(Context context) {
        if (TextUtils.isEmpty(inmobiAccountKey)) {
            inmobiAccountKey = MediationConfig.getInstance(context).getInmobiAccountId();
            if (TextUtils.isEmpty(inmobiAccountKey)) {
                // fall back to the account id declared in the manifest meta-data
                inmobiAccountKey = ManifestUtils.getMetaData(context, APP_KEY);
            }
        }
    }

}
