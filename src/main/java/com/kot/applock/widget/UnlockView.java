package com.kot.applock.widget;

import android.content.Context;
import android.os.Vibrator;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import clean.LockConfig;
import clean.CacheableAd;

import com.kot.applock.R;

/**
 * The unlock screen laid over a locked app: its icon and name, the password field, and the menu
 * button. The right password unlocks; a wrong one is refused and cleared.
 */
public class UnlockView extends FrameLayout implements View.OnClickListener {
    private final int mode;
    private View bgLayout;
    private View moreButton;
    private ImageView iconView;
    private TextView appNameView;
    private TextView tipView;
    private EditText passwordView;
    private View adLayout;
    private String pkgName;
    private boolean stealthMode;
    private boolean vibrateMode;
    private UnlockCallback unlockCallback;
    private AdCallback adCallback;

    public interface UnlockCallback {
        void onMoreClick();

        void onUnlockSuccess();

        boolean onCloseRequested();

        void onFinish(int errorCode);

        boolean isOverlayMode();
    }

    public interface AdCallback {
    }

    public UnlockView(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    public void setAdCallBack(AdCallback callback) {
        this.adCallback = callback;
    }

    public void setUnlockViewCallback(UnlockCallback callback) {
        this.unlockCallback = callback;
    }

    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.applock_unlock_view, this, true);
        bgLayout = findViewById(R.id.applock_bg_layout);
        moreButton = findViewById(R.id.applock_more);
        iconView = findViewById(R.id.applock_app_icon);
        appNameView = findViewById(R.id.applock_app_name);
        tipView = findViewById(R.id.applock_tip);
        passwordView = findViewById(R.id.applock_password);
        adLayout = findViewById(R.id.applock_ad_layout);
        passwordView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        moreButton.setOnClickListener(this);
        findViewById(R.id.applock_unlock).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.applock_more) {
            if (unlockCallback != null) {
                unlockCallback.onMoreClick();
            }
        } else if (v.getId() == R.id.applock_unlock) {
            checkPassword(passwordView.getText().toString());
        }
    }

    private void checkPassword(String password) {
        if (LockConfig.checkPassword(getContext(), password)) {
            tipView.setText(R.string.applock_enter_password);
            if (unlockCallback != null) {
                unlockCallback.onUnlockSuccess();
                unlockCallback.onFinish(0);
            }
        } else {
            passwordView.setText("");
            tipView.setText(R.string.applock_wrong_password);
            if (vibrateMode) {
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(200L);
                }
            }
        }
    }

    public boolean onBackPressed() {
        return unlockCallback != null && unlockCallback.onCloseRequested();
    }

    public void showUnlockedState() {
        tipView.setText(R.string.applock_unlocked);
    }

    public View getBgLayout() {
        return bgLayout;
    }

    public View getMoreBtnView() {
        return moreButton;
    }

    public void setIconImg(String packageName) {
        try {
            iconView.setImageDrawable(getContext().getPackageManager().getApplicationIcon(packageName));
        } catch (Exception e) {
            iconView.setImageDrawable(null);
        }
    }

    public void setAppNameText(String appName) {
        appNameView.setText(appName);
    }

    public void setPkgName(String packageName) {
        this.pkgName = packageName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPasswordType(int type) {
        passwordView.setHint(R.string.applock_enter_password);
    }

    public void setStealthMode(boolean stealthMode) {
        this.stealthMode = stealthMode;
        iconView.setVisibility(stealthMode ? View.INVISIBLE : View.VISIBLE);
    }

    public void setVibrateMode(boolean vibrateMode) {
        this.vibrateMode = vibrateMode;
    }

    public void resetState() {
        passwordView.setText("");
        tipView.setText(R.string.applock_enter_password);
    }

    public void onShown() {
        passwordView.requestFocus();
    }

    public void onHidden() {
        passwordView.setText("");
    }

    public void onExit() {
        passwordView.setText("");
    }

    public void setAdState(int state) {
        adLayout.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }

    public void showAd(CacheableAd ad) {
        adLayout.setVisibility(ad != null && ad.isValid() ? View.VISIBLE : View.GONE);
    }
}
