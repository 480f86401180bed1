package clean;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The SIM's operator code (MCC+MNC), or "" without a SIM.
 */
public class PhoneUtils {

    public static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }
}
