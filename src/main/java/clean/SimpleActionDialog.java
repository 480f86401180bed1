/*
 * Wraps a plain dialog whose decline and agree taps report to a ChoiceListener and then close it.
 * show does nothing when PrivacyConsent.isContextAlive rejects the context, and dismiss swallows
 * any failure. Every click ends in dismiss, whether its id is recognised or not.
 */
package clean;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.miletix.filesgo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SimpleActionDialog extends Dialog implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When null, a tap still closes the dialog but notifies no one.
     */
    private ChoiceListener listener;
    private Context context;

    protected SimpleActionDialog(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25018, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The context is checked before super.show, so the dialog is never shown for a context
        // that is no longer alive.
        if (!PrivacyConsent.isContextAlive(context)) return;
        super.show();
    }


    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25019, new Class[0], Void.TYPE).isSupported) {
            return;
        }


        try {
            super.dismiss();
        } catch (Throwable e) {
            // 关闭失败时忽略
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25020, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null view yields a null id, so neither branch runs, but dismiss below still closes the
        // dialog; for a known id the listener is notified before the dialog closes.
        Integer id = v != null ? v.getId() : null;
        if (id != null && id == R.id.tv_decline) {
            if (listener != null) {
                listener.onDecline();
            }
        } else if (id != null && id == R.id.tv_dialog_agree) {
            if (listener != null) {
                listener.onAgree();
            }
        }
        dismiss();
    }

    public interface ChoiceListener {
        void onAgree();

        void onDecline();
    }
}
