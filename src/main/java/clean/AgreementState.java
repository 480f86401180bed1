package clean;

import android.content.Context;

/**
 * Whether the user accepted the privacy agreement (stored by the splash and the main screen).
 */
public class AgreementState {

    public static boolean isAccepted(Context context) {
        return DefaultSharedPrefs.getBoolean(context, "key_has_agreement_splash", false);
    }
}
