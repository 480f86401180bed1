/*
 * Reads push settings from push_global.prop, each with a hard-coded fallback: the push host, the
 * days before messages are deleted, and the token rebind interval in hours.
 */
package clean;

import android.text.TextUtils;

public class PushGlobalConfig {

    /**
     * 获取push推送host
     *
     * @return string
     */
    public static String getPushHost() {
        // The key is push_host1 or push_host2, depending on whether the current millisecond count
        // is even or odd, and the configured host is the default.
        String index = AppContextHolder.getProperty("push_global.prop", appendRandomSuffix("push_host", 2), PushManager.getConfig().getHost());
        String host = PushManager.getConfig().getHost();
        // The configured host overrides the property only when custom hosts are enabled and the
        // host is non-empty.
        if (PushManager.getConfig().isCustomHostEnabled() && !TextUtils.isEmpty(host)) {
            return host;
        } else {
            return index;
        }
    }

    /**
     * 获取消息删除时间
     *
     * @return day
     */
    public static int getMessageDeleteDays() {
        String days = AppContextHolder.getProperty("push_global.prop", "msg.del.day", null);
        if (!TextUtils.isEmpty(days)) {
            try {
                return Integer.valueOf(days);
            } catch (NumberFormatException e) {
            }
        }
        // Missing or non-integer values fall back to 30 days.
        return 30;
    }

    /**
     * 获取重新绑定token时间
     *
     * @return bind interval
     */
    public static int getBindInterval() {
        String days = AppContextHolder.getProperty("push_global.prop", "bind.interval", null);
        if (!TextUtils.isEmpty(days)) {
            try {
                return Integer.valueOf(days);
            } catch (Exception e) {
            }
        }
        return 8;
    }

    /**
     * 返回start到start+max-1之间的数，取决于当前时间
     *
     * @param max 取值个数
     * @param start 起始值
     * @return 计算结果
     */
    private static int randomInt(int max, int start) {
        // With max 2 and start 1, a time of 1000 gives 1000 % 2 + 1 = 1 and a time of 1001 gives
        // 2.
        return (int) (System.currentTimeMillis() % (max) + start);
    }

    private static String appendRandomSuffix(String str, int max) {
        return str + randomInt(max, 1);
    }
}
