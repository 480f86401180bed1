/*
 * Statistics event for a failed ad request. withFailParams copies ids, timing and error codes from
 * an AdItem into the inherited params and returns this for chaining.
 */
package clean;

public class AdFailEvent extends StatEvent {

    public AdFailEvent() {
        super(84030325);
    }

    public AdFailEvent withFailParams(AdItem adItem, String sessionId, long escapeTime, String errCode, String mediaErrCode) {
        // A null item leaves the event without any of these keys.
        if (adItem == null) {
            return this;
        }
        // Falls back to the value of TYPE_UNKNOW when the item has no source type, so ad_type_s is
        // filled whenever an item is given.
        String adType;
        if (adItem.getAdType() != null) {
            adType = "" + adItem.getAdType().value;
        } else {
            adType = "" + AdSourceType.TYPE_UNKNOW.value;
        }
        params.putString("sesson_id_s", sessionId);
        params.putString("adpos_id_s", adItem.getExtraId());
        params.putLong("take_l", escapeTime);
        params.putString("result_code_s", errCode);
        params.putString("third_failed_result_code_s", mediaErrCode);
        params.putString("placement_id_s", adItem.getAdPid());
        params.putString("source_id_s", adItem.getAdName());
        // priority_s carries the item's max request count as a string.
        params.putString("priority_s", "" + adItem.getMaxRequests());
        params.putString("ad_type_s", adType);

        return this;
    }

    @Override
    protected void prepareExtras() {

    }
}
