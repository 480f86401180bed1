/*
 * Supplies the "psrs" flag and a persisted random id "psri" for requests. The flag comes from
 * PsState, and the id is kept in PrefsStore under "pscci". A new id is generated whenever the flag
 * differs from the value stored under "pscce" or no id is stored yet, and the new id is written
 * back. Otherwise the stored id is reused unchanged.
 */
package clean;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

public class PsIdProvider {

    /**
     * The cached id is regenerated whenever the psrs state changes or no id is stored yet.
     */
    public static HashMap<String, String> getPsParams(Context context) {
        HashMap<String, String> psParams = new HashMap<>();
        boolean idChanged = false;
        boolean psrs = PsState.isEnabled(context);
        psParams.put("psrs", psrs ? "1":"0");
        boolean psrsCheckedCache = PrefsStore.getBoolean(context, "pscce", false);
        String cachedId = PrefsStore.getString(context, "pscci", null);

        // Example: the stored flag is false and PsState now reports true, so a new id replaces the
        // old one and true is stored.
        if (psrsCheckedCache != psrs) {
            cachedId = generateId();
            PrefsStore.putBoolean(context, "pscce", psrs);
            idChanged = true;
        }
        // Also covers the first run, when "pscci" does not exist yet.
        if (TextUtils.isEmpty(cachedId)) {
            cachedId = generateId();
            idChanged = true;
        }
        // Writes only when the id changed, avoiding a preference write on every call.
        if (idChanged) {
            PrefsStore.putString(context, "pscci", cachedId);
        }
        psParams.put("psri", cachedId);
        return psParams;
    }

    private static String generateId() {
        // Hashes a random UUID, so every generated id is different.
        return HashUtils.hash(UUID.randomUUID().toString());
    }

}
