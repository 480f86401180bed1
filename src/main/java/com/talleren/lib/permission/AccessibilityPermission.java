/*
 * A SpecialPermission for one accessibility service. Checking reads the system list of enabled
 * accessibility services and looks for the given service class. Requesting opens the accessibility
 * settings screen, using an intent chosen by ROM type. The constructors require a service class
 * and fill in a default prompt text from app resources when none is given. Only the fragment-based
 * settings path shows that text.
 */
package com.talleren.lib.permission;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import clean.AppContextHolder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.talleren.lib.permission.internal.R;

/**
 * 权限：无障碍
 */
public final class AccessibilityPermission extends SpecialPermission {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Class<? extends AccessibilityService> serviceClass;
    private String serviceLabel;
    /**
     * One splitter instance is reset with setString on every checkPermission call and holds the
     * iteration state between hasNext and next.
     */
    private final TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');

    /**
     * @param serviceClass 无障碍开启后的回调
     */
    public AccessibilityPermission(Class<? extends AccessibilityService> serviceClass) {
        this(null, serviceClass);
    }

    /**
     * @param serviceLabel 无障碍服务开启的提示
     * @param serviceClass 无障碍开启后的回调
     */
    public AccessibilityPermission(String serviceLabel, Class<? extends AccessibilityService> serviceClass) {
        // A null class is rejected here because both checkPermission and the settings intent call
        // serviceClass.getName().
        if (serviceClass == null) {
            throw new IllegalArgumentException("serviceClass is not null");
        }
        if (TextUtils.isEmpty(serviceLabel)) {
            String appName = AppContextHolder.getAppName();
            Context context = AppContextHolder.getContext();
            // The app name fills both format arguments of permission_acc_tips.
            serviceLabel = context.getString(R.string.permission_acc_tips, appName, appName);
        }
        this.serviceLabel = serviceLabel;
        this.serviceClass = serviceClass;
    }

    @Override
    public final boolean isGrantedFor(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 8098, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Intent intent = new Intent();
        // On fragment-settings ROMs the intent opens the system Settings activity directly on the
        // toggle fragment for this service. The service is identified as package/class in
        // preference_key and component_name, so the screen shows that service's own switch rather
        // than the full list.
        if (RomChecker.isFragmentSettingsRom()) {
            String packageName = activity.getPackageName();
            intent.setAction("android.intent.action.MAIN");
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings"));
            intent.putExtra(":android:show_fragment_short_title", 0).putExtra(":android:show_fragment_args", 0).putExtra(":android:show_fragment_title", 0).putExtra("setting:ui_options", 1).putExtra(":android:show_fragment", "com.android.settings.accessibility.ToggleAccessibilityServicePreferenceFragment");
            Bundle bundle = new Bundle();
            bundle.putString("summary", this.serviceLabel);
            bundle.putString("title", AppContextHolder.getAppName());
            bundle.putString("preference_key", packageName + "/" + this.serviceClass.getName());
            bundle.putParcelable("component_name", new ComponentName(packageName, this.serviceClass.getName()));
            bundle.putBoolean("checked", false);
            intent.putExtra(":android:show_fragment_args", bundle);
        } else if (RomChecker.isClearTopSettingsRom() || RomChecker.isSingleTopSettingsRom()) {
            // FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP reuse an open settings screen.
            intent.setAction("android.settings.ACCESSIBILITY_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent.setAction("android.settings.ACCESSIBILITY_SETTINGS");
        }
        // The same intent is tried twice. Then it is tried once more with the component cleared
        // and the standard accessibility-settings action. Only if that also throws is an error
        // logged with brand, model and release. The method returns true in every case, whether or
        // not a screen opened.
        try {
            activity.startActivity(intent);
        } catch (Exception ignored) {
            try {
                activity.startActivity(intent);
            } catch (Exception ignored1) {
                intent.setComponent(null);
                intent.setAction(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    PermissionLogger.logEventWithType("jump_accessibility_error", Build.BRAND + "_" + Build.MODEL, Build.VERSION.RELEASE);
                }
            }
        }
        return true;
    }

    @Override
    public final boolean checkPermission(Context context, String permissionName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, permissionName}, this, changeQuickRedirect, false, 8097, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The secure setting holds enabled services as colon-separated flattened component names,
        // for example pkg/.Svc:other.pkg/other.Svc. A null value is logged as an error and counts
        // as not granted.
        String accessibilityServicesString = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (accessibilityServicesString != null) {
            this.colonSplitter.setString(accessibilityServicesString);
            while (this.colonSplitter.hasNext()) {
                // An entry counts only if its component class name equals the service class name.
                ComponentName enabled = ComponentName.unflattenFromString(this.colonSplitter.next());
                if (enabled != null && enabled.getClassName().equals(this.serviceClass.getName())) {
                    return true;
                }
            }
        } else {
            PermissionLogger.logEventWithType("check_accessibility_error", Build.BRAND + "_" + Build.MODEL, Build.VERSION.RELEASE);
        }
        return false;
    }
}
