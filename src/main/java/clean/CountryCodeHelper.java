package clean;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The country code of the SIM, else of the network, else of the locale, in upper case.
 */
public class CountryCodeHelper {

    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(code) && tm != null) {
            code = tm.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        return code == null ? "" : code.toUpperCase(Locale.US);
    }
}
