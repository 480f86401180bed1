/*
 * Chooses the card a result page shows after a feature finishes, keeping its rotation state in
 * DefaultSharedPrefs and in a few singleton fields. nextCard drives each pick in this order: it
 * stamps the source page's use time, applies the periodic reset, reads the page's preferred order
 * from PropConfig, and matches it against the persisted pending sequence and the shown list.
 * tryCard gates each candidate by a cooldown tied to its feature page and by a device check. The
 * first hit leaves the pending sequence and joins the shown list. Otherwise getSafeCard rotates a
 * fixed pool, and recordCardShow fills StatsParams for analytics.
 */
package com.miletix.filesgo.ui.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import clean.PropConfig;
import clean.ScreenAnalytics;
import clean.AntivirusResultItem;
import clean.AvDatabase;
import clean.AvManagerFacade;
import clean.BatteryInfo;
import clean.BatterySaverResultItem;
import clean.BoostMemoryResultItem;
import clean.CpuCoolerResultItem;
import clean.FacebookResultItem;
import clean.JunkCleanTime;
import clean.JunkFileCard;
import clean.MemoryInfo;
import clean.NotifyCleanerCard;
import clean.NotificationAccess;
import clean.DefaultSharedPrefs;
import clean.StorageInfo;
import clean.DensityUtils;
import clean.WhatsAppResultItem;

import com.miletix.filesgo.R;
import clean.PackageChecker;
import com.miletix.filesgo.utils.StatsParams;
import com.talleren.lib.cpu.CpuThermalHelper;
import com.talleren.lib.permission.ui.PermissionGuideManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Picks the card shown on a result page. Its state lives in DefaultSharedPrefs: the cards still pending,
 * the cards already shown, reset and use times, and the position in the fallback rotation.
 */
public class ResultDataManager {

    /**
     * Gates every Log.d call in this class; no other behaviour depends on it.
     */
    private boolean debugLog = false;
    /**
     * Package name passed to PackageChecker for card 8 and appended to page 306's use-time key,
     * which is the same key isInCooldown builds for card type 8.
     */
    private String whatsappPackage = "com.whatsapp";

    /**
     * Card types 1 to 9 in base order, used as the PropConfig default for each page and as the
     * pending sequence rebuilt when the stored one runs out.
     */
    private final String defaultSequence = "1,2,3,4,5,6,7,8,9";

    /**
     * Set only by getSafeCard and read then cleared by recordCardShow, so it marks just the single
     * pick that follows a fallback.
     */
    private boolean fallbackMode;// 保底序列弹出来的
    /**
     * Pool of card types that createCard builds without any device check; getSafeCard walks it in
     * rotation.
     */
    private final int[] safeSequence = new int[]{1, 4, 5, 6};// 保底序列
    /**
     * Both install flags are refreshed by refreshInstalledPackages on every filterSequence call
     * and read only there.
     */
    private boolean whatsappInstalled = false;
    private boolean facebookInstalled = false;
    private boolean packagesUnchecked = true;

    /**
     * Private so Holder's instance is the only one, which lets these fields carry over between
     * nextCard calls.
     */
    private ResultDataManager() {

    }

    /**
     * The instance is created when Holder is first loaded, on the first getInstance call.
     */
    public static class Holder {
        private static final ResultDataManager instance = new ResultDataManager();
    }

    public static ResultDataManager getInstance() {
        return Holder.instance;
    }

