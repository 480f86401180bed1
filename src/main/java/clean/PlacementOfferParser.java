/*
 * Turns an HTTP response into a RequestResult wrapping a PlacementOfferResult for one placement.
 * The body is read as text and parsed as JSON. The server's code, message and success flag are
 * copied in, and the offers for this parser's placementId are extracted through AdRequestHelper.
 * Each failure path returns early with its own code: -2006 for an empty body, -2007 for missing
 * data and -2008 for no offers. Any unhandled parse or read failure keeps the initial -1001.
 */
package clean;

import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PlacementOfferParser extends ResponseParser<PlacementOfferResult> {

    /**
     * Passed to AdRequestHelper so offers are parsed for this ad type.
     */
    public AdTypes.AdType adType;
    /**
     * Key used to pick this placement's list out of the parsed map.
     */
    public String placementId;

    public PlacementOfferParser(AdTypes.AdType adType, String placementId) {

        this.adType = adType;
        this.placementId = placementId;
    }

    @Override
    public RequestResult<PlacementOfferResult> parse(Response response) {
        PlacementOfferResult placementOfferResult = new PlacementOfferResult();
        RequestResult<PlacementOfferResult> result;
        // Defaults stay in place if reading the body throws an IOException or the JSON cannot be
        // parsed.
        placementOfferResult.setCode(-1001);
        placementOfferResult.setMessage("unSpecified error");
        try {
            // string() reads the whole body, which can then no longer be read again.
            String responseContent = response.body().string();
            if(TextUtils.isEmpty(responseContent)){
                placementOfferResult.setCode(-2006);
                placementOfferResult.setMessage("Malformed server response");
                result = new RequestResult<>(placementOfferResult);
                return result;
            }
            try {
                JSONObject jsonObject = new JSONObject(responseContent);
                jsonObject.optString("logId");
                int resultNum = jsonObject.optInt("result");
                // Success requires result to be exactly 1; the server's code and message replace
                // the defaults even when it is not.
                boolean isSuccess = (1 == resultNum);
                int code = jsonObject.optInt("code");
                String hint = jsonObject.optString("msg");
                JSONObject data = jsonObject.optJSONObject("data");
                placementOfferResult.setCode(code);
                placementOfferResult.setSuccess(isSuccess);
                placementOfferResult.setMessage(hint);
                if(!isSuccess){
                    result = new RequestResult<>(placementOfferResult);
                    return result;
                }

                // A successful response without a data object is turned into a -2007 failure,
                // while success stays true.
                if(data == null){
                    placementOfferResult.setCode(-2007);
                    placementOfferResult.setMessage("Server data error");
                    result = new RequestResult<>(placementOfferResult);
                    return result;
                }
                Map<String, List<AdOffer>> placementIdAdOffersMap = AdRequestHelper.INSTANCE.parseAdOffers(data, adType);
                // Covers a null map, no entry for the placement, and an empty list alike with
                // -2008.
                if (placementIdAdOffersMap == null || placementIdAdOffersMap.get(placementId) == null || placementIdAdOffersMap.get(placementId).isEmpty()) {
                    placementOfferResult.setCode(-2008);
                    placementOfferResult.setMessage("No placement offer or Placement offer list empty");
                    result = new RequestResult<>(placementOfferResult);
                    return result;
                }
                // Only the first offer in the list is kept.
                placementOfferResult.setOffer(placementIdAdOffersMap.get(placementId).get(0));
                result = new RequestResult<>(placementOfferResult);
                return result;
            } catch (JSONException e) {
                result = new RequestResult<>(placementOfferResult);
                return result;
            }
        } catch (IOException ignored) {

        }
        result = new RequestResult<>(placementOfferResult);
        return result;
    }
}
