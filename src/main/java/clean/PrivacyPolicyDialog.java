/*
 * Presents a full-screen privacy consent screen with a styled welcome title, policy text whose two
 * bracketed agreement titles are tappable links, and decline and agree buttons that report to a
 * ChoiceListener. The dialog never closes itself: back presses and outside touches are swallowed,
 * and button taps only notify the listener. When startProgress is called, it hides the text and
 * buttons. It then runs a 3.9 s percentage bar next to a chain of four readiness messages, and
 * each message step starts the next one from its end listener through the shared stepIndex.
 * onDetachedFromWindow stops both animations.
 */
package clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.zenlenix.ui.views.animlayout.AnimConstraintLayout;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.setting.SettingActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * messages and icons are read with the same stepIndex, so they must keep the same length and
     * order; icons.length also fixes the number of steps.
     */
    private static final String[] messages = {"加速引擎已就绪", "清理引擎已就绪", "杀毒引擎已就绪", "省电降温已就绪"};
    private static final int[] icons = {R.drawable.splash_icon_boost, R.drawable.splash_icon_clean,
            R.drawable.splash_icon_anti, R.drawable.splash_icon_battery};
    private final Context context;
    private final TextView progressText;
    private final TextView progressDescText;
    private final TextView declineButton;
    private final TextView agreeButton;
    private final TextView contentText;
    private final AnimConstraintLayout starLayout;
    /**
     * Index of the step on screen; it starts at 0, advances only in the step set's end listener
     * and is never reset, so the sequence plays once per dialog.
     */
    private int stepIndex;
    private ValueAnimator progressAnimator;
    private AnimatorSet stepAnimator;
    private ProgressBar progressBar;
    private ChoiceListener listener;

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.layout_policy_third_dialog);
        this.context = context;
        // A transparent window background lets the layout cover the whole screen. Below KitKat the
        // window goes full screen; later versions make the status and navigation bars translucent,
        // and the layout then fills the window.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        starLayout = findViewById(R.id.al_star_layout);
        TextView titleText = findViewById(R.id.wel_title);
        String appName = AppContextHolder.getAppName();
        String title = this.context.getString(R.string.wel_tips, appName);
        SpannableStringBuilder titleSpan = new SpannableStringBuilder(title);
        // endIndex is the end of the first occurrence of the app name. If the name starts at 5 and
        // is 4 characters long, characters 5 to 9 get the app color, and 9 to the end become white
        // at 38 dp; text before the name keeps the layout's style.
        int endIndex = title.indexOf(appName) + appName.length();
        titleSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.getContext(),
                R.color.splash_app_color)), title.indexOf(appName), endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        titleSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.getContext(), com.kot.applock.R.color.white)), endIndex, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        titleSpan.setSpan(new AbsoluteSizeSpan(38, true), endIndex, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        titleText.setText(titleSpan);
        progressBar = findViewById(R.id.sb_progress);
        progressText = findViewById(R.id.tv_progress);
        progressDescText = findViewById(R.id.tv_progress_desc);
        declineButton = findViewById(R.id.tv_decline);
        agreeButton = findViewById(R.id.tv_dialog_agree);
        declineButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        contentText = findViewById(R.id.tv_policy_content);
        String privacy = getContext().getString(R.string.policy_content);
        SpannableStringBuilder privacySpan = new SpannableStringBuilder(privacy);
        // Each link span covers the first occurrence of its bracketed key in policy_content; a tap
        // opens the matching agreement page through SettingActivity.openAgreement.
        applyLinkSpan(privacySpan, privacy, "《隐私协议》", new ClickableSpan() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View widget) {
                if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 23642, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                SettingActivity.openAgreement(context, "https://www.policies.example/app/privacy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 23643, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                    return;
                }

                super.updateDrawState(ds);
                // Keeps the other link styling from super.updateDrawState, such as the underline,
                // but replaces its color with white.
                ds.setColor(ContextCompat.getColor(AppContextHolder.getContext(), com.kot.applock.R.color.white));
            }
        });
        applyLinkSpan(privacySpan, privacy, "《用户协议》", new ClickableSpan() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View widget) {
                if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 23661, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                SettingActivity.openAgreement(context, "https://www.policies.example/app/user_privacy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 23662, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                    return;
                }

                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(AppContextHolder.getContext(), com.kot.applock.R.color.white));
            }
        });
        contentText.setText(privacySpan);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not respond to
        // taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        setCanceledOnTouchOutside(false);
        // With a translucent navigation bar the layout extends beneath it. When the bar has a
        // height, the decline button's bottom margin becomes that height plus 28 dp, so the button
        // sits above the bar.
        int navHeight = new NavigationBarHelper(context, true, true).getNavigationBarHeight();
        if (navHeight > 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) declineButton.getLayoutParams();
            layoutParams.bottomMargin = navHeight + DensityUtils.dp2px(this.context, 28F);
            declineButton.setLayoutParams(layoutParams);
        }
        setOnKeyListener(new OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 监听返回按钮，默认返回按钮点击时拦截事件
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Consuming the back key, together with setCanceledOnTouchOutside(false),
                    // leaves the two buttons as the only way out; both key down and key up are
                    // consumed.
                    return true;
                }
                return false;
            }
        });
        starLayout.startAnimators();
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23663, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.show();
        // The show event is logged only when this body runs, right after super.show.
        ScreenAnalytics.logShow("PrivacyAlert", "", "", "");
    }

    public void startProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23664, new Class[0], Void.TYPE).isSupported) {
            return;
        }


        // INVISIBLE rather than GONE keeps the hidden views' space in the layout.
        contentText.setVisibility(View.INVISIBLE);
        agreeButton.setVisibility(View.INVISIBLE);
        declineButton.setVisibility(View.INVISIBLE);
        // The bar runs from 0 to 100 over 3900 ms, and each update writes the same integer to the
        // label and the bar; for example, 50 shows "50%" with the bar half filled at the default
        // maximum.
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressBar.setVisibility(View.VISIBLE);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 23670, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }

                int percent = (int) animation.getAnimatedValue();
                progressText.setText(percent + "%");
                progressBar.setProgress(percent);
            }
        });
        progressAnimator.setDuration(3900);
        progressAnimator.start();
        progressText.setVisibility(View.VISIBLE);
        // The message chain starts at once and runs apart from the percentage. Its four steps end
        // at 1000, 2000, 3000 and 3200 ms, so the last message is up well before the bar reaches
        // 100% at 3900 ms.
        playNextStep();
    }

    private void playNextStep() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23665, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // When it starts, the show animation sets the text and icon for stepIndex. Over 200 ms it
        // then slides the label up from one label-height below its place to zero offset while
        // fading it from transparent to opaque.
        ValueAnimator showAnimator = ValueAnimator.ofFloat(0F, 1F);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 23660, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }

                progressDescText.setText(messages[stepIndex]);
                progressDescText.setCompoundDrawablesRelativeWithIntrinsicBounds(icons[stepIndex], 0, 0, 0);
            }
        });
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 23671, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }

                float value = animation.getAnimatedFraction();
                progressDescText.setTranslationY(progressDescText.getHeight() * (1 - value));
                progressDescText.setAlpha(value);
            }
        });
        showAnimator.setDuration(200);
        AnimatorSet set = new AnimatorSet();
        stepAnimator = set;
        // Each step except the last also gets a hide animation: it waits 800 ms, then over 200 ms
        // slides the label up by its own height and fades it out. The last message stays on
        // screen.
        if (stepIndex < icons.length - 1) {
            ValueAnimator hideAnimator = ValueAnimator.ofFloat(0F, 1F);
            hideAnimator.setStartDelay(800);
            hideAnimator.setDuration(200);
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 23659, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    float value = animation.getAnimatedFraction();
                    progressDescText.setTranslationY(progressDescText.getHeight() * value * -1);
                    progressDescText.setAlpha(1 - value);
                }
            });
            // playTogether starts both at once, so the hide delay counts from the start of the
            // show, and the set ends when the hide ends at 1000 ms.
            set.playTogether(showAnimator, hideAnimator);
        } else {
            set.playTogether(showAnimator);
        }
        set.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 23598, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Each step starts only after the previous set has fully ended; after the fourth
                // step stepIndex equals icons.length and the chain stops.
                stepIndex++;
                if (stepIndex < icons.length) {
                    playNextStep();
                }
            }
        });
        set.start();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23666, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onDetachedFromWindow();
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (stepAnimator != null) {
            // Listeners are removed before cancel because cancelling an AnimatorSet still calls
            // onAnimationEnd. That call would advance stepIndex and start another step after the
            // window is detached.
            stepAnimator.removeAllListeners();
            stepAnimator.cancel();
        }
    }

    private void applyLinkSpan(SpannableStringBuilder builder, String text, String key, ClickableSpan span) {
        if (PatchProxy.proxy(new Object[]{builder, text, key, span}, this, changeQuickRedirect, false, 23667, new Class[]{SpannableStringBuilder.class, String.class, String.class, ClickableSpan.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only the first occurrence of key gets the span; any later occurrences stay plain text.
        int index = text.indexOf(key);
        builder.setSpan(span, index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23668, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // Neither branch dismisses the dialog, and a tap does nothing when no listener is set;
        // closing is up to whoever handles the listener.
        switch (v.getId()) {
            case R.id.tv_decline:
                if (listener != null) {
                    listener.onDecline();
                }
                break;
            case R.id.tv_dialog_agree:
                if (listener != null) {
                    listener.onAgree();
                }
                break;
            default:
                break;
        }
    }

    public interface ChoiceListener {
        void onAgree();

        void onDecline();
    }
}