    /**
     * 获取下一张结果卡片
     * eg1: 来自垃圾清理的结果 ->去获取通用结果卡下一张要展示的卡片
     */
    public ResultItem nextCard(Context context, int fromPage) {
        // A null context or negative page returns null before any state is written. A page code
        // with no branch in getSequenceForType yields an empty order, so the loop finds nothing
        // and the fallback pool supplies the card.
        if (context == null || fromPage < 0) {
            return null;
        }

        ResultItem ret = null;

        sequenceStarted = true;

        // 记录使用时间
        recordUseTime(context, fromPage);

        // Runs after the use time is stamped and before the sequence is read, so a due reset
        // empties the pending and shown lists for this very pick.
        resetIfNeeded(context);

        String cloudSequence = getSequenceForType(context, fromPage);
        if (debugLog) {
            Log.d("ResultDataManager", "当前结果页面的云控顺序: " + cloudSequence);
        }
        // Types in the order this page prefers them; the loop follows this order, not the pending
        // one.
        List<String> cloudList = Arrays.asList(cloudSequence.split(","));

        // Types still owed in the current cycle, already filtered for installed apps and
        // notification support.
        String sequence = getSequence(context);

        if (debugLog) {
            Log.d("ResultDataManager", "需要执行的序列: " + sequence);
        }
        List<String> sequenceList = Arrays.asList(sequence.split(","));

        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and the
        // remove below would throw.
        List<String> newSequenceList = new ArrayList<>();
        newSequenceList.addAll(sequenceList);

        // Null when nothing has been shown since the last reset, which skips the shown check.
        String[] shownCards = getShownCards(context);
        List<String> shownList = null;
        if (shownCards != null) {
            shownList = Arrays.asList(shownCards);
        }

        // 遍历云控序列，只把在 sequenceList 和 云控列表中共同命中的卡片拿出来展示
        // 不在云控列表中的直接跳过
        for (String s : cloudList) {
            int type = 0;
            try {
                // A non-numeric entry, including the lone empty string from an empty order, is
                // skipped rather than ending the pick.
                type = Integer.parseInt(s);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            // A type is tried only if it is in the page order, not yet shown and still pending;
            // e.g. order 4,1,5 with pending 1,5 and shown 4 tries 1 first.
            if (shownList != null && shownList.contains(s)) {
                if (debugLog) {
                    Log.d("ResultDataManager", "已经显示过不显示了: " + s);
                }
                continue;
            }

            if (!newSequenceList.contains(s)) {
                if (debugLog) {
                    Log.d("ResultDataManager", "当前结果页云控没有 直接跳过: " + s);
                }
                continue;
            }

            // Passes the source page so cards 8 and 9 can require page 303; null means the
            // cooldown or the device check failed, and the next type is tried.
            ret = tryCard(context, type, fromPage);
            if (ret != null) {
                // 如果命中一个要正式展示的卡片，就从剩余的序列列表中移除
                newSequenceList.remove(s);
                // 记录已经展示过的
                addShownCard(context, s);
                break;
            }
        }

        // getSafeCard returns a card here: its pool holds four distinct types, at most one is
        // excluded, and its loop visits at least four consecutive positions.
        if (ret == null) {
            if (debugLog) {
                Log.d("ResultDataManager", "无法命中序列只能走保底序列: ");
            }
            // 如果一个合法卡片都没有命中，只能根据抽样序列去展示保底
            ret = getSafeCard(context, fromPage);
        } else {
            // 保存剩余还没有展示的序列

            if (newSequenceList.size() > 0) {
                // Joins the remaining types with commas and no trailing comma, e.g. [5, 6, 7]
                // becomes "5,6,7".
                String newSequence = "";

                for (int i = 0; i < newSequenceList.size(); i++) {
                    if (i == newSequenceList.size() - 1) {
                        newSequence += newSequenceList.get(i);
                    } else {
                        newSequence += newSequenceList.get(i) + ",";
                    }
                }
                if (debugLog) {
                    Log.d("ResultDataManager", "这是还没有有使用的序列: " + newSequence);
                }
                saveSequence(context, newSequence);
            } else {
                // An empty pending key makes the next getSequence rebuild it from defaultSequence.
                clearSequence(context);
                if (debugLog) {
                    Log.d("ResultDataManager", "所有的序列都已经走完了下次需要重新过去序列了: ");
                }
            }
        }

        // 上报飞点 包含 保底的
        recordCardShow(ret.getCardType());
        // recordCardShow has just set cardName and fallbackFlag, which this event reads.
        ScreenAnalytics.logEvent(StatsParams.cardName, "BigCard", StatsParams.fromSource, StatsParams.fallbackFlag);
        return ret;
    }

    /**
     * Maps the card type to its analytics name; the fallback flag becomes "1" only for the four
     * pool types and only when getSafeCard produced this pick.
     */
    private void recordCardShow(int cardType) {
        // Reset first so a flag from an earlier pick never carries into this one.
        StatsParams.fallbackFlag = "0";

        switch (cardType) {
            case 1: {
                if (fallbackMode) {
                    StatsParams.fallbackFlag = "1";
                }
                StatsParams.cardName = "AntiVirusCardShow";
            }
            break;

            case 4: {
                if (fallbackMode) {
                    StatsParams.fallbackFlag = "1";
                }
                StatsParams.cardName = "JunkFileCardShow";
            }
            break;

            case 5: {
                if (fallbackMode) {
                    StatsParams.fallbackFlag = "1";
                }
                StatsParams.cardName = "MemoryBoostCardShow";
            }
            break;

            case 6: {
                if (fallbackMode) {
                    StatsParams.fallbackFlag = "1";
                }
                StatsParams.cardName = "CPUCoolerCardShow";
            }
            break;

            case 2: {
                StatsParams.cardName = "NotifyCleanerCardShow";
            }
            break;

            case 7: {
                StatsParams.cardName = "ChargingAssistantCardShow";
            }
            break;

            case 8: {
                StatsParams.cardName = "WhatAppCleanCardShow";
            }
            break;

            case 9: {
                StatsParams.cardName = "FacebookCleanCardShow";
            }
            break;
        }

        // 用完及时重置状态
        fallbackMode = false;
    }

    /**
     * 获取通用结果页当前应该展示的序列
     */
    private String getSequence(Context context) {
        // 获取 shared 中当前要展示的通用序列
        String sequence = DefaultSharedPrefs.getString(context.getApplicationContext(), "key_should_show_result_list_card", "");

        // 检查序列中是否还有没有过期的
        if (!TextUtils.isEmpty(sequence)) {
            // Re-filtered because an app may have been removed or notification support changed
            // since the sequence was saved; the filtered value is not written back here.
            sequence = filterSequence(context, sequence);
        }

        // 如果是个空的序列 代表当前序列已经走完了
        // 给予一个默认的
        if (TextUtils.isEmpty(sequence)) {
            // Rebuilt from the full default, filtered and saved; if filtering drops every type,
            // the empty string is saved and returned.
            sequence = filterSequence(context, defaultSequence);
            saveSequence(context, sequence);
        }

        return sequence;
    }

    private boolean sequenceStarted;

    /**
     * 清空当前要执行的序列
     */
    private void clearSequence(Context context) {
        // Writes an empty string, which getSequence treats as an exhausted cycle.
        DefaultSharedPrefs.putString(context.getApplicationContext(), "key_should_show_result_list_card", "");
    }

    /**
     * 更新当前要执行的序列
     */
    private void saveSequence(Context context, String sequence) {
        if (TextUtils.isEmpty(sequence)) {
            DefaultSharedPrefs.putString(context, "key_should_show_result_list_card", sequence);
        }
        DefaultSharedPrefs.putString(context, "key_should_show_result_list_card", sequence);
    }

    /**
     * 传入是原始序列 需要把不合法的卡片排除在外
     */
    private String filterSequence(Context context, String sequence) {
        // The result is built by joining survivors, so an input with no surviving type returns "".
        String ret = "";

        if (debugLog) {
            Log.d("ResultDataManager", "过滤序列: " + sequence);
            Log.d("ResultDataManager", "应用锁的状态: " + DefaultSharedPrefs.getBoolean(context.getApplicationContext(), "key_user_manual_close_applock", false));
        }

        // 刷新一下应用安装状态
        refreshInstalledPackages(context);

        List<String> sequenceList = Arrays.asList(sequence.split(","));
        List<String> newList = new ArrayList<>();
        // 这一步 防止 java.lang.UnsupportedOperationException
        newList.addAll(sequenceList);

        // An explicit iterator lets entries be removed while walking the list.
        Iterator<String> iterator = newList.iterator();

        while (iterator.hasNext()) {
            String next = iterator.next();
            int type = 0;
            try {
                type = Integer.parseInt(next);
            } catch (Exception e) {
                e.printStackTrace();
                // A non-numeric entry is neither checked nor removed and stays in the output.
                continue;
            }

            // whatapss 未安装
            if (type == 8) {
                // Card 8 is dropped while WhatsApp is missing; the first time, its last-show time
                // goes from -1 to 0, so isStaleCard later holds the card back for a week after
                // install instead of showing it at once.
                long lastShowWhatsapp = DefaultSharedPrefs.getLong(context.getApplicationContext(), "key_result_card_last_show_whatsapp", -1L);
                if (!whatsappInstalled) {
                    if (lastShowWhatsapp == -1) {
                        DefaultSharedPrefs.putLong(context.getApplicationContext(), "key_result_card_last_show_whatsapp", 0L);
                    }
                    if (debugLog) {
                        Log.d("ResultDataManager", "删除whatapps:");
                    }
                    iterator.remove();
                    continue;
                }
            }

            // facebook未安装
            if (type == 9 && !facebookInstalled) {
                // Same handling for card 9 and the Facebook app, with its own key.
                long lastShowFacebook = DefaultSharedPrefs.getLong(context.getApplicationContext(), "key_result_card_last_show_facebook", -1L);
                if (!facebookInstalled) {
                    if (lastShowFacebook == -1) {
                        DefaultSharedPrefs.putLong(context.getApplicationContext(), "key_result_card_last_show_facebook", 0L);
                    }
                    if (debugLog) {
                        Log.d("ResultDataManager", "删除facebook: ");
                    }
                    iterator.remove();
                    continue;
                }
            }

            // 通知栏清理未开启
            if (type == 2) {
                // Card 2 is dropped when DensityUtils.isSupported(true) is false or
                // NotificationAccess reports the card disabled.
                if (!DensityUtils.isSupported(true) || NotificationAccess.isCardDisabled(context)) {
                    if (debugLog) {
                        Log.d("ResultDataManager", "删除通知栏清理 ");
                    }
                    iterator.remove();
                }
            }
        }

        // Joins survivors, e.g. "1,2,8,9" with WhatsApp missing becomes "1,2,9".
        if (newList.size() > 0) {
            for (int i = 0; i < newList.size(); i++) {
                if (i == newList.size() - 1) {
                    ret += newList.get(i);
                } else {
                    ret += newList.get(i) + ",";
                }
            }
        }

        return ret;
    }

    /**
     * 记录当前已经展示过的卡片 用于下次过滤
     */
    private void addShownCard(Context context, String s) {
        if (debugLog) {
            Log.d("ResultDataManager", "添加已经展示的卡片: " + s);
        }
        // Only resetIfNeeded clears this list, so even a rebuilt pending sequence skips every type
        // shown since the last reset.
        String shownStr = DefaultSharedPrefs.getString(context, "key_has_show_result_list_card", "");
        if (!TextUtils.isEmpty(shownStr)) {
            shownStr += "," + s;
        } else {
            shownStr = s;
        }
        DefaultSharedPrefs.putString(context, "key_has_show_result_list_card", shownStr);
    }

    /**
     * 清空展示过的卡片信息
     */
    private void clearShownCards(Context context) {
        DefaultSharedPrefs.putString(context, "key_has_show_result_list_card", "");
    }

    /**
     * 获取当前展示过的卡片合集
     */
    private String[] getShownCards(Context context) {
        // Returns null rather than an empty array when nothing was shown, which nextCard checks
        // for.
        String shownStr = DefaultSharedPrefs.getString(context, "key_has_show_result_list_card", "");
        if (TextUtils.isEmpty(shownStr)) {
            if (debugLog) {
                Log.d("ResultDataManager", "当前没有展示过序列: ");
            }
            return null;
        }
        if (debugLog) {
            Log.d("ResultDataManager", "已经展示过的序列: " + shownStr);
        }
        return shownStr.split(",");
    }

    /**
     * 检查24小时刷新逻辑
     */
    private void resetIfNeeded(Context context) {
        if (debugLog) {
            Log.d("ResultDataManager", "检查是否重置序列: ");
        }
        long lastClearTime = DefaultSharedPrefs.getLong(context.getApplicationContext(), "key_last_common_result_reset_time", -1L);
        // The first call only stores a start time, so no reset happens until a full interval has
        // passed after it.
        if (lastClearTime == -1) {
            // 第一次 就触发了 保存一个时间
            DefaultSharedPrefs.putLong(context.getApplicationContext(), "key_last_common_result_reset_time", System.currentTimeMillis());
            return;
        }

        // Interval in milliseconds, default 24 hours; a negative value falls back to 24 hours, and
        // 0 resets on every call.
        long duration = PropConfig.getLong(context, "common_result_priority.prop", "reset_time_gap", 24 * 60 * 60 * 1000L);

        if (duration < 0) {
            duration = 24 * 60 * 60 * 1000L;
        }

        if (System.currentTimeMillis() - lastClearTime >= duration) {
            if (debugLog) {
                Log.d("ResultDataManager", "时间到了全部触发重置逻辑: ");
            }
            // 触发当前序列重置逻辑
            clearSequence(context);
            // Clears both lists and restarts the interval, so every type becomes eligible again
            // and the pending sequence is rebuilt on the next getSequence.
            clearShownCards(context);
            DefaultSharedPrefs.putLong(context.getApplicationContext(), "key_last_common_result_reset_time", System.currentTimeMillis());
        }
    }

    // 进入p11-p14序列 记录下位置
    private ResultItem getSafeCard(Context context, int fromPage) {
        if (debugLog) {
            Log.d("ResultDataManager", "进入p11-p14序列:也就是保底的 ");
        }

        ResultItem ret = null;

        int i = -1;
        // Holds the card type of the feature just used, so the pool skips it; pages without a
        // branch leave -1 and exclude nothing.
        int fromBusinessPage = -1;

        // 过滤掉用户当前使用的功能
        switch (fromPage) {
            case 302: {
                fromBusinessPage = 6;
            }
            break;
            case 303: {
                fromBusinessPage = 4;
            }
            break;
            case 305: {
                fromBusinessPage = 1;
            }
            break;
            case 307: {
                fromBusinessPage = 5;
            }
            break;
        }

        // Read by recordCardShow to flag this pick as a fallback.
        fallbackMode = true;

        // 从上次读取的下标的下一个开始
        i = DefaultSharedPrefs.getInt(context.getApplicationContext(), "key_last_common_result_safe_index", -1) + 1;

        // Resumes after the last stored index (0 to 3), so i starts between 0 and 4, and the bound
        // of twice the pool length lets the walk wrap once. E.g. stored 3 and page 303 (exclude
        // 4): i=4 gives index 0, type 1, storing 0; next time index 1 is type 4, skipped, so type
        // 5 follows.
        while (true) {// 这是保底序列的处理

            // 循环的退出条件
            if (i >= safeSequence.length * 2) {
                break;
            }

            // 保证类型里面的坐标在 小于 保底序列的长度之内
            int index = i % safeSequence.length;
            if (safeSequence[index] != fromBusinessPage) {
                // 记录当前保底池要展示哪个
                ret = createCard(safeSequence[index]);
                // 更新进度
                DefaultSharedPrefs.putInt(context.getApplicationContext(), "key_last_common_result_safe_index", index);
                break;
            }
            i++;
        }
        return ret;
    }

    /**
     * Builds a pool card without checks; any other type gets the antivirus card.
     */
    private ResultItem createCard(int cardType) {
        switch (cardType) {
            case 1:
                return new AntivirusResultItem();
            case 4:
                return new JunkFileCard();
            case 5:
                return new BoostMemoryResultItem();
            case 6:
                return new CpuCoolerResultItem();
            default:
                return new AntivirusResultItem();
        }
    }

    /**
     * 根据业务不同 获取不同的序列
     */
    private String getSequenceForType(Context context, int fromPage) {
        // Each feature page reads its own order key; pages without a branch return "", which
        // nextCard cannot parse, so they go to the fallback pool.
        String ret = "";

        switch (fromPage) {
            case 308: {
                ret = PropConfig.getString(context, "common_result_priority.prop", "notification_result_show",
                    defaultSequence);
            }
            break;

            case 303: {
                ret = PropConfig.getString(context, "common_result_priority.prop", "rubbish_result_show",
                    defaultSequence);
            }
            break;

            case 302: {
                ret = PropConfig.getString(context, "common_result_priority.prop", "cpu_result_show", defaultSequence);
            }
            break;

            case 304: {
                ret = PropConfig.getString(context, "common_result_priority.prop", "battery_saver_result_show",
                    defaultSequence);
            }
            break;

            case 305: {
                ret = PropConfig.getString(context, "common_result_priority.prop", "antivirus_result_show",
                    defaultSequence);
            }
            break;

            case 307: {
                ret = PropConfig.getString(context, "common_result_priority.prop", "booster_result_show",
                    defaultSequence);
            }
            break;
        }
        return ret;
    }

    /**
     * Queries PackageChecker on every call, so install changes are seen at the next filter.
     */
    private void refreshInstalledPackages(Context context) {
        whatsappInstalled = PackageChecker.isInstalled(context, whatsappPackage);
        facebookInstalled = PackageChecker.isInstalled(context, "com.facebook.katana");
        packagesUnchecked = false;
    }

    /**
     * The third parameter holds the source page code from nextCard, which cards 8 and 9 compare
     * with 303. The cooldown is checked first, and types with no branch below return null.
     */
    private ResultItem tryCard(Context context, int type, int fromBusinessPage) {
        // 基础冷却逻辑
        if (isInCooldown(context, type)) {
            if (debugLog) {
                Log.d("ResultDataManager", "30分钟之内用过: " + type);
            }
            return null;
        }

        ResultItem ret = null;
        switch (type) {
            case 1: {
                if (needsAntiVirusScan(context)) {
                    ret = new AntivirusResultItem();
                }
            }
            break;

            case 4: {
                if (needsJunkClean(context)) {
                    ret = new JunkFileCard();
                }
            }
            break;

            case 5: {
                if (needsMemoryBoost(context)) {
                    ret = new BoostMemoryResultItem();
                }
            }
            break;

            case 6: {
                if (needsCpuCool(context)) {
                    ret = new CpuCoolerResultItem();
                }
            }
            break;

            case 2: {
                // Offered when the notification listener permission is missing or
                // NotificationAccess reports the feature off.
                if (!PermissionGuideManager.checkPermissions(context, "enabled_notification_listeners")
                    || !NotificationAccess.isEnabled(context)) {
                    ret = new NotifyCleanerCard();
                }
            }
            break;

            case 7: {
                if (needsChargingAssist(context)) {
                    BatterySaverResultItem item = new BatterySaverResultItem();
                    // Sets the button label to the start string.
                    item.buttonText = context.getString(R.string.start_str);
                    ret = item;
                }
            }
            break;

            case 8: {
                if (needsWhatsAppClean(context, fromBusinessPage)) {
                    ret = new WhatsAppResultItem();
                }
            }
            break;

            case 9: {
                if (needsFacebookClean(context, fromBusinessPage)) {
                    ret = new FacebookResultItem();
                }
            }
            break;
        }

        return ret;
    }

    private boolean needsAntiVirusScan(Context context) {
        // A scan state of 0 qualifies at once; any other state qualifies only once the last scan
        // is older than the configured days.
        int antivirusScanState = AvManagerFacade.getScanState(context);

        if (debugLog) {
            Log.d("ResultDataManager", "当前杀毒状态 " + antivirusScanState);
        }

        if (antivirusScanState != 0) {
            long gap = System.currentTimeMillis() - AvDatabase.getLastScanTime();

            // 超过配置的天数就需要杀毒
            int day = PropConfig.getInt(context, "common_result_priority.prop", "av_gap_day", 5);

            // At least one day; with the default 5 the gap must exceed 432,000,000 ms.
            if (day < 1) {
                day = 1;
            }

            return gap > day * 24 * 60 * 60 * 1000L;
        }

        return true;
    }

    private boolean needsCpuCool(Context context) {
        float temperature = 0;
        try {
            // A failure leaves the temperature at 0, which never exceeds the threshold, so the
            // card is not offered.
            temperature = CpuThermalHelper.getInstance(context).getTemperature();
        } catch (Exception e) {

        }

        int agvTemp = PropConfig.getInt(context, "common_result_priority.prop", "cpu_temp", 56);

        // The threshold is the configured value but not below 50; e.g. 56.5 qualifies against the
        // default 56, and a configured 40 is raised to 50.
        return temperature > (agvTemp >= 50 ? agvTemp : 50);
    }

    private boolean needsChargingAssist(Context context) {
        boolean ret = false;

        try {
            BatteryInfo.State info = BatteryInfo.getState(context.getApplicationContext());

            int batteryNum = PropConfig.getInt(context, "common_result_priority.prop", "battery_num", 50);

            // Capped at 60, so a configured 80 still needs the level under 60; the default 50
            // offers the card at 49 or below.
            batteryNum = batteryNum > 60 ? 60 : batteryNum;

            // A null state or any thrown error leaves ret false.
            if (info != null && info.level < batteryNum) {
                ret = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ret;
    }

    private boolean needsMemoryBoost(Context context) {
        boolean ret = false;
        try {
            float memTotal = MemoryInfo.getTotal();
            float memAvail = MemoryInfo.getAvailable();
            // Used share of RAM in whole percent; e.g. 4096 total and 1024 available gives 75.
            int percent = (int) ((memTotal - memAvail) / memTotal * 100);

            int ramPercent = PropConfig.getInt(context, "common_result_priority.prop", "memory_num", 60);

            // Floor of 60, so 75 beats the default, and a configured 40 still needs more than 60.
            ramPercent = ramPercent >= 60 ? ramPercent : 60;

            if (percent > ramPercent) {
                ret = true;
            } else {
                ret = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ret;
    }

    private boolean needsJunkClean(Context context) {
        // 判断时间

        long lastCleanTime = JunkCleanTime.getLastCleanTime(context, -1L);

        // -1 means no clean was ever recorded, which offers the card at once.
        if (lastCleanTime == -1) {
            if (debugLog) {
                Log.d("ResultDataManager", "垃圾清理从未清理过垃圾: ");
            }
            return true;
        }

        int duration = PropConfig.getInt(context, "common_result_priority.prop", "rubbish_gap_day", 3);
        // At least one day, default 3: three days after a clean the card qualifies whatever the
        // storage use.
        if (duration < 1) {
            duration = 1;
        }

        if (System.currentTimeMillis() - lastCleanTime >= duration * 24 * 60 * 60 * 1000L) {
            if (debugLog) {
                Log.d("ResultDataManager", "垃圾清理超过间隔时间: ");
            }
            return true;
        }

        // 判断 存储空间 占比

        StorageInfo.Info info = null;

        try {
            // A failure or missing storage info skips the storage test, leaving only the time
            // test.
            info = StorageInfo.getInfo(context);
        } catch (Exception exception) {

        }

        if (info != null && info.storage != null) {
            long total = info.storage.total;

            long use = total - info.storage.free;

            if (total != 0) {
                // E.g. 64 GB total with 10 GB free gives about 0.84, above the default 0.8.
                float usedRatio = (float) use / (float) total;

                float rate = PropConfig.getFloat(context, "common_result_priority.prop", "storage_used_percent", 0.8f);

                // Only a negative rate is replaced; a rate above 1 can never be reached.
                rate = rate < 0 ? 0.8f : rate;

                if (usedRatio >= rate) {
                    if (debugLog) {
                        Log.d("ResultDataManager", "垃圾清理超过存储空间的: " + rate);
                    }
                    return true;
                }
            }
        }

        return false;
    }

    private boolean needsWhatsAppClean(Context context, int fromBusinessPage) {
        // Shown only from the junk clean page (303); showing it stamps the time, so isStaleCard
        // holds it back for another week.
        if (PackageChecker.isInstalled(context, whatsappPackage)) {
            boolean staleCard = isStaleCard(context, "key_result_card_last_show_whatsapp");
            if (fromBusinessPage == 303 && staleCard) {
                // 这里更新了用于下次展示whats 之前以及首次进去的效验
                DefaultSharedPrefs.putLong(context.getApplicationContext(), "key_result_card_last_show_whatsapp",
                    System.currentTimeMillis());
                return true;
            }
        }

        return false;
    }

    private boolean needsFacebookClean(Context context, int fromBusinessPage) {
        // Same flow as needsWhatsAppClean, for the Facebook app and its own key.
        if (PackageChecker.isInstalled(context, "com.facebook.katana")) {
            boolean staleCard = isStaleCard(context, "key_result_card_last_show_facebook");
            if (fromBusinessPage == 303 && staleCard) {
                // 这里更新了用于下次展示facebook 之前以及首次进去的效验
                DefaultSharedPrefs.putLong(context.getApplicationContext(), "key_result_card_last_show_facebook",
                    System.currentTimeMillis());
                return true;
            }
        }

        return false;
    }

    // 超过一周未展示过
    private boolean isStaleCard(Context context, String scene) {
        // 604,800,000 ms, which fits in an int before widening.
        long staleDay = 7 * 24 * 60 * 60 * 1000;

        long lastShowTime = DefaultSharedPrefs.getLong(context.getApplicationContext(), scene, -1L);

        // -1 means the key was never written, e.g. the app was installed at the first filter, so
        // the card may show at once; 0 was written by filterSequence while the app was missing, so
        // the week starts now.
        if (lastShowTime == -1) {
            return true;
        }

        if (lastShowTime == 0) {
            DefaultSharedPrefs.putLong(context.getApplicationContext(), scene, System.currentTimeMillis());
            return false;
        }

        if (System.currentTimeMillis() - lastShowTime > staleDay) {
            return true;
        }

        return false;
    }

    // 记录 + 检查30分钟

    private void recordUseTime(Context context, int type) {
        // The key suffix is the page code, e.g. page 303 writes "key_result_last_use_time_303";
        // page 306 adds the WhatsApp package, matching the key isInCooldown builds for card 8.
        String scene = type + "";
        if (type == 306) {
            scene = type + "" + whatsappPackage;
        }
        DefaultSharedPrefs.putLong(context.getApplicationContext(), "key_result_last_use_time_" + scene,
            System.currentTimeMillis());
    }

    private boolean isInCooldown(Context context, int type) {
        // Maps the card to the feature page whose use time gates it; types with no page are never
        // in cooldown.
        int itemType = toResultType(type);
        if (itemType == -1) {
            return false;
        }

        String scene = itemType + "";
        if (type == 8) {
            // Cards 8 and 9 share page 306 but read per-package keys.
            scene = itemType + "com.whatsapp";
        } else if (type == 9) {
            scene = itemType + "com.facebook.katana";
        }

        long useTime = DefaultSharedPrefs.getLong(context.getApplicationContext(), "key_result_last_use_time_" + scene, -1L);

        // A missing use time means that page was never used, so there is no cooldown.
        if (useTime < 0) {
            return false;
        }

        // 冷却时长（分钟）
        int duration = PropConfig.getInt(context, "common_result_priority.prop", "gap_time", 30);

        // Minutes, default 30, with negatives treated as 0. E.g. after nextCard from page 303
        // stamps its time, card 4 maps to 303 and is blocked for 30 minutes, so the junk page does
        // not offer junk cleaning.
        duration = duration < 0 ? 0 : duration;

        long currentTime = System.currentTimeMillis();
        if (currentTime - useTime < duration * 60 * 1000) {
            if (debugLog) {
                Log.d("ResultDataManager", duration + "分钟冷却期: ");
            }
            return true;
        }

        return false;
    }

    // 通过卡片类型 获取对应的业务页面类型
    private int toResultType(int type) {
        // Matches getSafeCard's page-to-card mapping for types 1, 4, 5 and 6, and adds the
        // remaining features.
        switch (type) {
            case 1:
                return 305;
            case 2:
                return 308;
            case 4:
                return 303;
            case 5:
                return 307;
            case 6:
                return 302;
            case 7:
                return 304;
            case 8:
            case 9:
                return 306;
        }
        return -1;
    }
}
