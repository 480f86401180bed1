/*
 * Answers the antivirus module's callback with app-specific data and actions. Issue counts come
 * from AvManagerFacade, and the all-clean check also asks DownloadPolicy. The navigation methods
 * start the antivirus settings screen, the antivirus result screen, or the shared transition
 * result screen, which is filled with strings and ad extras. Reporting and the cleaned flag use
 * the context given to the constructor. Navigation uses the context or activity passed to each
 * call. onRelease does nothing.
 */
package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.clean.files.R;
import com.dranetix.av.lib.helper.DownloadPolicy;
import com.dranetix.av.ui.activity.AntiVirusSettingsActivity;
import com.dranetix.av.ui.activity.AntivirusResultActivity;
import com.miletix.filesgo.ui.result.ResultCommonTransitionActivity;

import java.util.Locale;

/**
 * 杀毒模块回调实现类。
 * 
 * 提供产品标识、问题数量、通知设置入口、
 * 结果页面跳转以及结果上报等功能。
 */
public class CleanNotificationActions implements AntivirusSdk.Callback {

    /** 应用上下文，用于访问系统资源 */
    private Context context;

    /**
     * 构造函数。
     * 
     * @param context 应用上下文，用于访问系统资源
     */
    public CleanNotificationActions(Context context) {
        this.context = context;
    }

     /**
      * 获取产品ID。
      * 
      * @return 返回产品ID字符串
      */
     @Override
     public String getProductId() {
         // The product id is a fixed number returned as a string. It does not depend on the stored
         // context.
         return String.valueOf(23621);
     }

     /**
      * 获取待处理的问题数量。
      * 
      * @return 返回问题数量
      */
     @Override
     public int getIssueCount() {
         // Nothing is cached here: each call asks AvManagerFacade again.
         return AvManagerFacade.getAvInfoCount();
     }

    /**
     * 打开通知设置页面。
     * 
     * @param context 应用上下文
     */
    @Override
    public void openNotificationSettings(Context context) {
        // A null context is ignored silently rather than failing on startActivity.
        if (context == null) {
            return;
        }

        // 启动通知设置Activity
        Intent intent = new Intent(context, AntiVirusSettingsActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            // 如果不是Activity上下文，添加新任务标志
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

     /**
      * 打开杀毒结果页面。
      * 
      * @param context 应用上下文
      * @param extras 启动参数包
      */
     @Override
     public void openResult(Context context, Bundle extras) {
         AntivirusResultActivity.start(context, extras);
     }

     /**
      * 在通知偏好中记录已完成杀毒清理。
      */
     @Override
     public void markAntivirusCleaned() {
         // The flag is written to the named file notification_shared_prefs, not to the default
         // preferences. Readers must use the same file name and key.
         NamedPrefsUtil.putBoolean(context, "notification_shared_prefs", "is_key_clean_antivirus", true);
     }

    /**
     * 上报扫描结果，并传入回调。
     */
    @Override
    public void reportResultWithCallback(int junkCount, String scanMode, NativeAdLoadCallback callback) {
        ResultReporter.reportWithCallback(context, junkCount, scanMode, callback);
    }

    /**
     * 判断是否已全部清理。
     * 
     * @return 如果两项统计均为0返回true，否则返回false
     */
    @Override
    public boolean isAllClean() {
        // True only when no threat is left and installs from unknown sources are off.
        if (AvManagerFacade.getAvInfoCount() == 0 && !DownloadPolicy.isEnabled(context)) {
            // For example, zero threats while unknown-source installs are still allowed gives
            // false.
            return true;
        }
        return false;
    }

    /**
     * 打开通用过渡结果页面。
     * 
     * @param activity 当前活动上下文
     * @param resultCount 已解决的问题数量
     * @param scanType 扫描类型标识符
     * @param extras 额外的启动参数
     */
    @Override
    public void openTransitionResult(Activity activity, int resultCount, String scanType, Bundle extras) {
        Intent intent = new Intent(activity, ResultCommonTransitionActivity.class);
        // A null bundle is replaced so that the put calls below never meet null. A bundle passed
        // in by the caller is changed in place.
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString("commontransition_bottomtitle_text", activity.getResources().getString(R.string.string_safe));
        extras.putString("commontransition_title_text",
                activity.getResources().getString(com.miletix.filesgo.R.string.av_app_name));
        // For example, a resultCount of 3 formats the issues-resolved string with "3". A count of
        // 0 or less leaves the bottom content as an empty string.
        if (resultCount > 0) {
            extras.putString("commontransition_bottomcontent_text",
                    String.format(Locale.US,
                            activity.getResources().getString(com.miletix.filesgo.R.string.string_all_issues_resolved),
                            String.valueOf(resultCount)));
        } else {
            extras.putString("commontransition_bottomcontent_text", "");
        }
        
        // The caller's extras are copied before the RESULT_TYPE, ad and animation extras are put
        // below. Those later values therefore override any caller keys with the same names.
        intent.putExtras(extras);
        // The comparison starts from the literal, so a null scanType is allowed and gets the
        // antivirus-page values, like any other value than full_scan.
        if ("full_scan".equals(scanType)) {
            intent.putExtra("RESULT_TYPE", 315);
            intent.putExtra("AD_FROM_SOURCE", "FullScanPage");
            intent.putExtra("AD_INTERACTION_TYPE", 703);
        } else {
            intent.putExtra("RESULT_TYPE", 305);
            intent.putExtra("AD_FROM_SOURCE", "AntivirusPage");
            intent.putExtra("AD_INTERACTION_TYPE", 701);
        }
        intent.putExtra("use_anim", true);
        activity.startActivity(intent);
    }

    /**
     * 上报扫描结果。
     * 
     * @param resultCount 项目数量
     * @param scanType 扫描类型标识符
     */
    @Override
    public void reportResult(int resultCount, String scanType) {
        ResultReporter.report(context, resultCount, scanType);
    }

    /**
     * 空实现。
     */
    @Override
    public void onRelease() {

    }
}
