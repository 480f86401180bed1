package clean;

import android.view.View;
import android.widget.PopupWindow;

public class PopupUtils {
    public static void showAt(PopupWindow popup, View anchor, int xOff, int yOff) {
        if (popup != null && anchor != null && anchor.getWindowToken() != null && !popup.isShowing()) {
            popup.showAsDropDown(anchor, xOff, yOff);
        }
    }

    public static void dismiss(PopupWindow popup) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public static void dismissSafely(PopupWindow popup) {
        try {
            dismiss(popup);
        } catch (Exception ignored) {
        }
    }
}
