package clean;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast of the given length (Toast.LENGTH_SHORT or LENGTH_LONG).
 */
public class CustomToast {
    private final Context context;
    private final int duration;

    public CustomToast(Context context, int duration) {
        this.context = context;
        this.duration = duration;
    }

    public void show(CharSequence text) {
        Toast.makeText(context, text, duration).show();
    }

    public void show(int resId) {
        show(context.getString(resId));
    }

    public void showMessage(int resId) {
        show(resId);
    }
}
