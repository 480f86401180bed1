package clean;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.dranetix.av.R;
import com.miletix.filesgo.App;
import com.miletix.filesgo.ui.main.MainActivity;
import com.qq.e.ads.ADActivity;

/**
 * Activity生命周期追踪器
 * 用于监听和管理应用中Activity的生命周期事件
 * 实现ActivityLifecycleCallbacks接口来监听Activity的状态变化
 **/
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /** 活跃Activity计数，用于统计当前应用中已启动的Activity数量 **/
    public static int activeCount = 0;

    /**
     * Activity创建时调用
     * 处理特定Activity的初始化逻辑，如状态栏颜色设置等
     * @param activity 被创建的Activity实例
     * @param bundle 保存的实例状态
     **/
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // 如果是主Activity，交给追踪器处理
        Class<? extends Activity> activityClass = activity.getClass();
        // The class comparison is exact, so subclasses of MainActivity are not tracked.
        if (MainActivity.class == activityClass) {
            MainActivityTracker.track(activity);
        }
        
        // 处理广告Activity的状态栏设置
        Class<? extends Activity> cls = activity.getClass();
        if (ADActivity.class == cls) {
            // Any failure while setting colours is swallowed so that it cannot break activity
            // creation.
            try {
                // Before M there is no light status bar flag, so a dark grey bar is used. From M
                // on, the light status bar flag gives dark icons on the white bar.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.darker_gray));
                } else {
                    activity.getWindow().setStatusBarColor(activity.getResources().getColor(com.kot.applock.R.color.white));
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } catch (Exception e) {
                // 忽略异常，避免影响主流程
            }
        }
    }

    /**
     * Activity开始时调用
     * 统计活跃Activity数量，并清除后台时间记录
     * @param activity 开始的Activity实例
     **/
    @Override
    public void onActivityStarted(Activity activity) {
        // 排除特定的弹窗和广告Activity
        if (!isExcludedActivity(activity)) {
            // The counter tracks started, non-excluded activities. A stored background time of 0
            // marks the app as in the foreground.
            activeCount++;
            PrefHelper.putLong(App.application, "key_app_background_time", 0L);
        }
    }

    /**
     * Activity暂停时调用
     * 此处未实现具体逻辑
     * @param activity 暂停的Activity实例
     **/
    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // 当前未实现具体逻辑
    }

    /**
     * Activity停止时调用
     * 统计活跃Activity数量，并记录应用进入后台的时间
     * @param activity 停止的Activity实例
     **/
    @Override
    public void onActivityStopped(Activity activity) {
        // 排除特定的弹窗和广告Activity
        if (!isExcludedActivity(activity)) {
            // The count is decremented only for the same non-excluded activities that incremented
            // it. At zero or below, the current time is stored as the moment the app went to the
            // background.
            activeCount--;
            if (activeCount <= 0) {
                PrefHelper.putLong(App.application, "key_app_background_time", System.currentTimeMillis());
            }
        }
    }

    /**
     * Activity保存实例状态时调用
     * 此处未实现具体逻辑
     * @param activity 保存状态的Activity实例
     * @param bundle 要保存的状态包
     **/
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // 当前未实现具体逻辑
    }

    /**
     * Activity销毁时调用
     * 处理主Activity的销毁逻辑
     * @param activity 被销毁的Activity实例
     **/
    @Override
    public void onActivityDestroyed(Activity activity) {
        // 如果是主Activity，通知追踪器
        Class<? extends Activity> activityClass = activity.getClass();
        if (MainActivity.class == activityClass) {
            MainActivityTracker.untrack(activity);
        }
    }

    /**
     * 判断Activity是否是被排除的弹窗或广告Activity
     * @param activity 要检查的Activity实例
     * @return 如果是被排除的Activity返回true，否则返回false
     **/
    private boolean isExcludedActivity(Activity activity) {
        String className = activity.getClass().getName();
        // Classes are compared by fully qualified name, so these ad and popup classes need not be
        // referenced directly.
        return (AdActivityNames.getActivityName().equals(className))
                || ("org.mediatio.popkuplib.TryPopupActivity".equals(className))
                || ("org.lorvaria.mediation.core.wrapperads.NativeAdActivity".equals(className))
                || ("org.lorvaria.mediation.core.wrapperads.InterstitialAdActivity".equals(className));
    }
}
