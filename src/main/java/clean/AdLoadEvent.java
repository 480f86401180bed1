/*
 * Statistics event for one ad load step. withLoadParams copies the session's ids, priority, source
 * type and cache origin, plus the stage label, into the inherited params and returns this for
 * chaining.
 */
package clean;

import android.text.TextUtils;

public class AdLoadEvent extends StatEvent{
    public AdLoadEvent() {
        super(84020341);
    }

    public AdLoadEvent withLoadParams(AdSession session, long escapeTime, StatPhase stage) {
        // A null session leaves the event unchanged. stage and session.adType are dereferenced
        // without checks, so they must not be null.
        if (session == null) {
            return this;
        }

        params.putString("sesson_id_s", session.sessionId);
        params.putString("adpos_id_s", session.adposId);
        params.putLong("take_l", escapeTime);
        params.putString("placement_id_s", session.placementId);
        params.putString("source_id_s", session.sourceId);
        params.putString("priority_s", "" + session.priority);
        params.putString("ad_type_s", "" + session.adType.value);
        params.putString("from_cache_s", session.fromCache ? "1" : "0");
        params.putString("download_action_s", stage.label);

        // Device ids are added only when non-empty, so the keys are absent rather than blank.
        String deviceId = DeviceUtils.getDid();
        if (!TextUtils.isEmpty(deviceId)) {
            params.putString("did_s", deviceId);
        }
        String oaid = DeviceUtils.getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            params.putString("oaid_s", oaid);
        }

        return this;
    }

    @Override
    protected void prepareExtras() {

    }
}
