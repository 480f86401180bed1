package clean;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's IMEIs, one per slot; empty when the phone-state permission is missing or the
 * system keeps them.
 */
public class DeviceIdProvider {

    public static List<String> getImeiList(Context context) {
        List<String> list = new ArrayList<>();
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return list;
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            for (int slot = 0; slot < manager.getPhoneCount(); slot++) {
                String imei = manager.getImei(slot);
                if (!TextUtils.isEmpty(imei)) {
                    list.add(imei);
                }
            }
        } catch (Exception e) {
        }
        return list;
    }
}
