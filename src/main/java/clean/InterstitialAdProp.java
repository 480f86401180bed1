/*
 * Reads interstitial settings from ba_in_ad.prop through AppConfig.getString and turns them into
 * switches, position ids and strategies keyed by an integer index. Indices 2 to 8 share the
 * back-home keys, index 9 uses the app-exit keys, and any other index yields an empty id or
 * strategy. Callers reach it through a lazily built singleton. Every log line is guarded by
 * debugEnabled.
 */
package clean;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class InterstitialAdProp {

    private static String TAG = "NormaAdProp";
    /**
     * False and never assigned in this class, so the Log.d calls are skipped.
     */
    private static boolean debugEnabled = false;

    private static String PROP_FILE = "ba_in_ad.prop";

    private static InterstitialAdProp instance = null;

    private InterstitialAdProp() {
    }

    public static InterstitialAdProp getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdProp.class) {
                if (instance == null) {
                    instance = new InterstitialAdProp();
                }
            }
        }
        return instance;
    }

    public boolean isNonStandardAnimEnabled() {
        // A missing key defaults to "0", so the switch is off unless the file stores exactly "1".
        String enable = AppConfig.getString(PROP_FILE, "n_s_a_e", "0");
        if (debugEnabled) {
            Log.d(TAG, "isNonStandardAnimEnable: enable = " + TextUtils.equals("1", enable));
        }
        return TextUtils.equals("1", enable) ? true : false;
    }

    /**
     * True when the value is "1", or when it is a comma list holding the index: "2,5,9" enables 2,
     * 5 and 9 but not 3. Entries must match exactly, so "2, 5" does not enable 5. A missing key
     * gives "", which splits to [""] and matches nothing.
     */
    public boolean isBackHomeAdEnabled(int index) {
        String enable = AppConfig.getString(PROP_FILE, "ba_ho_in_e", "");
        boolean res = false;
        if (TextUtils.equals("1", enable)) {
            res = true;
        } else {
            try {
                List<String> list = Arrays.asList(enable.split(","));
                res = list.contains(String.valueOf(index));
            } catch (Exception e) {
                if (debugEnabled) {
                    Log.d(TAG, "isBackHomeAdEnable: Exception", e);
                }
                res = false;
            }
        }
        if (debugEnabled) {
            Log.d(TAG, "isBackHomeAdEnable: enable = " + res);
        }
        return res;
    }

    public boolean isAppExitAdEnabled() {
        // Defaults to "1", so the exit ad is on unless the file stores another value.
        String enable = AppConfig.getString(PROP_FILE, "ex_app_in_e", "1");
        if (TextUtils.equals("1", enable)) {
            if (debugEnabled) {
                Log.d(TAG, "isAppExitEnable: true");
            }
            return true;
        }
        if (debugEnabled) {
            Log.d(TAG, "isAppExitEnable: false");
        }
        return false;
    }

    /**
     * Index 9 falls back to a fixed default id when its key is absent; indices 2 to 8 fall back to
     * "".
     */
    public String getAdPositionId(int index) {
        String defaultID = "";
        String propKey = "";
        switch (index) {
            case 2: // 返回首页插屏广告
                propKey = "ba_ho_in_pos";
                break;
            case 3: // 返回首页插屏广告
                propKey = "ba_ho_in_pos";
                break;
            case 4: // 返回首页插屏广告
                propKey = "ba_ho_in_pos";
                break;
            case 5: // 返回首页插屏广告
                propKey = "ba_ho_in_pos";
                break;
            case 6: // 返回首页插屏广告
                propKey = "ba_ho_in_pos";
                break;
            case 7: // 返回首页插屏广告
                propKey = "ba_ho_in_pos";
                break;
            case 8: // 返回首页插屏广告
                propKey = "ba_ho_in_pos";
                break;
            case 9: // 应用退出插屏广告
                propKey = "ex_ap_in_pos";
                defaultID = "YOUR_EXIT_AD_POSITION_ID";
                break;
        }
        // Indices outside 2 to 9 leave propKey empty and return "" without reading the file.
        if (TextUtils.isEmpty(propKey)) {
            if (debugEnabled) {
                Log.d(TAG, "getAdPositionId: propKey is empty");
            }
            return "";
        }
        String pos = AppConfig.getString(PROP_FILE, propKey, defaultID);
        if (debugEnabled) {
            Log.d(TAG, "getAdPositionId: pos=" + pos);
        }
        return pos;
    }

    /**
     * Uses the same index mapping as getAdPositionId but has no default, so an absent key gives
     * "".
     */
    public String getAdStrategy(int index) {
        String propKey = "";
        switch (index) {
            case 2: // 返回首页插屏广告
                propKey = "ba_ho_in_str";
                break;
            case 3: // 返回首页插屏广告
                propKey = "ba_ho_in_str";
                break;
            case 4: // 返回首页插屏广告
                propKey = "ba_ho_in_str";
                break;
            case 5: // 返回首页插屏广告
                propKey = "ba_ho_in_str";
                break;
            case 6: // 返回首页插屏广告
                propKey = "ba_ho_in_str";
                break;
            case 7: // 返回首页插屏广告
                propKey = "ba_ho_in_str";
                break;
            case 8: // 返回首页插屏广告
                propKey = "ba_ho_in_str";
                break;
            case 9: // 应用退出插屏广告
                propKey = "ex_ap_in_str";
                break;
        }
        if (TextUtils.isEmpty(propKey)) {
            if (debugEnabled) {
                Log.d(TAG, "getAdStrategy: propKey is empty");
            }
            return "";
        }
        String strategy = AppConfig.getString(PROP_FILE, propKey, "");
        if (debugEnabled) {
            Log.d(TAG, "getAdStrategy: str=" + strategy);
        }
        return strategy;
    }
}
