/*
 * Turns a measured ping latency into user-facing strings from app resources: a quality label and a
 * speed-up percentage. Both methods read strings through the context from AppContextHolder and are
 * reached via the singleton from getInstance, created lazily by Holder. A latency of exactly 0
 * means no network in both, and a negative latency falls into the below-10 case.
 */
package clean;

import com.miletix.filesgo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NetworkStatusHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static NetworkStatusHelper instance = new NetworkStatusHelper();
    }

    private NetworkStatusHelper() {
    }

    public static NetworkStatusHelper getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24699, new Class[0], NetworkStatusHelper.class);
        if (proxy.isSupported) {
            return (NetworkStatusHelper) proxy.result;
        }
        return Holder.instance;
    }

    /**
     * 获取网络加速提升的百分比文案
     * <p>
     * 延时为0：无网络
     * 延时小于10：提升 5% 起
     * 其余：提升 10% 起
     * 具体数值由当前时间与 scanNum 算出
     */
    public String getSpeedUpText(float time, int scanNum) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Float.valueOf(time), Integer.valueOf(scanNum)}, this, changeQuickRedirect, false, 24701, new Class[]{Float.TYPE, Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The percentage is pseudo-random: the last two digits of the clock in milliseconds,
        // scaled by scanNum, tripled and masked to 0..31; the mask keeps it in that range even if
        // scanNum is negative or the product overflows.
        int rand = (int) (System.currentTimeMillis() % 100L);
        rand = rand * scanNum / 100;
        rand = rand * 3 & 31;
        if (time == 0.0f) {
            return AppContextHolder.getContext().getResources().getString(R.string.no_network);
        }
        if (time < 10.0f) {
            // Masking with 21 leaves only 0, 1, 4, 5, 16, 17, 20 or 21, so this branch yields 5 to
            // 26 and the one below 10 to 31; clock remainder 40 and scanNum 50 give 20, then 60 &
            // 31 = 28, 28 & 21 = 20, and 25 here.
            int speedUpRate = (rand & 21) + 5;
            return AppContextHolder.getContext().getResources().getString(R.string.speed_up_network, speedUpRate + "") + "%";
        }
        int speedUpRate = (rand & 21) + 10;
        return AppContextHolder.getContext().getResources().getString(R.string.speed_up_network, speedUpRate + "") + "%";
    }

    /**
     * 当ping延时：
     * 0：提示检查网络
     * <10ms：网络质量好
     * 其余：network_fine
     *
     * @param time
     * @return
     */
    public String getNetworkStatusText(float time) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Float.valueOf(time)}, this, changeQuickRedirect, false, 24702, new Class[]{Float.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String tip;
        if (time == 0.0f) {
            tip = AppContextHolder.getContext().getResources().getString(R.string.check_network_tip);
        } else if (time < 10.0f) {
            tip = AppContextHolder.getContext().getResources().getString(R.string.network_good);
        } else if (time >= 10.0f && time < 50.0f) {
            tip = AppContextHolder.getContext().getResources().getString(R.string.network_fine);
        } else {
            tip = AppContextHolder.getContext().getResources().getString(R.string.network_fine);
        }
        return tip;
    }
}
