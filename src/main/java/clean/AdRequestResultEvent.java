/*
 * Statistics event with a fixed id that reports the outcome of one ad request. fillResult records
 * the request id, ad position, elapsed time, result code and any device ids, plus the cache flag
 * only on success. Because report() calls prepareExtras only for two other ids, the empty override
 * here is never reached through report.
 */
package clean;

import android.text.TextUtils;

/**
 * Events for ad request result
 */
public class AdRequestResultEvent extends StatEvent {
    public AdRequestResultEvent() {
        super(84030069);
    }

    public AdRequestResultEvent fillResult(String requestId, String adPosId, long take, String result, boolean isCache) {
        params.putString("sesson_id_s", requestId);
        params.putString("adpos_id_s", adPosId);
        params.putLong("take_l", take);
        params.putString("result_code_s", result);
        String did = AppContextHolder.getDeviceId();
        if(!TextUtils.isEmpty(did)) {
            params.putString("did_s", did);
        }
        String oaid = OaidFetcher.getOaid();
        if(!TextUtils.isEmpty(oaid)) {
            params.putString("oaid_s", oaid);
        }
        // result must not be null, since equals is called on it; the cache flag is added only when
        // it matches the success code.
        if (result.equals(AdErrorCode.RESULT_0K.code)) {
            params.putString("from_cache_s",isCache?"1":"0");
        }
        return this;
    }



    /**
     * 添加额外的参数
     */
    @Override
    protected void prepareExtras() {
    }


}
