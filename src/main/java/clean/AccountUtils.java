package clean;

import android.content.Context;

/**
 * The account e-mail kept for the app lock's password recovery.
 */
public class AccountUtils {

    public static String getEmail(Context context) {
        return RecoveryStore.getRecoveryAccount(context);
    }
}
