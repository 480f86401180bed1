package clean;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;

public final class BackKeyListener
    implements DialogInterface.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final BackKeyListener instance = new BackKeyListener();

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes back, so it never closes the dialog, while other keys pass
        // through.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    BackKeyListener() {
    }
}
