package clean;

import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.lib.helper.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan times, the scanned flag, the disclaimer flag and the stored threats.
 */
public class AvDatabase {

    public static long getLastScanTime() {
        return AvSharedPrefs.getLong(AppContext.getContext(), "key_av_last_scan_time", 0L);
    }

    public static void setLastScanTime(long time) {
        AvSharedPrefs.putLong(AppContext.getContext(), "key_av_last_scan_time", time);
    }

    public static void markScanned() {
        setResetState(true);
    }

    public static void setResetState(boolean scanned) {
        AvSharedPrefs.putBoolean(AppContext.getContext(), "key_av_has_scanned", scanned);
    }

    public static boolean isDisclaimerNeeded() {
        return !AvSharedPrefs.getBoolean(AppContext.getContext(), "key_av_disclaimer_agreed", false);
    }

    public static boolean isIgnoredSignature(String signature) {
        return ServiceLocator.getInstance().getAvStore().isIgnored(signature);
    }

    /**
     * After threats were removed or ignored: 1 when none is left, 3 with a virus left, else 4.
     */
    public static void refreshScanState() {
        int state = 1;
        for (AvInfo info : getAvInfoList()) {
            if (info.category == 1) {
                state = 3;
                break;
            }
            state = 4;
        }
        AvSharedPrefs.putInt(AppContext.getContext(), "key_av_phone_state", state);
    }

    /**
     * True for a hash or signature on the ignore list: such an app counts as safe.
     */
    public static boolean contains(String hash) {
        return isIgnoredSignature(hash);
    }

    public static void record(AvInfo info) {
        ServiceLocator.getInstance().getAvStore().save(info.toRecord());
    }

    /**
     * The stored threats, leaving out those on the ignore list.
     */
    public static List<AvInfo> getAvInfoList() {
        List<AvInfo> list = new ArrayList<AvInfo>();
        for (AvInfo info : new AvInfoManager().getAll()) {
            if (!isIgnoredSignature(info.signature) && !isIgnoredSignature(info.path)) {
                list.add(info);
            }
        }
        return list;
    }
}
