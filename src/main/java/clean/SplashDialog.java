/*
 * Full-screen dialog that shows a given TTSplashAd's view in a container and closes itself when
 * the ad is clicked, skipped or times out. The layout is set in the constructor, the window is
 * made immersive in onStart, and show stretches it to fill the screen before attaching the ad
 * view. Show, click and first impression are each reported through ScreenAnalytics.
 */
package clean;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.shsp.cleanmaster.R;

public class SplashDialog extends Dialog {

    private FrameLayout container;
    private String positionTag;

    private TTSplashAd splashAd;

    public SplashDialog(Context context, TTSplashAd splashAd, String positionTag) {
        super(context, R.style.splash_dialog);
        this.positionTag = positionTag;
        // initView runs before splashAd is assigned; the ad is first used in show, by which time
        // the field is set.
        initView();
        this.splashAd = splashAd;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // immersive full screen, status and navigation bars hidden
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);

    }

    @Override
    public void show() {
            super.show();
        // The window attributes are changed after super.show(); the ad is attached last, on every
        // call to show.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        showSplashAd(splashAd);
    }

    private void initView() {
        setContentView(R.layout.dialog_splash);
        container = findViewById(R.id.splash_container);
    }

    private void showSplashAd(TTSplashAd ttSplashAd) {
        trackEvent("ad_show");
        //获取SplashView
        View adView = ttSplashAd.getSplashView();
        //把SplashView 添加到ViewGroup中
        container.removeAllViews();
        container.addView(adView);
        //设置广告互动监听回调
        ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            // Each listener's own flag makes onAdShow report ad_impression only on its first call;
            // a repeated show installs a new listener with a fresh flag.
            boolean firstShow = true;

            @Override
            public void onAdClicked(View view, int type) {
                trackEvent("ad_click");
                // A failing dismiss is swallowed so it does not propagate out of the SDK callback.
                try {
                    dismiss();
                } catch (Throwable throwable) {
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (firstShow) {
                    firstShow = false;
                    trackEvent("ad_impression");
                }
            }

            @Override
            public void onAdSkip() {
                try {
                    dismiss();
                } catch (Throwable throwable) {
                }
            }

            @Override
            public void onAdTimeOver() {
                try {
                    dismiss();
                } catch (Throwable throwable) {
                }
            }
        });
    }

    /**
     * Every event shares the same fixed arguments; only the event name varies.
     */
    private void trackEvent(String event) {
        ScreenAnalytics.logEvent(
                "OpenApp", "3020001", event, "LoadingScreen", "tt", "Splash", "", "", "YOUR_SPLASH_CODE_ID", "");
    }
}
