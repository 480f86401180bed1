/*
 * A dialog that collects one line of account text, tints an indicator view as the text turns empty
 * or non-empty, and reports confirm or cancel to a Listener together with the forReset flag. show
 * posts a delayed call that focuses the input field and raises the soft keyboard, and dismiss
 * hides the keyboard before closing. focusInput and hideKeyboard do nothing while inputField is
 * null. onTextChanged and the confirm path of onClick need inputField, and onTextChanged also
 * needs indicator, to be set first.
 */
package clean;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.kot.applock.R;

public class AccountInputDialog extends Dialog implements TextWatcher, View.OnClickListener {
    protected Context context;
    private EditText inputField;
    private View indicator;
    private boolean forReset;
    Listener listener;

    protected AccountInputDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void focusInput() {
        if (this.inputField != null) {
            this.inputField.setFocusable(true);
            this.inputField.setFocusableInTouchMode(true);
            this.inputField.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this.inputField, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public void dismiss() {
        // Hide the keyboard before the window goes away, while inputField still has a window token
        // to hand to the input method manager.
        hideKeyboard();
        super.dismiss();
    }

    private void hideKeyboard() {
        if (this.inputField == null || this.context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.inputField.getWindowToken(), 0);
    }

    @Override
    public void show() {
        super.show();
        // Wait for the window before requesting the keyboard
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AccountInputDialog.this.focusInput();
            }
        }, 100L);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's current text rather than s. Any text of length 1 or more gives the
        // solid colour, and clearing the field back to length 0 gives the faint one.
        int emailLength = this.inputField.getText().toString().length();
        if (emailLength > 0) {
            this.indicator.setBackgroundColor(Color.parseColor("#1A99FF"));
        } else {
            this.indicator.setBackgroundColor(Color.parseColor("#1F2E3136"));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is matched by id, so every other clicked view counts as confirm.
        // Cancel is reported only while the dialog is showing, but confirm has no such guard.
        if (v.getId() == R.id.account_cancel) {
            if (isShowing()) {
                Listener listener = this.listener;
                if (listener != null) {
                    listener.onCancel(this.forReset);
                }
            }
        } else {
            Listener listener = this.listener;
            if (listener != null) {
                listener.onConfirm(this.inputField.getText().toString(), this.forReset);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Both callbacks receive the dialog's forReset flag as it stands at the moment of the click.
     */
    public interface Listener {
        void onConfirm(String text, boolean forReset);

        void onCancel(boolean forReset);
    }
}
