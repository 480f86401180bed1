package clean;

import android.content.Context;

/**
 * Whether the delete dialog's check box starts checked: only the first time it is shown.
 */
public class DialogTipHelper {
    public static boolean shouldShow(Context context) {
        return !PrefHelper.getBoolean(context, "key_delete_dialog_tip_shown", false);
    }

    public static void markShown(Context context) {
        PrefHelper.putBoolean(context, "key_delete_dialog_tip_shown", true);
    }
}
