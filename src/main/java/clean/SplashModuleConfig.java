/*
 * Implements SplashModule.SplashListener for the splash screen. Whether the splash has been shown
 * is kept in the static SplashActivity.launchReady flag, so every instance reads and clears the
 * same state, and resetSplashShown makes isSplashShown return false until that flag is set again.
 */
package clean;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.miletix.filesgo.ui.splash.SplashActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SplashModuleConfig implements SplashModule.SplashListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context = null;

    private boolean showAd = false;

    public SplashModuleConfig(Context context) {
        this.context = context;
    }

    @Override
    public void showAdIfEnabled(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 24200, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // When showAd is true this writes a debug log line and does nothing else with the
        // activity.
        if (showAd) {
            Log.d("SplashModuleConfig", ": showAD");
        }
    }

    @Override
    public boolean isSplashShown() {
        return SplashActivity.launchReady;
    }

    @Override
    public void resetSplashShown() {
        SplashActivity.launchReady = false;

    }

    @Override
    public void onActivityDestroyedHook(Activity activity) {

    }
}
