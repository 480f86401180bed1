/*
 * Shows a privacy tips dialog whose text holds two tappable links and whose agree and disagree
 * buttons report to a StayTipsListener. The constructor inflates the layout, blocks closing by
 * outside touches and by the back key, wires both buttons to onClick, builds the linked text and
 * sizes the window. Each link opens an agreement page through SettingActivity in the owner
 * context. show is gated by PrivacyConsent.canShow. A button click notifies the listener, if one
 * is set, and then dismisses the dialog.
 */
package clean;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.setting.SettingActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Privacy stay-tips dialog with agree and disagree buttons.
 */
public final class StayTipsDialog
    extends Dialog
    implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept apart from the Dialog's own context; used for resources, the consent check, the margin
     * and the link targets.
     */
    private final Context context;
    private StayTipsListener listener;

    public final Context getOwnerContext() {
        return this.context;
    }

    public StayTipsDialog(Context context) {
        // The dialog is themed with main_permission_dialog before the content view is set.
        super(context, R.style.main_permission_dialog);
        this.context = context;
        this.setContentView(R.layout.layout_stay_tips_dialog);
        setCanceledOnTouchOutside(false);
        // The shared listener consumes the back key, so neither back nor an outside tap closes the
        // dialog.
        setOnKeyListener(BackKeyListener.instance);

        // A button missing from the layout is skipped and never reaches onClick.
        TextView btnDisagree = this.findViewById(R.id.btn_disagree);
        if (btnDisagree != null) {
            btnDisagree.setOnClickListener(this);
        }

        TextView btnAgree = this.findViewById(R.id.btn_agree);
        if (btnAgree != null) {
            btnAgree.setOnClickListener(this);
        }

        // Must follow setContentView, since it looks up tv_tips_content in the inflated layout.
        setupSpannableText();

            // 居中显示，左右各留 43dp 边距
            Window window = getWindow();
            if (null != window) {
                setCanceledOnTouchOutside(false);
                window.setGravity(Gravity.CENTER_VERTICAL);
                WindowManager.LayoutParams lp = window.getAttributes();
                WindowManager windowManager = window.getWindowManager();
                Display defaultDisplay = windowManager.getDefaultDisplay();
                Point size = new Point();
                defaultDisplay.getSize(size);
                // The width is the screen width minus the margin on both sides; a 1080 px screen
                // with a 129 px margin gives 822 px.
                int margin = DensityUtils.dp2px(this.context, 43.0F);
                lp.width = size.x - margin * 2;
                window.setAttributes(lp);
            }
    }

    private void setupSpannableText() {
        // When a Robust hot patch covers this method, the patch runs instead and the spans are not
        // built here.
        if (PatchProxy.proxy(
            new Object[0], this, changeQuickRedirect, false, 24999,
            new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Resources resources = this.context.getResources();
        CharSequence privacyStayTipsContent = resources.getText(R.string.privacy_stay_tips_content);
        SpannableString spannable = new SpannableString(privacyStayTipsContent);
        // Opens the first agreement page via SettingActivity, using the dialog's stored context
        // rather than the tapped widget's.
        ClickableSpan userAgreement = (new ClickableSpan() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View widget) {

                if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 25005, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                SettingActivity.openAgreement(StayTipsDialog.this.getOwnerContext(), "https://www.policy-host.example/app/privacy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {

                if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 25006, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Overrides the default link look with a fixed color and no underline.
                ds.setColor(Color.parseColor("#1360DE"));
                ds.setUnderlineText(false);
            }
        });
        // Works the same as the first span, but opens the second agreement page.
        ClickableSpan privacyAgreement = (new ClickableSpan() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View widget) {

                if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 25021, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                SettingActivity.openAgreement(StayTipsDialog.this.getOwnerContext(), "https://www.policy-host.example/app/user_privacy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 25022, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                    return;
                }
                ds.setColor(Color.parseColor("#1360DE"));
                ds.setUnderlineText(false);
            }
        });
        // These are fixed character offsets into privacy_stay_tips_content. Any wording or
        // translation change must move them, and text shorter than 40 characters makes setSpan
        // throw.
        spannable.setSpan(userAgreement, 27, 33, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Span ends are exclusive, so the links cover characters 27 to 32 and 34 to 39, leaving
        // character 33 between them plain.
        spannable.setSpan(privacyAgreement, 34, 40, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        TextView tvTipsContent = this.findViewById(R.id.tv_tips_content);
        if (tvTipsContent != null) {
            tvTipsContent.setText(spannable);
        }

        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans.
        tvTipsContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void show() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25000, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // If canShow returns false, the call does nothing and the dialog stays hidden.
        if (PrivacyConsent.canShow(this.context)) {
            super.show();
        }

    }

    @Override
    public void dismiss() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25001, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Any Throwable from super.dismiss is swallowed, so closing does not fail outward to the
        // click handler.
        try {
            super.dismiss();
        } catch (Throwable e) {
        }

    }

    /**
     * May be left unset, in which case button clicks only dismiss the dialog.
     */
    public final void setListener(StayTipsDialog.StayTipsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25002, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The id is boxed so that a null view can be told apart, and a null view matches neither
        // button.
        Integer viewId;
        if (v != null) {
            viewId = Integer.valueOf(v.getId());
        } else {
            viewId = null;
        }

        StayTipsListener currentListener;
        if (viewId != null && viewId.intValue() == R.id.btn_disagree) {
            currentListener = this.listener;
            if (currentListener != null) {
                currentListener.onExit();
            }

        } else if (viewId != null && viewId.intValue() == R.id.btn_agree) {
            currentListener = this.listener;
            if (currentListener != null) {
                currentListener.onAgree();
            }

        }
        // Runs after either branch, so every click handled here closes the dialog once the
        // listener returns.
        this.dismiss();
    }

    public interface StayTipsListener {
        void onAgree();
        void onExit();
    }
}
