/*
 * Statistics event for the outcome of an ad request. withResultParams fills it from an AdSession
 * and returns it for chaining. Success-only keys are added when errorCode equals the OK result
 * code.
 */
package clean;

import android.text.TextUtils;

public class AdResultEvent extends StatEvent {

    public AdResultEvent() {
        super(84030325);
    }

    public AdResultEvent withResultParams(AdSession session, long escapeTime, String errorCode, boolean fromCache, String mediaErrCode) {
        // A null session leaves the event unchanged; session.adType must not be null, since its
        // value is read below.
        if (session == null) {
            return this;
        }

        params.putString("sesson_id_s", session.sessionId);
        params.putString("adpos_id_s", session.adposId);
        params.putLong("take_l", escapeTime);
        params.putString("result_code_s", errorCode);
        params.putString("third_failed_result_code_s", mediaErrCode);
        // errorCode must not be null. On success, ad_success_type_s is "1" when the fromCache
        // argument is true; the argument is used, not session.fromCache. ad_type_flag_s is added
        // only for native sources.
        if (errorCode.equals(AdErrorCode.RESULT_0K.code)) {
            params.putString("ad_success_type_s", fromCache ? "1" : "0");
            if (session.adType == AdSourceType.TYPE_NATIVE) {
                params.putString("ad_type_flag_s", "" + session.adTypeFlag);
            }
        }
        params.putString("placement_id_s", session.placementId);
        params.putString("source_id_s", session.sourceId);
        params.putString("priority_s", "" + session.priority);
        params.putString("ad_type_s", "" + session.adType.value);

        // Device ids are added only when non-empty.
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
