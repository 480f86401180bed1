/*
 * Confirmation dialog for a privacy prompt that reports the clicked button to a caller-supplied
 * listener. show displays the dialog only when PrivacyConsent.canShow allows it, and logs the
 * display. onClick routes the disagree and agree buttons to onExit or onAgree, each with a
 * matching click log, and then dismisses the dialog.
 */
package clean;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.miletix.filesgo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PrivacyAlertConfirmDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setListener is called; until then, clicks only log and dismiss.
     */
    private PrivacyAlertConfirmDialog.PrivacyAlertListener listener;
    private Context context;


    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25010, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When canShow is false, the dialog stays hidden and no show event is logged.
        if (PrivacyConsent.canShow(getContext())) {
            super.show();
            ScreenAnalytics.logShow("PrivacyAlertConfirm", "", "", "");
        }

    }

    @Override
    public void dismiss() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25011, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Errors from super.dismiss are swallowed, so closing does not throw.
        try {
            super.dismiss();
        } catch (Throwable e) {
        }

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25012, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null view matches neither button and only dismisses.
        Integer viewId;
        if (v != null) {
            viewId = v.getId();
        } else {
            viewId = null;
        }

        Integer clickId = viewId;
        PrivacyAlertConfirmDialog.PrivacyAlertListener currentListener;
        if (clickId != null && clickId == R.id.btn_disagree) {
            currentListener = this.listener;
            if (currentListener != null) {
                currentListener.onExit();
            }

            ScreenAnalytics.logClick("PrivacyAlertConfirmExit", "", "", "");
        } else if (clickId != null && clickId == R.id.btn_agree) {
            currentListener = this.listener;
            if (currentListener != null) {
                currentListener.onAgree();
            }

            ScreenAnalytics.logClick("PrivacyAlertConfirmAgree", "", "", "");
        }
        this.dismiss();
    }

    public final void setListener(PrivacyAlertConfirmDialog.PrivacyAlertListener listener) {
        this.listener = listener;
    }

    /**
     * Protected, so instances come from this package or from subclasses.
     */
    protected PrivacyAlertConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    public interface PrivacyAlertListener {
        void onAgree();
        void onExit();
    }
}
